/*
 * Builds one pager item per non-blank name in the comma-separated extra, each pointing at the URL
 * prefix plus the trimmed name. It then sets the dot drawables, adds the items and selects the
 * starting page.
 */
package com.welvozo.shequ.thirdpart.photoview;

import android.os.Bundle;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.ViewPagerLayout;

import java.util.ArrayList;
import java.util.List;

//看大图：PHOTOSWITCH_NAME是逗号分隔的图片名(前面加PHOTOSWITCH_URL)，从第PHOTOSWITCH_CURSEL张开始，左右滑动切换
public class PhotoSwitchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_photoswitch, "查看图片", true, true);
		String strNames = getIntent().getStringExtra("PHOTOSWITCH_NAME");
		String strUrl = getIntent().getStringExtra("PHOTOSWITCH_URL");
		ViewPagerLayout pager = findViewById(R.id.photoswitch_pager);
		List<ViewPagerLayout.ViewPagerItem> items = new ArrayList<ViewPagerLayout.ViewPagerItem>();
		// A null list becomes empty, and blank entries are skipped, so "a.jpg,,b.jpg" yields two
		// items.
		for (String strName : (strNames == null ? "" : strNames).split(",")) {
			if (strName.trim().length() == 0)
				continue;
			ViewPagerLayout.ViewPagerItem item = pager.new ViewPagerItem();
			// A null prefix leaves the trimmed name alone as the source.
			item.strImgSrc = (strUrl == null ? "" : strUrl) + strName.trim();
			items.add(item);
		}
		pager.SetDotInfo(R.drawable.normal, R.drawable.focused);
		pager.AddItem(items);
		int iCurSel = getIntent().getIntExtra("PHOTOSWITCH_CURSEL", 0);
		// With more than one item, the requested index is shifted up by one: index 0 of three
		// images selects position 1. A single image, or none, uses the index as given.
		pager.SetCurrentItem(items.size() > 1 ? iCurSel + 1 : iCurSel);
	}
}
