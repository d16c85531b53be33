/*
 * Clips each draw of the picture to a circle centred in the view, whose radius is half the smaller
 * padded side.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn clipped to a circle (the background is not clipped).
 */
public class CircleImageView extends ImageView {

	Path mPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// A 100x80 view with padding 10 on every side has 80x60 of content, giving radius 30
		// around (50, 40).
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
						getHeight() - getPaddingTop() - getPaddingBottom()) / 2f,
				Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
