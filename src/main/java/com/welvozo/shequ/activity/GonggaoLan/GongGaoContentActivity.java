/*
 * Shows one notice's web page, loaded from the id in the launching Intent, with a bottom bar for
 * liking, sharing and commenting and a header button that opens a text-size popup. Like and share
 * each run a network request on a worker thread and post the raw response to mHandler, tagged
 * NEWSZAN_REQUEST or NEWSHARE_REQUEST. The handler decodes the response on the main thread and
 * either bumps the shown like count or opens SharedActivity. Static fields let other screens
 * preset the counts and position before launch, and push new comment counts while the screen is
 * open. Leaving by the header back image or the back key returns the shown comment count, like
 * count and position under NanJingXinWenContentActivity.miNJERequestCode.
 */
package com.welvozo.shequ.activity.GonggaoLan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.GongGaoFenXiangNode;
import com.welvozo.shequ.node.GongGaoZanNode;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class GongGaoContentActivity extends BaseActivity {
	/**
	 * Message codes that tell mHandler which request a response belongs to; the two must differ.
	 */
	public static final int NEWSZAN_REQUEST = 1;
	public static final int NEWSHARE_REQUEST = 2;
	/**
	 * Like count shown on open, set by the caller before starting this screen; Zan() parses it as
	 * an integer, so it must hold only digits.
	 */
	public static String mstrZanContent ="0";
	/**
	 * Comment count shown in txt_my_meg when the screen opens.
	 */
	public static String mstrCommentContent ="0";
	/**
	 * Static handle to the comment-count view so CommentCount can update it from other classes; it
	 * is only assigned in InitController, so CommentCount must not run before this screen is
	 * created.
	 */
	private static TextView mCommentText;
	private String mstrCommentCount;
 
	
	
	WebSettings mWebSettings;
	String mstrNewid = ""; // 新闻ID;
	private PopupWindow mPopupMenu;
	/**
	 * Web address of the current notice, rebuilt from the id in InitController and handed to
	 * SharedActivity as the redirect address when sharing.
	 */
	public static String mstrRedirectUrl ="";
	 //保存该条新闻的位置给展示的是在第几条新闻的时候用到
	public static int miPosition =0; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_njnewscontent);
		// InitController also calls WebViewContent, which fills mWebSettings; the font options in
		// onClick depend on that having happened first.
		InitController();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public void InitController() {
		// The id comes from the "id" extra; if it is absent, string concatenation puts the text
		// null into both page addresses.
		mstrNewid = getIntent().getStringExtra("id") ;  
		mstrRedirectUrl = "http://www.shequ.example/SheQuApi3.0/public/hint/newsview?key="+ mstrNewid;
		mCommentText = findViewById(R.id.txt_my_meg);
		// 头部
		((HeadView) findViewById(R.id.headview)).SetTitle("正文");
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(this);

		((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.t);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
		// Webview 展示内容
		WebViewContent();
		((TextView) findViewById(R.id.txt_njc_zan)).setText(mstrZanContent);
		// 点赞
		((LinearLayout) findViewById(R.id.l_njc_zuo)).setOnClickListener(this);
		// 分享
		((LinearLayout) findViewById(R.id.l_njc_center_fx2))
				.setOnClickListener(this);
		// 评论
		((LinearLayout) findViewById(R.id.l_njc_you)).setOnClickListener(this);
		((TextView)findViewById(R.id.txt_my_meg)).setText(mstrCommentContent);
	}

	// 新闻展示
	public void WebViewContent() {

		((WebView) findViewById(R.id.wv_nj))
				.setWebViewClient(new WebViewClient() {
					// On a load error the WebView is hidden, so the user sees the toast instead of
					// an error page.
					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						Toast.makeText( getApplicationContext(), "网络连接失败 ,请连接网络...", Toast.LENGTH_SHORT) .show();
						( ( WebView ) findViewById(R. id.wv_nj ) ) .setVisibility(View. GONE ) ;
					}
					// Loading the link in this same view and returning true keeps every link
					// navigation inside this WebView rather than handing it to another app.
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
		// 字符编码
		((WebView) findViewById(R.id.wv_nj)).getSettings()
				.setDefaultTextEncodingName("UTF-8");
		// 设置Web视图
		((WebView) findViewById(R.id.wv_nj)).loadUrl(String.format("http://www.shequ.example/SheQuApi3.0/public/hint/newsview?key="+ mstrNewid));
		// Kept in a field because the font-size cases in onClick change the text size through it
		// later.
		mWebSettings = ((WebView)findViewById(R.id.wv_nj)).getSettings(); 
		mWebSettings.setSupportZoom(true); 
	}

	/**
	 * Handles the header back image, the font button, the three size options inside the popup
	 * (FontPopupMenu registers this listener on them) and the three bottom-bar buttons. Each
	 * bottom-bar case first gives the tapped button its own color and the other two a shared
	 * color, so exactly one button looks selected.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.img_back:
			// Reads the counts from the views rather than the static fields, so a like made here
			// or a comment count pushed through CommentCount goes back to the caller.
			Intent intent = new  Intent();  
			intent.putExtra("Coment" ,((TextView)findViewById (R.id.txt_my_meg)).getText().toString());
			intent.putExtra("Zan", ((TextView)findViewById(R.id.txt_njc_zan)).getText().toString());
			intent.putExtra("Position", miPosition);
			setResult(NanJingXinWenContentActivity.miNJERequestCode,intent);
			finish();
			break;

		case R.id.tv_right://字体
			FontPopupMenu();
			break;
			
		
			// Reaching these cases implies the popup exists, since these views live only inside
			// it, so mPopupMenu is not null here; each choice also closes the popup.
			case R.id.img_font_small://小
			mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
			mPopupMenu.dismiss();
			break;
			
		case R.id.img_font_medium://中
			mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
			mPopupMenu.dismiss();
			break;
			
		case R.id.img_font_big://大
			mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
			mPopupMenu.dismiss();
			break;
		// 点赞
		case R.id.l_njc_zuo:
			((LinearLayout) findViewById (R.id.l_njc_zuo)) .setBackgroundColor(Color.parseColor(
					"#90D5D0" )) ;

			((LinearLayout) findViewById (R.id.l_njc_you)) .setBackgroundColor(Color.parseColor(
					"#28B4B3" )) ;

			((LinearLayout) findViewById (R.id.l_njc_center_fx2)) .setBackgroundColor(Color.parseColor(
					"#28B4B3" )) ;
			// Liking needs a logged-in user because Request sends the user's id. Otherwise the
			// login screen opens, and nothing here repeats the like after login.
			GlobApplication App = (GlobApplication) getApplicationContext();
			if (App.isLogin()) {
				Request();
			} else {
				Intent intent1 = new Intent(this, LoginActivity.class);
				startActivity(intent1);
			}
			break;
		// 分享
		case R.id.l_njc_center_fx2:
			((LinearLayout) findViewById (R.id.l_njc_zuo)) .setBackgroundColor(Color.parseColor(
					"#28B4B3" )) ;
			((LinearLayout) findViewById (R.id.l_njc_you)) .setBackgroundColor(Color.parseColor(
					"#28B4B3" )) ;
			((LinearLayout) findViewById (R.id.l_njc_center_fx2)) .setBackgroundColor(Color.parseColor(
					"#90D5D0" )) ;
			GlobApplication App1 = (GlobApplication) getApplicationContext();
			if (App1.isLogin()) {
				RequestShare();
			} else {
				Intent intent1 = new Intent(this, LoginActivity.class);
				startActivity(intent1);
			}
			break;
		// 评论内容
		case R.id.l_njc_you:
			((LinearLayout) findViewById (R.id.l_njc_zuo)) .setBackgroundColor(Color.parseColor(
					"#28B4B3" )) ;
			((LinearLayout) findViewById (R.id.l_njc_you)) .setBackgroundColor(Color.parseColor(
					"#90D5D0" )) ;
			((LinearLayout) findViewById (R.id.l_njc_center_fx2)) .setBackgroundColor(Color.parseColor(
					"#28B4B3" )) ;
			
			// The notice id and the current comment count reach the comment screen through its
			// static fields, set before it starts, not through Intent extras.
			GongGaoComentActivity.mstrNid = mstrNewid; 
			mstrCommentCount = (((TextView)findViewById (R.id.txt_my_meg)).getText().toString());
			GongGaoComentActivity.mstrComment = mstrCommentCount;
			Intent Comment = new Intent(this, GongGaoComentActivity.class);
			startActivity(Comment); 
			break;
		}
	}
	/**
	 * The popup is built once and reused on later taps. Its size is a seventh of the screen width
	 * by a third of the height in integer math: on a 1080×1920 screen, 1080*1/7 = 154 and 1920/3 =
	 * 640.
	 */
	@SuppressLint("NewApi")
	private void FontPopupMenu() {
		if ( mPopupMenu == null ) {
			// 加载popupWindow的布局文件
			LayoutInflater inflater = ( LayoutInflater ) getSystemService(
					Context. LAYOUT_INFLATER_SERVICE ) ;
			View contentView = inflater.inflate( R. layout . set_font , null ) ;

			( ( LinearLayout ) contentView.findViewById(R. id.rl_toumdu )).getBackground() .setAlpha( 50 ) ;
			( ( RelativeLayout ) contentView.findViewById(R. id.img_font_small )).setOnClickListener(this ) ;
			( ( RelativeLayout ) contentView.findViewById(R. id.img_font_medium )).setOnClickListener(this ) ;
			( ( RelativeLayout ) contentView.findViewById(R. id.img_font_big )).setOnClickListener(this ) ;


			mPopupMenu = new PopupWindow(contentView , getApplication() .getResources() .getDisplayMetrics().widthPixels
					  * 1 / 7, getApplication().getResources() .getDisplayMetrics() .heightPixels / 3 , true ) ;

			}
		// A background drawable together with outside touchability lets a tap outside the popup
		// close it.
		mPopupMenu.setBackgroundDrawable( new BitmapDrawable()) ; 
		
		mPopupMenu.setFocusable( true ) ;
		mPopupMenu.setOutsideTouchable( true ) ;
		mPopupMenu.update();

		// The popup's right edge meets the font button's left edge, top edges aligned: with the
		// button at x = 900 and width 154, the popup is placed at x = 746.
		int[] location = new int[2 ];
		( ( TextView ) findViewById(R. id.tv_right )).getLocationOnScreen(location) ;
		mPopupMenu.showAtLocation( ( TextView ) findViewById(R. id.tv_right ) ,
				Gravity. NO_GRAVITY , location [ 0] - mPopupMenu .getWidth() , location [ 1] ) ;
	}
	// 展示点赞量
	public void Zan() {
		((TextView) findViewById(R.id.txt_njc_zan)).setText(""
				+ (Integer.parseInt(mstrZanContent) + 1));
	}

	// 点赞请求
	public void Request() {
		// The request runs off the main thread because it goes over the network; only mHandler
		// touches views with the result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The raw response travels in message.obj, and DianZan decodes it on the main
				// thread.
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = GongGaoZanNode.Request(
						GongGaoContentActivity.this, App.GetLoginInfo().strID,
						mstrNewid);
				message.obj = strRequest;
				message.what = NEWSZAN_REQUEST;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	// 分享请求
	public void RequestShare() {
		// Unlike the like request, sharing sends only the notice id, with no user id.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String strRequest = GongGaoFenXiangNode.Request(GongGaoContentActivity.this, mstrNewid);
				message.obj = strRequest;
				message.what = NEWSHARE_REQUEST;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	// 消息处理
	Handler mHandler = new Handler() {
		// This Handler was built without a Looper, so it runs on the thread that created the
		// activity, the main thread, which lets DianZan and Shard update views and start
		// activities.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSZAN_REQUEST:
				DianZan(msg);
				break;
			case NEWSHARE_REQUEST:
				Shard(msg);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * On a decoded response, it passes title, summary, an image address (the image path joined
	 * onto the API base) and the page address to SharedActivity. When decoding fails, nothing is
	 * shown.
	 */
	void Shard(Message msg) {
		GongGaoFenXiangNode Node = new GongGaoFenXiangNode();
		if (Node.DecodeJson((String) msg.obj)) {
			Intent zfIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("title", Node.ShareNode.strTitle);
			mBundle.putString("content", Node.ShareNode.strInfo);
			mBundle.putString("imgurl", "http://www.shequ.example/SheQuApi3.0/public/" +Node.ShareNode.strPiclittle);	
			mBundle.putString("redirecturl", mstrRedirectUrl);
			zfIntent.putExtras(mBundle);
			zfIntent.setClass(this, SharedActivity.class);
			startActivity(zfIntent);
			overridePendingTransition(R.anim.activity_open, 0);
		}
				
	}
	// 点赞处理
	void DianZan(Message msg) {
		// A failed decode is reported as "already liked" and leaves the count unchanged. On
		// success, a points toast appears only when miScore is above 0, then Zan shows the preset
		// count plus one, e.g. "5" becomes "6".
		GongGaoZanNode Node = new GongGaoZanNode();
		if (Node.DecodeJson((String) msg.obj)) {
			((LinearLayout) findViewById(R.id.l_njc_zuo)).setFocusable(true);
			if(Node.miScore>0)
			{
				Toast.makeText(getApplication(), "点赞成功,恭喜你获得" + Node.miScore+ "个积分！", Toast.LENGTH_SHORT).show();
	
			}
			else
			{
				Toast.makeText(getApplication(), "点赞成功...", Toast.LENGTH_SHORT).show();		
			}
			Zan();
		} else {
			Toast.makeText(getApplication(), "已经赞过...", Toast.LENGTH_SHORT).show();
			((LinearLayout) findViewById(R.id.l_njc_zuo)).setFocusable(false);
		}
	}

	/**
	 * Lets other screens push a new comment count into this screen's view while it exists.
	 */
	public static void CommentCount(String mstrCommentCount) {
		mCommentText.setText(mstrCommentCount);
	}

    /**
     * Only the first back-key event (repeat count 0) returns the result and finishes, so holding
     * the key does not repeat it. The method returns false for every key, back included, so no key
     * is marked as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	Intent intent = new  Intent();  
			intent.putExtra("Coment" ,((TextView)findViewById (R.id.txt_my_meg)).getText().toString());
			intent.putExtra("Zan", ((TextView)findViewById(R.id.txt_njc_zan)).getText().toString());
			intent.putExtra("Position", miPosition);
			setResult(NanJingXinWenContentActivity.miNJERequestCode,intent);
			finish();
        }
        return false;
    }
	
}
