/*
 * Adds a second pair of listener types taking PullToRefreshView1, switches the two notify hooks to
 * call them, and exposes the two refresh-running flags.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefreshView whose listeners receive a PullToRefreshView1, and which tells whether a header
 * or footer refresh is running.
 */
public class PullToRefreshView1 extends PullToRefreshView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView1 view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView1 view);
	}

	OnHeaderRefreshListener mHeaderListener1;
	OnFooterRefreshListener mFooterListener1;

	public PullToRefreshView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An overload, not an override: the base setter still exists, but listeners given to it are
	 * never called, since NotifyHeader and NotifyFooter below only use these fields.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener1 = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener1 = listener;
	}

	public boolean isHeadRefreshing() {
		return mbHeadRefreshing;
	}

	public boolean isFootRefreshing() {
		return mbFootRefreshing;
	}

	@Override
	void NotifyHeader() {
		if (mHeaderListener1 != null) {
			mHeaderListener1.onHeaderRefresh(this);
		}
	}

	@Override
	void NotifyFooter() {
		if (mFooterListener1 != null) {
			mFooterListener1.onFooterRefresh(this);
		}
	}
}
