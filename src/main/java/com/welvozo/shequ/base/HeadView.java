/*
 * Custom title bar view: it inflates its own layout with a back icon, a title, a right button, a
 * round head picture and a message icon. The setters show a part and give it an image, text or
 * click listener. SetLeftCriImg swaps the back icon for the round head picture.
 */
package com.welvozo.shequ.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvozo.shequ.R;

//标题栏：左边返回图标img_back或圆形头像home_left(+站长标记home_zhanzhang)，中间标题，右边消息图标mesg_home_top和按钮tv_right
public class HeadView extends RelativeLayout {

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached to this view, so the lookups below find its children.
		LayoutInflater.from(context).inflate(R.layout.head_view, this, true);
		// 布局里没给背景时用标题栏色，白色标题才看得清
		if (getBackground() == null)
			setBackgroundResource(R.color.base_head_bg);
	}

	public void SetTitle(String strTitle) {
		((TextView) findViewById(R.id.head_title)).setText(strTitle);
	}

	//显示左边图标
	public void SetLeftImg(int iRes) {
		ImageView image = findViewById(R.id.img_back);
		image.setImageResource(iRes);
		image.setVisibility(VISIBLE);
	}

	public void SetLeftOnClickListener(OnClickListener listener) {
		findViewById(R.id.img_back).setOnClickListener(listener);
	}

	//显示右边按钮，图片作为tv_right的背景
	public void SetRightImg(int iRes) {
		TextView text = findViewById(R.id.tv_right);
		// The image becomes the button's background, so any text on tv_right stays on top.
		text.setBackgroundResource(iRes);
		text.setVisibility(VISIBLE);
	}

	public void SetRightOnClickListener(OnClickListener listener) {
		findViewById(R.id.tv_right).setOnClickListener(listener);
	}

	//左边换成圆形头像
	public void SetLeftCriImg(OnClickListener listener) {
		// Only the head picture gets the listener; img_back is hidden but keeps any listener it
		// had.
		findViewById(R.id.img_back).setVisibility(GONE);
		findViewById(R.id.home_left).setVisibility(VISIBLE);
		findViewById(R.id.home_left).setOnClickListener(listener);
	}

	//右边消息图标的监听(显示由RootBaseActivity.isShowMessage决定)
	public void setRightMesOnClickListener(OnClickListener listener) {
		findViewById(R.id.mesg_home_top).setOnClickListener(listener);
	}
}
