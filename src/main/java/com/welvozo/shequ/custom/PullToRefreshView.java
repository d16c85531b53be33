/*
 * Moves the whole content by changing the hidden header's top margin: a positive SetOffset lowers
 * the list to reveal the header, a negative one lifts it to reveal the footer.
 * onInterceptTouchEvent watches moves and takes over the gesture once StartPull sees a drag past
 * the touch slop at the top or bottom end of the list. onTouchEvent then follows the finger and,
 * on release past the bar height, marks a refresh running and calls the listener. While a refresh
 * runs no new pull starts, and its bar stays out until a complete call hides it.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout around the one list (ListView, ExpandableListView) declared inside it in
 * XML; the list should be match_parent high. A header bar is added above the list and a footer bar
 * below it. Pulling down at the top of the list past the bar height calls the header listener;
 * pulling up at its bottom does the same for the footer listener while loading more is enabled.
 * The caller ends either with onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	TextView mHeaderView;
	TextView mFooterView;
	View mTarget;// 列表
	int miBarHeight;// 头尾高度，也是松开刷新的距离
	int miTouchSlop;
	float mfDownY;
	int miPull = PULL_NONE;
	boolean mbHeadRefreshing = false;
	boolean mbFootRefreshing = false;
	boolean mbEnableLoadMore = true;
	OnHeaderRefreshListener mHeaderListener;
	OnFooterRefreshListener mFooterListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60dp, for example 120 pixels at density 2.
		miBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
		miTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = NewBar("下拉刷新");
		mFooterView = NewBar("上拉加载更多");
	}

	TextView NewBar(String strText) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(strText);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the bars are added, so the list must be the first child in XML.
		mTarget = getChildAt(0);
		// 头部用负的上边距藏在上方，尾部排在列表下方；改变这个边距就把内容整体下拉或上推
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, miBarHeight);
		lp.topMargin = -miBarHeight;
		addView(mHeaderView, 0, lp);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, miBarHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	public void setEnablePullLoadMoreDataStatus(boolean bEnable) {
		mbEnableLoadMore = bEnable;
	}

	public void onHeaderRefreshComplete() {
		mbHeadRefreshing = false;
		mHeaderView.setText("下拉刷新");
		SetOffset(0);
	}

	public void onFooterRefreshComplete() {
		mbFootRefreshing = false;
		mFooterView.setText("上拉加载更多");
		SetOffset(0);
	}

	void NotifyHeader() {
		if (mHeaderListener != null) {
			mHeaderListener.onHeaderRefresh(this);
		}
	}

	void NotifyFooter() {
		if (mFooterListener != null) {
			mFooterListener.onFooterRefresh(this);
		}
	}

	// iOffset > 0 拉出头部，< 0 推出尾部
	void SetOffset(int iOffset) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		if (lp != null) {
			// An offset of 0 puts the header just above the top edge; the layout params are null
			// before onFinishInflate, when nothing is moved.
			lp.topMargin = iOffset - miBarHeight;
			mHeaderView.setLayoutParams(lp);
		}
	}

	boolean CanScroll(int iDirection) {
		if (mTarget instanceof AbsListView) {
			// Direction -1 asks whether the list can still scroll toward its start, 1 toward its
			// end.
			return ((AbsListView) mTarget).canScrollList(iDirection);
		}
		return mTarget.canScrollVertically(iDirection);
	}

	void StartPull(float fDy) {
		// One pull per gesture, and none while either refresh runs.
		if (miPull != PULL_NONE || mbHeadRefreshing || mbFootRefreshing || mTarget == null) {
			return;
		}
		if (fDy > miTouchSlop && !CanScroll(-1)) {
			miPull = PULL_DOWN;
		} else if (fDy < -miTouchSlop && mbEnableLoadMore && !CanScroll(1)) {
			miPull = PULL_UP;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mfDownY = e.getY();
			miPull = PULL_NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			StartPull(e.getY() - mfDownY);
		}
		// Once a pull starts this returns true, so the list gets a cancel and later moves come to
		// onTouchEvent.
		return miPull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// 拉动距离减半，显得有阻力
		float fPulled = (e.getY() - mfDownY) / 2;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mfDownY = e.getY();
			miPull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// StartPull wants the raw distance, so the halving is undone here.
			StartPull(fPulled * 2);
			if (miPull == PULL_DOWN) {
				// A 150-pixel drag gives 75; with a 60-pixel bar that is past the bar height, so
				// the text changes and a release would refresh.
				SetOffset((int) Math.max(0, fPulled));
				mHeaderView.setText(fPulled >= miBarHeight ? "松开刷新" : "下拉刷新");
			} else if (miPull == PULL_UP) {
				SetOffset((int) Math.min(0, fPulled));
				mFooterView.setText(-fPulled >= miBarHeight ? "松开加载" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean bUp = e.getAction() == MotionEvent.ACTION_UP;
			if (bUp && miPull == PULL_DOWN && fPulled >= miBarHeight) {
				mbHeadRefreshing = true;
				mHeaderView.setText("正在刷新...");
				SetOffset(miBarHeight);
				NotifyHeader();
			} else if (bUp && miPull == PULL_UP && -fPulled >= miBarHeight) {
				mbFootRefreshing = true;
				mFooterView.setText("正在加载...");
				SetOffset(-miBarHeight);
				NotifyFooter();
			} else if (!mbHeadRefreshing && !mbFootRefreshing) {
				SetOffset(0);
			}
			miPull = PULL_NONE;
			break;
		}
		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
	}
}
