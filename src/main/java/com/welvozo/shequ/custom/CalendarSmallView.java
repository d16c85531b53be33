package com.welvozo.shequ.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The one-week calendar: this week (Sunday first) of today's month, with the same marks and taps
 * as CalendarView; today's to-do count goes to GetCalendarSmallViewCount.
 */
public class CalendarSmallView extends CalendarView {

	public interface GetCalendarSmallViewCount {
		void GetCalendarSmallCount(String count);
	}

	GetCalendarSmallViewCount mSmallCountListener;

	public CalendarSmallView(Context context, AttributeSet attrs) {
		super(context, attrs, 1);
	}

	public void setCalendarSmallViewCount(GetCalendarSmallViewCount listener) {
		mSmallCountListener = listener;
	}

	@Override
	void OnCount(String strCount) {
		if (mSmallCountListener != null) {
			mSmallCountListener.GetCalendarSmallCount(strCount);
		}
	}
}
