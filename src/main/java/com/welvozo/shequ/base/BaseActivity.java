/*
 * Base for ordinary screens: it registers each activity with the application while it lives and
 * builds the page as a frame holding a HeadView plus the page's own body layout. SetBodyView has
 * to run before any head helper, because they all look up views in that frame. The back icon's
 * click closes the page, but only after the subclass's own onClick has run.
 */
package com.welvozo.shequ.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;

//普通页面的基类：标题栏headview加页面内容
public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Bound to the main looper so posted work runs on the UI thread after the current event.
	 */
	Handler mBaseHandler = new Handler(Looper.getMainLooper());

	public BaseActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((GlobApplication) getApplicationContext()).AddActivity(this);
	}

	@Override
	protected void onDestroy() {
		((GlobApplication) getApplicationContext()).DelActivity(this);
		super.onDestroy();
	}

	//页面框架的布局，其中有headview和放内容的base_body
	protected int GetFrameLayout() {
		return R.layout.base_activity;
	}

	/**
	 * 设置内容布局和标题
	 * @param blBack 显示返回图标(R.drawable.back)；为false的页面需要时自己调SetHeadLeft
	 * @param blHeadClick 标题栏的img_back和tv_right点击交给本页面的onClick(img_back即关闭页面)；
	 *                    为false时由页面自己设置监听(如首页)
	 */
	public void SetBodyView(int iLayout, String strTitle, boolean blBack, boolean blHeadClick) {
		// Order matters: the frame must be set before the body is inflated into base_body and
		// before headview can be found.
		setContentView(GetFrameLayout());
		LayoutInflater.from(this).inflate(iLayout, (ViewGroup) findViewById(R.id.base_body), true);
		HeadView head = findViewById(R.id.headview);
		head.SetTitle(strTitle);
		if (blBack)
			head.SetLeftImg(R.drawable.back);
		// When this is false, img_back and tv_right get no listener here.
		if (blHeadClick) {
			head.SetLeftOnClickListener(this);
			head.SetRightOnClickListener(this);
		}
	}

	public void SetTitle(String strTitle) {
		((HeadView) findViewById(R.id.headview)).SetTitle(strTitle);
	}

	public void SetHeadLeft(int iRes) {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(iRes);
	}

	public void SetHeadRight(int iRes) {
		((HeadView) findViewById(R.id.headview)).SetRightImg(iRes);
	}

	public void SetHeadRightText(String strText) {
		// tv_right may be hidden in the layout, so it is made visible along with the text.
		TextView text = findViewById(R.id.tv_right);
		text.setText(strText);
		text.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			// 子类先调super.onClick再设返回结果并finish，所以这里等子类处理完才关闭
			mBaseHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing())
						finish();
				}
			});
		}
	}
}
