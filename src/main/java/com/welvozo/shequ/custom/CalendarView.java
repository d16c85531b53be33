/*
 * Builds a grid of TextView cells once in the constructor and repaints all of them in Draw
 * whenever the shown month, the day data or the selection change. mCalendar holds a day of the
 * shown month. Draw walks from the Sunday on or before its 1st, or before that day itself with a
 * single week of cells, and records each cell's date in mDates, which onClick reads back through
 * the cell's tag. The to-do and sign-in data are keyed by day number of the shown month, so every
 * change of month empties them until new data is set.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A month calendar made of TextViews: a row of weekday names, then six weeks from Sunday. A day of
 * the month shown carries its to-do count ("n件") on a second line and a green background when
 * signed in (签到); today is orange, the selection blue, days of other months grey. A tap reports
 * the selection and the tapped day (at 00:00) to the OnItemClickListener.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	public interface GetCalendarViewCount {
		void GetCalendarCount(String count);
	}

	public interface OnItemClickListener {
		void OnItemClick(Date selStart, Date selEnd, Date downDate);
	}

	static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyy-MM");
	SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd");
	Calendar mCalendar = Calendar.getInstance();// 所显示月份中的一天
	TextView[] mCells;
	Date[] mDates;
	Map<String, Integer> mDaiBanMap = new HashMap<String, Integer>();// 日(无前导0) -> 待办数
	Set<String> mQianDaoSet = new HashSet<String>();// 已签到的日(无前导0)
	boolean mbSelectMore = false;
	Date mSelStart;
	Date mSelEnd;
	GetCalendarViewCount mCountListener;
	OnItemClickListener mItemListener;

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 6);
	}

	CalendarView(Context context, AttributeSet attrs, int iWeeks) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mCells = new TextView[iWeeks * 7];
		mDates = new Date[iWeeks * 7];
		int iHeight = (int) (40 * getResources().getDisplayMetrics().density);
		// Row -1 is the weekday header and has no cell index; rows 0 onward hold cell r*7+c.
		for (int r = -1; r < iWeeks; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				if (r < 0) {
					tv.setText(WEEK_NAMES[c]);
				} else {
					tv.setMinHeight(iHeight);
					tv.setTag(r * 7 + c);
					tv.setOnClickListener(this);
					mCells[r * 7 + c] = tv;
				}
				row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
		}
		Draw();
	}

	void Draw() {
		Calendar day = (Calendar) mCalendar.clone();
		// More than one week means the month view, which starts from the 1st; a single week stays
		// on the stored day and shows its week.
		if (mCells.length > 7) {
			day.set(Calendar.DAY_OF_MONTH, 1);
		}
		// DAY_OF_WEEK is 1 for Sunday, so this steps back to that week's Sunday: if the 1st is a
		// Wednesday (4) it moves back 3 days.
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		// Midnight times give onClick 00:00 dates and make the range test below compare whole
		// days.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		String strToday = mDayFormat.format(new Date());
		for (int i = 0; i < mCells.length; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			Date date = day.getTime();
			mDates[i] = date;
			boolean bInMonth = day.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH);
			String strDay = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
			// Days of neighbouring months get no count, since the map only holds days of the shown
			// month.
			Integer iCount = bInMonth ? mDaiBanMap.get(strDay) : null;
			mCells[i].setText(iCount != null && iCount > 0 ? strDay + "\n" + iCount + "件" : strDay);
			mCells[i].setTextColor(!bInMonth ? Color.LTGRAY
					: strToday.equals(mDayFormat.format(date)) ? Color.parseColor("#FF8F30")
							: Color.DKGRAY);
			// mSelEnd is set whenever mSelStart is, so a non-null start makes both bounds usable;
			// a single-day selection colors one cell.
			boolean bSelected = mSelStart != null && !date.before(mSelStart)
					&& !date.after(mSelEnd);
			mCells[i].setBackgroundColor(bSelected ? Color.parseColor("#CCE5FF")
					: bInMonth && mQianDaoSet.contains(strDay) ? Color.parseColor("#D8F5D0")
							: Color.TRANSPARENT);
		}
	}

	@Override
	public void onClick(View v) {
		Date date = mDates[(Integer) v.getTag()];
		// With multi-select on and a single day chosen, the second tap stretches the range toward
		// the tapped day; any other tap, including one after a range is made, restarts at a single
		// day.
		if (mbSelectMore && mSelStart != null && mSelStart.equals(mSelEnd)) {
			// 多选时第二次点击定下区间的另一端
			if (date.before(mSelStart)) {
				mSelStart = date;
			} else {
				mSelEnd = date;
			}
		} else {
			mSelStart = date;
			mSelEnd = date;
		}
		Draw();
		if (mItemListener != null) {
			mItemListener.OnItemClick(mSelStart, mSelEnd, date);
		}
	}

	public void setSelectMore(boolean bSelectMore) {
		mbSelectMore = bSelectMore;
	}

	public void setCalendarCountListener(GetCalendarViewCount listener) {
		mCountListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemListener = listener;
	}

	public void setCalendarData(Date date) {
		mCalendar.setTime(date);
		mDaiBanMap.clear();
		mQianDaoSet.clear();
		Draw();
	}

	public Date getCalendatData() {
		return mCalendar.getTime();
	}

	/** 所显示的年月，yyyy-MM */
	public String getYearAndmonth() {
		return mMonthFormat.format(mCalendar.getTime());
	}

	public String clickLeftMonth() {
		return ChangeMonth(-1);
	}

	public String clickRightMonth() {
		return ChangeMonth(1);
	}

	String ChangeMonth(int iMonths) {
		// Stepping from the 1st keeps the stored day on the 1st of each month reached.
		mCalendar.set(Calendar.DAY_OF_MONTH, 1);
		mCalendar.add(Calendar.MONTH, iMonths);
		mDaiBanMap.clear();
		mQianDaoSet.clear();
		Draw();
		return getYearAndmonth();
	}

	public void RemoveSelect() {
		mSelStart = null;
		mSelEnd = null;
		Draw();
	}

	/** 所显示月份的待办数，键是不带前导0的日；显示的是本月时报告今天的待办数 */
	public void SetDaiBanJiaShi(Map<String, Integer> map) {
		mDaiBanMap.clear();
		mDaiBanMap.putAll(map);
		Draw();
		Calendar today = Calendar.getInstance();
		// Reports only when the shown month is the current one; a day missing from the map counts
		// as 0, and OnCount can be overridden to send it elsewhere.
		if (mMonthFormat.format(today.getTime()).equals(getYearAndmonth())) {
			Integer iCount = mDaiBanMap.get(String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
			OnCount(String.valueOf(iCount == null ? 0 : iCount));
		}
	}

	void OnCount(String strCount) {
		if (mCountListener != null) {
			mCountListener.GetCalendarCount(strCount);
		}
	}

	/** strMonth 为 yyyy-MM，只在是所显示的月份时生效 */
	public void SetQianDao(String strMonth, List<String> days) {
		if (strMonth.equals(getYearAndmonth())) {
			mQianDaoSet.clear();
			mQianDaoSet.addAll(days);
			Draw();
		}
	}

	/** strDate 为 yyyy-MM-dd */
	public void AddQianDao(String strDate) {
		String[] s = strDate.split("-");
		if ((s[0] + "-" + s[1]).equals(getYearAndmonth())) {
			// A day part "05" is stored as "5" to match the unpadded keys Draw looks up; dates of
			// other months are ignored.
			mQianDaoSet.add(String.valueOf(Integer.parseInt(s[2].trim())));
			Draw();
		}
	}
}
