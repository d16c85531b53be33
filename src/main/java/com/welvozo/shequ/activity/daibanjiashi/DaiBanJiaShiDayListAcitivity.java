/*
 * Shows the to-do items for one calendar day and lets the user add a type or an item. Four request
 * codes share one path: Request runs the matching node call on a worker thread and tags the reply
 * with message.what, and mHandler switches on that tag to update the list or the type buttons.
 * Each branch leaves an error string that drives a shared tail: "11" opens the login prompt, and
 * anything other than "0" shows a failure toast. A successful add triggers a fresh day request.
 */
package com.welvozo.shequ.activity.daibanjiashi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AddPutUserMentionNode;
import com.welvozo.shequ.node.AddUsermentionTypeNode;
import com.welvozo.shequ.node.GetUserMentionTypesNode;
import com.welvozo.shequ.node.GetUsermentionDayNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历上点的那一天(extra "time"，"yyyy-MM-dd HH:mm:ss")的待办家事，下面选类型(可新加)添加一条
 */
public class DaiBanJiaShiDayListAcitivity extends BaseActivity {
	static final int DAY_REQUEST = 1;
	static final int TYPES_REQUEST = 2;
	static final int ADDTYPE_REQUEST = 3;
	static final int ADD_REQUEST = 4;

	String mstrTime;// 那一天零点的时间戳
	int miUid;
	List<Map<String, String>> mItems = new ArrayList<Map<String, String>>();
	SimpleAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String strTime = getIntent().getStringExtra("time");
		// The title is the part of the "yyyy-MM-dd HH:mm:ss" extra before the space, which is the
		// date alone.
		SetBodyView(R.layout.activity_daibanjiashidaylist, strTime.split(" ")[0], true, true);
		mstrTime = String.valueOf(Tools.GetTimeSec(strTime));
		// A logged-out user has id "0" and is parsed as uid 0.
		miUid = Integer.parseInt(((GlobApplication) getApplicationContext()).GetUserId());
		mAdapter = new SimpleAdapter(this, mItems, android.R.layout.simple_list_item_2, new String[] { "content",
				"mname" }, new int[] { android.R.id.text1, android.R.id.text2 });
		((ListView) findViewById(R.id.daibanjiashiday_list)).setAdapter(mAdapter);
		findViewById(R.id.daibanjiashiday_addtype).setOnClickListener(this);
		findViewById(R.id.daibanjiashiday_add).setOnClickListener(this);
		// The two requests run in parallel, so their replies can arrive in either order.
		Request(DAY_REQUEST, null);
		Request(TYPES_REQUEST, null);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null reply for any request code shows the network toast and skips the shared error
			// handling.
			if (msg.obj == null) {
				Toast.makeText(DaiBanJiaShiDayListAcitivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				return;
			}
			String strRet = (String) msg.obj, strError = "";
			switch (msg.what) {
			case DAY_REQUEST:
				GetUsermentionDayNode day = new GetUsermentionDayNode();
				// The list is replaced only when decoding succeeds and the error is "0". It then
				// shows or hides the empty-state view.
				if (day.DecodeJson(strRet) && "0".equals(day.mierror)) {
					mItems.clear();
					for (GetUsermentionDayNode.DayItem item : day.mDayItemList) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("content", item.strContent);
						map.put("mname", item.strMname);
						mItems.add(map);
					}
					mAdapter.notifyDataSetChanged();
					findViewById(R.id.daibanjiashiday_empty).setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
				}
				strError = day.mierror;
				break;
			case TYPES_REQUEST:
				GetUserMentionTypesNode types = new GetUserMentionTypesNode();
				if (types.DecodeJson(strRet)) {
					for (GetUserMentionTypesNode.GetUserMentionTypes type : types.mGetUserMentionTypesList)
						AddType(type.miMid, type.mstrMmname);
				}
				// Reads the error from a static field of the node class.
				strError = GetUserMentionTypesNode.mstrerror;
				break;
			case ADDTYPE_REQUEST:
				AddUsermentionTypeNode type = new AddUsermentionTypeNode();
				if (type.DecodeJson(strRet)) {
					// The new type's mid becomes its button id, so checking that id selects the
					// type just created.
					AddType(Integer.parseInt(type.mstrMid), type.mstrMname);
					((RadioGroup) findViewById(R.id.daibanjiashiday_types)).check(Integer.parseInt(type.mstrMid));
					((EditText) findViewById(R.id.daibanjiashiday_newtype)).setText("");
				}
				strError = String.valueOf(AddUsermentionTypeNode.mierror);
				break;
			case ADD_REQUEST:
				AddPutUserMentionNode.AddPutUserMention add = new AddPutUserMentionNode().new AddPutUserMention();
				if (add.DecodeJson(strRet) && add.miErrorCode == 0) {
					Toast.makeText(DaiBanJiaShiDayListAcitivity.this, "添加成功", Toast.LENGTH_SHORT).show();
					((EditText) findViewById(R.id.daibanjiashiday_content)).setText("");
					Request(DAY_REQUEST, null);
				}
				strError = String.valueOf(add.miErrorCode);
				break;
			}
			// Covers all four codes. For example, an add that returns error 0 shows only "added",
			// while error 11 opens the login prompt.
			if ("11".equals(strError))
				ToastUtil.initPopupLogion(DaiBanJiaShiDayListAcitivity.this);
			else if (!"0".equals(strError))
				Toast.makeText(DaiBanJiaShiDayListAcitivity.this, "请求失败", Toast.LENGTH_SHORT).show();
		}
	};

	// 类型的单选按钮，id是类型的mid
	void AddType(int iMid, String strName) {
		// Uses the mid as the view id, so the checked id can be sent straight back as the type.
		// The first button added gets checked, because -1 means nothing is selected.
		RadioGroup group = findViewById(R.id.daibanjiashiday_types);
		RadioButton button = new RadioButton(this);
		button.setId(iMid);
		button.setText(strName);
		group.addView(button);
		if (group.getCheckedRadioButtonId() == -1)
			group.check(iMid);
	}

	void Request(final int iType, final String strText) {
		// Read on the main thread before the worker starts, so the worker never touches views. The
		// value is -1 when no type is chosen, and only ADD_REQUEST uses it.
		final int iMid = ((RadioGroup) findViewById(R.id.daibanjiashiday_types)).getCheckedRadioButtonId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = iType;
				// Any code other than the first three takes the final branch and sends an add
				// request.
				if (iType == DAY_REQUEST)
					message.obj = GetUsermentionDayNode.Request(DaiBanJiaShiDayListAcitivity.this, miUid, mstrTime);
				else if (iType == TYPES_REQUEST)
					message.obj = GetUserMentionTypesNode.Request(DaiBanJiaShiDayListAcitivity.this, String.valueOf(miUid));
				else if (iType == ADDTYPE_REQUEST)
					message.obj = AddUsermentionTypeNode.Request(DaiBanJiaShiDayListAcitivity.this, miUid, Encode(strText));
				else
					message.obj = AddPutUserMentionNode.Request(DaiBanJiaShiDayListAcitivity.this, miUid, Encode(strText),
							iMid, mstrTime, "");
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Falls back to the raw text if encoding throws. UTF-8 is always available on Java, so the
	 * fallback is not normally reached.
	 */
	static String Encode(String strText) {
		try {
			return URLEncoder.encode(strText, "UTF-8");
		} catch (Exception e) {
			return strText;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// Both buttons check for empty input before starting a request, and adding an item also
		// requires a selected type.
		if (v.getId() == R.id.daibanjiashiday_addtype) {
			String strName = ((EditText) findViewById(R.id.daibanjiashiday_newtype)).getText().toString().trim();
			if (strName.length() == 0)
				Toast.makeText(this, "请输入类型名称", Toast.LENGTH_SHORT).show();
			else
				Request(ADDTYPE_REQUEST, strName);
		} else if (v.getId() == R.id.daibanjiashiday_add) {
			String strContent = ((EditText) findViewById(R.id.daibanjiashiday_content)).getText().toString().trim();
			if (strContent.length() == 0)
				Toast.makeText(this, "请输入要办的事", Toast.LENGTH_SHORT).show();
			else if (((RadioGroup) findViewById(R.id.daibanjiashiday_types)).getCheckedRadioButtonId() == -1)
				Toast.makeText(this, "请选择类型", Toast.LENGTH_SHORT).show();
			else
				Request(ADD_REQUEST, strContent);
		}
	}
}
