package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.JiFenShopAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.AddJfshopNoteJsonNode;
import com.welvozo.shequ.node.JiFenShopNode;
import com.welvozo.shequ.node.UserScoreNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 积分商城：我的积分和可兑换的商品(分页)；商品行的兑换按钮先设mstrId/mstrScore再调chJiFen()
 */
public class ScoreShopActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	// 要兑换的商品id和它要的积分，由JiFenShopAdapter设置
	public static String mstrId = "";
	public static String mstrScore = "";

	static final int SCORE_REQUEST = 0;
	static final int EXCHANGE_REQUEST = -1;
	int miNextPage = 1;
	JiFenShopAdapter mAdapter;
	PullToRefreshView mPull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_scoreshop, "积分商城", true, true);
		mAdapter = new JiFenShopAdapter(this);
		((ListView) findViewById(R.id.scoreshop_list)).setAdapter(mAdapter);
		mPull = (PullToRefreshView) findViewById(R.id.scoreshop_pull);
		mPull.setOnHeaderRefreshListener(this);
		mPull.setOnFooterRefreshListener(this);
		if (((GlobApplication) getApplicationContext()).isLogin())
			Request(SCORE_REQUEST);
		Request(1);
	}

	/** 用积分兑换选中的商品(mstrId)，成功后显示剩下的积分 */
	public void chJiFen() {
		Request(EXCHANGE_REQUEST);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPull.onHeaderRefreshComplete();
			mPull.onFooterRefreshComplete();
			String strRet = (String) msg.obj;
			if (strRet == null) {
				Toast.makeText(ScoreShopActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				return;
			}
			int iError = -1;
			if (msg.what == SCORE_REQUEST) {
				UserScoreNode node = new UserScoreNode();
				if (node.DecodeJson(strRet) && (iError = node.mUserScoreInfo.miErrcode) == 0)
					ShowScore(node.mUserScoreInfo.strScore);
			} else if (msg.what == EXCHANGE_REQUEST) {
				AddJfshopNoteJsonNode node = new AddJfshopNoteJsonNode();
				if (node.DecodeJson(strRet))
					iError = node.mAddJfshopNoteJsonInfo.miErrcode;
				if (iError == 0) {
					ShowScore(node.mAddJfshopNoteJsonInfo.mstrScore);
					Toast.makeText(ScoreShopActivity.this, "兑换成功，请到物业处领取", Toast.LENGTH_SHORT).show();
				} else if (iError == 1 || iError == 2) {
					Toast.makeText(ScoreShopActivity.this, iError == 1 ? "积分不足" : "已经兑换完了", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				JiFenShopNode node = new JiFenShopNode();
				if (node.DecodeJson(strRet) && (iError = node.iRet) == 0) {
					if (msg.what == 1)
						mAdapter.RemoveAll();
					mAdapter.AddListJiFenShopInfos(node.mJiFenShopInfoList);
					mAdapter.notifyDataSetChanged();
					miNextPage = msg.what + 1;
					mPull.setEnablePullLoadMoreDataStatus(!node.IsEnd());
				}
			}
			if (iError == 11)
				ToastUtil.initPopupLogion(ScoreShopActivity.this);
			else if (iError != 0)
				Toast.makeText(ScoreShopActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
		}
	};

	void ShowScore(String strScore) {
		((GlobApplication) getApplicationContext()).GetLoginInfo().strScore = strScore;
		((TextView) findViewById(R.id.scoreshop_score)).setText("我的积分：" + strScore);
	}

	// iType: SCORE_REQUEST、EXCHANGE_REQUEST，或商品的页码
	void Request(final int iType) {
		final String strUid = ((GlobApplication) getApplicationContext()).GetUserId();
		final String strGid = mstrId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = iType;
				message.obj = iType == SCORE_REQUEST ? UserScoreNode.Request(ScoreShopActivity.this, strUid)
						: iType == EXCHANGE_REQUEST ? AddJfshopNoteJsonNode.Request(ScoreShopActivity.this, strUid, strGid)
								: JiFenShopNode.Request(ScoreShopActivity.this, iType);
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Request(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(miNextPage);
	}
}
