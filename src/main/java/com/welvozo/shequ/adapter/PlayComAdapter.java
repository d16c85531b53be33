/*
 * Holds comment rows as string arrays of name, content, formatted date and picture list, and binds
 * them to one row layout. SetPic is static so other screens can show the first picture of a comma
 * list the same way.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.ListBaseAdapter;
import com.welvozo.shequ.util.Tools;

/**
 * 一起玩、我要晒、太空种子、周边好店的评论（及太空种子帖子）列表：名字、内容、时间、第一张图
 */
public class PlayComAdapter extends ListBaseAdapter<String[]> {
	public PlayComAdapter(Context context) {
		super(context, R.layout.adapter_playcom);
	}

	public void Remove() {
		mList.clear();
	}

	// strCdate为秒级时间戳，strPic为逗号分隔的图片地址
	public void AddItem(String strName, String strContent, String strCdate, String strPic) {
		// The timestamp is formatted once on insert; the array order is name, content, date,
		// pictures.
		mList.add(new String[] { strName, strContent, Tools.TimeStampToDate(strCdate, "yyyy-MM-dd HH:mm"), strPic });
	}

	@Override
	protected void Bind(View view, String[] item, int position) {
		((TextView) view.findViewById(R.id.playcom_name)).setText(item[0]);
		((TextView) view.findViewById(R.id.playcom_content)).setText(item[1]);
		((TextView) view.findViewById(R.id.playcom_date)).setText(item[2]);
		SetPic((ImageView) view.findViewById(R.id.playcom_pic), item[3]);
	}

	/** 显示逗号分隔的图片地址中的第一张，没有图片时隐藏 */
	public static void SetPic(ImageView img, String strPic) {
		// Null or "" hides the image. Example: "u1,u2" shows u1, with wqmorenpic as the
		// placeholder.
		String strUrl = strPic == null ? "" : strPic.split(",")[0];
		img.setVisibility(strUrl.length() == 0 ? View.GONE : View.VISIBLE);
		if (strUrl.length() > 0)
			UrlImageViewHelper.setUrlDrawable(img, strUrl, R.drawable.wqmorenpic);
	}
}
