/*
 * Lists the user's repair orders in two tabs on top of OrderListBaseActivity and fills in the row
 * adapter's hooks. Orders with status "0" show cancel and pay buttons. Pay opens
 * PayMrOrderActivity with the order number, and cancel sends a cancel request whose reply comes
 * back through OnResult. Reply codes are strings, so they go through Code before the base class
 * acts on them.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;

import com.welvozo.shequ.node.OrderAListMrNode;
import com.welvozo.shequ.node.OrderAListMrNode.HouYuanMrOrdersListInfo;
import com.welvozo.shequ.node.OrderMrDeleteNode;
import com.welvozo.shequ.util.Tools;

/**
 * 我的万能修订单：处理中(type 1)、已完成(type 2)。待服务的订单可取消或付款；
 * 设了CHULIZHONG_JIEKOU(如报了已付现金)时回到处理中并刷新
 */
public class OrderAListWrActivity extends OrderListBaseActivity {
	public static final String CHULIZHONG_JIEKOU = "CHULIZHONG_JIEKOU";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitList("万能修订单", new String[] { "处理中", "已完成" }, mAdapter);
	}

	@Override
	protected void onResume() {
		// miTab must be set before super.onResume, because the base onResume reloads whatever tab
		// miTab names.
		if (App.GetActivityIntent(CHULIZHONG_JIEKOU) != null)
			miTab = 0;
		super.onResume();
	}

	@Override
	protected String RequestList(int iTab, int iPage) {
		return OrderAListMrNode.Request(this, Integer.parseInt(App.GetLoginInfo().strID), iPage, String.valueOf(iTab + 1));
	}

	@Override
	protected int ShowList(String strData, boolean blHead) {
		OrderAListMrNode node = new OrderAListMrNode();
		if (!node.DecodeJson(strData))
			return 1;
		if ("0".equals(node.iRet))
			mAdapter.AddPage(node.mHouYuanMrOrdersListInfoLists, blHead, node.IsEnd());
		return Code(node.iRet);
	}

	@Override
	protected void OnResult(int iWhat, String strData) {
		// Only whether the reply decodes is checked here: a decoded reply counts as success 0 and
		// anything else as failure 1.
		Cancelled(new OrderMrDeleteNode().DecodeJson(strData) ? 0 : 1);
	}

	RowAdapter<HouYuanMrOrdersListInfo> mAdapter = new RowAdapter<HouYuanMrOrdersListInfo>() {
		protected String[] Texts(HouYuanMrOrdersListInfo item) {
			// mstrStime is a timestamp, rendered as year-month-day hour:minute.
			return new String[] { item.mstrOrdernum, item.mstrStatus_text, Tools.TimeStampToDate(item.mstrStime, "yyyy-MM-dd HH:mm"),
					item.mstrAddress, "¥" + item.mstrPrice };
		}

		protected boolean Pending(HouYuanMrOrdersListInfo item) {
			return "0".equals(item.mstrStatus);
		}

		protected void Pay(HouYuanMrOrdersListInfo item) {
			Intent intent = new Intent(OrderAListWrActivity.this, PayMrOrderActivity.class);
			intent.putExtra(PayMrOrderActivity.PAYMRORDER_ORDERNUM, item.mstrOrdernum);
			startActivity(intent);
		}

		protected String Cancel(HouYuanMrOrdersListInfo item) {
			return OrderMrDeleteNode.RequestCancelOrder(OrderAListWrActivity.this, item.mstrOrdernum,
					Integer.parseInt(App.GetLoginInfo().strID));
		}
	};
}
