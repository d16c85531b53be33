/*
 * Looks up one purchase record by user id and order number and decodes it into a fresh
 * GetOderDetal. Request passes the caller's m, c and a values through unchanged alongside uid and
 * ordernum. DecodeJson needs error 0, and it needs every data field present to succeed.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class GetOderDetalNode {

	/**
	 * Every field starts as an empty string or zero, so an object built for a failed reply holds
	 * no nulls.
	 */
	public class GetOderDetal
	{
		/** 订单id*/
		public String strOrdernum ;
		
		/** 缩列图*/
		public String strThumb ;
		
		/** 商品名称*/
		public  String strGname ;
		
		/** 总价*/
		public float ftotalprice ;
		
		/** 数量*/
		public int imNum ;
		
		/** 订单状态*/
		public int imStatus ;
		
		/** 购买时间*/
		public String strPtime ;
		
		/** 收货地址*/
		public String strAddress ;
		
		/** 收货人电话*/
		public String strMobile ;
		
		
		/** 收货人*/
		public String strUname ;
		
		/** 订单数量*/
		public int iDnum ;
		
		
		
		public GetOderDetal()
		{
			strOrdernum = "";
			strThumb = "";
			strGname = "";
			ftotalprice = 0.0f;
			imNum = 0;
			imStatus = 0;
			strPtime = "";
			strAddress ="";
			strMobile = "";
			strUname = "";
			iDnum = 0;
		}
	}
	
	/**
	 * Null until the first DecodeJson call that gets past reading error.
	 */
	public GetOderDetal mGetOderDetal;
	
	/**
	 * mGetOderDetal is replaced right after error is read, so a nonzero error yields a blank
	 * detail and returns false.
	 */
	public 	boolean	 DecodeJson( String strData )
	{
		boolean bRet = true;
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);		
						
					    int  iRet = JsonRoot.getInt("error");
				
					    mGetOderDetal = new GetOderDetal();
					    bRet = ( iRet == 0 );
					    if( iRet == 0 )// 获取结果
					    {
					    	 
					    	// Every key below is required; a missing one throws, the result
					    	// becomes false, and mGetOderDetal keeps the fields that were set
					    	// before the failure.
					    	JSONObject subNode = JsonRoot.getJSONObject("data"); 
					    	
					    	
					    	mGetOderDetal.strOrdernum = subNode.getString("ordernum");
					    	mGetOderDetal.strThumb = subNode.getString("thumb");
					    	mGetOderDetal.strGname = subNode.getString("gname");
					    	// totalprice is read as a double and narrowed to float, so a value
					    	// such as 12.5 stays exact while long decimals may lose digits.
					    	mGetOderDetal.ftotalprice = (float) subNode.getDouble("totalprice");
					    	mGetOderDetal.imNum = subNode.getInt("num");
					    	mGetOderDetal.imStatus = subNode.getInt("status");
					    	mGetOderDetal.strPtime = subNode.getString("ptime");
					    	mGetOderDetal.strAddress = subNode.getString("address");
					    	mGetOderDetal.strMobile = subNode.getString("mobile");
					    	
					    	mGetOderDetal.strUname = subNode.getString("uname");
					    	mGetOderDetal.iDnum = subNode.getInt("dnum");
					    	
					    	
					    }
				
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
        return bRet;
               
	}	 
	
	
	/**
	 * 查询购买记录详情信息
	 * 
	 * @param
	 *            context 上下文  strM  应用名  strC  控制  strA  方法
	 * 				iUid 用户id strOdrnum 订单号
	 * @return
	 */
	public static  String Request(Context context ,String strM ,String strC ,String strA ,int iUid ,String strOdrnum)
	{
			    	// uid is formatted with %d and the four text values are URL-encoded, giving a
			    	// query of the form m=...&c=...&a=...&uid=7&ordernum=....
			    	String strRequest = String.format("m=%s&c=%s&a=%s&uid=%d&ordernum=%s",encodeParam(strM),encodeParam(strC),encodeParam(strA) ,iUid,encodeParam(strOdrnum));
					return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/shequ/index.php",strRequest);
	}

	private static String encodeParam(String strValue)
	{
		String strText = String.valueOf(strValue);
		try {
			return URLEncoder.encode(strText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return strText;
		}
	}


}
