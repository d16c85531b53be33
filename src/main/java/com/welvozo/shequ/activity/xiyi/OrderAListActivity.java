package com.welvozo.shequ.activity.xiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.OrderListBaseActivity;
import com.welvozo.shequ.node.CancelOrder;
import com.welvozo.shequ.node.OrderAListNode;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的洗衣订单：进行中、已结束。待付款的可取消或去支付；mbReFresh(支付成功时PayActivity设置)
 * 为true时回到本页重新加载
 */
public class OrderAListActivity extends OrderListBaseActivity {
	public static boolean mbReFresh = false;
	static final String[] STATUS = { "待付款", "已付款", "已完成", "已取消" };
	boolean mbLoaded = false;
	List<OrderAListNode.OrderAllNode> mList = new LinkedList<OrderAListNode.OrderAllNode>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitList("洗衣订单", new String[] { "进行中", "已结束" }, mAdapter);
	}

	@Override
	protected boolean NeedLoad() {
		boolean bl = mbReFresh || !mbLoaded;
		mbReFresh = false;
		mbLoaded = true;
		return bl;
	}

	@Override
	protected String RequestList(int iTab, int iPage) {
		String strAccount = App.GetLoginInfo().strAccount;
		return iTab == 0 ? OrderAListNode.RquestIng(this, iPage, strAccount) : OrderAListNode.RquestOff(this, iPage, strAccount);
	}

	@Override
	protected int ShowList(String strData, boolean blHead) {
		OrderAListNode node = new OrderAListNode();
		if (!node.DecodJson(strData))
			return 1;
		if (blHead)
			mList.clear();
		mList.addAll(node.AllNodes);
		mAdapter.notifyDataSetChanged();
		mRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		return 0;
	}

	@Override
	protected void OnResult(int iWhat, String strData) {
		Cancelled(new CancelOrder().DecodJson(strData) ? 0 : 1);
	}

	View.OnClickListener mRowListener = new View.OnClickListener() {
		public void onClick(View v) {
			final OrderAListNode.OrderAllNode item = (OrderAListNode.OrderAllNode) v.getTag();
			if (v.getId() == R.id.ll_zhifuorder) {
				PayActivity.mstrOcode = item.strOcode;
				PayActivity.mstrClothhDdjes = item.strPorder;
				PayActivity.mstrClothhYfjes = item.strPay;
				PayActivity.mbZfbOcode = true;
				PayActivity.blHouYuan = true;
				startActivity(new Intent(OrderAListActivity.this, PayActivity.class));
			} else {
				ConfirmCancel(new Task() {
					public String Run() {
						return CancelOrder.Rquest(OrderAListActivity.this, item.strId);
					}
				});
			}
		}
	};

	BaseAdapter mAdapter = new BaseAdapter() {
		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null)
				view = LayoutInflater.from(OrderAListActivity.this).inflate(R.layout.adapter_houyuan_xiaoyixicheorder, null);
			OrderAListNode.OrderAllNode item = mList.get(position);
			// clist 为 "id,名称,件数" 用 ';' 连起来
			String strClothes = "";
			for (String strCloth : item.strClist.split(";")) {
				String[] f = strCloth.split(",");
				if (f.length == 3)
					strClothes += f[1] + "×" + f[2] + " ";
			}
			int iStatus = "0123".indexOf(item.strStatus.length() == 1 ? item.strStatus : "x");
			((TextView) view.findViewById(R.id.tv_mrordernumber)).setText(item.strOcode);
			((TextView) view.findViewById(R.id.tv_mrorderstatus)).setText(iStatus >= 0 ? STATUS[iStatus] : "");
			((TextView) view.findViewById(R.id.tv_mrordertime)).setText(Tools.TimeStampToDate(item.strCdate, "yyyy-MM-dd HH:mm"));
			((TextView) view.findViewById(R.id.tv_mrorderaddress)).setText(strClothes.trim());
			((TextView) view.findViewById(R.id.tv_mrordermomey)).setText("¥" + item.strPay);
			view.findViewById(R.id.Processing).setVisibility(iStatus == 0 ? View.VISIBLE : View.GONE);
			for (int iId : new int[] { R.id.ll_deleteorder, R.id.ll_zhifuorder }) {
				view.findViewById(iId).setTag(item);
				view.findViewById(iId).setOnClickListener(mRowListener);
			}
			return view;
		}
	};
}
