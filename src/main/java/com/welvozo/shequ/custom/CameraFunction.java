/*
 * Shows a bottom popup with camera, album and cancel buttons under one listener. The listener
 * first dismisses the popup, then starts the camera or the image picker for a result in the
 * calling activity; cancel only dismisses.
 */
package com.welvozo.shequ.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welvozo.shequ.R;
import com.welvozo.shequ.util.Constants;

import java.io.File;

/**
 * The 拍照 / 相册 / 取消 chooser. The activity gets the result: request 1 is the camera, whose
 * picture is written to Constants.SD_TEMPIMG; request 2 is the album, the picked Uri in getData().
 */
public class CameraFunction {

	public static void InitPopupMenu(final Activity activity, ImageView anchor) {
		View view = activity.getLayoutInflater().inflate(R.layout.custom_camera_popup, null);
		// The last argument makes the popup focusable; the transparent background together with
		// outside-touchable lets a tap outside close it.
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (v.getId() == R.id.custom_camera_photo) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT set, the camera writes the picture to that file, so the
					// activity reads the file rather than the result Intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Constants.SD_TEMPIMG)));
					activity.startActivityForResult(intent, 1);
				} else if (v.getId() == R.id.custom_camera_album) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					activity.startActivityForResult(intent, 2);
				}
			}
		};
		view.findViewById(R.id.custom_camera_photo).setOnClickListener(listener);
		view.findViewById(R.id.custom_camera_album).setOnClickListener(listener);
		view.findViewById(R.id.custom_camera_cancel).setOnClickListener(listener);
		// The anchor only supplies the window; Gravity.BOTTOM with zero offsets puts the popup at
		// the bottom of the screen.
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
