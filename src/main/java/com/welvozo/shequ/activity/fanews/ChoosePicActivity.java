/*
 * Lets the user pick images, either several from a grid of the device's media store or one from an
 * external picker, and returns their local paths. mPicList holds every image path with the newest
 * first, and mSelSet holds the chosen paths in the order they were added. The grid adapter reads
 * both lists to draw each thumbnail and its check mark. Tapping a cell toggles it in mSelSet. The
 * confirm button and a successful external pick both end in Back, which joins mSelSet into the
 * result.
 */
package com.welvozo.shequ.activity.fanews;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选图片：手机里的图片（可多选，"imgids"里的预先选中），或到相册选一张。
 * 返回resultCode 1，"imgs"是全部已选图片的本地路径，逗号分隔（见PicListAdapter）
 */
public class ChoosePicActivity extends BaseActivity {
    /**
     * Request code for the external picker. onActivityResult ignores replies with any other code.
     */
    static final int REQUEST_ALBUM = 1;

    List<String> mPicList = new ArrayList<String>();
    /**
     * A LinkedHashSet drops duplicate paths and keeps insertion order. Preselected ids therefore
     * come first, followed by taps in the order they were made.
     */
    Set<String> mSelSet = new LinkedHashSet<String>();
    BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_choosepic, "选择图片", true, true);
        SetHeadRightText("确定");
        String strIds = getIntent().getStringExtra("imgids");
        if (strIds != null) {
            // Entries are trimmed and blank ones are skipped, so " a.jpg, ,b.jpg" yields {a.jpg,
            // b.jpg}.
            for (String str : strIds.split(",")) {
                if (str.trim().length() > 0)
                    mSelSet.add(str.trim());
            }
        }
        // 手机里的图片，新的在前
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // Rows whose DATA column is null are skipped. If the query throws, mPicList is left
            // with whatever was read so far, and the cursor is closed either way.
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null)
                    mPicList.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPicList.size();
            }

            @Override
            public Object getItem(int position) {
                return mPicList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null)
                    view = LayoutInflater.from(ChoosePicActivity.this).inflate(R.layout.adapter_choosepic, parent, false);
                BitmapFactory.Options option = new BitmapFactory.Options();
                // An inSampleSize of 8 decodes each thumbnail at one eighth of its width and
                // height. A 4000x3000 photo becomes 500x375, about 1/64 of the pixels.
                option.inSampleSize = 8;
                ((ImageView) view.findViewById(R.id.choosepic_img)).setImageBitmap(BitmapFactory.decodeFile(mPicList.get(position), option));
                // The check mark is set on every redraw because a recycled view still carries the
                // visibility of the cell it showed before.
                view.findViewById(R.id.choosepic_check).setVisibility(mSelSet.contains(mPicList.get(position)) ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        GridView gridView = findViewById(R.id.choosepic_grid);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strPath = mPicList.get(position);
                // remove returns false when the path was not selected. One call therefore
                // unselects a chosen image or tells the code to add an unchosen one.
                if (!mSelSet.remove(strPath))
                    mSelSet.add(strPath);
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.choosepic_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_right)
            Back();
    }

    /** 把已选的图片交回 */
    void Back() {
        StringBuilder sb = new StringBuilder();
        for (String str : mSelSet)
            sb.append(sb.length() > 0 ? "," : "").append(str);
        // The result code is the literal 1, not RESULT_OK (-1).
        setResult(1, new Intent().putExtra("imgs", sb.toString()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        Uri uri = data.getData();
        String strPath = FileUtil.getPath(this, uri);
        // When no readable path can be resolved, the content stream is copied into the cache
        // directory under a name based on the current time, and the copy's path is used instead.
        // If the copy fails, the selection is unchanged and the screen stays open.
        if (strPath == null || !new File(strPath).canRead()) {
            // 取不到文件路径的（如云端相册）复制一份到本地
            File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
            try {
                FileUtil.InputStreamToFile(getContentResolver().openInputStream(uri), file);
                strPath = file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // An album pick is added to any grid selections and returned at once, without waiting for
        // the confirm button.
        mSelSet.add(strPath);
        Back();
    }
}
