/*
 * Shared base for the order lists. InitList wires up to three tabs, the list and the
 * pull-to-refresh view, and subclasses supply RequestList and ShowList. Every request runs on a
 * new thread and posts its raw reply to mHandler, with the request kind in what and the tab in
 * arg1. A head refresh resets miPage to 1 and a successful ShowList advances it, so the next
 * footer request asks for the following page. RowAdapter gives subclasses a ready row layout with
 * optional cancel and pay buttons.
 */
package com.welvozo.shequ.activity.houyuan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.ListBaseAdapter;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.util.ToastUtil;

import java.util.List;

/**
 * 我的订单列表的共同部分(宅洁士、精品服务、万能修、洗衣、商品、洗车)：按状态分的标签，显示页面和切换标签时从第一页
 * 重新加载，上拉加载下一页；请求在工作线程，结果回到主线程
 */
public abstract class OrderListBaseActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Only the first tabs.length of these are shown; the rest are hidden and blank.
	 */
	static final int[] TAB_IDS = { R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2 };
	/**
	 * Values of Message.what; any value above FOOTREFRESH is routed to OnResult instead of
	 * ShowList.
	 */
	protected static final int HEADREFRESH = 0, FOOTREFRESH = 1, CANCEL = 2;
	protected int miTab = 0;
	/**
	 * Next page to fetch: 1 after a head refresh, raised by one on each successful page.
	 */
	int miPage = 1;
	protected PullToRefreshView mRefreshView;
	protected GlobApplication App;

	protected interface Task {
		String Run();
	}

	//本页的列表请求(iTab从0起)，返回服务器原文
	protected abstract String RequestList(int iTab, int iPage);

	//解析并显示一页(blHead时替换原有)，返回错误码：0成功，11登录过期，其他失败
	protected abstract int ShowList(String strData, boolean blHead);

	//其他请求(如取消订单)的结果
	protected void OnResult(int iWhat, String strData) {
	}

	//显示页面时是否重新加载
	protected boolean NeedLoad() {
		return true;
	}

	protected void InitList(String strTitle, String[] tabs, BaseAdapter adapter) {
		SetBodyView(R.layout.activity_orderlist, strTitle, true, true);
		App = (GlobApplication) getApplicationContext();
		for (int i = 0; i < TAB_IDS.length; i++) {
			TextView tab = findViewById(TAB_IDS[i]);
			tab.setVisibility(i < tabs.length ? View.VISIBLE : View.GONE);
			tab.setText(i < tabs.length ? tabs[i] : "");
			tab.setOnClickListener(this);
		}
		((ListView) findViewById(R.id.lv_order)).setAdapter(adapter);
		mRefreshView = findViewById(R.id.prv_order);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When NeedLoad is true, each resume reloads the current tab from page 1.
		if (NeedLoad())
			SelectTab(miTab);
	}

	public void SelectTab(int iTab) {
		miTab = iTab;
		for (int i = 0; i < TAB_IDS.length; i++)
			((TextView) findViewById(TAB_IDS[i])).setTextColor(i == iTab ? 0xFF28B4B3 : 0xFF666666);
		onHeaderRefresh(mRefreshView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		for (int i = 0; i < TAB_IDS.length; i++)
			if (v.getId() == TAB_IDS[i])
				SelectTab(i);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		miPage = 1;
		Request(HEADREFRESH, null);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(FOOTREFRESH, null);
	}

	//task为null时是列表请求；arg1带上发请求时的标签
	protected void Request(final int iWhat, final Task task) {
		// Tab and page are copied on the calling thread, so a tab switch during the request cannot
		// change what is asked for, and arg1 later shows which tab the reply belongs to.
		final int iTab = miTab, iPage = miPage;
		new Thread(new Runnable() {
			public void run() {
				String strResult = task == null ? RequestList(iTab, iPage) : task.Run();
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, iTab, 0, strResult));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strData = (String) msg.obj;
			// The refresh indicator is stopped before any other check, so it also stops for failed
			// or discarded replies.
			if (msg.what == HEADREFRESH)
				mRefreshView.onHeaderRefreshComplete();
			else if (msg.what == FOOTREFRESH)
				mRefreshView.onFooterRefreshComplete();
			if (strData == null) {
				Tip("网络异常！");
			} else if (msg.what > FOOTREFRESH) {
				OnResult(msg.what, strData);
			} else if (msg.arg1 == miTab) {// 已切到别的标签时丢掉
				// For example, after a head refresh miPage is 1. A page with code 0 makes it 2, so
				// the next footer refresh requests page 2. A failure leaves it unchanged, so the
				// same page is asked for again.
				int iRet = ShowList(strData, msg.what == HEADREFRESH);
				if (iRet == 0)
					miPage++;
				else if (iRet == 11)
					ToastUtil.initPopupLogion(OrderListBaseActivity.this);
				else
					Tip("请求失败！");
			}
		}
	};

	//确认后取消订单：task发取消请求，结果交给OnResult(CANCEL, …)
	protected void ConfirmCancel(final Task task) {
		new AlertDialog.Builder(this).setMessage("确定取消该订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel replies carry what CANCEL, which is greater than FOOTREFRESH, so
						// they reach OnResult.
						Request(CANCEL, task);
					}
				}).setNegativeButton("取消", null).show();
	}

	//取消的结果：0成功后重新加载，11登录过期
	protected void Cancelled(int iErr) {
		if (iErr == 0) {
			Tip("取消成功！");
			onHeaderRefresh(mRefreshView);
		} else if (iErr == 11) {
			ToastUtil.initPopupLogion(this);
		} else {
			Tip("取消失败！");
		}
	}

	//服务器的字符串错误码："0"、"11"，其他算失败
	protected static int Code(String strRet) {
		// For example, "0" gives 0, "11" gives 11, and null, "2" or anything else gives 1.
		return "0".equals(strRet) ? 0 : "11".equals(strRet) ? 11 : 1;
	}

	protected void Tip(String strText) {
		Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
	}

	//万能修、洗衣、商品、洗车订单的行(adapter_houyuan_xiaoyixicheorder)：订单号、状态、时间、地址、金额，
	//待处理的(Pending，默认没有)可取消、付款，可付款的(Payable)可付款
	protected abstract class RowAdapter<T> extends ListBaseAdapter<T> implements View.OnClickListener {
		public RowAdapter() {
			super(OrderListBaseActivity.this, R.layout.adapter_houyuan_xiaoyixicheorder);
		}

		//这一行的订单号、状态、时间、地址、金额
		protected abstract String[] Texts(T item);

		//显示取消、付款按钮
		protected boolean Pending(T item) {
			return false;
		}

		//显示付款按钮，默认待处理的
		protected boolean Payable(T item) {
			return Pending(item);
		}

		protected void Pay(T item) {
		}

		//取消这一单的请求，返回服务器原文
		protected String Cancel(T item) {
			return null;
		}

		//一页订单，blHead时替换原有
		public void AddPage(List<T> list, boolean blHead, boolean blEnd) {
			// SetItems with append set to false replaces the rows for a head page; later pages are
			// appended.
			SetItems(list, !blHead);
			mRefreshView.setEnablePullLoadMoreDataStatus(!blEnd);
		}

		protected void Bind(View view, T item, int position) {
			// Texts must return at least five strings, matched in order to the five ids below.
			String[] texts = Texts(item);
			int[] ids = { R.id.tv_mrordernumber, R.id.tv_mrorderstatus, R.id.tv_mrordertime, R.id.tv_mrorderaddress, R.id.tv_mrordermomey };
			for (int i = 0; i < ids.length; i++)
				((TextView) view.findViewById(ids[i])).setText(texts[i]);
			view.findViewById(R.id.Processing).setVisibility(Payable(item) ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.ll_deleteorder).setVisibility(Pending(item) ? View.VISIBLE : View.GONE);
			// Both buttons carry the row's item as their tag, so the shared onClick knows which
			// order was tapped.
			for (int iId : new int[] { R.id.ll_deleteorder, R.id.ll_zhifuorder }) {
				view.findViewById(iId).setTag(item);
				view.findViewById(iId).setOnClickListener(this);
			}
		}

		@SuppressWarnings("unchecked")
		public void onClick(View v) {
			// Any click that is not on the pay button is treated as cancel; the confirmed task
			// then calls Cancel on the worker thread.
			final T item = (T) v.getTag();
			if (v.getId() == R.id.ll_zhifuorder) {
				Pay(item);
			} else {
				ConfirmCancel(new Task() {
					public String Run() {
						return Cancel(item);
					}
				});
			}
		}
	}
}
