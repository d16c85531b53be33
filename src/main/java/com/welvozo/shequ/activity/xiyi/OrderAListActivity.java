/*
 * Lists laundry orders in two tabs, in progress and finished, by filling in callbacks of
 * OrderListBaseActivity. RequestList fetches a page for the tab, and ShowList decodes it into
 * mAdapter. The row adapter turns each order into display texts and decides which orders can be
 * paid or cancelled. Paying opens one of two payment screens, depending on whether the order
 * itself is pending or only its extra charge is due.
 */
package com.welvozo.shequ.activity.xiyi;

import android.content.Intent;
import android.os.Bundle;

import com.welvozo.shequ.activity.houyuan.OrderListBaseActivity;
import com.welvozo.shequ.node.CancelOrder;
import com.welvozo.shequ.node.OrderAListNode;
import com.welvozo.shequ.util.Tools;

/**
 * 我的洗衣订单：进行中、已结束。待付款的可取消或去支付，附加费待付的可去支付；mbReFresh(支付成功时PayActivity设置)
 * 为true时回到本页重新加载
 */
public class OrderAListActivity extends OrderListBaseActivity {
	public static boolean mbReFresh = false;
	static final String[] STATUS = { "待付款", "已付款", "已完成", "已取消" };
	boolean mbLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitList("洗衣订单", new String[] { "进行中", "已结束" }, mAdapter);
	}

	@Override
	protected boolean NeedLoad() {
		// True on the first call and whenever the static flag is set; the flag is cleared so the
		// next call does not reload again.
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
		mAdapter.AddPage(node.AllNodes, blHead, node.IsEnd());
		return 0;
	}

	@Override
	protected void OnResult(int iWhat, String strData) {
		// The cancel result is passed on as 0 for success and 1 otherwise, for any iWhat.
		Cancelled(new CancelOrder().DecodJson(strData) ? 0 : 1);
	}

	RowAdapter<OrderAListNode.OrderAllNode> mAdapter = new RowAdapter<OrderAListNode.OrderAllNode>() {
		//状态在STATUS中的位置，不认识的为-1
		int Status(OrderAListNode.OrderAllNode item) {
			// Maps a one-character status to its index, e.g. "2" gives 2. Other lengths become "x"
			// and yield -1, which also keeps an empty status from matching index 0.
			return "0123".indexOf(item.strStatus.length() == 1 ? item.strStatus : "x");
		}

		//附加费待付：padd大于0，pstatus为0
		boolean AddDue(OrderAListNode.OrderAllNode item) {
			try {
				// A non-numeric extra-charge amount counts as nothing due.
				return Float.parseFloat(item.strPadd) > 0 && "0".equals(item.strPstatus);
			} catch (NumberFormatException e) {
				return false;
			}
		}

		protected String[] Texts(OrderAListNode.OrderAllNode item) {
			// clist 为 "id,名称,件数" 用 ';' 连起来
			String strClothes = "";
			// Entries without exactly three fields are skipped; e.g. "a,b,2" adds "b×2 ".
			for (String strCloth : item.strClist.split(";")) {
				String[] f = strCloth.split(",");
				if (f.length == 3)
					strClothes += f[1] + "×" + f[2] + " ";
			}
			int iStatus = Status(item);
			boolean blAdd = AddDue(item);
			// Row texts are the order code, status (empty when unknown), creation time, items plus
			// the extra-charge note when due, and the price with the extra charge appended when
			// due.
			return new String[] { item.strOcode, iStatus >= 0 ? STATUS[iStatus] : "", Tools.TimeStampToDate(item.strCdate,
					"yyyy-MM-dd HH:mm"), (strClothes + (blAdd ? item.strPaddnote : "")).trim(),
					"¥" + item.strPay + (blAdd ? " 附加费¥" + item.strPadd : "") };
		}

		protected boolean Pending(OrderAListNode.OrderAllNode item) {
			return Status(item) == 0;
		}

		protected boolean Payable(OrderAListNode.OrderAllNode item) {
			return Pending(item) || AddDue(item);
		}

		protected void Pay(OrderAListNode.OrderAllNode item) {
			// An order that is not pending is paid for its extra charge in PayZhiFuBaoActivity,
			// using the add-on order code.
			if (!Pending(item)) {
				PayZhiFuBaoActivity.mstrTypeZfb = "zfb_fjf";
				PayZhiFuBaoActivity.mintno = 2;
				PayZhiFuBaoActivity.mstrMoney = item.strPadd;
				PayZhiFuBaoActivity.mstrFjfZfbId = item.strAddocode;
				startActivity(new Intent(OrderAListActivity.this, PayZhiFuBaoActivity.class));
				return;
			}
			// A pending order goes to PayActivity with its code and amounts.
			PayActivity.mstrOcode = item.strOcode;
			PayActivity.mstrClothhDdjes = item.strPorder;
			PayActivity.mstrClothhYfjes = item.strPay;
			PayActivity.mbZfbOcode = true;
			PayActivity.blHouYuan = true;
			startActivity(new Intent(OrderAListActivity.this, PayActivity.class));
		}

		protected String Cancel(OrderAListNode.OrderAllNode item) {
			return CancelOrder.Rquest(OrderAListActivity.this, item.strId);
		}
	};
}
