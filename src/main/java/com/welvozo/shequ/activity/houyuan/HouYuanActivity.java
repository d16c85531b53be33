/*
 * Shows the personal center: avatar, nickname and score from the login info held by the
 * application object, a housework calendar, and a column of entry rows that each open another
 * screen. onResume redraws all of this each time the screen returns. When the user is logged in,
 * it also asks the server for the current score, and after the first resume it reloads the
 * calendar's month. Row labels combine fixed names with counts kept in the application object,
 * plus today's housework count passed in through setHouseWorkCount.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.daibanjiashi.DaiBanJiaShiListActivity;
import com.welvozo.shequ.activity.xiyi.OrderAListActivity;
import com.welvozo.shequ.base.RootBaseActivity;
import com.welvozo.shequ.custom.DaiBanJiaShiCalendarView;
import com.welvozo.shequ.node.HouYuanNewMessageNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.node.UserScoreNode;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 后院(个人中心)：头像、昵称、积分，待办家事日历，各个入口；订单和消息后面的数字是心跳线程存在App里的
 */
public class HouYuanActivity extends RootBaseActivity {

	// 入口：布局id、名称、打开的页面
	static final int[] ROW_IDS = { R.id.houyuan_daiban, R.id.houyuan_message, R.id.houyuan_news, R.id.houyuan_coupon,
			R.id.houyuan_scoreshop, R.id.houyuan_order_zjz, R.id.houyuan_order_jxfw, R.id.houyuan_order_wnx,
			R.id.houyuan_order_wash, R.id.houyuan_order_goods, R.id.houyuan_order_xiche, R.id.houyuan_set };
	/**
	 * ROW_IDS, ROW_NAMES and ROW_CLASSES are parallel arrays of 12 entries each. Index i gives one
	 * row's view, its label and the screen it opens, so all three arrays must be edited together
	 * and kept in the same order.
	 */
	static final String[] ROW_NAMES = { "待办家事儿", "我的消息", "我的新闻", "我的优惠券", "积分商城", "宅洁士订单", "精品服务订单",
			"万能修订单", "洗衣订单", "商品订单", "洗车订单", "设置" };
	static final Class<?>[] ROW_CLASSES = { DaiBanJiaShiListActivity.class, HouYuanMineMessageActivity.class,
			HouYuanMineXinWenActivity.class, MycouponActivity.class, ScoreShopActivity.class,
			OrderHaoKaiJiaZhenActivity.class, OrderJinPinServiceActivity.class, OrderAListWrActivity.class,
			OrderAListActivity.class, OrderAListGoodsActivity.class, OrderAListXiCheActivity.class, HouYuanSetActivity.class };

	DaiBanJiaShiCalendarView mCalendar;
	String mstrHouseWork = "0";// 今天的待办数，日历报来
	/**
	 * Stays false until the first onResume ends, which runs right after onCreate. Later resumes
	 * refresh the calendar; the first one does not.
	 */
	boolean mbResumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuan, "后院", false, false);
		mCalendar = findViewById(R.id.houyuan_calendar);
		mCalendar.getContent(this);
		findViewById(R.id.houyuan_head).setOnClickListener(this);
		for (int iId : ROW_IDS)
			findViewById(iId).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobApplication App = (GlobApplication) getApplicationContext();
		UserLoginNode.LoginInfo info = App.GetLoginInfo();
		ShowAvatar((ImageView) findViewById(R.id.houyuan_avatar), info);
		((TextView) findViewById(R.id.houyuan_nickname)).setText(App.isLogin() ? info.strNickName : "未登录，点击登录");
		((TextView) findViewById(R.id.houyuan_score)).setText(App.isLogin() ? "积分：" + info.strScore : "");
		ShowRows();
		// The score is fetched again on every resume. The screen first shows the cached value from
		// the login info, and the handler replaces it when the reply arrives.
		if (App.isLogin())
			RequestScore(info.strID);
		// 从别的页面回来(如加了待办)时重新取所显示月份的待办
		if (mbResumed)
			mCalendar.ModifyDaiBanJiaShi(Tools.TimeStampToDate(mCalendar.mstrRequestTime, "yyyy-MM-dd"), null);
		mbResumed = true;
	}

	// 入口名称，后面带上待办、消息、订单的数目
	void ShowRows() {
		GlobApplication App = (GlobApplication) getApplicationContext();
		HouYuanNewMessageNode.HouYuanNews news = App.getHouYuanNews();
		// counts follows ROW_IDS order. Slot 1 is the sum of messages, likes and comments, so
		// 2+1+0 shows 我的消息（3）. Slots 5 to 10 are the six order counts, and the other slots stay 0,
		// so those rows show no number.
		int[] counts = { 0, news == null ? 0 : news.miMsgcount + news.miZancount + news.miComcount, 0, 0, 0,
				App.getOrdersZJZ(), App.getOrdersJXFW(), App.getOrdersWNX(), App.getOrdersWash(), App.getOrdersForGoods(),
				App.getOrdersYXC(), 0 };
		// A count is shown in brackets only when it is above zero. The housework row's text set in
		// this loop is then overwritten with today's count.
		for (int i = 0; i < ROW_IDS.length; i++)
			((TextView) findViewById(ROW_IDS[i])).setText(ROW_NAMES[i] + (counts[i] > 0 ? "（" + counts[i] + "）" : ""));
		((TextView) findViewById(R.id.houyuan_daiban)).setText("待办家事儿（今日" + mstrHouseWork + "件）");
	}

	/** 日历报来今天的待办数 */
	public void setHouseWorkCount(String strCount) {
		mstrHouseWork = strCount;
		ShowRows();
	}

	/** 头像：有上传的用上传的，否则按性别(0男 1女) */
	public static void ShowAvatar(ImageView view, UserLoginNode.LoginInfo info) {
		// An uploaded picture is used when present, with pic_qian as its placeholder while it
		// loads. Without one, strSex "0" and "1" pick their pictures, and any other value falls
		// back to pic_qian.
		if (info.strHeadPic != null && info.strHeadPic.length() > 0)
			UrlImageViewHelper.setUrlDrawable(view, info.strHeadPic, R.drawable.pic_qian);
		else
			view.setImageResource("0".equals(info.strSex) ? R.drawable.iv_manpic
					: "1".equals(info.strSex) ? R.drawable.iv_girlpic : R.drawable.pic_qian);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UserScoreNode node = new UserScoreNode();
			// A null or undecodable reply, or a nonzero miErrcode, is ignored and the shown score
			// stays. On success, the new score is also stored in the login info returned by
			// App.GetLoginInfo().
			if (msg.obj != null && node.DecodeJson((String) msg.obj) && node.mUserScoreInfo.miErrcode == 0) {
				GlobApplication App = (GlobApplication) getApplicationContext();
				App.GetLoginInfo().strScore = node.mUserScoreInfo.strScore;
				((TextView) findViewById(R.id.houyuan_score)).setText("积分：" + node.mUserScoreInfo.strScore);
			}
		}
	};

	void RequestScore(final String strUid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				// The request runs off the main thread, and its reply, possibly null, is handed to
				// mHandler.
				message.obj = UserScoreNode.Request(HouYuanActivity.this, strUid);
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		if (v.getId() == R.id.houyuan_head) {
			GlobApplication App = (GlobApplication) getApplicationContext();
			Intent intent = new Intent(this, PersonalMessageActivity.class);
			// Without login, tapping the head opens LoginActivity with activityid 1 instead of the
			// profile screen.
			if (!App.isLogin()) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
			}
			startActivity(intent);
			return;
		}
		// A row click opens the class at the same index in ROW_CLASSES.
		for (int i = 0; i < ROW_IDS.length; i++) {
			if (v.getId() == ROW_IDS[i])
				startActivity(new Intent(this, ROW_CLASSES[i]));
		}
	}
}
