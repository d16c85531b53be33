/*
 * Builds a laundry order form. Service areas and the clothing price list load on background
 * threads. Each item row has plus and minus buttons that change its count, and a running total is
 * shown. On submit the code checks the selection and contact fields, then one background call
 * places the order and, on success, fetches page 1 of in-progress orders. The handler takes that
 * list's first entry as the new order and passes its code and amounts to PayActivity through
 * static fields. mClothes holds the shared counts: the adapter edits them, while ShowTotal and
 * onClick read them.
 */
package com.welvozo.shequ.activity.xiyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.NeedLogin;
import com.welvozo.shequ.node.AreaActivityNode;
import com.welvozo.shequ.node.ClothAllNode;
import com.welvozo.shequ.node.OrderAListNode;
import com.welvozo.shequ.node.OrderNode;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 洗衣：衣物和价格(有优惠价时按优惠价)，选好件数、服务区域，填联系人后下单；下单后取进行中订单里
 * 最新的一单去支付(PayActivity)
 */
public class LhHouseActivity extends BaseActivity {
	/**
	 * Request kinds, also used as message codes; any kind other than AREA and CLOTH is handled as
	 * an order.
	 */
	static final int AREA = 0, CLOTH = 1, ORDER = 2;
	GlobApplication App;
	List<ClothAllNode.ClothNodes> mClothes = new ArrayList<ClothAllNode.ClothNodes>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_lhhouse, "洗衣", true, true);
		// Contact fields start from the login, with nickname as name and account as phone. The
		// pickup date defaults to now plus 86400000 ms, one day, formatted as yyyy-MM-dd.
		App = (GlobApplication) getApplicationContext();
		((EditText) findViewById(R.id.et_name)).setText(App.GetLoginInfo().strNickName);
		((EditText) findViewById(R.id.et_phone)).setText(App.GetLoginInfo().strAccount);
		((EditText) findViewById(R.id.et_gdate)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)));
		((ListView) findViewById(R.id.lv_clothes)).setAdapter(mAdapter);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		// Shows a zero total before the price list arrives.
		ShowTotal();
		// The two loads run on separate threads, so their responses can arrive in either order.
		Request(AREA, null);
		Request(CLOTH, null);
	}

	static double Price(ClothAllNode.ClothNodes node) {
		// A sale price above zero wins, otherwise the list price applies; e.g. price 10 with sale
		// 8 charges 8, and with sale 0 charges 10.
		return node.dSaleprice > 0 ? node.dSaleprice : node.dPrice;
	}

	//合计(应付)，有优惠时附上原价
	void ShowTotal() {
		// dFull sums list prices and dPay sums charged prices; e.g. 2 items at 10 with sale 8 give
		// 16 to pay, shown with the original 20.
		double dFull = 0, dPay = 0;
		for (ClothAllNode.ClothNodes node : mClothes) {
			dFull += node.dPrice * node.iNum;
			dPay += Price(node) * node.iNum;
		}
		((TextView) findViewById(R.id.tv_total)).setText(String.format("合计：￥%.2f", dPay)
				+ (dFull > dPay ? String.format("（原价￥%.2f）", dFull) : ""));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.tv_submit)
			return;
		if (!NeedLogin.Check(this))
			return;
		String strClist = "";
		double dFull = 0, dPay = 0;
		for (ClothAllNode.ClothNodes node : mClothes) {
			if (node.iNum <= 0)
				continue;
			// Items with a zero count are skipped; the rest are joined as "id,name,count" entries
			// separated by ";".
			strClist += (strClist.length() > 0 ? ";" : "") + node.strId + "," + node.strCname + "," + node.iNum;
			dFull += node.dPrice * node.iNum;
			dPay += Price(node) * node.iNum;
		}
		// Null when the area list is empty, including after a failed area load.
		Object area = ((Spinner) findViewById(R.id.sp_area)).getSelectedItem();
		String strName = Text(R.id.et_name), strPhone = Text(R.id.et_phone), strAddress = Text(R.id.et_address);
		// The checks run in order: items, area, then name, phone and address, and the first
		// failure shows its toast without sending. The order values are positional. The full price
		// and the discount (dFull minus dPay) go with two decimals, e.g. 20.00 and 4.00.
		if (strClist.length() == 0)
			Toast.makeText(this, "请选择衣物！", Toast.LENGTH_SHORT).show();
		else if (area == null)
			Toast.makeText(this, "请选择服务区域！", Toast.LENGTH_SHORT).show();
		else if (strName.length() == 0 || strPhone.length() == 0 || strAddress.length() == 0)
			Toast.makeText(this, "请填写联系人、电话和地址！", Toast.LENGTH_SHORT).show();
		else
			Request(ORDER, new String[] { Text(R.id.et_note), Text(R.id.et_gdate), strName, strPhone, String.format("%.2f", dFull),
					String.format("%.2f", dFull - dPay), strClist, strAddress, area.toString() });
	}

	String Text(int iId) {
		// Trimmed, so input of only whitespace counts as empty.
		return ((EditText) findViewById(iId)).getText().toString().trim();
	}

	void Request(final int iWhat, final String[] values) {
		new Thread(new Runnable() {
			public void run() {
				String strResult = null;
				if (iWhat == AREA)
					strResult = AreaActivityNode.Request(LhHouseActivity.this);
				else if (iWhat == CLOTH)
					strResult = ClothAllNode.Rquest(LhHouseActivity.this);
				else
					strResult = Order(values);
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
			}
		}).start();
	}

	//下单，成功时返回进行中订单的第一页(最新的在前)，被拒时返回""
	String Order(String[] v) {
		String strAccount = App.GetLoginInfo().strAccount;
		try {
			// URL-encodes each value in place before it goes into the request.
			for (int i = 0; i < v.length; i++)
				v[i] = URLEncoder.encode(v[i], "UTF-8");
		} catch (Exception e) {
			return null;
		}
		// Index order is note, date, name, phone, full price, discount, item list, address and
		// area, with two fixed "0" arguments between them.
		String strResult = OrderNode.Request(this, strAccount, v[0], v[1], v[2], v[3], v[4], "0", v[5], "0", v[6], v[7], v[8]);
		if (strResult == null)
			return null;
		// A rejected order returns "" rather than null, so the handler can tell it apart from a
		// network failure.
		if (!new OrderNode().DecodJson(strResult))
			return "";
		// The first page of in-progress orders; the handler takes its first entry as the order
		// just placed.
		return OrderAListNode.RquestIng(this, 1, strAccount);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strData = (String) msg.obj;
			if (strData == null) {
				Toast.makeText(LhHouseActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == AREA) {
				AreaActivityNode node = new AreaActivityNode();
				List<String> names = new ArrayList<String>();
				if (node.DecodeJson(strData))
					for (AreaActivityNode.AreaNode area : node.mAreaNodes)
						names.add(area.strAname);
				((Spinner) findViewById(R.id.sp_area)).setAdapter(new ArrayAdapter<String>(LhHouseActivity.this,
						android.R.layout.simple_spinner_dropdown_item, names));
			} else if (msg.what == CLOTH) {
				ClothAllNode node = new ClothAllNode();
				// The six category lists are joined in this fixed order, which is the row order
				// shown.
				node.DecodeJson(strData);
				mClothes.clear();
				for (List<ClothAllNode.ClothNodes> list : Arrays.asList(node.ClothsList, node.DownList, node.ShuoesList,
						node.TowelList, node.BagList, node.OtherList))
					mClothes.addAll(list);
				mAdapter.notifyDataSetChanged();
				ShowTotal();
			} else {
				OrderAListNode node = new OrderAListNode();
				// An empty string, undecodable data or an empty order list all count as a failed
				// order.
				if (strData.length() == 0 || !node.DecodJson(strData) || node.AllNodes.isEmpty()) {
					Toast.makeText(LhHouseActivity.this, "下单失败！", Toast.LENGTH_SHORT).show();
					return;
				}
				OrderAListNode.OrderAllNode order = node.AllNodes.get(0);
				PayActivity.mstrOcode = order.strOcode;
				PayActivity.mstrClothhDdjes = order.strPorder;
				PayActivity.mstrClothhYfjes = order.strPay;
				// These statics set up PayActivity before it starts; blHouYuan is false here,
				// while the order list sets it true.
				PayActivity.mbZfbOcode = true;
				PayActivity.blHouYuan = false;
				startActivity(new Intent(LhHouseActivity.this, PayActivity.class));
			}
		}
	};

	BaseAdapter mAdapter = new BaseAdapter() {
		public int getCount() {
			return mClothes.size();
		}

		public Object getItem(int position) {
			return mClothes.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null)
				view = LayoutInflater.from(LhHouseActivity.this).inflate(R.layout.adapter_lhhouse_cloth, null);
			final ClothAllNode.ClothNodes node = mClothes.get(position);
			((TextView) view.findViewById(R.id.tv_cname)).setText(node.strCname + "(" + node.strType + ")");
			((TextView) view.findViewById(R.id.tv_cprice)).setText(String.format("￥%.2f/%s", Price(node), node.strNnit));
			((TextView) view.findViewById(R.id.tv_count)).setText(String.valueOf(node.iNum));
			View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					// Counts never go below zero, e.g. minus at 0 stays 0; the row and the total
					// are redrawn after each change.
					node.iNum = Math.max(0, node.iNum + (v.getId() == R.id.tv_plus ? 1 : -1));
					notifyDataSetChanged();
					ShowTotal();
				}
			};
			view.findViewById(R.id.tv_plus).setOnClickListener(listener);
			view.findViewById(R.id.tv_minus).setOnClickListener(listener);
			return view;
		}
	};
}
