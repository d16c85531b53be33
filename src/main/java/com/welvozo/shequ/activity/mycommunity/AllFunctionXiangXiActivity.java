package com.welvozo.shequ.activity.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.adapter.PlayComAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.ZhouBianShopXiangXiNode;
import com.welvozo.shequ.node.ZhouBianShopZanNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 周边好店详情(extra "id"为店的id)：店的信息、点评列表，点赞、写点评(PingLunOrCanYuActivity)
 */
public class AllFunctionXiangXiActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/** 点评成功后由PingLunOrCanYuActivity置true，回到本页时刷新 */
	public static boolean BLFRESH = false;
	static final int SHOP_HEAD = 0;
	static final int SHOP_FOOT = 1;
	static final int ZAN_REQUEST = 2;

	String mstrId = "";
	ZhouBianShopXiangXiNode.ShopInfo mShop;
	PlayComAdapter mAdapter;
	PullToRefreshView mPullToRefreshView;
	int miCurrent = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_playxiangxi, "周边好店", true, true);
		mstrId = getIntent().getStringExtra("id");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.play_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mAdapter = new PlayComAdapter(this);
		((ListView) findViewById(R.id.play_lv)).setAdapter(mAdapter);
		findViewById(R.id.play_zan).setOnClickListener(this);
		findViewById(R.id.play_pinglun).setOnClickListener(this);
		BLFRESH = false;
		onHeaderRefresh(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (BLFRESH) {
			BLFRESH = false;
			onHeaderRefresh(null);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (mShop == null)
			return;
		if (v.getId() == R.id.play_pinglun) {
			// 评论周边好店：sid为店，touid为店主
			Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
			intent.putExtra("评论邻居说", "评论周边好店");
			intent.putExtra("活动的id", mstrId);
			intent.putExtra("被评论人的id", mShop.mstrUid);
			startActivity(intent);
		} else if (v.getId() == R.id.play_zan) {
			if (((GlobApplication) getApplicationContext()).isLogin())
				Request(ZAN_REQUEST);
			else
				startActivity(new Intent(this, LoginActivity.class));
		}
	}

	void Request(final int iWhat) {
		final int iPage = miCurrent;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strResult;
				if (iWhat == ZAN_REQUEST)
					strResult = ZhouBianShopZanNode.Request(AllFunctionXiangXiActivity.this,
							((GlobApplication) getApplicationContext()).GetLoginInfo().strID, mstrId);
				else
					strResult = ZhouBianShopXiangXiNode.Request(AllFunctionXiangXiActivity.this, iPage, mstrId);
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOP_HEAD)
				mPullToRefreshView.onHeaderRefreshComplete();
			else if (msg.what == SHOP_FOOT)
				mPullToRefreshView.onFooterRefreshComplete();
			if (msg.obj == null) {
				Toast.makeText(AllFunctionXiangXiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			if (msg.what == ZAN_REQUEST) {
				ZhouBianShopZanNode zanNode = new ZhouBianShopZanNode();
				if (!zanNode.DecodeJson((String) msg.obj))
					Toast.makeText(AllFunctionXiangXiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				else if (zanNode.miErrorCode == 0) {
					Toast.makeText(AllFunctionXiangXiActivity.this, zanNode.miZanCode > 0 ? "点赞成功！恭喜你获得"
							+ zanNode.miZanCode + "个积分" : "点赞成功！", Toast.LENGTH_SHORT).show();
					onHeaderRefresh(null);
				} else if (zanNode.miErrorCode == 11)
					ToastUtil.initPopupLogion(AllFunctionXiangXiActivity.this);
				else
					Toast.makeText(AllFunctionXiangXiActivity.this, "已赞", Toast.LENGTH_SHORT).show();
				return;
			}
			ZhouBianShopXiangXiNode node = new ZhouBianShopXiangXiNode();
			if (!node.DecodeJson((String) msg.obj)) {
				Toast.makeText(AllFunctionXiangXiActivity.this, "店铺不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			if (msg.what == SHOP_HEAD) {
				ShowShop(node.mShop);
				mAdapter.Remove();
			}
			for (ZhouBianShopXiangXiNode.ShopComInfo com : node.mShopComList)
				mAdapter.AddItem(com.mstrNickname, com.mstrInfo, com.mstrCdate, com.mstrPic);
			mAdapter.notifyDataSetChanged();
			miCurrent++;
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		}
	};

	void ShowShop(ZhouBianShopXiangXiNode.ShopInfo shop) {
		mShop = shop;
		((TextView) findViewById(R.id.play_title)).setText(shop.mstrName);
		((TextView) findViewById(R.id.play_info)).setText("主营：" + shop.mstrService + "\n电话：" + shop.mstrPhone
				+ "\n地址：" + shop.mstrAddress + "\n\n" + shop.mstrInfo);
		PlayComAdapter.SetPic((ImageView) findViewById(R.id.play_pic), shop.mstrPic);
		((TextView) findViewById(R.id.play_zan)).setText("赞 " + shop.mstrZan);
		((TextView) findViewById(R.id.play_pinglun)).setText("点评 " + shop.mstrComcount);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		miCurrent = 1;
		Request(SHOP_HEAD);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(SHOP_FOOT);
	}
}
