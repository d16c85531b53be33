/*
 * Lets the user enter a service amount for an order and pay it through WeChat or Alipay via
 * ZhiFuUtil, or open a screen that records a cash payment instead. The order number arrives as an
 * intent extra in InitController. The typed amount and the chosen channel (mstrZhifustyle) are
 * kept in fields that onClick fills before calling OnWXZhiFu or OnZhiFuBaoZhiFu. Each of those
 * registers this activity as ZhiFuUtil's result listener, and the OnZhiFuSuccess and OnZhiFuFail
 * callbacks open a full-screen popup that reports the outcome.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.pay.ZhiFuUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 支付--订单
 */
public class PayMrOrderActivity extends  BaseActivity implements  View.OnClickListener,ZhiFuUtil.ZhiFuResultListerner
{
    /**
     * Intent extra keys; they hold the same strings as PayMrOrderYiFuMoneyActivity's keys, so
     * either class's constants address the same extras.
     */
    public static String PAYMRORDER_ORDERNUM = "PAYMRORDER_ORDERNUM";
    public static String PAYMRORDER_PRICE = "PAYMRORDER_PRICE";

    /**
     * Set from the intent in InitController and passed unchanged to both payment calls and to the
     * cash-payment screen.
     */
    public String mstrOrderNum = "";
    /**
     * Stays empty until paynow is tapped; tv_right forwards whatever it holds at that moment,
     * which may still be empty.
     */
    public String mstrPrice="";

    /**
     * Payment channel: "1" sends paynow to Alipay and any other value to WeChat; it starts as "2",
     * so WeChat is used unless R_zhi was tapped.
     */
    String mstrZhifustyle="2";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_paymrorder, "支付订单", false,true);
        SetHeadLeft(R.drawable.back);
        SetHeadRightText("我已现金支付");
        InitController();
    }
    void InitController()
    {
        mstrOrderNum = getIntent().getStringExtra(PAYMRORDER_ORDERNUM);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_right)).setTextColor(Color.BLACK);//将右上文字颜色变为黑色
        findViewById(R.id.paycancel).setOnClickListener(this);
        findViewById(R.id.paynow).setOnClickListener(this);
        findViewById(R.id.R_wei).setOnClickListener(this);
        findViewById(R.id.R_zhi).setOnClickListener(this);

        ((EditText) findViewById(R.id.et_money)).setInputType(InputType.TYPE_CLASS_PHONE);//电话键盘类型
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.paynow://马上支付
                // Validation runs in order: empty input, literal spellings of zero, then isMoney;
                // each failure shows a toast and breaks before any payment starts.
                mstrPrice = ((EditText)findViewById(R.id.et_money)).getText().toString().trim();
                if("".equals(mstrPrice))
                {
                    Toast.makeText(this, "请输入您的服务金额！", Toast.LENGTH_SHORT).show();
                    break;
                }
                else if(("0").equals(mstrPrice) ||("0.").equals(mstrPrice) ||("0.0").equals(mstrPrice) ||("0.00").equals(mstrPrice))
                {
                    Toast.makeText(this, "您输入的金额有误！", Toast.LENGTH_SHORT).show();
                    break;
                }
                else if(!isMoney(mstrPrice))
                {
                    Toast.makeText(this, "您输入的金额有误！", Toast.LENGTH_SHORT).show();
                    break;
                }
                else if(mstrZhifustyle.equals("1"))
                {
                    OnZhiFuBaoZhiFu();
                }
                else
                {
                    OnWXZhiFu();
                }
                break;
            case R.id.paycancel://取消
                finish();
                break;
            case R.id.R_zhi:
                mstrZhifustyle="1";
                break;
            case R.id.R_wei:
                mstrZhifustyle="2";
                break;
            case R.id.img_back://返回键
                finish();
                break;
            case R.id.tv_right:
                // Opens the cash-payment screen; that screen reads only the order number extra and
                // takes its amount from its own input field.
                Intent intent=new Intent(this,PayMrOrderYiFuMoneyActivity.class);
                intent.putExtra(PayMrOrderYiFuMoneyActivity.PAYMRORDER_PRICE,mstrPrice);
                intent.putExtra(PayMrOrderYiFuMoneyActivity.PAYMRORDER_ORDERNUM,mstrOrderNum);
                this.startActivity(intent);
                break;
        }
    }

    void OnWXZhiFu()
    {
        String isYHJ = "1";
        // WeChat takes the amount as an integer count of hundredths, so "12.5" becomes 1250 here;
        // isMoney limits input to two decimals, which leaves no fraction for intValue to drop.
        int iZongJia = new BigDecimal(mstrPrice).movePointRight(2).intValue();

        ZhiFuUtil zhifu = new ZhiFuUtil();
        // Registers this activity so that ZhiFuUtil can report the result through OnZhiFuSuccess
        // or OnZhiFuFail.
        zhifu.SetResultListerner(this);
        zhifu.WeiXinZhiFu("万能修", iZongJia+"", mstrOrderNum, "http://shequ.example/SheQuApi3.0/shequ/wxpay30/wnxindex.php", isYHJ, this);
    }
    void OnZhiFuBaoZhiFu()
    {
        // Alipay takes a decimal string with exactly two places: "12.5" is parsed as a float and
        // formatted as "12.50".
        String strZongJia = String.format("%.2f",Float.parseFloat(mstrPrice));

        ZhiFuUtil zhifu = new ZhiFuUtil();
        zhifu.SetResultListerner(this);
        zhifu.ZhiFuBaoZhiFu("万能修", strZongJia, mstrOrderNum, "http://shequ.example/SheQuApi3.0/shequ/index.php?m=wnx&c=index&a=pay_wnxorder_alipay", this);
    }

    /**
     * Builds a popup from activity_float_messagrpay that covers the full display width and height.
     * Its button removes the order list and order detail activities from GlobApplication by class
     * name, closes the popup and finishes this screen.
     */
    private  void initPopupMenuSuccess()
    {
        View popView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_float_messagrpay, null);
        final  PopupWindow    PopupMenudili   = new PopupWindow(popView,getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels, true);
        // An alpha of 50 out of 255 leaves the popup background mostly transparent over the screen
        // beneath it.
        popView.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
        ((ImageView)popView.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                GlobApplication App = (GlobApplication)getApplicationContext();
                App.RemoveActivity("com.welvozo.shequ.activity.houyuan.OrderAListWrActivity");
                App.RemoveActivity("com.welvozo.shequ.activity.houyuan.OrderAListWrDetailActivity");
                PopupMenudili.dismiss();
                finish();
            }
        });
        // 设置好参数之后再show
        PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
        PopupMenudili.setFocusable(true);  // 点击空白处时，隐藏掉pop窗口
        PopupMenudili.setOutsideTouchable(true);
        PopupMenudili.update();
        PopupMenudili.showAtLocation((RelativeLayout) findViewById(R.id.rl_buju),Gravity.BOTTOM, 0, 0);
    }
    /**
     * Reuses the success popup layout with the failure title and button images swapped in; its
     * button only closes the popup, so the user stays on this screen and can try again.
     */
    private  void initPopupMenufalied()
    {
        View popView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_float_messagrpay, null);
        final  PopupWindow    PopupMenudili   = new PopupWindow(popView,getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels, true);
        popView.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
        ((TextView)popView.findViewById(R.id.title)).setBackgroundResource(R.drawable.zhifupayfailed);
        ((ImageView)popView.findViewById(R.id.wozhidaole)).setBackgroundResource(R.drawable.qdfailed);
        ((ImageView)popView.findViewById(R.id.wozhidaole)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                PopupMenudili.dismiss();
            }
        });
        // 设置好参数之后再show
        PopupMenudili.setBackgroundDrawable(new BitmapDrawable());
        PopupMenudili.setFocusable(true);  // 点击空白处时，隐藏掉pop窗口
        PopupMenudili.setOutsideTouchable(true);
        PopupMenudili.update();
        PopupMenudili.showAtLocation((RelativeLayout) findViewById(R.id.rl_buju),Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void OnZhiFuSuccess(String strOrderNum)
    {
        initPopupMenuSuccess();
    }

    @Override
    public void OnZhiFuFail(String strInfo)
    {
        // The failure text from ZhiFuUtil is ignored; only the failure popup is shown.
        initPopupMenufalied();
    }

    /**
     * Accepts a whole number without leading zeros, or a single zero, optionally followed by a
     * point and up to two digits. "12", "12.5", "0.05" and "3." match, while "012", "1.234", ".5"
     * and "-1" do not.
     */
    public static boolean isMoney(String str)
    {
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        Matcher match = pattern.matcher(str);
        return match.matches();
    }
}
