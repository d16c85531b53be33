package com.welvozo.shequ.custom;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * A countdown that writes the time left as hours, minutes and seconds ("%02d") into three
 * TextViews, and calls the finish listener with the view it was given when it runs out.
 */
public class CountDownTime extends CountDownTimer {

	public interface onTimeFinish {
		void onFinishTime(View v);
	}

	TextView mTvHours;
	TextView mTvMinutes;
	TextView mTvSeconds;
	onTimeFinish mFinishListener;
	View mView;

	public CountDownTime(long millisInFuture, long countDownInterval, TextView hours,
			TextView minutes, TextView seconds) {
		super(millisInFuture, countDownInterval);
		mTvHours = hours;
		mTvMinutes = minutes;
		mTvSeconds = seconds;
	}

	public void setOnFinishListener(onTimeFinish listener, View view) {
		mFinishListener = listener;
		mView = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		ShowTime((millisUntilFinished + 999) / 1000);
	}

	@Override
	public void onFinish() {
		ShowTime(0);
		if (mFinishListener != null) {
			mFinishListener.onFinishTime(mView);
		}
	}

	void ShowTime(long lSec) {
		mTvHours.setText(String.format("%02d", lSec / 3600));
		mTvMinutes.setText(String.format("%02d", lSec / 60 % 60));
		mTvSeconds.setText(String.format("%02d", lSec % 60));
	}
}
