/*
 * Draws the full-width grey bar, then the orange bar over it from the left edge to the stored
 * percent of the width, both with radius half the height so the ends are round.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A score bar: a grey rounded bar with the finished percent filled in orange.
 */
public class MyScoreView extends View {

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF mRect = new RectF();
	int miPercent = 0;

	public MyScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPercent(int iPercent) {
		// 150 is stored as 100 and -5 as 0, so the fill never runs past the bar.
		miPercent = Math.max(0, Math.min(100, iPercent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float fRadius = getHeight() / 2f;
		mRect.set(0, 0, getWidth(), getHeight());
		mPaint.setColor(Color.parseColor("#E5E5E5"));
		canvas.drawRoundRect(mRect, fRadius, fRadius, mPaint);
		mRect.right = getWidth() * miPercent / 100f;
		mPaint.setColor(Color.parseColor("#FF8F30"));
		canvas.drawRoundRect(mRect, fRadius, fRadius, mPaint);
	}
}
