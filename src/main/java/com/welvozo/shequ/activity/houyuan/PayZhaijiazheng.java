/*
 * Shows activity_payzhaijiazheng titled 支付 and implements ZhiFuUtil's result listener, but no
 * payment is started here and both callbacks are empty, so payment results get no reaction.
 */
package com.welvozo.shequ.activity.houyuan;

import android.os.Bundle;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.pay.ZhiFuUtil;

public class PayZhaijiazheng extends  BaseActivity implements ZhiFuUtil.ZhiFuResultListerner
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_payzhaijiazheng, "支付", false,true);
    }

    @Override
    public void OnZhiFuSuccess(String strOrderNum)
    {
    }

    @Override
    public void OnZhiFuFail(String strInfo)
    {
    }
}
