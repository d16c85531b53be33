/*
 * Records that an order was paid in cash. The user types the amount, and the header's confirm
 * button (tv_right) validates it. It is then sent with the order number and the logged-in user's
 * ID through MrYiFuKuanNode.Request on a worker thread. The raw response comes back through
 * handlerCommit, which decodes it and then opens the order list, prompts for login, or reports
 * failure.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.MrYiFuKuanNode;
import com.welvozo.shequ.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayMrOrderYiFuMoneyActivity  extends BaseActivity implements  View.OnClickListener
{
	/**
	 * These are the same key strings as in PayMrOrderActivity; only the order number key is read
	 * back here.
	 */
	public static String PAYMRORDER_PRICE = "PAYMRORDER_PRICE";
    public static String PAYMRORDER_ORDERNUM = "PAYMRORDER_ORDERNUM";

    /**
     * Filled from the input field on confirm rather than from the intent, and read by the worker
     * thread in commitHTTP.
     */
    public String mstrPrice="";
    public String mstrOrdernum="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_paymrorderyifumoney, "已付现金", false,true);
        SetHeadLeft(R.drawable.back);
        SetHeadRight(R.drawable.sure);
        InitController();
    }
    void InitController()
    {
        mstrOrdernum = getIntent().getStringExtra(PAYMRORDER_ORDERNUM);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        ((EditText) findViewById(R.id.et_money)).setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                mstrPrice = ((EditText)findViewById(R.id.et_money)).getText().toString().trim();
                // The empty-input branch has no break of its own; it falls to the break after the
                // chain, so no request is sent.
                if("".equals(mstrPrice))
                {
                    Toast.makeText(this,"请输入您支付金额！",Toast.LENGTH_SHORT).show();
                }
                else if(("0").equals(mstrPrice) ||("0.").equals(mstrPrice) ||("0.0").equals(mstrPrice) ||("0.00").equals(mstrPrice))
                {
                    Toast.makeText(this,"您输入的金额有误！",Toast.LENGTH_SHORT).show();
                    break;
                }
                else if(!isMoney(mstrPrice))
                {
                    Toast.makeText(this,"您输入的金额有误！",Toast.LENGTH_SHORT).show();
                    break;
                }
                else
                {
                    commitHTTP();
                }
                break;
        }
    }

    private void tips(String strTip)
    {
        if(this!=null)
            Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
    }
    /**
     * Created with the default constructor while the activity is constructed, so messages are
     * handled on the main thread, where toasts and activity starts can run.
     */
    Handler handlerCommit =new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            MrYiFuKuanNode node  = new MrYiFuKuanNode();
            if(msg.obj==null)
            {
                Toast.makeText(PayMrOrderYiFuMoneyActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
            }
            // DecodeJson fills mMrYiFuKuanNodeInfo. An miErrcode of 0 means the payment record was
            // accepted, 11 opens the login popup, and any other code shows a failure toast.
            if(node.DecodeJson((String)msg.obj))
            {
                if(node.mMrYiFuKuanNodeInfo.miErrcode==0)
                {
                    Toast.makeText(PayMrOrderYiFuMoneyActivity.this,"提交成功！",Toast.LENGTH_SHORT).show();
                    GlobApplication   App = (GlobApplication)getApplicationContext();
                    // Stores an empty value under OrderAListWrActivity.CHULIZHONG_JIEKOU in
                    // GlobApplication before opening the order list, then finishes this screen.
                    App.SetActivityIntent(OrderAListWrActivity.CHULIZHONG_JIEKOU,"");
                    Intent intent = new Intent(PayMrOrderYiFuMoneyActivity.this, OrderAListWrActivity.class);
                    PayMrOrderYiFuMoneyActivity.this.startActivity(intent);
                    finish();
                }
                else if(11==node.mMrYiFuKuanNodeInfo.miErrcode)
                {
                    ToastUtil.initPopupLogion(PayMrOrderYiFuMoneyActivity.this);
                }
                else
                {
                    Toast.makeText(PayMrOrderYiFuMoneyActivity.this,"提交失败！",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    void commitHTTP()
    {
        // The blocking request runs off the main thread; its result string is handed to
        // handlerCommit as msg.obj, and the handler shows a network-error toast when it is null.
        new Thread(new Runnable(){
            @Override
            public void run()
            {
                GlobApplication   App = (GlobApplication)getApplicationContext();
                if(null==App)
                {
                    tips("用户基本信息获取失败");
                    return;
                }

                String strResult = MrYiFuKuanNode.Request(PayMrOrderYiFuMoneyActivity.this,mstrOrdernum, App.GetLoginInfo().strID,mstrPrice);
                Message message = new Message();
                message.what = 0;
                message.obj  = strResult;
                handlerCommit.sendMessage(message);
            }
        }).start();
    }
    /**
     * Uses the same pattern as PayMrOrderActivity.isMoney: digits without a leading zero, or a
     * single zero, with at most two decimals, so "8.50" passes and "08" fails.
     */
    public static boolean isMoney(String str)
    {
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        Matcher match = pattern.matcher(str);
        return match.matches();
    }
}
