/*
 * Lists orders in three tabs on top of OrderListBaseActivity with its own adapter. The adapter is
 * given this activity so it can call initPopupMenu for a row's cancel. The cancel goes through the
 * base confirm dialog, and OnResult passes the reply's error code to Cancelled.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;

import com.welvozo.shequ.adapter.OrderHaoKaiJiaZhAdapter;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.OrderHaoKaiJiaZhenNode;

//我的宅洁士订单：待付款、待服务、已完成(请求的type为1、2、3)
public class OrderHaoKaiJiaZhenActivity extends OrderListBaseActivity {

	OrderHaoKaiJiaZhAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new OrderHaoKaiJiaZhAdapter(this);
		InitList("宅洁士订单", new String[] { "待付款", "待服务", "已完成" }, mAdapter);
	}

	@Override
	protected String RequestList(int iTab, int iPage) {
		return OrderHaoKaiJiaZhenNode.Request(this, iPage, App.GetLoginInfo().strID, String.valueOf(iTab + 1));
	}

	@Override
	protected int ShowList(String strData, boolean blHead) {
		OrderHaoKaiJiaZhenNode node = new OrderHaoKaiJiaZhenNode();
		if (!node.DecodeJson(strData))
			return 1;
		// Unlike RowAdapter, this adapter is filled directly: the head page clears it,
		// notifyDataSetChanged redraws it, and load-more is turned off once IsEnd reports the last
		// page.
		if ("0".equals(node.iRet)) {
			if (blHead)
				mAdapter.RemoveAll();
			mAdapter.AddListInfos(node.mOrderHaoKaiJiaZhenInfoList);
			mAdapter.notifyDataSetChanged();
			mRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		}
		return Code(node.iRet);
	}

	//行里的取消：确认后取消订单
	public void initPopupMenu(final String strOrderNum) {
		ConfirmCancel(new Task() {
			public String Run() {
				return AdressDeleteNode.RequestCancelZhaiJiaZheng(OrderHaoKaiJiaZhenActivity.this, strOrderNum,
						App.GetLoginInfo().strID);
			}
		});
	}

	@Override
	protected void OnResult(int iWhat, String strData) {
		AdressDeleteNode node = new AdressDeleteNode();
		// A reply that fails to decode counts as failure 1.
		Cancelled(node.DecodeJson(strData) ? node.mAdressDeleteInfo.miErrcode : 1);
	}
}
