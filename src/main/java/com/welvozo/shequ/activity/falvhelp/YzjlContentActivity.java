/*
 * Shows one legal consultation and the lawyer's reply. onCreate reads the id extra, a background
 * thread fetches the record with FalvHelpyzjlNode.Request, and mHandler decodes the reply on the
 * main thread and fills the views.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.FalvHelpyzjlNode;

/**
 * 一条咨询和律师的回复（extra "id"）：我的咨询列表和法律援助的推送打开
 */
public class YzjlContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_yzjlcontent, "咨询详情", true, true);
		// The id arrives as a string extra and is parsed before the thread starts, so the worker
		// only captures a final int.
		final int iId = Integer.parseInt(getIntent().getStringExtra("id"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(0, FalvHelpyzjlNode.Request(YzjlContentActivity.this, iId)));
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FalvHelpyzjlNode node = new FalvHelpyzjlNode();
			// The handler treats a null reply as a network error. A reply that fails to decode, or
			// that decodes with an empty strId, is reported as a consultation that does not exist.
			if (msg.obj == null) {
				Toast.makeText(YzjlContentActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else if (!node.DecodeJson((String) msg.obj) || node.mQuiz.strId.length() == 0) {
				Toast.makeText(YzjlContentActivity.this, "咨询不存在", Toast.LENGTH_SHORT).show();
			} else {
				FalvHelpyzjlNode.Quiz quiz = node.mQuiz;
				((TextView) findViewById(R.id.yzjl_title)).setText(quiz.strTitle);
				((TextView) findViewById(R.id.yzjl_cdate)).setText("提问时间：" + quiz.strCdate);
				((TextView) findViewById(R.id.yzjl_info)).setText(quiz.strInfo);
				((TextView) findViewById(R.id.yzjl_lname)).setText(quiz.strLname.length() > 0 ? quiz.strLname : "律师");
				// wqmorenpic is the placeholder shown until the lawyer's avatar has loaded.
				UrlImageViewHelper.setUrlDrawable((ImageView) findViewById(R.id.yzjl_hicon), quiz.strHicon, R.drawable.wqmorenpic);
				// An empty strAnswer means the lawyer has not replied yet. The answer view then
				// shows a waiting text, and the reply-time view is blanked instead of showing a
				// bare label.
				boolean bAnswered = quiz.strAnswer.length() > 0;
				((TextView) findViewById(R.id.yzjl_answer)).setText(bAnswered ? quiz.strAnswer : "律师还未回复，请耐心等待");
				((TextView) findViewById(R.id.yzjl_adate)).setText(bAnswered ? "回复时间：" + quiz.strAdate : "");
			}
		}
	};
}
