/*
 * Shows the user's messages in three tabs (comments, likes and notices) with paging and pull to
 * refresh, and can clear the comment or like list. Each request runs on a worker thread and
 * returns a Message: what is the tab or CLEAR_REQUEST, arg1 is the page, and arg2 is the tab that
 * was current when the request started. mHandler decodes the reply with the node class for that
 * tab, turns the entries into title/text rows in mItems, and keeps miNextPage for the footer
 * refresh. Switching tabs clears the rows and loads page 1 again.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.HouYuanMineMessageCommentNode;
import com.welvozo.shequ.node.HouYuanMineMessageNoticeNode;
import com.welvozo.shequ.node.HouYuanMineMessageZanNode;
import com.welvozo.shequ.node.MessageCommentClearNode;
import com.welvozo.shequ.node.MessageZanClearNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息：给我的评论、赞和通知，分页；标题栏右边"清空"清掉评论或赞
 */
public class HouYuanMineMessageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	static final int[] TAB_IDS = { R.id.minemessage_tab_comment, R.id.minemessage_tab_zan, R.id.minemessage_tab_notice };
	/**
	 * Kept apart from the tab numbers 0 to 2 so that Message.what can carry either a tab or a
	 * clear request.
	 */
	static final int CLEAR_REQUEST = 3;

	int miTab = 0;// 0评论 1赞 2通知
	/**
	 * The page the footer refresh asks for, one past the last page shown: after page 2 it is 3. A
	 * tab switch does not reset it, but the new tab's page-1 reply sets it to 2.
	 */
	int miNextPage = 1;
	List<Map<String, String>> mItems = new ArrayList<Map<String, String>>();
	SimpleAdapter mAdapter;
	PullToRefreshView mPull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminemessage, "我的消息", true, true);
		SetHeadRightText("清空");
		for (int iId : TAB_IDS)
			findViewById(iId).setOnClickListener(this);
		// Each row is a map whose "title" and "text" keys fill the two lines of a stock two-line
		// list item. Row builds these maps.
		mAdapter = new SimpleAdapter(this, mItems, android.R.layout.simple_list_item_2, new String[] { "title", "text" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		((ListView) findViewById(R.id.minemessage_list)).setAdapter(mAdapter);
		mPull = findViewById(R.id.minemessage_pull);
		mPull.setOnHeaderRefreshListener(this);
		mPull.setOnFooterRefreshListener(this);
		SelectTab(0);
	}

	void SelectTab(int iTab) {
		miTab = iTab;
		for (int i = 0; i < TAB_IDS.length; i++)
			((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
					i == iTab ? R.color.houyuan_button : R.color.houyuan_text));
		// 通知不能清空
		findViewById(R.id.tv_right).setVisibility(iTab == 2 ? View.GONE : View.VISIBLE);
		// Old rows are cleared before the request, so the previous tab's entries never appear
		// under the new tab while it loads.
		mItems.clear();
		mAdapter.notifyDataSetChanged();
		Request(iTab, 1);
	}

	static Map<String, String> Row(String strTitle, String strText) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", strTitle);
		map.put("text", strText);
		return map;
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both indicators are stopped on every reply, because the handler cannot tell which
			// gesture started the request.
			mPull.onHeaderRefreshComplete();
			mPull.onFooterRefreshComplete();
			if (msg.obj == null) {
				Toast.makeText(HouYuanMineMessageActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				return;
			}
			// 已切到别的标签时丢掉旧回复
			if (msg.arg2 != miTab)
				return;
			String strRet = (String) msg.obj;
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			// bEnd matters only for list replies, where each branch sets it from its node's IsEnd.
			boolean bOk, bEnd = true;
			int iError;
			// A clear on tab 0 clears comments, and on any other tab it clears likes. SelectTab
			// hides the clear button on the notice tab.
			if (msg.what == CLEAR_REQUEST) {
				if (miTab == 0) {
					MessageCommentClearNode node = new MessageCommentClearNode();
					bOk = node.DecodeJson(strRet);
					iError = node.iErrorCode;
				} else {
					MessageZanClearNode node = new MessageZanClearNode();
					bOk = node.DecodeJson(strRet);
					iError = node.iErrorCode;
				}
				// The rows are dropped as soon as the clear reply decodes. The error code is
				// looked at afterwards, below.
				if (bOk) {
					mItems.clear();
					Toast.makeText(HouYuanMineMessageActivity.this, "已清空", Toast.LENGTH_SHORT).show();
				}
			} else if (miTab == 0) {
				HouYuanMineMessageCommentNode node = new HouYuanMineMessageCommentNode();
				bOk = node.DecodeJson(strRet);
				iError = node.iRet;
				bEnd = node.IsEnd();
				for (HouYuanMineMessageCommentNode.HouYuanMineMessageCommentInfo info : node.mHouYuanMineMessageCommentInfoList)
					rows.add(Row(info.mstrFromname + " 评论了「" + info.mstrTitle + "」",
							info.mstrInfo + "  " + Tools.TimeStampToDate(info.mstrCdate, "yyyy-MM-dd HH:mm")));
			} else if (miTab == 1) {
				HouYuanMineMessageZanNode node = new HouYuanMineMessageZanNode();
				bOk = node.DecodeJson(strRet);
				iError = node.iRet;
				bEnd = node.IsEnd();
				for (HouYuanMineMessageZanNode.HouYuanMineMessageZanInfo info : node.mHouYuanMineMessageZanInfoList)
					rows.add(Row(info.mstrFromname + " 赞了「" + info.mstrTitle + "」",
							Tools.TimeStampToDate(info.mstrCdate, "yyyy-MM-dd HH:mm")));
			} else {
				HouYuanMineMessageNoticeNode node = new HouYuanMineMessageNoticeNode();
				bOk = node.DecodeJson(strRet);
				iError = node.iRet;
				bEnd = node.IsEnd();
				for (HouYuanMineMessageNoticeNode.HouYuanMineMessageNoticeInfo info : node.mHouYuanMineMessageNoticeInfoList)
					rows.add(Row(info.mstrTitle, info.mstrIntro));
			}
			// A page-1 reply replaces the rows and later pages append; clear replies never take
			// this branch. Error code 11 calls ToastUtil.initPopupLogion. Any other failure or
			// undecodable reply shows a failure toast and keeps the current rows.
			if (bOk && iError == 0 && msg.what != CLEAR_REQUEST) {
				if (msg.arg1 == 1)
					mItems.clear();
				mItems.addAll(rows);
				miNextPage = msg.arg1 + 1;
				mPull.setEnablePullLoadMoreDataStatus(!bEnd);
			} else if (iError == 11) {
				ToastUtil.initPopupLogion(HouYuanMineMessageActivity.this);
			} else if (!bOk || iError != 0) {
				Toast.makeText(HouYuanMineMessageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
			mAdapter.notifyDataSetChanged();
			// The empty view is updated after every reply, including failures, from whatever
			// mItems holds at that point.
			findViewById(R.id.minemessage_empty).setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	// iType是标签或CLEAR_REQUEST
	void Request(final int iType, final int iPage) {
		// The current tab and the login info are read on the main thread and carried into the
		// message. This lets the handler drop the reply if the user has switched tabs in the
		// meantime.
		final int iTab = miTab;
		final UserLoginNode.LoginInfo info = ((GlobApplication) getApplicationContext()).GetLoginInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = iType;
				message.arg1 = iPage;
				message.arg2 = iTab;
				if (iType == CLEAR_REQUEST)
					message.obj = iTab == 0 ? MessageCommentClearNode.Request(HouYuanMineMessageActivity.this, info.strID)
							: MessageZanClearNode.Request(HouYuanMineMessageActivity.this, info.strID);
				else if (iType == 0)
					message.obj = HouYuanMineMessageCommentNode.Request(HouYuanMineMessageActivity.this, info.strID, iPage);
				else if (iType == 1)
					message.obj = HouYuanMineMessageZanNode.Request(HouYuanMineMessageActivity.this, info.strID, iPage);
				else
					message.obj = HouYuanMineMessageNoticeNode.Request(HouYuanMineMessageActivity.this, iPage, info.strCodea,
							info.strCodes, info.strCodec, info.strCodew, info.strID);
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down reloads from page 1, and the reply replaces the rows.
		Request(miTab, 1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(miTab, miNextPage);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// The clear button and the tab taps share this handler. Tapping the tab already shown does
		// nothing, so it does not trigger a reload.
		if (v.getId() == R.id.tv_right)
			Request(CLEAR_REQUEST, 1);
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i] && i != miTab)
				SelectTab(i);
		}
	}
}
