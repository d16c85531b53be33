/*
 * Logs a user in by phone and password and decodes the login reply into a serializable LoginInfo.
 * Request and RequestNo both post to user/loginjson through HttpUtil.DoLogin, adding the app's
 * version code and a token. Request also sends the location and URL-encodes the password.
 * DecodeJson fills mLoginInfo in a fixed order: root errorCode and ukey, then the user object,
 * then the codes object, whose codew also overwrites strCodew. Fields are never reset, so a field
 * absent from a reply keeps its earlier value.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UserLoginNode implements Serializable {
    /**
     * Fixed serial version, so serialized objects stay readable after recompiling as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 802239426068912553L;
    /**
     * Inner, non-static class: serializing it also writes the enclosing UserLoginNode, so that
     * class has to be Serializable too, as it is.
     */
    public  class LoginInfo implements Serializable {
        private static final long serialVersionUID = 1073570981487582020L;
        public String mstrUkey = "";
        public int  miErrcode = 0;
        public String mtrCodes              ="";//窝的信息
        /**
         * Starts as "0" rather than empty, so before a user object is decoded the id reads "0";
         * every other string starts empty and never null.
         */
        public String strID             = "0";//用户id
        public String strAccount        = "";//用户帐号名
        public String strNickName       = "";//用户昵称
        public String strPwd            = "";//用户密码
        public String strEmail          = "";//用户邮箱
        public String strCodew          = "";//对应村庄规划编码
        public String strSex            = "";//性别
        public String strAddress        = "";//用户地址
        public String strScore          = "";//用户积分
        public String strMycouponscount          = "";//我的代金券数量
        public String strHeadPic        = "";//用户头像
        public String strLat            = "";//纬度
        public String strLon            = "";//经度
        public String strCdate          = "";//注册时间
        public String strLoginTime      = "";//登录时间
        public String strLoginIp        = "";//登录IP
        public String strDelDate        = "";//删除时间
        public String strBirthday       ="";
        public String strMarry          ="";//是否结婚
        public String strChildren       ="";//是否有小孩
        public String strJob            ="";//职业
        public String strHobby          ="";//爱好
        public String strXingz          ="";//星座
        public String strDoorPlate      ="";//门牌号
        public String strStatus         ="";//状态
        public String strRandNum        ="";//验证码
        public String strPnnum          ="";
        public String strPnpass         ="";//密码
        public String strCodea          ="";
        public String strCodes          ="";
        public String strCodec          ="";
        public String strZanTime        ="";
        public String strTopHintTime    ="";
        public String strComTime        ="";
        public String strMsgTime        ="";
        public String strSign           ="";
        public String strBackimg        ="";
        /**
         * Filled from the codes object, and strCodew is set to the same value in that step.
         */
        public String strWcode          = "";        //窝名代码
        public String strCCode          = "";
        public String strScode          = "";
        public String strAcode          = "";
        public String strCname          = "";        //窝的行政村名
        public String strWname          = "";        //窝名
        public String strTname          = "";        //镇名
        public String strTcode          = "";        //镇代码
        /**
         * Read with getInt from user.mn, so a non-numeric mn ends the decode with false.
         */
        public int    mimn = 0;
    }


    /**
     * Shared target of every DecodeJson call on this node. The same object is updated in place, so
     * a reply missing a key keeps the value from an earlier decode.
     */
    public LoginInfo mLoginInfo = new LoginInfo();

    //解码网络请求json
    public boolean DecodeJson(String strData) {

        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
            if (JsonRoot.has("errorCode"))
            {
                // getInt throws on a non-numeric errorCode, which makes the whole decode return
                // false before anything else is read.
                mLoginInfo.miErrcode = JsonRoot.getInt("errorCode");
            }
            if (JsonRoot.has("ukey"))
            {
                mLoginInfo.mstrUkey = JsonRoot.getString("ukey");
            }
            if (JsonRoot.has("user"))
            {
                // getString yields the text form of the value, and an empty string means no user.
                // The method then returns true at once, so the codes block below is not read
                // either.
                if ("".equals(JsonRoot.getString("user"))) {
                    return true;
                }
                // Throws if user is neither empty nor an object; the catch returns false with
                // errorCode and ukey already stored.
                JSONObject JsonSub = JsonRoot.getJSONObject("user");

                if (JsonSub.has("id"))
                {
                    // Each key below is copied only when present; getString also turns numbers
                    // into text, e.g. id 42 becomes "42".
                    mLoginInfo.strID = JsonSub.getString("id");
                }
                if (JsonSub.has("account"))
                {
                    mLoginInfo.strAccount = JsonSub.getString("account");
                }
                if (JsonSub.has("nickname"))
                {
                    mLoginInfo.strNickName = JsonSub.getString("nickname");
                }
                if (JsonSub.has("pwd"))
                {
                    mLoginInfo.strPwd = JsonSub.getString("pwd");
                }
                if (JsonSub.has("email"))
                {
                    mLoginInfo.strEmail = JsonSub.getString("email");
                }
                if (JsonSub.has("codew"))
                {
                    // Later overwritten by codes.codew when that key is present.
                    mLoginInfo.strCodew = JsonSub.getString("codew");
                }
                if (JsonSub.has("sex"))
                {
                    mLoginInfo.strSex = JsonSub.getString("sex");
                }
                if (JsonSub.has("address"))
                {
                    mLoginInfo.strAddress = JsonSub.getString("address");
                }
                if (JsonSub.has("score"))
                {
                    mLoginInfo.strScore = JsonSub.getString("score");
                }
                if (JsonSub.has("headpic"))
                {
                    mLoginInfo.strHeadPic = JsonSub.getString("headpic");
                }
                if (JsonSub.has("lat"))
                {
                    mLoginInfo.strLat = JsonSub.getString("lat");
                }
                if (JsonSub.has("lon"))
                {
                    mLoginInfo.strLon = JsonSub.getString("lon");
                }
                if (JsonSub.has("cdate"))
                {
                    mLoginInfo.strCdate = JsonSub.getString("cdate");
                }
                if (JsonSub.has("logintime"))
                {
                    mLoginInfo.strLoginTime = JsonSub.getString("logintime");
                }
                if (JsonSub.has("loginip"))
                {
                    mLoginInfo.strLoginIp = JsonSub.getString("loginip");
                }
                if (JsonSub.has("deldate"))
                {
                    mLoginInfo.strDelDate = JsonSub.getString("deldate");
                }
                if (JsonSub.has("birthday"))
                {
                    mLoginInfo.strBirthday = JsonSub.getString("birthday");
                }
                if (JsonSub.has("marry"))
                {
                    mLoginInfo.strMarry = JsonSub.getString("marry");
                }
                if (JsonSub.has("children"))
                {
                    mLoginInfo.strChildren = JsonSub.getString("children");
                }
                if (JsonSub.has("job"))
                {
                    mLoginInfo.strJob = JsonSub.getString("job");
                }
                if (JsonSub.has("hobby"))
                {
                    mLoginInfo.strHobby = JsonSub.getString("hobby");
                }
                if (JsonSub.has("xingz"))
                {
                    mLoginInfo.strXingz = JsonSub.getString("xingz");
                }
                if (JsonSub.has("doorplate"))
                {
                    mLoginInfo.strDoorPlate = JsonSub.getString("doorplate");
                }
                if (JsonSub.has("status"))
                {
                    mLoginInfo.strStatus = JsonSub.getString("status");
                }
                if (JsonSub.has("randnum"))
                {
                    mLoginInfo.strRandNum = JsonSub.getString("randnum");
                }
                if (JsonSub.has("pnnum"))
                {
                    mLoginInfo.strPnnum = JsonSub.getString("pnnum");
                }
                if (JsonSub.has("pnpass"))
                {
                    mLoginInfo.strPnpass = JsonSub.getString("pnpass");
                }
                if (JsonSub.has("codea"))
                {
                    mLoginInfo.strCodea = JsonSub.getString("codea");
                }

                if (JsonSub.has("codes"))
                {
                    mLoginInfo.strCodes = JsonSub.getString("codes");
                }
                if (JsonSub.has("codec"))
                {
                    mLoginInfo.strCodec = JsonSub.getString("codec");
                }
                if (JsonSub.has("zantime"))
                {
                    mLoginInfo.strZanTime = JsonSub.getString("zantime");
                }
                if (JsonSub.has("tophinttime"))
                {
                    mLoginInfo.strTopHintTime = JsonSub.getString("tophinttime");
                }
                if (JsonSub.has("comtime"))
                {
                    mLoginInfo.strComTime = JsonSub.getString("comtime");
                }
                if (JsonSub.has("msgtime"))
                {
                    mLoginInfo.strMsgTime = JsonSub.getString("msgtime");
                }
                if (JsonSub.has("sign"))
                {
                    mLoginInfo.strSign = JsonSub.getString("sign");
                }
                if (JsonSub.has("backimg"))
                {
                    mLoginInfo.strBackimg = JsonSub.getString("backimg");
                }
                if (JsonSub.has("tname"))
                {
                    mLoginInfo.strTname = JsonSub.getString("tname");
                }

                if (JsonSub.has("tcode"))
                {
                    mLoginInfo.strTcode = JsonSub.getString("tcode");
                }
                if (JsonSub.has("mn"))
                {
                    mLoginInfo.mimn = JsonSub.getInt("mn");
                }
            }
            // Read after user, and its codew wins over user.codew: with user.codew "A" and
            // codes.codew "B", strCodew ends as "B".
            if (JsonRoot.has("codes"))
            {
                // Holds the text form of codes; an empty string ends the decode with true and
                // leaves the other code fields unchanged.
                mLoginInfo.mtrCodes = JsonRoot.getString("codes");
                if ("".equals(JsonRoot.getString("codes"))) {
                    return true;
                }

                // getJSONObject throws for any other non-object value, which returns false after
                // all user fields were already set.
                JSONObject JsonSub = JsonRoot.getJSONObject("codes");

                if (JsonSub.has("codew"))
                {
                    mLoginInfo.strWcode = JsonSub.getString("codew");
                    // Keeps strCodew in step with strWcode.
                    mLoginInfo.strCodew = mLoginInfo.strWcode;
                }

                if (JsonSub.has("codec"))
                {
                    mLoginInfo.strCCode = JsonSub.getString("codec");
                }

                if (JsonSub.has("codes"))
                {
                    mLoginInfo.strScode = JsonSub.getString("codes");
                }

                if (JsonSub.has("codea"))
                {
                    mLoginInfo.strAcode = JsonSub.getString("codea");
                }

                if (JsonSub.has("cname"))
                {
                    mLoginInfo.strCname = JsonSub.getString("cname");
                }

                if (JsonSub.has("wname"))
                {
                    mLoginInfo.strWname = JsonSub.getString("wname");
                }
            }
        } catch (Exception e) {
            // Any parse error returns false but leaves the fields set before it in mLoginInfo, so
            // those fields do not show which step failed.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /*															*/
    /***********************************************************/
    /*						请求登录								*/
    /*															*/
    /*															*/
    /***********************************************************/
    public static String Request(Context context,String strPhone, String strPwd,double dlat, double dlon, String strToken)
    {
        // The application context must be a GlobApplication, or this cast throws
        // ClassCastException; its version code goes into the version field.
        GlobApplication App = (GlobApplication) context.getApplicationContext();
        int iVersionCode = App.getVersion();
        //登录接口
        String strLoginUrl = "user/loginjson";


        // Doubles pass through %s as Double.toString, e.g. 30.25 and 120.5 give
        // lat=30.25&lon=120.5. The password is URL-encoded so characters such as &, = or spaces
        // cannot break the form body, e.g. a b&c becomes a+b%26c. Other values are inserted as
        // given.
        String strRequestData = String.format("account=%s&pwd=%s&pnpass=%s&lat=%s&lon=%s&version=%d&atoken=%s", strPhone, encodeParam(strPwd), strPhone, dlat, dlon, iVersionCode, strToken);

        // Sent through HttpUtil.DoLogin, and the raw reply string is returned unparsed.
        return HttpUtil.DoLogin(context, "http://www.community-api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
    }

    /**
     * Form-encodes a value as UTF-8 for the request body. null stays null, which String.format
     * then prints as the text null.
     */
    private static String encodeParam(String strValue)
    {
        if (strValue == null) {
            return null;
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback below that
            // returns the raw value is not reached in practice.
            return URLEncoder.encode(strValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return strValue;
        }
    }

    /**
     * Same login call as Request but without lat and lon; the password goes into the body exactly
     * as passed, without encodeParam.
     */
    public static String RequestNo(Context context,String strPhone, String strPwd, String strToken)
    {
        GlobApplication App = (GlobApplication) context.getApplicationContext();
        int iVersionCode = App.getVersion();
        //登录接口
        String strLoginUrl = "user/loginjson";


        // version uses %d, so the int version code is printed in decimal, e.g. 57 gives
        // version=57.
        String strRequestData = String.format("account=%s&pwd=%s&pnpass=%s&version=%d&atoken=%s", strPhone, strPwd, strPhone, iVersionCode, strToken);

        // Same endpoint and helper as Request, and the reply string is returned unparsed.
        return HttpUtil.DoLogin(context, "http://www.community-api.example/SheQuApi3.0/public/" + strLoginUrl, strRequestData);
    }
}
