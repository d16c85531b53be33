/*
 * Shows the user's points and a paged list of goods that can be bought with points, and runs the
 * exchange of one item. Paging goes through RequestPage and ShowPage. The points query and the
 * exchange go through Load and Show under their own request codes, and both end in Done, which
 * turns an error code into a login prompt or a failure toast. The static mstrId must be set before
 * chJiFen is called, because Load reads it when the exchange is sent.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.JiFenShopAdapter;
import com.welvozo.shequ.base.PageListActivity;
import com.welvozo.shequ.node.AddJfshopNoteJsonNode;
import com.welvozo.shequ.node.JiFenShopNode;
import com.welvozo.shequ.node.UserScoreNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 积分商城：我的积分和可兑换的商品(分页)；商品行的兑换按钮先设mstrId/mstrScore再调chJiFen()
 */
public class ScoreShopActivity extends PageListActivity {
	// 要兑换的商品id和它要的积分，由JiFenShopAdapter设置
	public static String mstrId = "";
	public static String mstrScore = "";

	static final int SCORE_REQUEST = 1;
	static final int EXCHANGE_REQUEST = 2;
	JiFenShopAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new JiFenShopAdapter(this);
		InitList(R.layout.activity_scoreshop, "积分商城", R.id.scoreshop_list, R.id.scoreshop_pull, mAdapter);
		// Points are fetched only for a logged-in user, since Load sends the user id kept by
		// GlobApplication.
		if (((GlobApplication) getApplicationContext()).isLogin())
			Request(SCORE_REQUEST, 0);
	}

	/** 用积分兑换选中的商品(mstrId)，成功后显示剩下的积分 */
	public void chJiFen() {
		Request(EXCHANGE_REQUEST, 0);
	}

	@Override
	protected String RequestPage(int iPage) {
		return JiFenShopNode.Request(this, iPage);
	}

	@Override
	protected String Load(int iWhat, int iPage) {
		String strUid = ((GlobApplication) getApplicationContext()).GetUserId();
		return iWhat == SCORE_REQUEST ? UserScoreNode.Request(this, strUid)
				: iWhat == EXCHANGE_REQUEST ? AddJfshopNoteJsonNode.Request(this, strUid, mstrId) : super.Load(iWhat, iPage);
	}

	@Override
	protected boolean ShowPage(String strJson, boolean blFirst) {
		JiFenShopNode node = new JiFenShopNode();
		// A failed decode counts as error -1, so Done shows the generic failure toast and the list
		// is left as it was.
		int iError = node.DecodeJson(strJson) ? node.iRet : -1;
		if (iError == 0) {
			// The first page replaces the old rows and later pages are appended; load-more stays
			// enabled until the node reports the last page.
			if (blFirst)
				mAdapter.RemoveAll();
			mAdapter.AddListJiFenShopInfos(node.mJiFenShopInfoList);
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		}
		return Done(iError);
	}

	@Override
	protected void Show(int iWhat, int iPage, String strRet) {
		int iError = -1;
		if (iWhat == SCORE_REQUEST) {
			UserScoreNode node = new UserScoreNode();
			if (node.DecodeJson(strRet) && (iError = node.mUserScoreInfo.miErrcode) == 0)
				ShowScore(node.mUserScoreInfo.strScore);
		} else if (iWhat == EXCHANGE_REQUEST) {
			AddJfshopNoteJsonNode node = new AddJfshopNoteJsonNode();
			if (node.DecodeJson(strRet))
				iError = node.mAddJfshopNoteJsonInfo.miErrcode;
			if (iError == 0) {
				ShowScore(node.mAddJfshopNoteJsonInfo.mstrScore);
				Toast.makeText(this, "兑换成功，请到物业处领取", Toast.LENGTH_SHORT).show();
			} else if (iError == 1 || iError == 2) {
				Toast.makeText(this, iError == 1 ? "积分不足" : "已经兑换完了", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			super.Show(iWhat, iPage, strRet);
			return;
		}
		Done(iError);
	}

	// 请求的错误码：11去登录，其他非0提示失败；返回是否成功
	boolean Done(int iError) {
		if (iError == 11)
			ToastUtil.initPopupLogion(this);
		else if (iError != 0)
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
		return iError == 0;
	}

	/**
	 * The new balance is written both to the shared login info and to the label on this page.
	 */
	void ShowScore(String strScore) {
		((GlobApplication) getApplicationContext()).GetLoginInfo().strScore = strScore;
		((TextView) findViewById(R.id.scoreshop_score)).setText("我的积分：" + strScore);
	}
}
