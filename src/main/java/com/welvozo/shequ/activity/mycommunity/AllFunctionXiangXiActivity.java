/*
 * Shows one nearby shop, given by the intent extra "id": its details in the header and a paged
 * list of reviews below, built on PlayComBaseActivity. Load and Show branch on ZAN for a like and
 * otherwise fetch a page of shop data; a HEAD reply also sets mShop and the header. The review and
 * like buttons do nothing until mShop is set. BLFRESH lets the comment page trigger a reload when
 * the user comes back.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.base.PlayComBaseActivity;
import com.welvozo.shequ.node.ZhouBianShopXiangXiNode;
import com.welvozo.shequ.node.ZhouBianShopZanNode;

/**
 * 周边好店详情(extra "id"为店的id)：店的信息、点评列表，点赞、写点评(PingLunOrCanYuActivity)
 */
public class AllFunctionXiangXiActivity extends PlayComBaseActivity {
	/** 点评成功后由PingLunOrCanYuActivity置true，回到本页时刷新 */
	public static boolean BLFRESH = false;

	String mstrId = "";
	ZhouBianShopXiangXiNode.ShopInfo mShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_playxiangxi, "周边好店", true, true);
		mstrId = getIntent().getStringExtra("id");
		InitXiangXi(true);
		// Cleared before the first load, so a true left over from an earlier shop does not cause a
		// second reload in onResume.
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
			// The review is addressed to the shop owner's user id taken from mShop.
			intent.putExtra("被评论人的id", mShop.mstrUid);
			startActivity(intent);
		} else if (v.getId() == R.id.play_zan) {
			Zan();
		}
	}

	@Override
	protected String Load(int iWhat, int iPage, int iTab) {
		if (iWhat == ZAN)
			return ZhouBianShopZanNode.Request(this, ((GlobApplication) getApplicationContext()).GetLoginInfo().strID, mstrId);
		return ZhouBianShopXiangXiNode.Request(this, iPage, mstrId);
	}

	@Override
	protected void Show(int iWhat, int iTab, String strData) {
		if (iWhat == ZAN) {
			ZhouBianShopZanNode zanNode = new ZhouBianShopZanNode();
			// A successful like reloads the whole page to show the new count.
			if (ZanDone(zanNode.DecodeJson(strData), zanNode.miErrorCode, zanNode.miZanCode))
				onHeaderRefresh(null);
			return;
		}
		ZhouBianShopXiangXiNode node = new ZhouBianShopXiangXiNode();
		// A failed decode shows a not-found toast and leaves the list unchanged.
		if (!node.DecodeJson(strData)) {
			Toast.makeText(this, "店铺不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		if (iWhat == HEAD)
			ShowShop(node.mShop);
		StartPage(iWhat);
		for (ZhouBianShopXiangXiNode.ShopComInfo com : node.mShopComList)
			AddRow(com, com.mstrNickname, "", com.mstrInfo, com.mstrCdate, com.mstrPic);
		PageDone(node.IsEnd());
	}

	void ShowShop(ZhouBianShopXiangXiNode.ShopInfo shop) {
		mShop = shop;
		ShowHead(shop.mstrName, "主营：" + shop.mstrService + "\n电话：" + shop.mstrPhone + "\n地址：" + shop.mstrAddress + "\n\n"
				+ shop.mstrInfo, shop.mstrPic, shop.mstrZan, "点评 " + shop.mstrComcount);
	}
}
