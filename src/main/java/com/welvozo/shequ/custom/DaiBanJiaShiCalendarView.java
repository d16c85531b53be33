/*
 * Shows a month calendar and a one-week strip, fetches a user's sign-in days and to-do items per
 * month on worker threads, and marks them on both calendars. Init stamps mstrRequestTime with the
 * current time, builds the calendars, then starts both requests. Worker threads post Messages to
 * mHandler; sign-in replies travel in the message, while to-do replies are parked in
 * mDaiBanJiaShiMap under their "yyyy-MM" key and the message carries only that key. The header
 * icon toggles between the two views, the arrows change the month and re-request, and day taps
 * open the day list or the login screen. Day counts reported by either calendar are passed on to
 * the adapter and the host activity.
 */
package com.welvozo.shequ.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.daibanjiashi.DaiBanJiaShiDayListAcitivity;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.adapter.WoJiaAdapter;
import com.welvozo.shequ.node.GetUsermentionMonthNode;
import com.welvozo.shequ.node.QianDaoCountNode;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DaiBanJiaShiCalendarView extends LinearLayout implements
		View.OnClickListener, CalendarView.GetCalendarViewCount, CalendarSmallView.GetCalendarSmallViewCount {

	/**
	 * Month grid, shown when expanded; its month follows mstrRequestTime and the arrow buttons.
	 */
	CalendarView mCalendar;
	/**
	 * One-week strip, shown when collapsed; its title and marks always belong to the current
	 * month.
	 */
	CalendarSmallView mSmallCalendar;
	Context mParent;
	TextView mCalendarCenter;// 年月的标题
	TextView misShowDate;// 日期提示
	/**
	 * Seconds timestamp as a decimal string, e.g. from String.format("%d", ...); defines the
	 * "selected" month for IsSelectMonth and the to-do retry.
	 */
	public String mstrRequestTime;

	/**
	 * Message.what codes shared by the request threads and mHandler.
	 */
	public static final int DAIBANJIASHICALENDAR_QIANDAO = 0;// 签到的数据
	static final int DAIBANJIASHI_MONTHREQUEST = 1;// 待办事项的数据
	/**
	 * Output splits on '-' into year, month and "dd HH:mm:ss", which several callers rely on.
	 */
	SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Keys are the two-digit month pieces produced by splitting dates on '-', so "11" maps to the
	 * title text for November.
	 */
	Map<String, String> mMonthMap = new HashMap<String, String>();// 将月份数字转换成中文
	/**
	 * "yyyy-MM" to day numbers without leading zeros; cleared at the start of every sign-in
	 * request.
	 */
	Map<String, List<String>> mQianDaoMap = new HashMap<String, List<String>>();
	/**
	 * "yyyy-MM" to the raw to-do reply; written on worker threads and read by mHandler using the
	 * key sent in the message.
	 */
	Map<String, String> mDaiBanJiaShiMap = new HashMap<String, String>();

	/**
	 * Stays null until InitCalendar finds it, so isShowView checks it.
	 */
	ImageView img_calendar_head = null;
	/**
	 * Set through getView; both are used only when a calendar reports a count.
	 */
	WoJiaAdapter mAdapter = null;
	View mDaiBanJiaShiView = null;
	/**
	 * Set through getContent and cast to HouYuanActivity in the count callbacks.
	 */
	Context mContent = null;

	/**
	 * The context is cast to Activity to inflate the layout, so any other context type throws
	 * here.
	 */
	public DaiBanJiaShiCalendarView(Context context) {
		super(context);
		((Activity) context).getLayoutInflater().inflate(
				R.layout.view_daibanjiashicalendar, this);
		Init(context);
	}

	public DaiBanJiaShiCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((Activity) context).getLayoutInflater().inflate(
				R.layout.view_daibanjiashicalendar, this);
		Init(context);
	}

	/**
	 * Stores the row view and adapter that receive the house-work count later.
	 */
	public void getView(View view, WoJiaAdapter adapter) {
		this.mDaiBanJiaShiView = view;
        this.mAdapter = adapter;
    }

	public void getContent(Context content) {
		this.mContent = content;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void Init(Context context) {
		// mstrRequestTime is still null when a constructor calls this, so the setup below runs
		// once; later calls skip it.
		mParent = context;
		misShowDate = findViewById(R.id.calendar_date);
		if (mstrRequestTime == null || mstrRequestTime.length() == 0) {
			// 获取当前系统时间
			mstrRequestTime = String.format("%d", Tools.GetTimeSec(new Date()));
			// 初始化日历
			InitCalendar();
			// 请求代办事宜列表
			RequestDaiBanJiaShi(DAIBANJIASHI_MONTHREQUEST, mstrRequestTime);
			misShowDate.setText(Tools.TimeStampToDate(mstrRequestTime,
					"yyyy-MM-dd"));
			// A timestamp for 2013-11-30 gives "2013-11-30", so the sign-in request is for year
			// 2013, month 11.
			String[] timeStr = Tools.TimeStampToDate(mstrRequestTime,
					"yyyy-MM-dd").split("-");
			RequestQianDao(Integer.parseInt(timeStr[0]),
					Integer.parseInt(timeStr[1]));// 请求签到信息
		}
	}

	/**
	 * 
	 * @param isShow
	 *            是否显示整月日历
	 */
	public void isShowView(boolean isShow) {
		// Changes visibility only when both calendars exist; unlike onClick it leaves the title
		// and arrow buttons untouched.
		if (isShow) {
			if (mCalendar != null) {
				mCalendar.setVisibility(VISIBLE);
				if (mSmallCalendar != null) {
					mSmallCalendar.setVisibility(GONE);

					if (img_calendar_head != null) {
						img_calendar_head
								.setBackgroundResource(R.drawable.rili_bottom_right);
					}
				}
			}
		} else {
			if (mCalendar != null) {
				mCalendar.setVisibility(GONE);
				if (mSmallCalendar != null) {
					mSmallCalendar.setVisibility(VISIBLE);

					if (img_calendar_head != null) {
						img_calendar_head
								.setBackgroundResource(R.drawable.rili_bottom_right_add);
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param strDaiBanJiaShiTime
	 *            要代办的日期--- 2013-11-30
	 * @param strQianDaoTime
	 *            要签到的日期
	 */
	public void ModifyDaiBanJiaShi(String strDaiBanJiaShiTime,
			String strQianDaoTime) {
		// A "yyyy-MM-dd" date plus midnight is turned into seconds, so that whole month's to-dos
		// are fetched again.
		if (strDaiBanJiaShiTime != null) {
			RequestDaiBanJiaShi(
					DAIBANJIASHI_MONTHREQUEST,
					String.format(
							"%d",
							Tools.GetTimeSec(strDaiBanJiaShiTime
									+ " 00:00:00")));
		}

		if (strQianDaoTime != null) {
			// A new sign-in is drawn on the week strip only in the current month and on the grid
			// only in the selected month.
			if (IsThisMonth(strQianDaoTime)) {
				mSmallCalendar.AddQianDao(strQianDaoTime);
			}
			if (IsSelectMonth(strQianDaoTime)) {
				mCalendar.AddQianDao(strQianDaoTime);
			}
		}

	}

	/**
	 * 判断当前月份是否是今天的月份
	 * 
	 * @param strTime
	 * @return
	 */
	boolean IsThisMonth(String strTime) {
		// Compares the first two '-' fields with today's "yyyy-MM"; "2013-11-30" becomes
		// "2013-11". Input without at least two fields throws.
		boolean bRet = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		String strCurTime = df.format(new Date());
		String strTempTime = strTime.split("-")[0] + "-" + strTime.split("-")[1];

		bRet = strTempTime.equals(strCurTime);

		return bRet;
	}

	/**
	 * 判断当前月份是否是点击月份
	 * 
	 * @param strTime
	 * @return
	 */
	boolean IsSelectMonth(String strTime) {
		// Returns false while mstrRequestTime is null; otherwise compares against the month of
		// that timestamp.
		boolean bRet = false;
		if (mstrRequestTime != null) {
			String strTempTime = strTime.split("-")[0] + "-"
					+ strTime.split("-")[1];

			String[] timeStr = Tools.TimeStampToDate(mstrRequestTime,
					"yyyy-MM-dd").split("-");
			String strSelTime = timeStr[0] + "-" + timeStr[1];
			bRet = strTempTime.equals(strSelTime);
		}
		return bRet;
	}

	/**
	 * 初始化日历
	 */
	void InitCalendar() {
		// Any failure, such as a missing view, is only printed, leaving later fields such as
		// img_calendar_head unset.
		try {
			// 月的单词表
			mMonthMap.put("01", "一");
			mMonthMap.put("02", "二");
			mMonthMap.put("03", "三");
			mMonthMap.put("04", "四");
			mMonthMap.put("05", "五");
			mMonthMap.put("06", "六");
			mMonthMap.put("07", "七");
			mMonthMap.put("08", "八");
			mMonthMap.put("09", "九");
			mMonthMap.put("10", "十");
			mMonthMap.put("11", "十一");
			mMonthMap.put("12", "十二");
			/**
			 * 普通日历
			 */
			mCalendar = findViewById(R.id.calendar_body);
			mCalendar.setSelectMore(false);
			mCalendar.setCalendarCountListener(this);
			
			/**
			 * 单独的一个星期
			 */
			mSmallCalendar = findViewById(R.id.calendar_bodySmall);
			mSmallCalendar.setSelectMore(false);
			mSmallCalendar.setCalendarSmallViewCount(this);
			
			ImageButton CalendarLeft = findViewById(R.id.calendarLeft);
			mCalendarCenter = findViewById(R.id.calendarCenter);
			ImageButton CalendarRight = findViewById(R.id.calendarRight);

			// Opens the grid at the request time's date; "2013-11" from getYearAndmonth gives the
			// title "2013   十一月".
			mCalendar
					.setCalendarData(Tools.DateFromTimeStamp(mstrRequestTime));
			String[] strTime = mCalendar.getYearAndmonth().split("-");
			mCalendarCenter.setText(strTime[0] + "   "
					+ mMonthMap.get(strTime[1]) + "月");

			CalendarLeft.setOnClickListener(mOnClickListenerCalendarLeft);
			CalendarRight.setOnClickListener(mOnClickListenerCalendarRight);
			mCalendar.setOnItemClickListener(mOnItemClickListenerCalendar);
			mSmallCalendar.setOnItemClickListener(mOnItemClickListenerCalendar);

			img_calendar_head = findViewById(R.id.calendar_head);
			img_calendar_head.setOnClickListener(this);

			// "2013-11-30 10:00:00" splits into ["2013", "11", "30 10:00:00"], so index 1 is the
			// current month for the week title.
			String[] strCurTime = mFormat.format(new Date()).split("-");
			((TextView) findViewById(R.id.calendarSmallCenter)).setText(strCurTime[0]
							+ "   "
							+ mMonthMap.get(strCurTime[1]) + "月");

			// The view therefore starts collapsed to the week strip.
			setShowWeek();// 设置要显示的星期
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置要显示的星期
	 */
	void setShowWeek() {

		// Same state as the collapse branch of onClick: grid, title and arrows hidden, week strip
		// and its title shown, adapter told false.
		mCalendar.setVisibility(View.GONE);
		findViewById(R.id.calendarCenter).setVisibility(View.GONE);
		findViewById(R.id.calendarLeft).setVisibility(View.GONE);
		findViewById(R.id.calendarRight).setVisibility(View.GONE);

		mSmallCalendar.setVisibility(View.VISIBLE);
		img_calendar_head.setBackgroundResource(R.drawable.rili_bottom_right_add);
		findViewById(R.id.calendarSmallCenter).setVisibility(View.VISIBLE);
		if (mAdapter != null) {
			mAdapter.getisShowView(false);
		}
	}

	/**
	 * 请求对应日期的签到情况，2013-11
	 * 
	 * @param strYearMonth
	 */
	void GetQianDao(String strYearMonth) {
		// Parses "yyyy-MM" as the first of that month; Calendar.MONTH is zero-based, so "2013-11"
		// yields 10 and is raised to 11.
		try {

			String s = strYearMonth + "-01";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(s);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int iCurYear = calendar.get(Calendar.YEAR);
			int iCurMonth = calendar.get(Calendar.MONTH);

			iCurMonth++;
			RequestQianDao(iCurYear, iCurMonth);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The server call takes only the user id; year and month ride in arg1/arg2 so the handler can
	 * pick that month from the reply. No login check is made here.
	 */
	void RequestQianDao(final int iYear, final int iMonth) {
		mQianDaoMap.clear();
		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) mParent
						.getApplicationContext();
				String strRequest = QianDaoCountNode.Request(mParent,
						App.GetLoginInfo().strID);
				Message message = new Message();
				message.what = DAIBANJIASHICALENDAR_QIANDAO;
				message.obj = strRequest;
				message.arg1 = iYear;
				message.arg2 = iMonth;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * strDateArr is a comma list of "yyyy-MM-dd"; replacing commas with dashes gives flat triples.
	 * "2013-11-05,2013-12-01" gives six pieces, (6+1)/3 = 2 dates, and day "05" becomes "5".
	 */
	void setQianDaoDate(QianDaoCountNode node, String strTime) {
		List<String> QianDaoList = new LinkedList<String>();
		String[] ss = new String[node.strDateArr.length()];
		String[] DataList = node.strDateArr.replace(",", "-").split("-");

		// An empty list splits to one empty piece, (1+1)/3 = 0, so an empty list is stored for the
		// month.
		int DataLen = (DataList.length + 1) / 3;
		String[] DayList = new String[DataLen];

		for (int i = 0, position = 2; i < DataLen; i++, position += 3) {
			DayList[i] = new StringBuilder(String.valueOf(Integer
					.parseInt(DataList[position]))).toString();
		}

		// The reply lists every sign-in day; only those of strTime's month are kept.
		for (int j = 0; j < DataLen; j++) {
			if ((DataList[j * 3] + "-" + DataList[j * 3 + 1]).equals(strTime))
				QianDaoList.add(DayList[j]);
		}

		// Replaces any earlier list for the same month.
		mQianDaoMap.put(strTime, QianDaoList);
	}

	// 处理待办事宜列表
	void SetDaiBanShi(GetUsermentionMonthNode node, String strTime) {
		// Counts items per day of month in reply order; a day piece like "05 08:00" becomes key
		// "5". The map then goes to the grid if the month is selected and to the strip if it is
		// the current month.
		Map<String, Integer> selMap = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < node.mMonthItemList.size(); i++) {
			GetUsermentionMonthNode.MonthItem item = node.mMonthItemList.get(i);
			String strDay = Tools.TimeStampToDate(item.strMtime, "").split("-")[2];
			strDay = String.format("%d", Integer.parseInt(strDay.split(" ")[0]));

			if (selMap.containsKey(strDay)) {
				int iValue = selMap.get(strDay);
				selMap.put(strDay, ++iValue);
			} else {
				selMap.put(strDay, 1);
			}
		}
		if (IsSelectMonth(strTime)) {
			mCalendar.SetDaiBanJiaShi(selMap);
		}
		if (IsThisMonth(strTime)) {
			mSmallCalendar.SetDaiBanJiaShi(selMap);
		}
	}

	/**
	 * 请求代办事项
	 * 
	 * @param iType
	 * @param strMonth
	 */
	void RequestDaiBanJiaShi(final int iType, final String strMonth) {

		// Returns without any request when logged out, so no to-do marks are drawn.
		GlobApplication App = (GlobApplication) mParent
				.getApplicationContext();
		if (!App.isLogin()) {
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				GlobApplication App = (GlobApplication) mParent
						.getApplicationContext();
				String strRet = GetUsermentionMonthNode.Request(mParent,
						Integer.parseInt(App.GetLoginInfo().strID), strMonth);
				// 按年月保存返回的数据
				String strTime = Tools.TimeStampToDate(strMonth, "yyyy-MM");

				if (mDaiBanJiaShiMap.containsKey(strTime)) {
					mDaiBanJiaShiMap.remove(strTime);
				}
				mDaiBanJiaShiMap.put(strTime, strRet);

				Message message = new Message();
				message.what = iType;
				message.obj = strTime;
				mHandler.sendMessage(message);

			}
		}).start();
	}

	// 处理请求回来的信息
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DAIBANJIASHICALENDAR_QIANDAO:

				if (msg.obj != null) {
					QianDaoCountNode node = new QianDaoCountNode();
					if (node.DecodeJson((String) msg.obj)) {
						// Year 2013 and month 3 give "2013-03", matching the keys built in
						// setQianDaoDate.
						String strTime = String.format("%d-%02d", msg.arg1,
								msg.arg2);
						setQianDaoDate(node, strTime);
						mCalendar.SetQianDao(strTime,
								mQianDaoMap.get(strTime));
						if (IsThisMonth(strTime)) {
							mSmallCalendar.SetQianDao(strTime,
									mQianDaoMap.get(strTime));
						}
					}
				}
				break;
			case DAIBANJIASHI_MONTHREQUEST:
				if (msg.obj != null) {
					// A missing reply or a decode exception schedules a new request after 3000 ms;
					// it uses mstrRequestTime, the month selected then, not necessarily msg.obj's
					// month. A decode returning false is not retried.
					String strRet = mDaiBanJiaShiMap.get((String) msg.obj);
					try {
						if (strRet == null) {
							throw new NullPointerException();
						}

						GetUsermentionMonthNode node = new GetUsermentionMonthNode();
						if (node.DecodeJson(strRet)) {
							SetDaiBanShi(node, (String) msg.obj);
						}
					} catch (Exception e) {
						e.printStackTrace();

						try {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									RequestDaiBanJiaShi(DAIBANJIASHI_MONTHREQUEST,
											mstrRequestTime);
								}
							}, 3000);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.calendar_head:
			if (mCalendar.getVisibility() == View.GONE) {

				mCalendar.setVisibility(View.VISIBLE);
				findViewById(R.id.calendarCenter).setVisibility(View.VISIBLE);
				findViewById(R.id.calendarLeft).setVisibility(View.VISIBLE);
				findViewById(R.id.calendarRight).setVisibility(View.VISIBLE);

				mSmallCalendar.setVisibility(View.GONE);
				img_calendar_head.setBackgroundResource(R.drawable.rili_bottom_right);
				findViewById(R.id.calendarSmallCenter).setVisibility(View.GONE);

				if (mAdapter != null) {
					mAdapter.getisShowView(true);
				}
			} else {
				mCalendar.setVisibility(View.GONE);
				findViewById(R.id.calendarCenter).setVisibility(View.GONE);
				findViewById(R.id.calendarLeft).setVisibility(View.GONE);
				findViewById(R.id.calendarRight).setVisibility(View.GONE);

				mSmallCalendar.setVisibility(View.VISIBLE);
				img_calendar_head.setBackgroundResource(R.drawable.rili_bottom_right_add);
				findViewById(R.id.calendarSmallCenter).setVisibility(View.VISIBLE);

				if (mAdapter != null) {
					mAdapter.getisShowView(false);
				}
			}
			break;

		}
	}

	/**
	 * Clears the selection, moves the grid back a month and retitles it; mstrRequestTime is
	 * updated before the requests so IsSelectMonth in the handler matches the new month.
	 */
	OnClickListener mOnClickListenerCalendarLeft = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			/* 清空选择 */
			mCalendar.RemoveSelect();
			String strLeftYearAndmonth = mCalendar.clickLeftMonth();
			String[] strTime = strLeftYearAndmonth.split("-");
			mCalendarCenter.setText(strTime[0] + "   "
					+ mMonthMap.get(strTime[1]) + "月");
			/* 获取当前数据的时间戳 */
			long iTime = Tools.GetTimeSec(mCalendar.getCalendatData());
			/* 根据时间戳请求代办家事 */
			mstrRequestTime = String.format("%d", iTime);
			RequestDaiBanJiaShi(DAIBANJIASHI_MONTHREQUEST, mstrRequestTime);
			/* 请求签到信息 */
			GetQianDao(strLeftYearAndmonth);
		}
	};
	/**
	 * Mirror of the left button, moving the grid forward one month.
	 */
	OnClickListener mOnClickListenerCalendarRight = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// 清空选择
			mCalendar.RemoveSelect();
			String strRightYearAndmonth = mCalendar.clickRightMonth();
			String[] strTime = strRightYearAndmonth.split("-");
			mCalendarCenter.setText(strTime[0] + "   "
					+ mMonthMap.get(strTime[1]) + "月");
			long iTime = Tools.GetTimeSec(mCalendar.getCalendatData());
			mstrRequestTime = String.format("%d", iTime);
			RequestDaiBanJiaShi(DAIBANJIASHI_MONTHREQUEST, mstrRequestTime);
			GetQianDao(strRightYearAndmonth);
		}
	};
	/* 处理点击之后的事件 */
	CalendarView.OnItemClickListener mOnItemClickListenerCalendar = new CalendarView.OnItemClickListener() {

		// Taps on days outside the visible month are ignored; the day list gets the full
		// "yyyy-MM-dd HH:mm:ss" string as "time", and logged-out users are sent to login with
		// activityid 1.
		@Override
		public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
				Date downDate) {
			String strTime = mFormat.format(downDate);
			String strDay = strTime.split(" ")[0];
			if (mSmallCalendar.getVisibility() == View.VISIBLE) { // 单独一周
				if (!IsThisMonth(strDay)) {
					return;
				}
			} else {
				if (!IsSelectMonth(strDay)) {
					return;
				}
			}
			GlobApplication App = (GlobApplication) mParent
					.getApplicationContext();
			if (App.isLogin()) {
				Intent intent = new Intent(mParent,
						DaiBanJiaShiDayListAcitivity.class);
				intent.putExtra("time", strTime);
				mParent.startActivity(intent);
			} else {
				Intent intent = new Intent(mParent, LoginActivity.class);
				intent.putExtra("activityid", 1);
				mParent.startActivity(intent);
			}
		}

	};

	@Override
	public void GetCalendarCount(String strCount) {
		if (mAdapter != null) {
			mAdapter.setHouseWorkCount(mDaiBanJiaShiView, strCount);
		}
		if (mContent != null) {
			((HouYuanActivity) mContent).setHouseWorkCount(strCount);
		}
	}

	@Override
	public void GetCalendarSmallCount(String strCount) {
		if (mAdapter != null) {
			mAdapter.setHouseWorkCount(mDaiBanJiaShiView, strCount);
		}
		if (mContent != null) {
			((HouYuanActivity) mContent).setHouseWorkCount(strCount);
		}
	}
}
