/*
 * Legal-aid screen with two paged tabs, online lawyers and the user's own questions, plus a box
 * for asking a question directly. It uses PagedRequestActivity: Request(what, page) is answered
 * through Load, which builds the call for that what and page, and Show, which gets the data back
 * with the same what and page. onResume reloads the current tab, so returning from the question
 * page shows new entries. Show drops replies for a tab that is no longer selected and advances
 * miPage for paging.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.LvShiOnlineAdapter;
import com.welvozo.shequ.base.NeedLogin;
import com.welvozo.shequ.base.PagedRequestActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.FaLvHelpTiWenNode;
import com.welvozo.shequ.node.FalvHelplszxNodelist;
import com.welvozo.shequ.node.FalvHelpyzjlNodelist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 法律援助：在线律师（LvShiOnlineAdapter，点“咨询”选定律师后重开本页，本页接着去ZixunQuestionActivity
 * 向他提问）、我的咨询（点一条看回复YzjlContentActivity）、直接提一个问题；两个列表都分页
 */
public class FalvhelpActivity extends PagedRequestActivity {
	/**
	 * miTab only ever holds LAWYER or RECORD. ASK is used only as a request code.
	 */
	static final int LAWYER = 0, RECORD = 1, ASK = 2;
	int miTab = LAWYER; // 也是列表请求的what
	String mstrAsk; // 正在提的问题
	LvShiOnlineAdapter mLawyerAdapter;
	List<FalvHelpyzjlNodelist.Quiz> mQuizList = new ArrayList<FalvHelpyzjlNodelist.Quiz>();
	List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	SimpleAdapter mRecordAdapter;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_falvhelp, "法律援助", true, true);
		mLawyerAdapter = new LvShiOnlineAdapter(this);
		mRecordAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2, new String[] { "title", "cdate" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		mListView = findViewById(R.id.falv_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (miTab == RECORD)
					startActivity(new Intent(FalvhelpActivity.this, YzjlContentActivity.class).putExtra("id", mQuizList.get(position).strId));
			}
		});
		InitPull(R.id.falv_pull);
		findViewById(R.id.falv_tab_lawyer).setOnClickListener(this);
		findViewById(R.id.falv_tab_record).setOnClickListener(this);
		findViewById(R.id.falv_ask).setOnClickListener(this);
		// 律师已选定(LvShiOnlineAdapter设好mstrlvshiid后重开了本页)：去提问，回来看我的咨询
		if (savedInstanceState == null && ZixunQuestionActivity.mstrlvshiid.length() > 0) {
			miTab = RECORD;
			startActivity(new Intent(this, ZixunQuestionActivity.class));
		}
	}

	// 每次回到本页刷新当前页签，提问回来就能看到新问题
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate too, so the first load of the list happens here.
		SetTab(miTab);
	}

	void SetTab(int iTab) {
		miTab = iTab;
		((TextView) findViewById(R.id.falv_tab_lawyer)).setTextColor(getResources().getColor(
				iTab == LAWYER ? R.color.base_tab_on : R.color.base_tab_off));
		((TextView) findViewById(R.id.falv_tab_record)).setTextColor(getResources().getColor(
				iTab == RECORD ? R.color.base_tab_on : R.color.base_tab_off));
		// Swaps the adapter to match the tab. Request(iTab, 1) then replaces that list with page
		// 1.
		mListView.setAdapter(iTab == LAWYER ? mLawyerAdapter : mRecordAdapter);
		Request(iTab, 1);
	}

	@Override
	protected String Load(int iWhat, int iPage) {
		// Parsed for every call, including the lawyer list, which does not use it.
		int iUid = Integer.parseInt(((GlobApplication) getApplicationContext()).GetUserId());
		return iWhat == LAWYER ? FalvHelplszxNodelist.Request(this, iPage)
				: iWhat == RECORD ? FalvHelpyzjlNodelist.Request(this, iPage, iUid) : FaLvHelpTiWenNode.Request(this, iUid, mstrAsk);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.falv_tab_lawyer:
			SetTab(LAWYER);
			break;
		case R.id.falv_tab_record:
			// If the login check fails, the current tab stays selected.
			if (NeedLogin.Check(this))
				SetTab(RECORD);
			break;
		case R.id.falv_ask:
			// The text is read before the login check, so it is kept in mstrAsk even if login is
			// required first.
			mstrAsk = ((EditText) findViewById(R.id.falv_question)).getText().toString().trim();
			if (!NeedLogin.Check(this))
				break;
			if (mstrAsk.length() == 0)
				Toast.makeText(this, "请输入要咨询的问题", Toast.LENGTH_SHORT).show();
			else
				Request(ASK, 0);
			break;
		}
	}

	@Override
	protected void Show(int iWhat, int iPage, String strData) {
		if (iWhat == ASK) {
			if (new FaLvHelpTiWenNode().DecodeJson(strData)) {
				Toast.makeText(this, "提问成功", Toast.LENGTH_SHORT).show();
				((EditText) findViewById(R.id.falv_question)).setText("");
				SetTab(RECORD);
			} else {
				Toast.makeText(this, "提问失败", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// For example, a lawyer page that arrives after switching to RECORD is dropped instead of
		// being shown in the wrong list.
		if (iWhat != miTab) // 已换了页签
			return;
		boolean bEnd;
		if (iWhat == LAWYER) {
			FalvHelplszxNodelist node = new FalvHelplszxNodelist();
			if (!node.DecodeJson(strData))
				return;
			// 第1页替换列表，其他页追加
			if (iPage == 1)
				mLawyerAdapter.RemoveAll();
			mLawyerAdapter.AddItems(node.LawyersList);
			bEnd = node.IsEnd();
		} else {
			FalvHelpyzjlNodelist node = new FalvHelpyzjlNodelist();
			if (!node.DecodeJson(strData))
				return;
			if (iPage == 1) {
				mQuizList.clear();
				mRows.clear();
			}
			for (FalvHelpyzjlNodelist.Quiz quiz : node.mQuizList) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("title", quiz.strTitle);
				row.put("cdate", quiz.strCdate);
				mRows.add(row);
			}
			// mQuizList is kept in the same order as mRows, so a clicked position maps to its
			// question id.
			mQuizList.addAll(node.mQuizList);
			mRecordAdapter.notifyDataSetChanged();
			bEnd = node.IsEnd();
		}
		// Once the last page has arrived, load-more is turned off.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(!bEnd);
		// After page 1 arrives, a footer pull requests page 2.
		miPage = iPage + 1;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down reloads page 1 of the current tab and replaces its list.
		Request(miTab, 1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(miTab, miPage);
	}
}
