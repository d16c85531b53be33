/*
 * Lists orders in three tabs on top of OrderListBaseActivity, using one adapter that keeps a
 * separate list per mode, switched by SetType with iTab + 1. Each tab's head page clears only that
 * tab's list before the new items are appended. Cancels of unpaid orders go through the base
 * confirm dialog and report back through OnResult.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;

import com.welvozo.shequ.adapter.OrderJinPinServicetAdapter;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.OrderJinPinServiceNode;

//我的精品服务订单：已付款、未付款、退款三个标签，对应适配器的三种模式(type 1、2、3)
public class OrderJinPinServiceActivity extends OrderListBaseActivity {

	OrderJinPinServicetAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new OrderJinPinServicetAdapter(this, OrderJinPinServicetAdapter.ORDERTYPE_YIFUKUAN, this);
		InitList("精品服务订单", new String[] { "已付款", "未付款", "退款" }, mAdapter);
	}

	@Override
	public void SelectTab(int iTab) {
		// The adapter must be in the new tab's mode before super.SelectTab starts the reload.
		mAdapter.SetType(iTab + 1);
		super.SelectTab(iTab);
	}

	@Override
	protected String RequestList(int iTab, int iPage) {
		return OrderJinPinServiceNode.Request(this, Integer.parseInt(App.GetLoginInfo().strID), iTab + 1, iPage);
	}

	@Override
	protected int ShowList(String strData, boolean blHead) {
		OrderJinPinServiceNode node = new OrderJinPinServiceNode();
		if (!node.DecodeJson(strData))
			return 1;
		if (node.iRet == 0) {
			// The mode is set again from miTab. The base handler calls ShowList only when arg1
			// still equals miTab, so this matches the tab the page was requested for.
			mAdapter.SetType(miTab + 1);
			if (blHead && miTab == 0)
				mAdapter.RemoveYiFuKuan();
			else if (blHead && miTab == 1)
				mAdapter.RemoveWeiFuKuan();
			else if (blHead)
				mAdapter.RemoveTuiKuan();
			mAdapter.AddItems(node.mOrderJinPinServiceInfoList);
			mRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		}
		return node.iRet;
	}

	//未付款订单的取消：确认后取消
	public void initPopupMenu(final String strOrderNum) {
		ConfirmCancel(new Task() {
			public String Run() {
				return AdressDeleteNode.RequestJinPinCancelOrder(OrderJinPinServiceActivity.this, strOrderNum);
			}
		});
	}

	@Override
	protected void OnResult(int iWhat, String strData) {
		AdressDeleteNode node = new AdressDeleteNode();
		Cancelled(node.DecodeJson(strData) ? node.mAdressDeleteInfo.miErrcode : 1);
	}
}
