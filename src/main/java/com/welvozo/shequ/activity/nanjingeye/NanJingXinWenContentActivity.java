/*
 * Shows one news article and its like, share and comment bar. onCreate fetches the article detail
 * on a worker thread, and mHandler decodes the reply on the UI thread. Only after a successful
 * decode does InitController load the page into the WebView and attach the click listeners. Liking
 * needs login and posts its own request, which returns through the same handler with a different
 * what code. Static fields on this class, CommentActivity and NanJingEyeActivity carry the news
 * id, counts and flags between screens. On leaving, the current counts and miPosition go back in
 * the result intent.
 */
package com.welvozo.shequ.activity.nanjingeye;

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
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.NanJinXinWenNode;
import com.welvozo.shequ.node.NewsViewJsonNode;
import com.welvozo.shequ.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 南京新闻正文界面
 *
 */
@SuppressLint("NewApi")
public class NanJingXinWenContentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used as the result code, not a request code, in setResult on both exit paths; being static,
	 * one value is shared by every instance of this screen.
	 */
	public static int miNJERequestCode=0;
	/**
	 * Returned under "Position" on each exit so the caller can match the result to a list row;
	 * static and shared like the field above.
	 */
	public static int miPosition=0;
	
	/**
	 * When true, the back button also returns the comment count and sets
	 * NanJingEyeActivity.mblAddComment; the button resets it to false afterwards, while the
	 * hardware back key ignores it.
	 */
	public static boolean blisAddComment = false; // 是否增加或者减少评论
	/**
	 * Set to false after each successful like in OnZanAck.
	 */
	public static boolean blisAddzan = false; // 是否增加或者减少 点赞
	
	public static final int NEWSVIEW_REQUEST = 1;
	public static final int NEWVIEW_REQUEST = 2;
	/**
	 * Built lazily by FontPopupMenu and reused; the font-size cases in onClick dismiss it, which
	 * holds because those views exist only inside this popup.
	 */
	private PopupWindow mPopupMenu;// 字体大小
	/**
	 * Captured in WebViewContent; the font-size buttons change its text zoom.
	 */
	private WebSettings mWebSettings;

	 /**
	  * Read from the "id" extra in onCreate and reused for the detail request, page URL, like
	  * request, share link and comment screen; if the extra is missing it is null and
	  * String.format writes "null" into the URLs.
	  */
	 public String   mstrNewId = ""; // 新闻Id
	 
	 /**
	  * Filled by DecodeJson in OnRequestNewsViewAck; InitController, the share link and the like
	  * counter read its mNews fields and rely on that decode.
	  */
	 NewsViewJsonNode   mNewsViewJsonNode   = new NewsViewJsonNode();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_njnewscontent);
		 mstrNewId = this.getIntent().getStringExtra("id");
		 
		 // Only the detail request starts here; listeners are attached in InitController after the
		 // reply decodes, so until then taps on the bar do nothing while the hardware back key
		 // still works.
		 RequestNewsView();
	}
	
	/**
	 * Runs on the UI thread from OnRequestNewsViewAck; fills the like and comment counts from
	 * mNews and makes this activity the listener for the back button, header right button and the
	 * three bar sections.
	 */
	public void InitController()
	{
		// Registers this instance with CommentActivity; onDestroy clears the reference.
		CommentActivity.mContent= this;	

		WebViewContent();

		// 设置topbar
		((HeadView) this.findViewById(R.id.headview)).SetTitle("正文");
		// 南京新闻列表的入口：点标题
		findViewById(R.id.head_title).setOnClickListener(v -> startActivity(new Intent(this, NanJingEyeActivity.class)));
		((HeadView) this.findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView) this.findViewById(R.id.img_back)).setOnClickListener(this);

		((HeadView) this.findViewById(R.id.headview)).SetRightImg(R.drawable.t);
		((HeadView) this.findViewById(R.id.headview)).SetRightOnClickListener(this);

		// 设置点赞评论页
		((TextView) this.findViewById(R.id.txt_njc_zan)).setText(mNewsViewJsonNode.mNews.strZan);
		((LinearLayout) this.findViewById(R.id.l_njc_zuo)).setOnClickListener(this);
		((LinearLayout) this.findViewById(R.id.l_njc_center_fx2)).setOnClickListener(this);
		((LinearLayout) this.findViewById(R.id.l_njc_you)).setOnClickListener(this);

		((TextView)this.findViewById(R.id.txt_my_meg)).setText(mNewsViewJsonNode.mNews.strComment);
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

	@Override
	protected void onDestroy() {
		// Checked so that destroying an older instance does not clear a newer one that already
		// registered itself.
		if (CommentActivity.mContent == this) {
			CommentActivity.mContent = null;
		}
		super.onDestroy();
	}

	// 加载正文网页并设置默认字体大小
	public void WebViewContent() {
		((WebView) findViewById(R.id.wv_nj)).setWebViewClient(new WebViewClient() { // 使alink可以在本webview中打开
			// On a load failure the WebView is hidden and a short toast (duration 0 is
			// Toast.LENGTH_SHORT) asks for a network connection.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络...", 0).show();
				((WebView)findViewById(R.id.wv_nj)).setVisibility(View.GONE);
			}

					// Loading the URL here and returning true keeps every followed link inside
					// this WebView.
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
		});
		
		// The article page is addressed by the news id alone; the share link below is built from
		// the same path.
		String strUrl = String.format("http://api.community.example/SheQuApi3.0/public/newsnj/newsview?key=%s",mstrNewId);
		((WebView) findViewById(R.id.wv_nj)).getSettings().setDefaultTextEncodingName("UTF-8");
		((WebView) findViewById(R.id.wv_nj)).loadUrl(strUrl);

		mWebSettings = ((WebView) findViewById(R.id.wv_nj)).getSettings();
		mWebSettings.setSupportZoom(true); // 支持缩放
		// 100 matches the medium font button, so the page opens at the default size.
		mWebSettings.setTextZoom(100);
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the monitoring agent, then lets BaseActivity handle it before the
		// cases below.
		NBSEventTrace.onClickEvent(v);
		super .onClick(v);
		switch (v.getId()) {
		case R.id.img_back:
			
			// The back button returns "Coment" and "Zan" when a comment was added, otherwise only
			// "Zan". The hardware back key returns both.
			if (blisAddComment==true) {
				//将数据传给南京眼
				Intent intent=new Intent();
				// Both counts are read from the views, so they include updates made while this
				// screen was open.
				intent.putExtra("Coment",((TextView)findViewById(R.id.txt_my_meg)).getText().toString());
				intent.putExtra("Zan",((TextView)findViewById(R.id.txt_njc_zan)).getText().toString());
				NanJingEyeActivity.mblAddComment = true;
				intent.putExtra("Position", miPosition);
				NanJingXinWenContentActivity.this.setResult(miNJERequestCode, intent);
			    NanJingXinWenContentActivity.this.finish();
			    
			} 
			else
			{
				Intent intent=new Intent();
				intent.putExtra("Zan",((TextView)findViewById(R.id.txt_njc_zan)).getText().toString());
				intent.putExtra("Position", miPosition);
				NanJingXinWenContentActivity.this.setResult(miNJERequestCode, intent);
			    NanJingXinWenContentActivity.this.finish();
				
			}

			// finish only schedules closing, so this reset still runs and the next entry starts
			// without the comment flag.
			blisAddComment = false;
			break;

		// 评论
		case R.id.l_njc_you: {
			((LinearLayout) findViewById(R.id.l_njc_zuo))
					.setBackgroundColor(Color.parseColor("#28B4B3"));
			((LinearLayout) findViewById(R.id.l_njc_you))
					.setBackgroundColor(Color.parseColor("#90D5D0"));
			((LinearLayout) findViewById(R.id.l_njc_center_fx2))
					.setBackgroundColor(Color.parseColor("#28B4B3"));
			// Hands the news id and the displayed comment count to CommentActivity through static
			// fields, flagged as coming from this news source, before starting it.
			CommentActivity.mstrNid=mstrNewId;
			CommentActivity.mstrComment=((TextView)findViewById(R.id.txt_my_meg)).getText().toString();
			CommentActivity.mblNanJingYan=true;
			
			Intent comment = new Intent(this, CommentActivity.class);
			startActivity(comment);
		}
			break;

		// ***字体大小
		case R.id.tv_right:
			FontPopupMenu();
			break;

		case R.id.l_njc_center_fx2: {
			((LinearLayout) findViewById(R.id.l_njc_zuo))
					.setBackgroundColor(Color.parseColor("#28B4B3"));
			((LinearLayout) findViewById(R.id.l_njc_you))
					.setBackgroundColor(Color.parseColor("#28B4B3"));
			((LinearLayout) findViewById(R.id.l_njc_center_fx2))
					.setBackgroundColor(Color.parseColor("#90D5D0"));
			// Sharing needs a logged-in user; otherwise the login screen opens and nothing is
			// shared.
			GlobApplication App = (GlobApplication)getApplicationContext();	
			 if (App.isLogin()) {
		//分享
	     
			String  imgUlr = String.format("%s%s", "http://api.community.example/SheQuApi3.0/public/", mNewsViewJsonNode.mNews.strPiclittle);
			// The image URL and this link are the API base plus a relative path, e.g. id 42 gives
			// .../public/newsnj/newsview?key=42, the same page the WebView shows.
			String  strRedirectUrl = String.format("newsnj/newsview?key=%s",mstrNewId);
			String  StrRedirectUrl = String.format("%s%s", "http://api.community.example/SheQuApi3.0/public/", strRedirectUrl);
			
			Intent zfIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("title", mNewsViewJsonNode.mNews.strTitle);
			mBundle.putString("content", mNewsViewJsonNode.mNews.strInfo);
			mBundle.putString("imgurl",  imgUlr);
			mBundle.putString("redirecturl", StrRedirectUrl);
			
			zfIntent.putExtras(mBundle);
			zfIntent.setClass(this, SharedActivity.class);
			startActivity(zfIntent);
			
			// Open animation for SharedActivity, none for this screen.
			overridePendingTransition(R.anim.activity_open,0 );
			}else {
				 Intent intent = new Intent(this, LoginActivity.class);
				 startActivity(intent);	
			}
		}
			break;

		case R.id.l_njc_zuo: {
			((LinearLayout) findViewById(R.id.l_njc_zuo))
					.setBackgroundColor(Color.parseColor("#90D5D0"));
			((LinearLayout) findViewById(R.id.l_njc_you))
					.setBackgroundColor(Color.parseColor("#28B4B3"));
			((LinearLayout) findViewById(R.id.l_njc_center_fx2))
					.setBackgroundColor(Color.parseColor("#28B4B3"));
			
			GlobApplication App = (GlobApplication)getApplicationContext();	
			 // Liking also needs login, so GetLoginInfo in Request is only reached for a logged-in
			 // user.
			 if (App.isLogin()) {
				 Request();
			   }else {
					   Intent intent = new Intent(this, LoginActivity.class);
					   startActivity(intent);	
					}

		}
			break;

		case R.id.img_font_small: {
			// Small, medium and big map to text zoom 70, 100 and 150 percent.
			mWebSettings.setTextZoom(70);
			mPopupMenu.dismiss();
		}
			break;

		case R.id.img_font_medium: {
			mWebSettings.setTextZoom(100);
			mPopupMenu.dismiss();
		}
			break;

		case R.id.img_font_big: {
			mWebSettings.setTextZoom(150);
			mPopupMenu.dismiss();
		}
			break;

		}
	}

	
	
	  /**
	   * Sends the like with the user id and news id on a new thread, since network calls cannot
	   * run on the UI thread; the raw reply reaches mHandler with what = 1.
	   */
	  public void  Request() {
	    	
	        new Thread(new Runnable() { //创建子线成用于网络请求

	            @Override
	            public void run() {

	            	GlobApplication App = (GlobApplication)getApplicationContext();	
	             
	            	String strRequest = NanJinXinWenNode.Requst(NanJingXinWenContentActivity.this,App.GetLoginInfo().strID , mstrNewId);
	                Message m = new Message();
	                m.obj = strRequest;
	                m.what = 1;
	                mHandler.sendMessage(m);
	            }
	        }).start();
	  }
	  
	  
	  /**
	   * Fetches the article detail on a new thread and posts the raw reply to mHandler with what =
	   * 2.
	   */
	  public void RequestNewsView() {
	    	
	        new Thread(new Runnable() { //创建子线成用于网络请求

	            @Override
	            public void run() {

	            	GlobApplication App = (GlobApplication)getApplicationContext();	
	             
	            	String strRequest = NewsViewJsonNode.Requst(NanJingXinWenContentActivity.this, mstrNewId);
	                Message m = new Message();
	                m.obj = strRequest;
	                m.what = 2;
	                mHandler.sendMessage(m);
	            }
	        }).start();
	  }
	  
	  
	/**
	 * Created by the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views; a null reply is dropped and leaves the screen
	 * unchanged.
	 */
	Handler mHandler = new Handler(){

        @Override

        public void handleMessage(Message msg) {
            super .handleMessage(msg);
            if ( msg.obj != null ) {
                	switch(msg.what ) {
                    case 1: //点赞返回
                        OnZanAck(msg);
                        break;
                    case 2:
                    	OnRequestNewsViewAck(msg); //  南京新闻请求返回
                    	break;
                
                }
            }
        	}
    	};
    	
    	
    	/**
    	 * On a failed decode, error code 11 opens the login prompt, 1 says the news was already
    	 * liked, and any other code reports failure and returns; 11 and 1 fall through to the
    	 * second decode, which only updates the count if it succeeds.
    	 */
    	void OnZanAck(Message msg) // 点赞返回
    	{
    		NanJinXinWenNode   Node = new    NanJinXinWenNode();
    		if (!Node.DecodeJson((String) msg.obj)) {
				 if (Node.iErrorCode==11) {
					 ToastUtil.initPopupLogion(NanJingXinWenContentActivity.this);
				 }
				 else if (Node.iErrorCode==1) {
					 Toast.makeText(this, "已经赞过...", 0).show();
				 }
				 else {
					 Toast.makeText(getApplicationContext(),"请求失败", 0).show();
					 return;
				 }
    		}
    		
    		// The new count is the detail's strZan plus one, e.g. "12" becomes "13", taken from
    		// the count loaded with the detail rather than the displayed text; a non-numeric
    		// strZan is caught below and leaves count and toasts unchanged.
    		try {

	    		if (Node.DecodeJson((String) msg.obj)) {
					String ZanContent=Integer.parseInt(mNewsViewJsonNode.mNews.strZan)+1+"";
					((TextView) this.findViewById(R.id.txt_njc_zan)).setText(ZanContent);
					
					// Both branches mark NanJingEyeActivity.mblAddZan; only the toast differs,
					// naming the points when iScore is positive.
					if (Node.iScore>0) {
			    		Toast.makeText(this, "点赞成功,恭喜您获得"+Node.iScore+"个积分！" , 0).show();
					    NanJingEyeActivity.mblAddZan = true;
	    				blisAddzan=false;
					}
					else{
			    		Toast.makeText(this, "点赞成功！" , 0).show();
					    NanJingEyeActivity.mblAddZan = true;
						blisAddzan=false;
					}
	    		}
    		} catch (NumberFormatException e) {
				e.printStackTrace();
			}
    	}

        void OnRequestNewsViewAck(Message msg) // 南京眼查详返回
    	{
			// A failed decode leaves the page unwired and shows no message.
			if(mNewsViewJsonNode.DecodeJson((String) msg.obj))
    		{
    			 InitController();
    		}

    	}
	  
	@SuppressLint("NewApi")
	private void FontPopupMenu() {
			
		// Built once: width is one seventh of the screen width and height one third of its height,
		// e.g. 1080 x 1920 gives 154 x 640 pixels.
		if (mPopupMenu == null) { // 字体大小
			LayoutInflater menuInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = menuInflater.inflate(R.layout.set_font, null);

			((LinearLayout) v.findViewById(R.id.rl_toumdu)).getBackground() // 完全透明时，不能接收事件0是透明的
					.setAlpha(50);

			((RelativeLayout) v.findViewById(R.id.img_font_small)).setOnClickListener(this);
			((RelativeLayout) v.findViewById(R.id.img_font_medium)).setOnClickListener(this);
			((RelativeLayout) v.findViewById(R.id.img_font_big)).setOnClickListener(this);

			mPopupMenu = new PopupWindow(v, getApplication().getResources().getDisplayMetrics().widthPixels * 1 / 7,
					getApplication().getResources().getDisplayMetrics().heightPixels / 3, true);
		}

		// A background together with focusable and outside-touchable lets a tap outside the popup
		// dismiss it.
		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);
		mPopupMenu.update();

		// The popup's right edge meets tv_right's left edge at the same top: with tv_right at x =
		// 950 and width 154 it opens at x = 796.
		int[] location = new int[2];
		((TextView) this.findViewById(R.id.tv_right)).getLocationOnScreen(location);
		mPopupMenu.showAtLocation((TextView) this.findViewById(R.id.tv_right), Gravity.NO_GRAVITY,
				location[0] - mPopupMenu.getWidth(), location[1]);
	}

	/**
	 * 评论
	 * 
	 * @param CommentCount
	 */
	public void CommentCount(String CommentCount){
		((TextView) this.findViewById(R.id.txt_my_meg)).setText(CommentCount);
		
	}
	
	  
	 /**
	  * The hardware back key always returns both counts and Position; unlike the back button it
	  * neither reads nor resets blisAddComment nor sets NanJingEyeActivity.mblAddComment, and
	  * since super is never called no key gets the default handling here.
	  */
	 @Override
	 public boolean onKeyDown(int KeyCode, KeyEvent event) {
		 
			//点击返回键
	            if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	            	Intent intent=new Intent();
	            	intent.putExtra("Coment",((TextView)findViewById(R.id.txt_my_meg)).getText().toString());
	            	intent.putExtra("Zan", ((TextView)findViewById(R.id.txt_njc_zan)).getText().toString());
	            	intent.putExtra("Position", miPosition);
				    NanJingXinWenContentActivity.this.setResult(miNJERequestCode, intent);
				    NanJingXinWenContentActivity.this.finish();
	                return false;
	            }
	            return false ;
	        }
	 
}
