/*
 * Gives the two root pages a frame with a bottom tab bar. After the base SetBodyView has laid out
 * the frame, each tab is colored on or off by whether it names this activity's exact class.
 * Tapping a tab brings that page to the front, unless it is already the current one.
 */
package com.welvozo.shequ.base;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;

//根页面(我家、后院)的基类：BaseActivity的框架加底部两个标签
public class RootBaseActivity extends BaseActivity {

	@Override
	protected int GetFrameLayout() {
		return R.layout.root_base_activity;
	}

	//参数同BaseActivity.SetBodyView，另外标出当前标签
	@Override
	public void SetBodyView(int iLayout, String strTitle, boolean blBack, boolean blHeadClick) {
		super.SetBodyView(iLayout, strTitle, blBack, blHeadClick);
		InitTab(R.id.root_tab_home, WoJiaActivity.class);
		InitTab(R.id.root_tab_houyuan, HouYuanActivity.class);
	}

	void InitTab(int iId, Class<?> cls) {
		TextView tab = findViewById(iId);
		// Compares exact classes, so a subclass of either page highlights neither tab.
		boolean blCurrent = cls == getClass();
		tab.setSelected(blCurrent);
		tab.setTextColor(getResources().getColor(blCurrent ? R.color.base_tab_on : R.color.base_tab_off));
		tab.setOnClickListener(this);
	}

	//显示标题栏右边的消息图标
	public void isShowMessage(boolean blShow) {
		findViewById(R.id.mesg_home_top).setVisibility(blShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.root_tab_home:
			OpenTab(WoJiaActivity.class);
			break;
		case R.id.root_tab_houyuan:
			OpenTab(HouYuanActivity.class);
			break;
		default:
			break;
		}
	}

	//切到另一个根页面，已打开的页面提到前面
	void OpenTab(Class<?> cls) {
		if (cls == getClass())
			return;
		Intent intent = new Intent(this, cls);
		// Brings an already running instance of the page forward instead of starting a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
}
