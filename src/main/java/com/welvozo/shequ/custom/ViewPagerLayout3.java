/*
 * Shows one row at a time under a grey "i/n" tip that stays the top child. AddItem builds one row
 * per item with the Context and height set by InitItem. Every change of index goes through Show,
 * which wraps the index, shows only the current row, updates the tip and posts the auto timer
 * again. Each tick moves on through Show and then slides the row it revealed up into place. The
 * timer is removed on detach and started again on attach.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical ticker: one row (avatar and text) shown at a time, the next one sliding up from below
 * at each auto change; a tap on the row reports its Tag. A small "i/n" tip sits at the right.
 */
public class ViewPagerLayout3 extends FrameLayout {

	/**
	 * This is an inner (non-static) class, so items are created through a layout instance.
	 */
	public class ViewPagerItem3 {
		public Object Tag;
		public String strImgSrc;// 头像
		public String strMn;// "1" 红花边框
		public CharSequence strTitle;
		public String strType;// 性别，用于默认头像
	}

	public interface OnViewPageClickListener3 {
		void OnViewPageClick3(Object tag);
	}

	/**
	 * Row i is child i; mTip stays the last child.
	 */
	List<View> mRows = new ArrayList<View>();
	/**
	 * Only rows built after InitItem use the new Context; rows already built keep the old one.
	 */
	Context mItemContext;
	int miItemHeight = LayoutParams.MATCH_PARENT;
	int miCurrent = 0;
	int miAutoChange = 0;
	TextView mTip;
	OnViewPageClickListener3 mListener;

	/**
	 * Show runs first, so miCurrent already points at the new row that gets the animation. The
	 * timer is only posted with two or more rows, so the get cannot miss.
	 */
	Runnable mAutoRunnable = new Runnable() {
		@Override
		public void run() {
			Show(miCurrent + 1);
			mRows.get(miCurrent).startAnimation(SlideIn());
		}
	};

	public ViewPagerLayout3(Context context) {
		super(context);
		Init();
	}

	public ViewPagerLayout3(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	void Init() {
		mItemContext = getContext();
		mTip = new TextView(getContext());
		mTip.setTextColor(Color.GRAY);
		// Added before any row, so rows inserted at index mRows.size() stay below the tip.
		addView(mTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL));
	}

	/**
	 * Truncates: 40dp at density 2.75 is 110 px.
	 */
	int Dp(int iDp) {
		return (int) (iDp * getResources().getDisplayMetrics().density);
	}

	/** 行高(dp)，以及创建行所用的 Context */
	public void InitItem(int iHeight, Context context) {
		// Rows added earlier keep their old height.
		miItemHeight = Dp(iHeight);
		mItemContext = context;
	}

	public void SetAutoChange(int iMs) {
		miAutoChange = iMs;
		// Drops the pending tick and posts a new one, or none when iMs is 0 or less.
		Show(miCurrent);
	}

	public void HideTip(boolean bHide) {
		mTip.setVisibility(bHide ? GONE : VISIBLE);
	}

	public void SetOnViewPageClickListener(OnViewPageClickListener3 listener) {
		mListener = listener;
	}

	public void AddItem(List<ViewPagerItem3> items) {
		for (final ViewPagerItem3 item : items) {
			LinearLayout row = new LinearLayout(mItemContext);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// The 40dp right padding keeps the title clear of the tip on the right.
			row.setPadding(Dp(8), 0, Dp(40), 0);
			CircleImageView avatar = new CircleImageView(mItemContext);
			if ("1".equals(item.strMn)) {
				// 红花边框：红色圆底露出一圈
				GradientDrawable ring = new GradientDrawable();
				ring.setShape(GradientDrawable.OVAL);
				ring.setColor(Color.RED);
				avatar.setBackground(ring);
				avatar.setPadding(Dp(2), Dp(2), Dp(2), Dp(2));
			}
			// "0" picks iv_manpic, "1" picks iv_girlpic, and any other value, null included, picks
			// pic_qian.
			int iDefault = "0".equals(item.strType) ? R.drawable.iv_manpic
					: "1".equals(item.strType) ? R.drawable.iv_girlpic : R.drawable.pic_qian;
			// With no address the default is set directly; otherwise it is passed along with the
			// address to the loader.
			if (item.strImgSrc != null && !item.strImgSrc.equals("")) {
				UrlImageViewHelper.setUrlDrawable(avatar, item.strImgSrc, iDefault);
			} else {
				avatar.setImageResource(iDefault);
			}
			row.addView(avatar, new LinearLayout.LayoutParams(Dp(40), Dp(40)));
			TextView title = new TextView(mItemContext);
			title.setText(item.strTitle == null ? "" : item.strTitle);
			title.setMaxLines(2);
			title.setPadding(Dp(8), 0, 0, 0);
			// Zero width with weight 1 gives the title all the width the avatar leaves.
			row.addView(title, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnViewPageClick3(item.Tag);
					}
				}
			});
			// 行在提示文字的下层
			addView(row, mRows.size(), new LayoutParams(LayoutParams.MATCH_PARENT, miItemHeight,
					Gravity.CENTER_VERTICAL));
			mRows.add(row);
		}
		Show(miCurrent);
	}

	Animation SlideIn() {
		// Moves from one full row height below (Y 1, relative to itself) up to its place (0) over
		// 300 ms.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(300);
		return anim;
	}

	void Show(int iIndex) {
		removeCallbacks(mAutoRunnable);
		int iCount = mRows.size();
		if (iCount == 0) {
			return;
		}
		// Wraps both ways: with 4 rows, 4 becomes 0 and -1 becomes 3.
		miCurrent = (iIndex % iCount + iCount) % iCount;
		for (int i = 0; i < iCount; i++) {
			mRows.get(i).setVisibility(i == miCurrent ? VISIBLE : GONE);
		}
		// One-based: index 0 of 5 rows shows "1/5".
		mTip.setText((miCurrent + 1) + "/" + iCount);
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
}
