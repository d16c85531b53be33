package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.OrderAListMrNode;
import com.welvozo.shequ.node.OrderAListMrNode.HouYuanMrOrdersListInfo;
import com.welvozo.shequ.node.OrderMrDeleteNode;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的万能修订单：处理中(type 1)、已完成(type 2)。待服务的订单可取消或付款；
 * 设了CHULIZHONG_JIEKOU(如报了已付现金)时回到处理中并刷新
 */
public class OrderAListWrActivity extends OrderListBaseActivity {
	public static final String CHULIZHONG_JIEKOU = "CHULIZHONG_JIEKOU";

	List<HouYuanMrOrdersListInfo> mList = new LinkedList<HouYuanMrOrdersListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitList("万能修订单", new String[] { "处理中", "已完成" }, mAdapter);
	}

	@Override
	protected void onResume() {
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
		if ("0".equals(node.iRet)) {
			if (blHead)
				mList.clear();
			mList.addAll(node.mHouYuanMrOrdersListInfoLists);
			mAdapter.notifyDataSetChanged();
			mRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		}
		return Code(node.iRet);
	}

	@Override
	protected void OnResult(int iWhat, String strData) {
		Cancelled(new OrderMrDeleteNode().DecodeJson(strData) ? 0 : 1);
	}

	View.OnClickListener mRowListener = new View.OnClickListener() {
		public void onClick(View v) {
			final HouYuanMrOrdersListInfo item = (HouYuanMrOrdersListInfo) v.getTag();
			if (v.getId() == R.id.ll_zhifuorder) {
				Intent intent = new Intent(OrderAListWrActivity.this, PayMrOrderActivity.class);
				intent.putExtra(PayMrOrderActivity.PAYMRORDER_ORDERNUM, item.mstrOrdernum);
				startActivity(intent);
			} else {
				ConfirmCancel(new Task() {
					public String Run() {
						return OrderMrDeleteNode.RequestCancelOrder(OrderAListWrActivity.this, item.mstrOrdernum,
								Integer.parseInt(App.GetLoginInfo().strID));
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
				view = LayoutInflater.from(OrderAListWrActivity.this).inflate(R.layout.adapter_houyuan_xiaoyixicheorder, null);
			HouYuanMrOrdersListInfo item = mList.get(position);
			((TextView) view.findViewById(R.id.tv_mrordernumber)).setText(item.mstrOrdernum);
			((TextView) view.findViewById(R.id.tv_mrorderstatus)).setText(item.mstrStatus_text);
			((TextView) view.findViewById(R.id.tv_mrordertime)).setText(Tools.TimeStampToDate(item.mstrStime, "yyyy-MM-dd HH:mm"));
			((TextView) view.findViewById(R.id.tv_mrorderaddress)).setText(item.mstrAddress);
			((TextView) view.findViewById(R.id.tv_mrordermomey)).setText("¥" + item.mstrPrice);
			view.findViewById(R.id.Processing).setVisibility("0".equals(item.mstrStatus) ? View.VISIBLE : View.GONE);
			for (int iId : new int[] { R.id.ll_deleteorder, R.id.ll_zhifuorder }) {
				view.findViewById(iId).setTag(item);
				view.findViewById(iId).setOnClickListener(mRowListener);
			}
			return view;
		}
	};
}
