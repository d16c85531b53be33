/*
 * Lists goods orders in two tabs on top of OrderListBaseActivity, requesting type iTab + 1 for
 * each tab and rendering each order as five texts in the shared row layout.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;

import com.welvozo.shequ.node.HouYuanGoodOrdersListNode;
import com.welvozo.shequ.node.HouYuanGoodOrdersListNode.HouYuanGoodOrdersListInfo;

/**
 * 我的商品订单：待付款(type 1)、已付款(type 2)，只列出：订单号、状态、商品和件数、优惠券、总价
 */
public class OrderAListGoodsActivity extends OrderListBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitList("商品订单", new String[] { "待付款", "已付款" }, mAdapter);
	}

	@Override
	protected String RequestList(int iTab, int iPage) {
		return HouYuanGoodOrdersListNode.Request(this, Integer.parseInt(App.GetLoginInfo().strID), iTab + 1, iPage);
	}

	@Override
	protected int ShowList(String strData, boolean blHead) {
		HouYuanGoodOrdersListNode node = new HouYuanGoodOrdersListNode();
		// An undecodable reply counts as failure code 1; otherwise iRet is returned as it is, so 0
		// advances the page and 11 prompts a login.
		if (!node.DecodeJson(strData))
			return 1;
		if (node.iRet == 0)
			mAdapter.AddPage(node.mHouYuanGoodOrdersListInfoLists, blHead, node.IsEnd());
		return node.iRet;
	}

	RowAdapter<HouYuanGoodOrdersListInfo> mAdapter = new RowAdapter<HouYuanGoodOrdersListInfo>() {
		protected String[] Texts(HouYuanGoodOrdersListInfo item) {
			// The total is shown to two decimals, so 12.5 becomes ¥12.50.
			return new String[] { item.mstrOrdernum, item.miStatus == 0 ? "待付款" : "已付款", item.mstrGname + "×" + item.miNum,
					item.strCname, "¥" + String.format("%.2f", item.mfTotalprice) };
		}
	};
}
