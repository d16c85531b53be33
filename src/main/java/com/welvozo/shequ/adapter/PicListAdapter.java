/*
 * Backs the picture grid for posts and comments: each entry is a picture path or id, followed by
 * one extra add cell. AddItems replaces the list from the picker's comma string, and GetIDList
 * joins it back the same way. getView shows the add cell at index size and a cached thumbnail
 * everywhere else. GetThumb decodes local files at reduced size and remembers each result by path.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvozo.shequ.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发帖/评论的图片格子，最后一格是“添加”格（getCount() == GetItemCount() + 1）。
 * 与ChoosePicActivity的约定：
 *   "imgids"（GetIDList）：当前已选的全部图片，逗号分隔，供选择页预先勾选；
 *   "imgs"（AddItems）：选择页返回的全部已选图片，逗号分隔的本地文件路径，
 *   以它为准替换当前列表（取消勾选的被移除）；空串表示一张都没选。
 * 每项是本地文件路径，或已上传图片的数字id（见MultiFileFormSubmit.AddFileList）。
 */
public class PicListAdapter extends BaseAdapter {
	Context mContext;
	List<String> mSrcList = new ArrayList<String>();
	// 缩略图缓存，按路径
	Map<String, Bitmap> mThumbMap = new HashMap<String, Bitmap>();

	public PicListAdapter(Context context) {
		mContext = context;
	}

	// 用宿主Activity来生成格子
	public void SetParent(Activity parent) {
		// Replaces the constructor's context for inflating cells.
		mContext = parent;
	}

	// 图片张数（不含添加格）
	public int GetItemCount() {
		return mSrcList.size();
	}

	public String GetIDList() {
		StringBuilder sb = new StringBuilder();
		for (String strSrc : mSrcList) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(strSrc);
		}
		// Example: entries a and b give "a,b"; an empty list gives "".
		return sb.toString();
	}

	public void AddItems(String strImgs) {
		// Replaces rather than appends, so pictures left out of strImgs are dropped.
		mSrcList.clear();
		if (strImgs != null) {
			for (String strSrc : strImgs.split(",")) {
				// Entries are trimmed, blanks skipped and repeats dropped. Example: " a, ,a,b"
				// becomes [a, b].
				if (strSrc.trim().length() > 0 && !mSrcList.contains(strSrc.trim()))
					mSrcList.add(strSrc.trim());
			}
		}
		notifyDataSetChanged();
	}

	public List<String> GetSrcList() {
		// Callers get a copy, so changing it does not change the grid.
		return new ArrayList<String>(mSrcList);
	}

	@Override
	public int getCount() {
		return mSrcList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < mSrcList.size() ? mSrcList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_piclist, parent, false);
		ImageView img = convertView.findViewById(R.id.piclistadapter_img);
		View add = convertView.findViewById(R.id.piclistadapter_add);
		// Index size is the add cell, one past the last picture.
		if (position == mSrcList.size()) {
			img.setVisibility(View.GONE);
			add.setVisibility(View.VISIBLE);
		} else {
			add.setVisibility(View.GONE);
			img.setVisibility(View.VISIBLE);
			img.setImageBitmap(GetThumb(mSrcList.get(position)));
		}
		return convertView;
	}

	// 本地文件按约200像素缩小解码；已上传的id没有本地文件，返回null显示底色
	Bitmap GetThumb(String strPath) {
		// containsKey rather than a null check, so a cached null is returned without decoding
		// again.
		if (mThumbMap.containsKey(strPath))
			return mThumbMap.get(strPath);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		// With inJustDecodeBounds only the size is read into option, and no pixels are decoded.
		BitmapFactory.decodeFile(strPath, option);
		int iSample = 1;
		// The sample doubles while the halved sides both stay at least 200. Example: 1600×1200
		// goes 1→2→4 and stops because 1200/8 is 150, giving a 400×300 bitmap.
		while (option.outWidth / (iSample * 2) >= 200 && option.outHeight / (iSample * 2) >= 200)
			iSample *= 2;
		option.inJustDecodeBounds = false;
		option.inSampleSize = iSample;
		Bitmap bmp = BitmapFactory.decodeFile(strPath, option);
		mThumbMap.put(strPath, bmp);
		return bmp;
	}
}
