/*
 * Binds neighbour posts from several list sources to one row layout without knowing their classes,
 * because every field is read or written by name through reflection. Get and Set are the only
 * access path, and AddComment uses them to bump a post's comment count in place. Bind fills the
 * name line, time, optional title, content, like and comment counts, first picture and head
 * picture. The comment label carries its row position as a tag and forwards clicks to the listener
 * the page supplies.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.ListBaseAdapter;
import com.welvozo.shequ.custom.DateDistance;

/**
 * 邻居说的说说列表。各列表的节点（最新发布、离我最近、我的小区、个人的说说）字段同名，
 * 所以按字段名读写；“评论 n”的点击交给页面，view的tag是行号。
 */
public class LinJuShuoAdapter extends ListBaseAdapter<Object> {
	View.OnClickListener mCommentListener;

	public LinJuShuoAdapter(Context context, View.OnClickListener commentListener) {
		super(context, R.layout.adapter_linjushuo);
		mCommentListener = commentListener;
	}

	// 节点的字段值，没有时为""
	public static String Get(Object node, String strField) {
		try {
			// getField finds public fields only. A missing field, a null node or any other failure
			// ends in the catch and gives "".
			Object value = node.getClass().getField(strField).get(node);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static void Set(Object node, String strField, String strValue) {
		try {
			// Any failure, such as a missing or non-String field, is only printed, so the node
			// keeps its old value.
			node.getClass().getField(strField).set(node, strValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 评论过的说说评论数加iAdd（strID是说说id）
	public void AddComment(String strID, int iAdd) {
		// Every node whose id matches is updated, not just the first one.
		for (Object node : mList) {
			if (Get(node, "strID").equals(strID)) {
				int iCount = 0;
				try {
					// An empty or non-numeric count counts as 0. Example: "7" with iAdd 1 becomes
					// "8", and "" with iAdd 1 becomes "1".
					iCount = Integer.parseInt(Get(node, "strComcount"));
				} catch (NumberFormatException e) {
				}
				Set(node, "strComcount", String.valueOf(iCount + iAdd));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected void Bind(View view, Object node, int position) {
		String strName = Get(node, "strName");
		((TextView) view.findViewById(R.id.linjushuo_name)).setText(Get(node, "strNickname")
				+ ("1".equals(Get(node, "strMn")) ? " V" : "") + (strName.length() > 0 ? "  来自" + strName : ""));
		((TextView) view.findViewById(R.id.linjushuo_time)).setText(DateDistance.DiffDate(Get(node, "strCdate")));
		String strTitle = Get(node, "strTitle");
		view.findViewById(R.id.linjushuo_title).setVisibility(strTitle.length() > 0 ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.linjushuo_title)).setText(strTitle);
		((TextView) view.findViewById(R.id.linjushuo_content)).setText(Get(node, "strContent"));
		((TextView) view.findViewById(R.id.linjushuo_zan)).setText("赞 " + Get(node, "strZan"));
		TextView comment = view.findViewById(R.id.linjushuo_comment);
		comment.setText("评论 " + Get(node, "strComcount"));
		// The page's listener reads this tag to know which row's comment label was tapped.
		comment.setTag(position);
		comment.setOnClickListener(mCommentListener);
		// Only the first comma-separated picture is shown; an empty strPic splits to "" and hides
		// the image.
		String strPic = Get(node, "strPic").split(",")[0];
		ImageView pic = view.findViewById(R.id.linjushuo_pic);
		pic.setVisibility(strPic.length() > 0 ? View.VISIBLE : View.GONE);
		UrlImageViewHelper.setUrlDrawable(pic, strPic);
		// strSex "1" picks the girl placeholder, and any other value picks the man placeholder.
		int iHead = "1".equals(Get(node, "strSex")) ? R.drawable.iv_girlpic : R.drawable.iv_manpic;
		UrlImageViewHelper.setUrlDrawable((ImageView) view.findViewById(R.id.linjushuo_head), Get(node, "strHeadpic"), iHead);
	}
}
