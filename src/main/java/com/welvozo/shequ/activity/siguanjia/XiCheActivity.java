/*
 * Car-wash booking form. On creation it prefills the phone and tomorrow's date, then loads wash
 * types and service areas on separate threads. Types become radio buttons tagged with their info,
 * and areas fill the spinner. Checking a type sets mstrPrice. onClick requires a price, an area, a
 * plate, a phone and a well-formed date before sending the booking. All replies reach mHandler
 * keyed by TYPE, AREA or YUYUE.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.YuYueXiCheAdressNode;
import com.welvozo.shequ.node.YuYueXiCheNode;
import com.welvozo.shequ.node.YuYueXiCheServiceNode;
import com.welvozo.shequ.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//预约洗车：选洗车类型(带价格)和服务区域，填车位、车牌、电话、日期和时段后提交
public class XiCheActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * msg.what codes. Request also uses them to choose which call to make.
	 */
	static final int TYPE = 0, AREA = 1, YUYUE = 2;
	GlobApplication App;
	/**
	 * Price of the checked wash type. Empty means no type is chosen, and onClick refuses to submit
	 * then.
	 */
	String mstrPrice = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_xiche, "预约洗车", true, true);
		App = (GlobApplication) getApplicationContext();
		((EditText) findViewById(R.id.et_mobile)).setText(App.GetLoginInfo().strAccount);
		((EditText) findViewById(R.id.et_workdate)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)));
		((RadioGroup) findViewById(R.id.rg_type)).setOnCheckedChangeListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		// Types and areas load on separate threads, so either reply may arrive first. Each reply
		// fills its own widget.
		Request(TYPE, null);
		Request(AREA, null);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton button = group.findViewById(checkedId);
		// The button's tag, set when it was built, carries the type's info. A null button clears
		// the price.
		mstrPrice = button == null ? "" : ((YuYueXiCheServiceNode.YuYueXiCheServiceInfo) button.getTag()).mstrPrice;
		((TextView) findViewById(R.id.tv_price)).setText(mstrPrice.length() == 0 ? "" : "￥" + mstrPrice);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.tv_submit)
			return;
		Spinner area = findViewById(R.id.sp_area);
		String strPlate = Text(R.id.et_platenum), strMobile = Text(R.id.et_mobile), strDate = Text(R.id.et_workdate);
		// The checks run in order, and only the first one that fails is reported. The date must be
		// exactly four, two and two digits joined by dashes, so a month written with one digit
		// fails.
		if (mstrPrice.length() == 0)
			Toast.makeText(this, "请选择洗车类型！", Toast.LENGTH_SHORT).show();
		else if (area.getSelectedItem() == null)
			Toast.makeText(this, "请选择服务区域！", Toast.LENGTH_SHORT).show();
		else if (strPlate.length() == 0 || strMobile.length() == 0 || !strDate.matches("\\d{4}-\\d{2}-\\d{2}"))
			Toast.makeText(this, "请填写车牌号、电话和洗车日期！", Toast.LENGTH_SHORT).show();
		else
			Request(YUYUE, new String[] { area.getSelectedItem() + Text(R.id.et_address), strMobile, strPlate, strDate,
					((RadioButton) findViewById(R.id.rb_am)).isChecked() ? "上午" : "下午", mstrPrice });
	}

	String Text(int iId) {
		return ((EditText) findViewById(iId)).getText().toString().trim();
	}

	/**
	 * values is used only for YUYUE, in the order area plus address, mobile, plate, date, slot,
	 * price. The user id is parsed to an int first.
	 */
	void Request(final int iWhat, final String[] values) {
		new Thread(new Runnable() {
			public void run() {
				String strResult = iWhat == TYPE ? YuYueXiCheServiceNode.Request(XiCheActivity.this)
						: iWhat == AREA ? YuYueXiCheAdressNode.Request(XiCheActivity.this)
						: YuYueXiCheNode.Request(XiCheActivity.this, Integer.parseInt(App.GetLoginInfo().strID), values[0], values[1],
								values[2], values[3], values[4], values[5]);
				mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String strData = (String) msg.obj;
			// A null reply to any request is shown as a network error.
			if (strData == null) {
				Toast.makeText(XiCheActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == TYPE) {
				YuYueXiCheServiceNode node = new YuYueXiCheServiceNode();
				RadioGroup group = findViewById(R.id.rg_type);
				if (!node.DecodeJson(strData))
					return;
				for (YuYueXiCheServiceNode.YuYueXiCheServiceInfo info : node.mYuYueXiCheServiceInfoList) {
					RadioButton button = new RadioButton(XiCheActivity.this);
					// Ids follow the group's child count, e.g. three types added to a group with
					// no other children get ids 1, 2 and 3. Distinct ids let onCheckedChanged find
					// the checked button again.
					button.setId(group.getChildCount() + 1);
					button.setText(info.mstrName + "  ￥" + info.mstrPrice);
					button.setTag(info);
					group.addView(button);
				}
			} else if (msg.what == AREA) {
				YuYueXiCheAdressNode node = new YuYueXiCheAdressNode();
				if (!node.DecodeJson(strData))
					return;
				// The spinner shows area names in reply order. onClick joins the selected name
				// directly in front of the address text.
				List<String> names = new ArrayList<String>();
				for (YuYueXiCheAdressNode.YuYueXiCheAdressInfo info : node.mAddDataList)
					names.add(info.strName);
				((Spinner) findViewById(R.id.sp_area)).setAdapter(new ArrayAdapter<String>(XiCheActivity.this,
						android.R.layout.simple_spinner_dropdown_item, names));
			} else {
				YuYueXiCheNode node = new YuYueXiCheNode();
				boolean bl = node.DecodeJson(strData);
				// Success shows the order number and closes the page. Error code 11 opens the
				// ToastUtil.initPopupLogion popup. Anything else shows a failure toast.
				if (bl && node.mYuYueXiCheInfo.miErrcode == 0) {
					Toast.makeText(XiCheActivity.this, "预约成功，订单号：" + node.mYuYueXiCheInfo.mstrOrdernum, Toast.LENGTH_SHORT).show();
					finish();
				} else if (node.mYuYueXiCheInfo.miErrcode == 11) {
					ToastUtil.initPopupLogion(XiCheActivity.this);
				} else {
					Toast.makeText(XiCheActivity.this, "预约失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
