/*
 * Keeps page i, dot i and the index miCurrent in step: AddItem builds one page and one dot per
 * item, and every change of page goes through Show. Show wraps the index, shows only the current
 * page, sets the dot images and posts the next auto tick again. A tap goes to the page's click
 * listener, but once a horizontal move passes the touch slop the layout takes over the gesture and
 * turns one page when the finger lifts. The timer is removed on detach and started again on
 * attach.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An image pager: one picture shown at a time, a row of dots below, a horizontal swipe or the
 * auto change timer moves to the next picture (wrapping round), a tap reports the picture's Tag.
 */
public class ViewPagerLayout extends FrameLayout {

	/**
	 * This is an inner (non-static) class, so callers create items through a layout instance, as
	 * in layout.new ViewPagerItem().
	 */
	public class ViewPagerItem {
		public Object Tag;
		public String strImgSrc;
	}

	public interface OnViewPageClickListener {
		void OnViewPageClick(Object tag);
	}

	/**
	 * Page i is child i of this frame and matches dot i in mDots.
	 */
	List<ImageView> mPages = new ArrayList<ImageView>();
	LinearLayout mDots;
	int miNormalDot;
	int miFocusedDot;
	int miCurrent = 0;// 当前图片的下标
	int miAutoChange = 0;// 自动切换的间隔(毫秒)，0不切换
	int miTouchSlop;
	float mfDownX;
	OnViewPageClickListener mListener;

	/**
	 * Show posts this runnable again each time, so one post keeps the cycle going until
	 * miAutoChange is 0.
	 */
	Runnable mAutoRunnable = new Runnable() {
		@Override
		public void run() {
			Show(miCurrent + 1);
		}
	};

	public ViewPagerLayout(Context context) {
		super(context);
		Init();
	}

	public ViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	void Init() {
		miTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mDots = new LinearLayout(getContext());
		// The dots are added before any page, so pages inserted at index mPages.size() stay under
		// the dot row.
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void SetDotInfo(int iNormalRes, int iFocusedRes) {
		miNormalDot = iNormalRes;
		miFocusedDot = iFocusedRes;
		Show(miCurrent);
	}

	public void SetAutoChange(int iMs) {
		miAutoChange = iMs;
		// Show drops the pending tick and posts one with the new interval, or none when iMs is 0
		// or less.
		Show(miCurrent);
	}

	public void SetOnViewPageClickListener(OnViewPageClickListener listener) {
		mListener = listener;
	}

	public void AddItem(List<ViewPagerItem> items) {
		// 4dp in pixels, for example 8 px at density 2.
		int iPad = (int) (4 * getResources().getDisplayMetrics().density);
		for (final ViewPagerItem item : items) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			UrlImageViewHelper.setUrlDrawable(iv, item.strImgSrc);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnViewPageClick(item.Tag);
					}
				}
			});
			// 图片在圆点的下层
			addView(iv, mPages.size(), new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			// Added to the list after addView, so the size was the insert index, just below the
			// earlier pages.
			mPages.add(iv);
			ImageView dot = new ImageView(getContext());
			dot.setPadding(iPad, iPad, iPad, iPad);
			mDots.addView(dot);
		}
		mDots.setVisibility(mPages.size() > 1 ? VISIBLE : GONE);
		Show(miCurrent);
	}

	/**
	 * With several pages the positions count from 1 (0 and n+1 being the wrap-round copies of the
	 * last and the first page), so the first page is 1; a single page is 0.
	 */
	public int GetCurrentItem() {
		// The inverse of SetCurrentItem: with 3 pages, miCurrent 0 gives 1, and SetCurrentItem(1)
		// calls Show(0).
		return mPages.size() > 1 ? miCurrent + 1 : miCurrent;
	}

	public void SetCurrentItem(int iItem) {
		Show(mPages.size() > 1 ? iItem - 1 : iItem);
	}

	void Show(int iIndex) {
		// Removing the pending tick first means at most one tick is queued at a time.
		removeCallbacks(mAutoRunnable);
		int iCount = mPages.size();
		if (iCount == 0) {
			return;
		}
		// Wraps both ways: with 3 pages, -1 gives (-1 + 3) % 3 = 2 and 3 gives 0.
		miCurrent = (iIndex % iCount + iCount) % iCount;
		for (int i = 0; i < iCount; i++) {
			mPages.get(i).setVisibility(i == miCurrent ? VISIBLE : GONE);
			((ImageView) mDots.getChildAt(i)).setImageResource(i == miCurrent ? miFocusedDot
					: miNormalDot);
		}
		if (miAutoChange > 0 && iCount > 1) {
			postDelayed(mAutoRunnable, miAutoChange);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Show(miCurrent);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Records the start on every down, because a page that takes the tap keeps this view's
		// onTouchEvent from seeing it.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mfDownX = e.getX();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(e.getX() - mfDownX) > miTouchSlop && mPages.size() > 1) {
			// 横向滑动由本控件处理，不让外层列表拦截
			getParent().requestDisallowInterceptTouchEvent(true);
			// Returning true sends the child ACTION_CANCEL, so the tap does not fire, and sends
			// the rest of the gesture to onTouchEvent.
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mfDownX = e.getX();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			// A negative dx means the finger moved left: down at 300, up at 100, slop 16 gives
			// -200 and the next page.
			float fDx = e.getX() - mfDownX;
			if (Math.abs(fDx) > miTouchSlop) {
				Show(miCurrent + (fDx < 0 ? 1 : -1));
			}
		}
		// Taking the down is what makes this view receive the later ACTION_UP.
		return true;
	}
}
