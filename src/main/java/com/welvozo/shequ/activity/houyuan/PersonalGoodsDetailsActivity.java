/*
 * Shows a points-shop item. The score from the static mstrScore is shown at once. The detail for
 * mstrId is then fetched on a worker thread and posted to mHandler, which fills in the picture,
 * name, price and stock, or toasts an error.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.DetailJsonNode;

/**
 * 积分商品详情：商品id和积分由JiFenShopAdapter放在mstrId/mstrScore里
 */
public class PersonalGoodsDetailsActivity extends BaseActivity {
	public static String mstrId = "";
	public static String mstrScore = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_personalgoodsdetails, "商品详情", true, true);
		((TextView) findViewById(R.id.goodsdetails_score)).setText(mstrScore + " 积分");
		// The id is read before the thread starts, so a later change to the static field does not
		// affect this request.
		final String strId = mstrId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.obj = DetailJsonNode.Request(PersonalGoodsDetailsActivity.this, strId);
				mHandler.sendMessage(message);
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DetailJsonNode node = new DetailJsonNode();
			if (msg.obj == null) {
				Toast.makeText(PersonalGoodsDetailsActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (!node.DecodeJson((String) msg.obj) || node.mDetailJsonInfo.miErrcode != 0) {
				Toast.makeText(PersonalGoodsDetailsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			} else {
				// Prefixing "0" lets an empty count parse as 0, and "12" becomes "012", which is
				// 12. So 12 in stock with 5 sold shows 剩余7件.
				DetailJsonNode.DetailJsonInfo info = node.mDetailJsonInfo;
				// Falls back to mstrGpics when mstrGpic is empty, and shows a default drawable
				// until the image loads.
				UrlImageViewHelper.setUrlDrawable((ImageView) findViewById(R.id.goodsdetails_pic),
						info.mstrGpic.length() > 0 ? info.mstrGpic : info.mstrGpics, R.drawable.wqmorenpic);
				((TextView) findViewById(R.id.goodsdetails_name)).setText(info.mstrGoods);
				((TextView) findViewById(R.id.goodsdetails_score)).setText(info.mstrScore + " 积分（市场价" + info.mstrPrice + "元）");
				((TextView) findViewById(R.id.goodsdetails_info)).setText(info.mstrRemarks + "\n" + info.mstrTips + "\n剩余"
						+ (Integer.parseInt("0" + info.mstrGcount) - Integer.parseInt("0" + info.mstrScount)) + "件，截止"
						+ info.mstrEnddate);
			}
		}
	};
}
