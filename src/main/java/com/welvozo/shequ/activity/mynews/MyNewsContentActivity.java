/*
 * Shows one news item: the page for the id from the launching Intent loads into a WebView, while a
 * background thread fetches the comment count, like count and share data. Worker threads post raw
 * response strings to mHandler, which picks Adver or IsZan by message code, so the views are
 * updated on the main thread. The user can like, comment, share or change text size. On leaving,
 * the current comment and like counts are returned through setResult, unless the mine-news flag
 * sends the user to another screen. CommentMyNewsActivity gets a static reference to this
 * instance, and onDestroy clears it.
 */
package com.welvozo.shequ.activity.mynews;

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
import com.welvozo.shequ.activity.houyuan.HouYuanMineXinWenActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.MyNewsAdverNode;
import com.welvozo.shequ.node.MyNewsContentZanNode;
import com.welvozo.shequ.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 新闻详情页面
 */
public class MyNewsContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * When true, leaving the screen returns the counts as a result and resets this flag; it is
     * checked before mbbooMineNews, so it wins when both are set.
     */
    public static boolean mbIsHome = false;
    /**
     * When true (and mbIsHome is false), leaving opens HouYuanMineXinWenActivity instead of
     * returning a result; it is reset to false on that path.
     */
    public static boolean mbbooMineNews = false;
    /**
     * When true, InitController leaves the like and comment count views untouched.
     */
    public static boolean mbIsAdver = false;
    /**
     * Initial comment count text, shown until the content response replaces it.
     */
    public static String mstrMsg = "";            //评论
    /**
     * Initial like count text; IsZan later parses the shown value as an integer, so it should stay
     * numeric.
     */
    public static String mstrZan = "0";            //点赞
    /**
     * Passed to the like request as its uid argument.
     */
    public static String mstrUid = "";
    /**
     * URL-encoded as UTF-8 and sent with the like request.
     */
    public static String mstrTitle = "";        //标题
    public static String mstrInfo = "";            //内容
    public static String mstrPicUrl = "";        //图片地址
    /**
     * Returned as the Position extra so the caller can match the result to its list row.
     */
    public static int miPosition = 0;
    /**
     * Passed to setResult as the result code, not as a request code.
     */
    public static int mimyRequestCode = 0;
    /**
     * Text-size popup built once by initFontPM and then reused.
     */
    public PopupWindow mPopupWindow;
    private WebSettings mWebSettings;
    /**
     * Built by FontPopupMenu; the img_font_* cases in onClick dismiss it.
     */
    private PopupWindow popupMenu;//设置字体，三个按钮的popupMenu
    /**
     * Share fields stay empty until Adver receives a successful content response; sharing earlier
     * sends empty title and content and an image URL that is only the base path.
     */
    private String mstrPiclittleShare = "";
    private String mstrTitleShare = "";
    private String mstrInfoShare = "";
    /**
     * Message code for the content response, handled by Adver.
     */
    private final int MYNEWCONTENT = 0x01;
    /**
     * Message code for the like response, handled by IsZan.
     */
    private final int ZNEWSMY = 0x00;
    private String mstrRedirectUrl = "";
    public String mstrNewId = "";                //id
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ZNEWSMY:
                    // A null like response is dropped without feedback; the content response
                    // reaches Adver whatever its value.
                    if (msg.obj != null) {//请求赞
                        IsZan(msg);
                    }
                    break;
                case MYNEWCONTENT:
                    Adver(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before InitController looks up views, and InitController must run
        // first because RequestContent's thread reads mstrNewId.
        setContentView(R.layout.activity_njnewscontent);

        InitController();
        RequestContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about each resume and pause so it can track the activity's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the static reference still points at this instance, so a newer detail
        // screen that replaced it keeps its link.
        if (CommentMyNewsActivity.mContent == this) {
            CommentMyNewsActivity.mContent = null;
        }
        super.onDestroy();
    }

    /**
     * 控件初始化
     */
    public void InitController() {
        // If the "id" extra is missing this is null, and String.format writes the text "null" into
        // the URLs.
        mstrNewId = getIntent().getStringExtra("id");
        ((WebView) findViewById(R.id.wv_nj)).getSettings().setDefaultTextEncodingName("UTF-8");

        ((WebView) findViewById(R.id.wv_nj)).loadUrl(String.format(
                "http://www.news-portal.example/SheQuApi3.0/public/newsmy/newsview?key=%s", mstrNewId));
        // Holds the same page URL; the share case rebuilds it from the id before use.
        mstrRedirectUrl = String.format("http://www.news-portal.example/SheQuApi3.0/public/newsmy/newsview?key=%s",
                mstrNewId);
        mWebSettings = ((WebView) findViewById(R.id.wv_nj)).getSettings();
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        ((WebView) findViewById(R.id.wv_nj)).setWebViewClient(new webViewClient());
        // Starts at LARGER, the same size the medium button picks.
        mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
        // 新闻内容
        ((HeadView) findViewById(R.id.headview)).SetTitle("正文");
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        // 设置字体
        ((HeadView) findViewById(R.id.headview)).SetRightImg(R.drawable.t);
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(this);
        // 非广告时显示赞数和评论数
        if (mbIsAdver != true) {
            ((TextView) findViewById(R.id.txt_njc_zan)).setText(mstrZan);
            ((TextView) findViewById(R.id.txt_my_meg)).setText(mstrMsg);
        }
        ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.l_njc_you)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.l_njc_zuo)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBS tracing agent before normal handling.
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                // Three exits in order: home flag, then not-mine-news, then mine-news. The first
                // two return the counts as they now appear in the TextViews, including local like
                // increments and comment updates.
                if (mbIsHome) {
                    mbIsHome = false;
                    Intent intent = new Intent();
                    intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText()
                            .toString());
                    intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText()
                            .toString());
                    intent.putExtra("Position", miPosition);
                    setResult(mimyRequestCode, intent);
                    finish();
                    break;
                }
                if (!mbbooMineNews) {
                    Intent intent = new Intent();
                    intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText()
                            .toString());
                    intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText()
                            .toString());
                    intent.putExtra("Position", miPosition);
                    setResult(mimyRequestCode, intent);
                    mbbooMineNews = false;
                    finish();
                    break;
                }
                if (mbbooMineNews) {
                    mbbooMineNews = false;
                    startActivity(new Intent(this, HouYuanMineXinWenActivity.class));
                    finish();
                }
                break;

            // Text-size buttons of popupMenu; each sets the WebView text size and closes it.
            case R.id.img_font_small:
                mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);

                popupMenu.dismiss();
                break;
            case R.id.img_font_medium:
                mWebSettings.setTextSize(WebSettings.TextSize.LARGER);

                popupMenu.dismiss();
                break;

            case R.id.img_font_big:

                mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);

                popupMenu.dismiss();
                break;

            case R.id.l_njc_center_fx2:
                //分享
                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color
                        .parseColor("#28b4b3"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color
                        .parseColor("#28b4b3"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#90D5D0"));
                // The image path from the content response is relative, so it is joined to the API
                // base to form an absolute URL.
                String imgUlr = String.format("%s%s", "http://www.news-portal.example/SheQuApi3.0/public/",
                        mstrPiclittleShare);
                // Rebuilds the link to the page shown in the WebView from the news id.
                final String strRedirectUrl = String.format(
                        "newsmy/newsview?key=%s", mstrNewId);

                mstrRedirectUrl = String.format(
                        "%s%s", "http://www.news-portal.example/SheQuApi3.0/public/", strRedirectUrl);
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("title", mstrTitleShare);
                mBundle.putString("content", mstrInfoShare);
                mBundle.putString("imgurl", imgUlr);
                mBundle.putString("redirecturl", mstrRedirectUrl);
                mIntent.putExtras(mBundle);

                // SharedActivity receives the title, content, imgurl and redirecturl extras built
                // above.
                startActivity(mIntent.setClass(this, SharedActivity.class));

                // Plays the open animation for the share screen with no exit animation for this
                // one.
                overridePendingTransition(R.anim.activity_open, 0);

                break;

            // The right header button opens the small text-size popup beside it.
            case R.id.tv_right:

                initFontPM();

                break;

            case R.id.l_njc_you:
                //评论
                CommentMyNewsActivity.mContentString = ((TextView) findViewById(R.id.txt_my_meg)).getText()
                        .toString();
                CommentMyNewsActivity.mContent = this;
                CommentMyNewsActivity.mstrNid = mstrNewId;

                startActivity(new Intent(this, CommentMyNewsActivity.class));
                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color
                        .parseColor("#28b4b3"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color
                        .parseColor("#90D5D0"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#28b4b3"));
                break;

            case R.id.l_njc_zuo:
                // 点赞
                GlobApplication App = (GlobApplication) getApplicationContext();
                // A user id that is null, empty or "0" is treated as logged out and sent to login
                // instead of liking.
                if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Request();
                }
                ((LinearLayout) findViewById(R.id.l_njc_zuo)).setBackgroundColor(Color
                        .parseColor("#90D5D0"));
                ((LinearLayout) findViewById(R.id.l_njc_you)).setBackgroundColor(Color
                        .parseColor("#28B4B3"));
                ((LinearLayout) findViewById(R.id.l_njc_center_fx2)).setBackgroundColor(Color.parseColor("#28b4b3"));
                break;

            default:
                break;
        }
    }

    private void initFontPM() {
        // The view and window are built only on first use; later calls just reposition and show
        // the same window.
        if (mPopupWindow == null) {
            // 通过服务获取LayoutInflater对象
            LayoutInflater layoutInflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 使用inflate方法去获取弹出窗体需要显示的View对象。
            View v = layoutInflater.inflate(R.layout.set_font, null);
            final LinearLayout linearLayout1 = v.findViewById(R.id.rl_toumdu);
            // Background alpha 50 out of 255 makes the popup mostly see-through.
            linearLayout1.getBackground().setAlpha(50);
            // 得到界面上一个组件，并给它添加setOnClickListener监听器
            final RelativeLayout textView = v.findViewById(R.id.img_font_small);

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // 设置字体并关闭
                    mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    mPopupWindow.dismiss();
                }
            });

            final RelativeLayout textView1 = v.findViewById(R.id.img_font_medium);
            textView1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // 设置字体并关闭
                    mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
                    mPopupWindow.dismiss();
                }
            });

            RelativeLayout textView2 = v.findViewById(R.id.img_font_big);
            textView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // 设置字体并关闭
                    mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
                    mPopupWindow.dismiss();
                }
            });
            // 创建一个PopuWidow对象
            mPopupWindow = new PopupWindow(v, getApplication().getResources().getDisplayMetrics().widthPixels * 1 / 6, getApplication().getResources().getDisplayMetrics().heightPixels / 4, true);
        }

        // 设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 使其聚焦
        mPopupWindow.setFocusable(true);
        // 设置允许在外点击消退
        mPopupWindow.setOutsideTouchable(true);

        // 刷新状态
        mPopupWindow.update();
        // 显示在右侧按钮的左边

        int[] location = new int[2];
        ((TextView) findViewById(R.id.tv_right)).getLocationOnScreen(location);

        // 显示PopupWindow
        mPopupWindow.showAtLocation(((TextView) findViewById(R.id.tv_right)), Gravity.NO_GRAVITY, location[0] - mPopupWindow.getWidth(), location[1]);

    }

    /**
     * 赞
     */
    public void Request() {
        // The network call runs off the main thread; its response string goes to mHandler as
        // ZNEWSMY. If URL encoding fails, only a stack trace is printed and no message is sent, so
        // the user sees no toast.
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();

                try {
                    String strRequest = MyNewsContentZanNode.Request(
                            MyNewsContentActivity.this, App.GetLoginInfo().strID,

                            mstrNewId, App.GetLoginInfo().strHeadPic, URLEncoder.encode(mstrTitle,
                                    "UTF-8"), mstrUid, App.GetLoginInfo().strNickName);
                    Message m = new Message();
                    m.obj = strRequest;
                    m.what = ZNEWSMY;
                    mHandler.sendMessage(m);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 请求新闻内容
     */
    public void RequestContent() {
        new Thread(new Runnable() {
            public void run() {
                // Fetches the counts and share fields for mstrNewId; the response is posted as
                // MYNEWCONTENT even when it is null.
                String strRequest = MyNewsAdverNode.SelcetRequest(
                        MyNewsContentActivity.this,

                        mstrNewId);
                Message m = new Message();
                m.obj = strRequest;
                m.what = MYNEWCONTENT;
                mHandler.sendMessage(m);

            }
        }).start();
    }

    /**
     * 新闻内容返回
     */
    void Adver(Message msg) {
        if (this != null) {
            MyNewsAdverNode myNewsAdverNode = new MyNewsAdverNode();
            // A response that fails to decode is dropped silently, leaving the initial counts and
            // empty share fields.
            if (myNewsAdverNode.DecodeJson((String) msg.obj)) {
                // On error code 0 the count views and the three share fields are filled from the
                // response; the like listener set here is the same one set in InitController.
                if (myNewsAdverNode.strErrorCode == 0) {
                    GlobApplication App = (GlobApplication) getApplicationContext();
                    if (App != null) {
                        ((TextView) findViewById(R.id.txt_my_meg)).setText(myNewsAdverNode.mNewsMy.strComment);
                        ((TextView) findViewById(R.id.txt_njc_zan)).setText(myNewsAdverNode.mNewsMy.strZan);
                        ((LinearLayout) findViewById(R.id.l_njc_zuo)).setOnClickListener(this);
                        mstrPiclittleShare = myNewsAdverNode.mNewsMy.strPiclittle;
                        mstrTitleShare = myNewsAdverNode.mNewsMy.strTitle;
                        mstrInfoShare = myNewsAdverNode.mNewsMy.strInfo;

                    }
                } else {
                    // Any non-zero error code shows the failure toast, and the counts are left as
                    // they were.
                    Toast.makeText(this, "分享失败，请重试！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * 赞回调
     */
    void IsZan(Message msg) {
        if (this != null) {
            MyNewsContentZanNode myNewsContentZanNode = new MyNewsContentZanNode();
            if (myNewsContentZanNode.DecodeJson((String) msg.obj)) {
                // Error code 0 means the like was recorded; the count is raised by one from the
                // shown text, e.g. "12" becomes "13". Text that is not an integer makes parseInt
                // throw NumberFormatException.
                if (myNewsContentZanNode.miErrorCode == 0) {
                    // A score of 0 gives a plain success toast; a positive score adds the points
                    // earned to the message.
                    if (myNewsContentZanNode.miScore == 0) {
                        Toast.makeText(this, "点赞成功！", Toast.LENGTH_SHORT)
                                .show();
                        ((TextView) findViewById(R.id.txt_njc_zan)).setText(Integer
                                .parseInt(((TextView) findViewById(R.id.txt_njc_zan)).getText()
                                        .toString().trim()) + 1 + "");
                    } else {
                        Toast.makeText(this, "点赞成功！恭喜你成功获得" + String.format("%d", myNewsContentZanNode.miScore) + "个积分", Toast.LENGTH_SHORT).show();
                        ((TextView) findViewById(R.id.txt_njc_zan)).setText(Integer
                                .parseInt(((TextView) findViewById(R.id.txt_njc_zan)).getText()
                                        .toString().trim()) + 1 + "");
                    }
                } else if (myNewsContentZanNode.miErrorCode == 11) {
                    //弹窗登出
                    ToastUtil.initPopupLogion(this);
                } else {
                    Toast.makeText(this, "已赞", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Shown when the like response cannot be decoded.
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 设置字体，三个按钮的popupMenu
     */
    @SuppressLint("NewApi")
    private void FontPopupMenu() {

        // A full-width, wrap-height popup shown at the bottom of the header's window. Its buttons
        // go through this activity's onClick, whose img_font_* cases set the size and dismiss it.
        if (popupMenu == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = layoutInflater.inflate(R.layout.set_font, null);
            LinearLayout rl_toumdu = v.findViewById(R.id.rl_toumdu);
            // Alpha 77 out of 255 for a see-through background.
            rl_toumdu.getBackground().setAlpha(77);

            TextView txt = v.findViewById(R.id.img_font_small);
            txt.setOnClickListener(this);
            txt = v.findViewById(R.id.img_font_medium);
            txt.setOnClickListener(this);
            txt = v.findViewById(R.id.img_font_big);
            txt.setOnClickListener(this);
            popupMenu = new PopupWindow(v, getApplicationContext()
                    .getResources().getDisplayMetrics().widthPixels,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.update();
        // 显示PopupWindow
        popupMenu.showAtLocation(
                (HeadView) findViewById(R.id.headview),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press of a hold, taking the same three exits as the back
        // image and returning true to consume it; any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mbIsHome) {
                mbIsHome = false;
                Intent intent = new Intent();
                intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText()
                        .toString());
                intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText()
                        .toString());
                intent.putExtra("Position", miPosition);
                setResult(mimyRequestCode, intent);
                finish();
                return true;
            }
            if (!mbbooMineNews) {
                Intent intent = new Intent();
                intent.putExtra("Coment", ((TextView) findViewById(R.id.txt_my_meg)).getText()
                        .toString());
                intent.putExtra("Zan", ((TextView) findViewById(R.id.txt_njc_zan)).getText()
                        .toString());
                intent.putExtra("Position", miPosition);
                setResult(mimyRequestCode, intent);
                mbbooMineNews = false;
                finish();
                return true;
            }
            if (mbbooMineNews) {
                mbbooMineNews = false;
                startActivity(new Intent(this, HouYuanMineXinWenActivity.class));
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the comment count text; this value is what leaving the screen returns as the Coment
     * extra.
     */
    public void CommentCount(String CommentCount) {           //回调评论信息
        ((TextView) findViewById(R.id.txt_my_meg)).setText(CommentCount);
    }

    /**
     * Every link is loaded into the same WebView and true is returned, so navigation never leaves
     * the activity.
     */
    private class webViewClient extends WebViewClient {
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
