/*
 * Implements a settings screen that swaps one layout between a settings list and four sub pages
 * (password change, two web pages, feedback), using miStep and visiableInterface. Password change,
 * feedback and the version check each run their request on a new thread and pass the response
 * string to their own Handler, which decodes it on the main thread and reacts by errcode. The
 * header back button and the hardware back key follow the same rule: from a sub page they return
 * to the list, otherwise they open HouYuanActivity and finish. Logout goes through a popup, and
 * UpgradeManager reports back through OnUpgradeResult.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.UpgradeManager;
import com.welvozo.shequ.node.AddFeedBackJsonNode;
import com.welvozo.shequ.node.SetChangePswNode;
import com.welvozo.shequ.node.VersionJsonNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the UpgradeManager listener, so an update started from the update row reports its
 * outcome to OnUpgradeResult.
 */
public class HouYuanSetActivity extends BaseActivity implements UpgradeManager.UpGradeListener {
    /**
     * Built lazily on the first logout tap and reused for every later one.
     */
    PopupWindow mPopupMenu;
    /**
     * Shows the image cache size read in initView; its view is also the argument passed to
     * UrlImageViewHelper.clearCache.
     */
    private TextView mTvhuancSize;
    // 1 settings list, 2 change password, 3 about page, 4 statement page, 5 feedback
    int miStep = 1;
    // true while a sub page is shown; back then returns to the settings list
    boolean mbIsBack = false;
    /**
     * Replaced with a fresh node each time a password-change response arrives, so it only ever
     * holds the latest response.
     */
    SetChangePswNode mSetChangePswNode = null;

    /**
     * Replaced with a fresh node each time a feedback response arrives.
     */
    AddFeedBackJsonNode mAddFeedBackJsonNode = null;

    // from the fifth tap on the cache row on, the channel name is shown instead of clearing the cache
    int miClickNumber = 0;
    /**
     * Runs on the thread that built the activity, so it may touch views and show toasts; ChangePsw
     * posts the raw response string here as msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mSetChangePswNode = new SetChangePswNode();
            // A null response string from the request is treated as a network failure, and the
            // loading indicator started by the confirm button is hidden.
            if (msg.obj == null) {
                Toast.makeText(HouYuanSetActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff01", Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
                return;
            }
            // Only when DecodeJson returns true is mSetChangePswInfo read; on false a failure
            // toast is shown instead.
            if (!mSetChangePswNode.DecodeJson((String) msg.obj)) {
                Toast.makeText(HouYuanSetActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
            } else {
                // Success sends the user to LoginActivity and finishes this screen, so a new login
                // follows each password change.
                if (mSetChangePswNode.mSetChangePswInfo.miErrcode == 0) {
                    Toast.makeText(HouYuanSetActivity.this, "\u5bc6\u7801\u4fee\u6539\u6210\u529f\u8bf7\u91cd\u65b0\u767b\u5f55\uff01", Toast.LENGTH_SHORT).show();
                    ToastUtil.offRefresh();
                    Intent intent = new Intent(HouYuanSetActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if (1 == mSetChangePswNode.mSetChangePswInfo.miErrcode) {
                    Toast.makeText(HouYuanSetActivity.this, "\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                    ToastUtil.offRefresh();
                } else if (2 == mSetChangePswNode.mSetChangePswInfo.miErrcode) {
                    Toast.makeText(HouYuanSetActivity.this, "\u539f\u5bc6\u7801\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
                    ToastUtil.offRefresh();
                } else if (11 == mSetChangePswNode.mSetChangePswInfo.miErrcode) {
                    // For code 11 no toast is shown; the loading indicator is hidden and
                    // ToastUtil.initPopupLogion is called with this activity.
                    ToastUtil.offRefresh();
                    ToastUtil.initPopupLogion(HouYuanSetActivity.this);
                }
            }
        }
    };

    /**
     * Receives the feedback response from CommitFanKui and decodes it the same way the password
     * handler does.
     */
    Handler handlerTwo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAddFeedBackJsonNode = new AddFeedBackJsonNode();
            if (msg.obj == null) {
                Toast.makeText(HouYuanSetActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff01", Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
                return;
            }
            if (!mAddFeedBackJsonNode.DecodeJson((String) msg.obj)) {
                Toast.makeText(HouYuanSetActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
            } else {
                // On success it starts a new instance of this activity and finishes the current
                // one, so the user lands on the settings list (miStep starts at 1) with the
                // feedback text cleared.
                if (mAddFeedBackJsonNode.mAddFeedBackJsonInfo.miErrcode == 0) {
                    Toast.makeText(HouYuanSetActivity.this, "\u63d0\u4ea4\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(HouYuanSetActivity.this, HouYuanSetActivity.class);
                    startActivity(intent);
                    ToastUtil.offRefresh();
                    finish();
                } else if (1 == mAddFeedBackJsonNode.mAddFeedBackJsonInfo.miErrcode) {
                    Toast.makeText(HouYuanSetActivity.this, "\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                    ToastUtil.offRefresh();
                } else if (11 == mAddFeedBackJsonNode.mAddFeedBackJsonInfo.miErrcode) {
                    ToastUtil.offRefresh();
                    ToastUtil.initPopupLogion(HouYuanSetActivity.this);
                }
            }
        }
    };

    /**
     * Shared by every clickable view wired in initView; the view id picks the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            switch (view.getId()) {
                // Same rule as onKeyDown: mbIsBack is true only on a sub page, so back first
                // returns to the list and only leaves the screen from the list.
                case R.id.img_back:
                    if (mbIsBack) {
                        miStep = 1;
                        visiableInterface();
                        mbIsBack = false;
                    } else {
                        Intent intent = new Intent(HouYuanSetActivity.this, HouYuanActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                // Sub pages 2, 3, 4 and 5 are not separate screens; changing miStep and calling
                // visiableInterface only toggles visibility inside this layout.
                case R.id.rl_changepsw:
                    miStep = 2;
                    visiableInterface();
                    break;
                case R.id.about_shming:
                    // The page is loaded on every tap before the WebView is made visible, so
                    // repeated visits reload it.
                    WebView wxieyi = (WebView) findViewById(R.id.wb_aboutshequ);

                    wxieyi.loadUrl(String.format("http://www.community-app.example/SheQuApi3.0/public/protocol/about025"));
                    WebSettings settings = wxieyi.getSettings();
                    settings.setSupportZoom(true);
                    miStep = 3;
                    visiableInterface();
                    break;
                case R.id.shequ_shming:
                    // Same steps as the about page, using the second WebView and step 4.
                    WebView wxieyi2 = (WebView) findViewById(R.id.wb_shequshming);

                    wxieyi2.loadUrl(String.format("http://www.community-app.example/SheQuApi3.0/public/protocol/aboutregist"));
                    WebSettings settings2 = wxieyi2.getSettings();
                    settings2.setSupportZoom(true);
                    miStep = 4;
                    visiableInterface();
                    break;
                case R.id.rl_update:
                    // The constructor alone starts the update flow; its result arrives through
                    // OnUpgradeResult on this activity.
                    new UpgradeManager(HouYuanSetActivity.this, true);
                    break;
                case R.id.rl_shareminehome:
                    String strRedirectUrl = "http://share.community-app.example/html/myhomeshare/myhomedownload/";
                    // The format joins a base address, an upload folder and an empty third part
                    // into the share image address.
                    String strPicUrl = String.format("%s%s%s", "http://www.community-app.example/SheQuApi3.0/public/", "upload/said/", "");
                    // SharedActivity reads the four extras title, content, imgurl and redirecturl
                    // from this bundle.
                    Intent shareminehome_intent = new Intent();
                    Bundle shareminehome_bun = new Bundle();
                    shareminehome_bun.putString("title", "\u6211\u4eec\u5bb6");
                    shareminehome_bun.putString("content", "\u6211\u4eec\u5bb6\u2014\u2014\u5e78\u798f\u751f\u6d3b\u5c0f\u7ba1\u5bb6\u3002\u4f20\u9012\u6700\u65b0\u57ce\u5e02\u751f\u6d3b\u8d44\u8baf\uff0c\u6784\u5efa\u90bb\u91cc\u4e92\u52a8\u5e73\u53f0\uff0c\u63d0\u4f9b24\u5c0f\u65f6\u9001\u8fbe\u8d2d\u7269\u53ca\u4e0a\u95e8\u670d\u52a1!");
                    shareminehome_bun.putString("imgurl", strPicUrl);
                    shareminehome_bun.putString("redirecturl", strRedirectUrl);
                    shareminehome_intent.putExtras(shareminehome_bun);
                    shareminehome_intent.setClass(getApplicationContext(), SharedActivity.class);
                    startActivity(shareminehome_intent);
                    overridePendingTransition(com.welvozo.shequ.R.anim.activity_open, 0);
                    break;
                case R.id.rl_huancun:
                    // The counter is never reset while this activity lives: taps 1 to 4 clear the
                    // image cache, tap 5 and every later one only show a toast.
                    miClickNumber++;
                    if (miClickNumber < 5) {
                        UrlImageViewHelper.clearCache(mTvhuancSize);
                    } else {
                        GlobApplication App = (GlobApplication) getApplicationContext();
                        // Reads the value stored under the "UMENG_CHANNEL" key through
                        // GlobApplication and shows it as the toast text.
                        String strwenJianVaule = App.getHaiwanVersion(HouYuanSetActivity.this, "UMENG_CHANNEL");
                        Toast.makeText(HouYuanSetActivity.this, strwenJianVaule, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.rl_fankui:
                    miStep = 5;
                    visiableInterface();
                    break;
                case R.id.rl_help:
                    Intent siyouintent = new Intent(HouYuanSetActivity.this, HouYuanUseHelpActivity.class);
                    startActivity(siyouintent);
                    break;
                // The logout row does not log out directly; it opens the confirmation popup.
                case R.id.btn_tuichu:
                    initPopupMenu();
                    break;
                case R.id.sure_change:
                    // The keyboard is closed first so the toasts and loading indicator are not
                    // hidden behind it.
                    Tools.closeImm(HouYuanSetActivity.this);
                    String strOldpsw = ((EditText) findViewById(R.id.oldpsw)).getText().toString().trim();
                    String strNewpsw = ((EditText) findViewById(R.id.newpsw)).getText().toString().trim();
                    String strSureNewpsw = ((EditText) findViewById(R.id.surenewpsw)).getText().toString().trim();

                    // Checks run in a fixed order and only the first failing one shows a toast:
                    // old password, new password present, new password format, confirmation
                    // present, confirmation equal.
                    if ("".equals(strOldpsw)) {
                        Toast.makeText(HouYuanSetActivity.this, "\u8bf7\u8f93\u5165\u539f\u5bc6\u7801\uff01", Toast.LENGTH_SHORT).show();
                    } else {
                        // new password: 6 to 16 letters or digits
                        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,16}");
                        // matches() must cover the whole input: "abc123" passes with 6 characters,
                        // "abc12" fails with 5, "abc_123" fails on the underscore and a
                        // 17-character value fails on length.
                        Matcher m = p.matcher(strNewpsw);
                        boolean flag = m.matches();
                        if ("".equals(strNewpsw)) {
                            Toast.makeText(HouYuanSetActivity.this, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801\uff01", Toast.LENGTH_SHORT).show();
                        } else if (!flag) {
                            Toast.makeText(HouYuanSetActivity.this, "\u65b0\u5bc6\u7801\u8bf7\u8f93\u5165\uff086~16\uff09\u4f4d\u82f1\u6587\u5b57\u6bcd\u6216\u6570\u5b57\uff01", Toast.LENGTH_SHORT).show();
                        } else if ("".equals(strSureNewpsw)) {
                            Toast.makeText(HouYuanSetActivity.this, "\u8bf7\u786e\u8ba4\u8f93\u5165\u65b0\u5bc6\u7801\uff01", Toast.LENGTH_SHORT).show();
                        } else if (!strNewpsw.equals(strSureNewpsw)) {
                            Toast.makeText(HouYuanSetActivity.this, "\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01", Toast.LENGTH_SHORT).show();
                        } else {
                            // The loading indicator is shown before the request thread starts; the
                            // handler's branches call ToastUtil.offRefresh to hide it.
                            ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, HouYuanSetActivity.this);
                            GlobApplication App = (GlobApplication) getApplicationContext();
                            ChangePsw(App.GetUserId(), strOldpsw, strNewpsw);
                        }
                    }
                    break;
                case R.id.tv_tijiaofanlui:
                    Tools.closeImm(HouYuanSetActivity.this);
                    // Input is trimmed before checking, so text of only spaces counts as empty.
                    String strFankuiContent = ((EditText) findViewById(R.id.et_fankuicontent)).getText().toString().trim();
                    // A trimmed length of 50 is accepted and 51 is rejected with a toast.
                    if ("".equals(strFankuiContent)) {
                        Toast.makeText(HouYuanSetActivity.this, "\u8bf7\u586b\u5199\u63d0\u4ea4\u610f\u89c1\uff01", Toast.LENGTH_SHORT).show();
                    } else if (strFankuiContent.length() > 50) {
                        Toast.makeText(HouYuanSetActivity.this, "\u60a8\u7684\u5185\u5bb9\u8fc7\u957f\uff01", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, HouYuanSetActivity.this);
                        GlobApplication App = (GlobApplication) getApplicationContext();
                        // The account from the current login info is sent as the phone value, the
                        // same one AddPhone shows on the feedback page.
                        CommitFanKui(App.GetUserId(), App.GetLoginInfo().strAccount, strFankuiContent);
                    }
            }
        }
    };

    /**
     * Receives the version response from GetCompared and sets the version row text and the
     * new-version badge.
     */
    Handler handlerThree = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VersionJsonNode versionJsonNode = new VersionJsonNode();
            // No loading indicator was shown for this request, so unlike the other handlers this
            // one only shows a toast on failure.
            if (msg.obj == null) {
                Toast.makeText(HouYuanSetActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff01", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!versionJsonNode.DecodeJson((String) msg.obj)) {
                Toast.makeText(HouYuanSetActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
            } else {
                // An empty strVersion means there is nothing newer to offer, so the row just shows
                // the up-to-date text.
                if ("".equals(versionJsonNode.mVersionJsonInfo.strVersion)) {
                    ((TextView) findViewById(R.id.tv_version)).setText("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c");
                } else {
                    String mstrVcoder = versionJsonNode.mVersionJsonInfo.strVcode;
                    // A null or empty strVcode also counts as up to date; only a non-empty code
                    // leads to the name comparison.
                    if (mstrVcoder != null && !"".equals(mstrVcoder)) {
                        // a differing version name means an update is available
                        if (!versionJsonNode.mVersionJsonInfo.strVname.equals(Tools.getVersionName(HouYuanSetActivity.this))) {
                            ((ImageView) findViewById(R.id.iv_newpic)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_version)).setText("\u66f4\u65b0\u81f3" + versionJsonNode.mVersionJsonInfo.strVname + "\u7248\u672c");
                        } else {
                            ((TextView) findViewById(R.id.tv_version)).setText("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c");
                        }
                    } else {
                        ((TextView) findViewById(R.id.tv_version)).setText("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c");
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the password fields
        // are in this layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
       // SetBodyView installs the layout and its title in the base class header before any
       // findViewById call below.
       SetBodyView(R.layout.activity_houyuanset, "\u8bbe\u7f6e", false, true);
        SetHeadLeft(com.welvozo.shequ.R.drawable.back);

        // The version request starts before initView, but its handler runs only after onCreate
        // returns because messages are handled on this same thread, so the views already exist.
        intdate();
        initView();
        Tools.closeImm(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Wires every clickable row and button in the layout to the one clickListener.
     */
    private void initView() {
        mTvhuancSize = ((TextView) findViewById(R.id.huanc_size));
        findViewById(R.id.rl_changepsw).setOnClickListener(clickListener);
        findViewById(R.id.about_shming).setOnClickListener(clickListener);
        findViewById(R.id.shequ_shming).setOnClickListener(clickListener);
        findViewById(R.id.rl_update).setOnClickListener(clickListener);
        findViewById(R.id.rl_huancun).setOnClickListener(clickListener);
        findViewById(R.id.rl_fankui).setOnClickListener(clickListener);
        findViewById(R.id.btn_tuichu).setOnClickListener(clickListener);
        findViewById(R.id.img_back).setOnClickListener(clickListener);
        findViewById(R.id.sure_change).setOnClickListener(clickListener);
        findViewById(R.id.tv_tijiaofanlui).setOnClickListener(clickListener);
        findViewById(R.id.rl_shareminehome).setOnClickListener(clickListener);
        findViewById(R.id.rl_help).setOnClickListener(clickListener);
        // The cache size is read once here; clearing the cache later does not refresh this text
        // from this method.
        mTvhuancSize.setText(UrlImageViewHelper.getCacheSize(HouYuanSetActivity.this));
    }

    /**
     * Runs SetChangePswNode.Request off the main thread and posts its result string, null
     * included, to handler.
     */
    void ChangePsw(final String strUserId, final String strUserPsw, final String strNewPsw) {

        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String strRet = SetChangePswNode.Request(HouYuanSetActivity.this, strUserId, strUserPsw, strNewPsw);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                handler.sendMessage(message);
            }
        });
        mThread.start();
    }

    /**
     * Runs AddFeedBackJsonNode.Request off the main thread and posts its result to handlerTwo.
     */
    void CommitFanKui(final String strUserId, final String strPhone, final String strContent) {

        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String strRet = AddFeedBackJsonNode.Request(HouYuanSetActivity.this, strUserId, strPhone, strContent);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                handlerTwo.sendMessage(message);
            }
        });
        mThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the header back button, so both kinds of back act the same.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mbIsBack) {
                miStep = 1;
                visiableInterface();
                mbIsBack = false;
            } else {
                Intent intent = new Intent(this, HouYuanActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // The method returns false for every key, back included.
        return false;
    }

    /**
     * Shows the page that belongs to miStep and hides the others.
     */
    void visiableInterface() {
        // Each branch sets mbIsBack, the title and the visibility of all five panels, so exactly
        // one panel is visible after any valid step; a value outside 1 to 5 changes nothing.
        if (miStep == 1) {
            mbIsBack = false;
            SetTitle("\u8bbe\u7f6e");
            findViewById(R.id.ll_shezhi).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_changepsw).setVisibility(View.GONE);
            findViewById(R.id.wb_aboutshequ).setVisibility(View.GONE);
            findViewById(R.id.wb_shequshming).setVisibility(View.GONE);
            findViewById(R.id.ll_fankuiyij).setVisibility(View.GONE);
        } else if (miStep == 2) {
            mbIsBack = true;
            SetTitle("\u4fee\u6539\u5bc6\u7801");
            findViewById(R.id.ll_shezhi).setVisibility(View.GONE);
            findViewById(R.id.ll_changepsw).setVisibility(View.VISIBLE);
            findViewById(R.id.wb_aboutshequ).setVisibility(View.GONE);
            findViewById(R.id.wb_shequshming).setVisibility(View.GONE);
            findViewById(R.id.ll_fankuiyij).setVisibility(View.GONE);
            // Focus goes to the old password field each time the password page is opened.
            findViewById(R.id.oldpsw).requestFocus();
        } else if (miStep == 3) {
            mbIsBack = true;
            SetTitle("\u5173\u4e8e\u6211\u4eec\u5bb6");
            findViewById(R.id.ll_shezhi).setVisibility(View.GONE);
            findViewById(R.id.ll_changepsw).setVisibility(View.GONE);
            findViewById(R.id.wb_aboutshequ).setVisibility(View.VISIBLE);
            findViewById(R.id.wb_shequshming).setVisibility(View.GONE);
            findViewById(R.id.ll_fankuiyij).setVisibility(View.GONE);
        } else if (miStep == 4) {
            mbIsBack = true;
            SetTitle("\u6211\u4eec\u5bb6\u58f0\u660e");
            findViewById(R.id.ll_shezhi).setVisibility(View.GONE);
            findViewById(R.id.ll_changepsw).setVisibility(View.GONE);
            findViewById(R.id.wb_aboutshequ).setVisibility(View.GONE);
            findViewById(R.id.wb_shequshming).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_fankuiyij).setVisibility(View.GONE);
        } else if (miStep == 5) {
            mbIsBack = true;
            SetTitle("\u610f\u89c1\u53cd\u9988");
            findViewById(R.id.ll_shezhi).setVisibility(View.GONE);
            findViewById(R.id.ll_changepsw).setVisibility(View.GONE);
            findViewById(R.id.wb_aboutshequ).setVisibility(View.GONE);
            findViewById(R.id.wb_shequshming).setVisibility(View.GONE);
            findViewById(R.id.ll_fankuiyij).setVisibility(View.VISIBLE);
            // The account field is refilled from the current login info each time the feedback
            // page is opened.
            AddPhone();
        }
    }

    /**
     * Fills the feedback page with the logged-in account.
     */
    void AddPhone() {
        // Shows the logged-in account on the feedback page; it reads GetLoginInfo without a null
        // check.
        GlobApplication App = (GlobApplication) getApplicationContext();
        ((TextView) findViewById(R.id.et_phonenb)).setText(App.GetLoginInfo().strAccount);
    }

    private void initPopupMenu() {
        // The layout and both listeners are set up only on the first call; later calls reuse the
        // same PopupWindow.
        if (mPopupMenu == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.activity_houyuansettuichu, null);

            ((TextView) view.findViewById(R.id.tvv_tuichu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    GlobApplication App = (GlobApplication) getApplicationContext();
                    Intent intent = new Intent(HouYuanSetActivity.this, LoginActivity.class);
                    // The saved account and password are passed to the login screen only when the
                    // remember flag is set, and they are read before SetLoginInfo(null) clears the
                    // login info.
                    if (App.isJiZhuMiMa()) {
                        intent.putExtra("userphone", App.GetLoginInfo().strAccount);
                        intent.putExtra("userpwd", App.GetLoginInfo().strPwd);
                    }
                    startActivity(intent);
                    App.SetLoginInfo(null);
                    mPopupMenu.dismiss();
                    // RemoveAllActivity is called on GlobApplication before this activity
                    // finishes, after the login screen has been started.
                    App.RemoveAllActivity();
                    finish();
                }
            });
            ((TextView) view.findViewById(R.id.btn_quxiao)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    mPopupMenu.dismiss();
                }
            });

            // The popup is sized to the full display width and height and is created focusable.
            mPopupMenu = new PopupWindow(view, getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
        }

        // A background drawable is set together with outside touch, so tapping outside the menu
        // content can dismiss the popup.
        mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
        mPopupMenu.setFocusable(true);
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.update();
        // showAtLocation anchors the popup at the bottom of the settings list.
        mPopupMenu.showAtLocation((View) findViewById(R.id.ll_shezhi), Gravity.BOTTOM, 0, 0);
        // showAsDropDown is then called on the same popup, anchored below the logout button.
        mPopupMenu.showAsDropDown(findViewById(R.id.btn_tuichu));
    }

    /**
     * Fetches the latest version info to compare with the installed one.
     */
    void GetCompared() {

        // The version request runs on its own thread and its string result is always posted to
        // handlerThree, even when null.
        Thread mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                String strRet = VersionJsonNode.Request(HouYuanSetActivity.this);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                handlerThree.sendMessage(message);
            }
        });
        mThread.start();
    }

    /**
     * The only startup data load is the version comparison.
     */
    private void intdate() {
        GetCompared();
    }

    /**
     * UpgradeManager calls this when an update attempt ends; an iUpgradeType of -1 is reported as
     * a network error toast.
     */
    @Override
    public void OnUpgradeResult(int iRetCode, int iUpgradeType) {
        if (-1 == iUpgradeType) {
            Toast.makeText(HouYuanSetActivity.this, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38", Toast.LENGTH_SHORT).show();
        } else {
            // With iRetCode 1, every activity tracked by GlobApplication is removed and the
            // process exits through System.exit(0).
            if (1 == iRetCode) {
                GlobApplication App = (GlobApplication) getApplicationContext();
                App.RemoveAllActivity();
                System.exit(0);
            }
        }
    }
}
