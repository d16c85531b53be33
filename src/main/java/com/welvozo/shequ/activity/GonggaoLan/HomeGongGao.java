/*
 * Formats a notice line: GonggaoText maps node.strSort 0, 3 or 4 to a label, and SetTextView shows
 * that label, two spaces, then the title, with only the label painted white on red. The view is
 * hidden when the title or sort is missing.
 */
package com.welvozo.shequ.activity.GonggaoLan;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.welvozo.shequ.node.WojiaGongGaoNode;

public class HomeGongGao {
	// 公告文本数据设置
	public static void SetTextView(WojiaGongGaoNode.WojiaHintNode node, TextView mTextView,
			String strType) {
		if (null == node.strTitle || node.strTitle.trim().equals("")) {
			mTextView.setVisibility(View.GONE);
		}else {
		// The two spans cover indexes 0 to strType.length(), so only the label is colored; the two
		// spaces and the title that follow keep the view's own style.
		String mstrCotent = strType+"  "+node.strTitle; 
		SpannableStringBuilder style=new SpannableStringBuilder(mstrCotent);   
		style.setSpan(new BackgroundColorSpan(Color.RED),0,strType.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);   
		style.setSpan(new ForegroundColorSpan(Color.WHITE),0,strType.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);   
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText(style);
        }
	}
	// 公告文本
	public static void GonggaoText(WojiaGongGaoNode.WojiaHintNode  node,TextView mTextView) {
		
		if ( node.strSort == null ||node.strSort.equals("")) {
			mTextView.setVisibility(View.GONE);
		} else {
			// A sort value that is not a number makes parseInt throw. Numeric values other than 0,
			// 3 and 4 leave the view's text and visibility as they were.
			switch (Integer.parseInt(node.strSort)) {

			case 0:// 站方公告
				SetTextView(node, mTextView, "  站方公告  ");
				break;

			case 3:// 社区公告
				SetTextView(node, mTextView, "  社区公告  ");
				break;
			case 4:// 小区
				SetTextView(node, mTextView, "  小区公告  ");
				break;
			}
		}
	}
}
