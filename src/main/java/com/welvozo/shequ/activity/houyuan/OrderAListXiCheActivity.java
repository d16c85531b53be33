/*
 * Lists car wash orders in two tabs on top of OrderListBaseActivity, requesting type iTab + 1 and
 * turning each order into the five texts of the shared row. No row gets cancel or pay buttons,
 * because Pending keeps its default.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;

import com.welvozo.shequ.node.OrderAListXiCheNode;
import com.welvozo.shequ.node.OrderAListXiCheNode.OrderAListXiCheInfo;

/**
 * 我的洗车订单：处理中(type 1)、已完成(type 2)，只列出：订单号、状态、日期和时段、洗车类型车牌和地点、价格
 */
public class OrderAListXiCheActivity extends OrderListBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitList("洗车订单", new String[] { "处理中", "已完成" }, mAdapter);
	}

	@Override
	protected String RequestList(int iTab, int iPage) {
		return OrderAListXiCheNode.Request(this, Integer.parseInt(App.GetLoginInfo().strID), iPage, String.valueOf(iTab + 1));
	}

	@Override
	protected int ShowList(String strData, boolean blHead) {
		OrderAListXiCheNode node = new OrderAListXiCheNode();
		if (!node.DecodeJson(strData))
			return 1;
		// iRet is a string here, so success is checked against "0", and Code maps "11" to the
		// login prompt and anything else to failure.
		if ("0".equals(node.iRet))
			mAdapter.AddPage(node.mOrderAListXiCheInfoLists, blHead, node.IsEnd());
		return Code(node.iRet);
	}

	RowAdapter<OrderAListXiCheInfo> mAdapter = new RowAdapter<OrderAListXiCheInfo>() {
		protected String[] Texts(OrderAListXiCheInfo item) {
			return new String[] { item.mstrOrdernum, item.mstrStatus_text, item.mstrWorkdate + " " + item.mstrSlot,
					item.mstrType + " " + item.mstrPlatenum + " " + item.mstrAddress, "¥" + item.mstrPrice };
		}
	};
}
