/*
 * Displays one news item named by the "id" extra. It shows the article page in a WebView, like and
 * comment counters seeded from static fields the caller fills, and the item's comment list. Each
 * network call runs on a plain thread in Request and posts the raw response, or null, to mHandler
 * keyed by request kind. The handler decodes the response on the thread that created the activity
 * and updates the list or a counter. Each counter change calls SetResult, so the caller gets back
 * current counts and the item's list position.
 */
package com.welvozo.shequ.activity.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.CommentListActivity;
import com.welvozo.shequ.node.ZiXunPingLunNode;
import com.welvozo.shequ.node.ZiXunZanNode;
import com.welvozo.shequ.node.ZixunCommentNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯正文（extra "id"）：网页、点赞、分享、评论列表和写评论；结果带回评论数、赞数和位置(首页requestCode 0)
 */
public class ZiXunContentActivity extends BaseActivity {
	// 首页打开前设置
	public static String mstrZanContent = "";
	public static String mstrCommentContent = "";
	public static String mstrTitle = "";
	public static String mstrInfoStr = "";
	public static int miPosition = 0; // 这条资讯在首页列表里的位置

	/**
	 * Request kinds double as message codes; the handler treats any code other than list and like
	 * as a comment write.
	 */
	static final int LIST_REQUEST = 0, WRITE_REQUEST = 1, ZAN_REQUEST = 2;
	List<Map<String, String>> mCommentList = new ArrayList<Map<String, String>>();
	SimpleAdapter mAdapter;
	String mstrId;
	String mstrUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_zixuncontent, "资讯", true, true);
		mstrId = getIntent().getStringExtra("id");
		// The page URL embeds the id as its key parameter and is also the link sent when sharing.
		mstrUrl = "http://www.shequ.example/SheQuApi3.0/public/tophint/newsview?key=" + mstrId;
		WebView webView = findViewById(R.id.wv_zixun);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mstrUrl);
		((TextView) findViewById(R.id.txt_njc_zan)).setText(String.valueOf(CommentListActivity.Count(mstrZanContent)));
		((TextView) findViewById(R.id.txt_my_meg)).setText(String.valueOf(CommentListActivity.Count(mstrCommentContent)));
		// The adapter is backed by mCommentList, which is only changed inside mHandler.
		mAdapter = CommentListActivity.RowAdapter(this, mCommentList);
		((ListView) findViewById(R.id.lv_comment)).setAdapter(mAdapter);
		findViewById(R.id.l_njc_zuo).setOnClickListener(this);
		findViewById(R.id.l_njc_center_fx2).setOnClickListener(this);
		findViewById(R.id.btn_comment_send).setOnClickListener(this);
		// Sets a result right away, so leaving without any action still returns the starting
		// counts.
		SetResult();
		Request(LIST_REQUEST, null);
	}

	// 返回首页时的结果随时保持最新
	void SetResult() {
		Intent intent = new Intent();
		intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText().toString());
		intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText().toString());
		intent.putExtra("Position", miPosition);
		setResult(RESULT_OK, intent);
	}

	void AddOne(int iTextId) {
		TextView text = findViewById(iTextId);
		// Reads the label through CommentListActivity.Count, adds one, writes the new number back
		// and refreshes the result.
		text.setText(String.valueOf(CommentListActivity.Count(text.getText().toString()) + 1));
		SetResult();
	}

	void Request(final int iWhat, final String strInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strUid = ((GlobApplication) getApplicationContext()).GetLoginInfo().strID;
				// List loads always fetch page 1. Likes and comments also send the login's user
				// id.
				String strRequest = iWhat == LIST_REQUEST ? ZixunCommentNode.Request(ZiXunContentActivity.this, mstrId, 1)
						: iWhat == ZAN_REQUEST ? ZiXunZanNode.Request(ZiXunContentActivity.this, strUid, mstrId)
						: ZiXunPingLunNode.Request(ZiXunContentActivity.this, strUid, mstrId, strInfo);
				// A null response reaches the handler as the network error.
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, strRequest));
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		GlobApplication App = (GlobApplication) getApplicationContext();
		switch (v.getId()) {
		case R.id.l_njc_zuo: // 点赞
			// Liking requires login; otherwise the login screen opens with activityid 1.
			if (App.isLogin())
				Request(ZAN_REQUEST, null);
			else
				startActivity(new Intent(this, LoginActivity.class).putExtra("activityid", 1));
			break;
		case R.id.l_njc_center_fx2: // 分享
			Bundle bundle = new Bundle();
			bundle.putString("title", mstrTitle);
			bundle.putString("content", mstrInfoStr);
			bundle.putString("imgurl", "");
			bundle.putString("redirecturl", mstrUrl);
			startActivity(new Intent(this, SharedActivity.class).putExtras(bundle));
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.btn_comment_send: // 写评论
			// A null return means the input was not accepted, and nothing is sent.
			String strInfo = CommentListActivity.LoginInput(this, R.id.et_comment, "请输入评论内容");
			if (strInfo != null)
				Request(WRITE_REQUEST, strInfo);
			break;
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Null is checked before the request kind, so a failed like or comment shows only the
			// generic network error.
			if (msg.obj == null) {
				Toast.makeText(ZiXunContentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (msg.what == LIST_REQUEST) {
				ZixunCommentNode node = new ZixunCommentNode();
				if (node.DecodeJson((String) msg.obj)) {
					// The list is rebuilt rather than appended, because every load fetches page 1
					// again.
					mCommentList.clear();
					for (ZixunCommentNode.NewsJson item : node.TophintComJsonList)
						mCommentList.add(CommentListActivity.Row(item.strNickName, item.strInfo, item.strCdate));
					mAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == ZAN_REQUEST) {
				ZiXunZanNode node = new ZiXunZanNode();
				if (node.DecodeJson((String) msg.obj)) {
					Toast.makeText(ZiXunContentActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
					AddOne(R.id.txt_njc_zan);
				} else if (node.iErrorCode == 11) {
					ToastUtil.initPopupLogion(ZiXunContentActivity.this);
				} else {
					Toast.makeText(ZiXunContentActivity.this, "已经赞过...", Toast.LENGTH_SHORT).show();
				}
			} else if (new ZiXunPingLunNode().DecodeJson((String) msg.obj)) {
				Toast.makeText(ZiXunContentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				((EditText) findViewById(R.id.et_comment)).setText("");
				AddOne(R.id.txt_my_meg);
				Request(LIST_REQUEST, null);
			} else {
				Toast.makeText(ZiXunContentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
