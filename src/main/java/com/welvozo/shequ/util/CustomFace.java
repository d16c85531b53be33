/*
 * Wraps the comment text in a SpannableString without any conversion, turning null into empty
 * text.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.text.SpannableString;

//评论内容显示：没有表情图表，表情代码如[微笑]照原文显示
public class CustomFace {
	public static CharSequence Decode(Context context, String strText) {
		return new SpannableString(strText == null ? "" : strText);
	}
}
