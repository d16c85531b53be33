/*
 * Shows the image at the path given in the intent. The right header button overwrites that file
 * with the image's centred square crop. The bitmap is loaded once in onCreate; if it cannot be
 * read, the screen shows a message and closes before any click.
 */
package com.welvozo.shequ.thirdpart.imgcrop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.util.BitmapUtils;

//裁剪：把extra "file"路径的图片取中间的正方形写回原文件，返回resultCode 1
public class ImageCropActivity extends BaseActivity {

	String mstrFile;
	Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_imagecrop, "裁剪图片", true, true);
		SetHeadRightText("确定");
		mstrFile = getIntent().getStringExtra("file");
		mBitmap = mstrFile == null ? null : BitmapUtils.ReadBitMap(this, mstrFile);
		if (mBitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.imagecrop_img)).setImageBitmap(mBitmap);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_right) {
			// Example: 400x300 gives a 300 square starting at x 50, y 0. Odd leftovers round down,
			// so 301x300 starts at x 0.
			int iSize = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
			Bitmap crop = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - iSize) / 2,
					(mBitmap.getHeight() - iSize) / 2, iSize, iSize);
			// Saved as JPEG at quality 100 over the source file, whatever format the source had.
			BitmapUtils.ToFile(crop, mstrFile);
			setResult(1);
			finish();
		}
	}
}
