/*
 * Base for paged comment screens with a comment box: the list itself comes from PageListActivity,
 * and this class adds sending a comment. Tapping send reads and checks the input, keeps it in
 * mstrWrite, and calls RequestWrite on a worker thread. The reply returns through mHandler as a
 * WRITE_REQUEST message, and Show passes it to WriteResult before toasting, asking for login or
 * calling OnWritten. The static helpers LoginInput, Count, RowAdapter and Row are shared with
 * other screens.
 */
package com.welvozo.shequ.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论页：分页的评论列表和写评论(R.id.et_comment、R.id.btn_comment_send)；子类给出发表的请求、结果和之后的事
 */
public abstract class CommentListActivity extends PageListActivity {
	protected static final int WRITE_REQUEST = 1;
	/**
	 * Set before the worker thread starts, so subclasses can read the text in OnWritten.
	 */
	protected String mstrWrite = ""; // 正在发表的评论

	@Override
	protected void InitList(int iLayout, String strTitle, int iListId, int iPullId, BaseAdapter adapter) {
		super.InitList(iLayout, strTitle, iListId, iPullId, adapter);
		// The send button is registered after super.InitList has set up the page.
		findViewById(R.id.btn_comment_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.btn_comment_send)
			return;
		// Null means the user is not logged in or the box is empty, and the prompt has already
		// been shown.
		final String strInfo = LoginInput(this, R.id.et_comment, "请输入评论内容");
		if (strInfo == null)
			return;
		final GlobApplication App = (GlobApplication) getApplicationContext();
		mstrWrite = strInfo;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the UI thread, and its JSON result travels as the
				// message object.
				mHandler.sendMessage(mHandler.obtainMessage(WRITE_REQUEST, RequestWrite(App, strInfo)));
			}
		}).start();
	}

	// 工作线程里发表评论strInfo
	protected abstract String RequestWrite(GlobApplication App, String strInfo);

	// 发表的结果：0成功，11未登录，其他失败
	protected abstract int WriteResult(String strJson);

	// 发表成功、输入框清空之后
	protected abstract void OnWritten();

	@Override
	protected void Show(int iWhat, int iPage, String strJson) {
		if (iWhat == LIST_REQUEST) {
			super.Show(iWhat, iPage, strJson);
			return;
		}
		// Any kind other than LIST_REQUEST is treated as the answer to a send.
		int iErr = WriteResult(strJson);
		if (iErr == 0) {
			Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
			((EditText) findViewById(R.id.et_comment)).setText("");
			OnWritten();
		} else if (iErr == 11) {
			ToastUtil.initPopupLogion(this);
		} else {
			Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 输入框的内容（去掉首尾空格）；未登录去登录、为空提示strEmpty，都返回null
	public static String LoginInput(Activity activity, int iEditId, String strEmpty) {
		// The text is read first, but the login check comes before the empty check, so a
		// logged-out user is sent to log in even when the box is empty.
		String str = ((EditText) activity.findViewById(iEditId)).getText().toString().trim();
		if (!NeedLogin.Check(activity))
			return null;
		if (str.length() == 0)
			Toast.makeText(activity, strEmpty, Toast.LENGTH_SHORT).show();
		else
			return str;
		return null;
	}

	public static int Count(String strCount) {
		try {
			// Example: " 5 " gives 5; null or "abc" gives 0.
			return Integer.parseInt(strCount.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// 只有昵称、内容、时间的评论列表(adapter_newscomment)，行由Row生成
	public static SimpleAdapter RowAdapter(Context context, List<Map<String, String>> list) {
		// The keys must match the ones Row writes, or the row fields stay empty.
		return new SimpleAdapter(context, list, R.layout.adapter_newscomment, new String[] { "nickname", "info", "cdate" },
				new int[] { R.id.txt_comment_authorr, R.id.txt_comment, R.id.txt_cdate });
	}

	public static Map<String, String> Row(String strNickName, String strInfo, String strCdate) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", strNickName);
		map.put("info", strInfo);
		map.put("cdate", strCdate);
		return map;
	}
}
