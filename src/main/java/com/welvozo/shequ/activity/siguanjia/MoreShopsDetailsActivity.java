package com.welvozo.shequ.activity.siguanjia;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class MoreShopsDetailsActivity extends Activity {
    public static final String MORESHOPSDETAILS_ID = "MORESHOPSDETAILS_ID";
    public static final String MORESHOPSDETAILS_SNAME = "MORESHOPSDETAILS_SNAME";
    public static final String MORESHOPSDETAILS_THUMB = "MORESHOPSDETAILS_THUMB";
    public static final String MORESHOPSDETAILS_DETAIL = "MORESHOPSDETAILS_DETAIL";
    public static final String MORESHOPSDETAILS_PRICEE = "MORESHOPSDETAILS_PRICEE";
    public static final String MORESHOPSDETAILS_UNIT = "MORESHOPSDETAILS_UNIT";
    public static final String MORESHOPSDETAILS_SNUM = "MORESHOPSDETAILS_SNUM";
    public static final String MORESHOPSDETAILS_HOTLINE = "MORESHOPSDETAILS_HOTLINE";
}
