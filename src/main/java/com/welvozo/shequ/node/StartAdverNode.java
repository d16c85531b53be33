/*
 * Fetches the start-up advertisement and compares two decoded ones. Request sends a token and a
 * start value by GET. DecodJson builds a fresh Adver from the adver object only when errorCode is
 * 0, and returns true only in that case. isEqual compares two nodes by picture, link, ttype and
 * tid, ignoring the start and end times.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONObject;

public class StartAdverNode implements Serializable{

	
	
	private static final long serialVersionUID = -8472314296987912538L;

	/**
	 * Null until a DecodJson call reaches errorCode 0.
	 */
	public Adver   mAdver;  		//启动广告
	
	public class Adver implements Serializable{

		private static final long serialVersionUID = 685187011504494841L;
		public String strPic ;//string(广告图片地址)
		public String strUrl ;//string(广告链接地址)
		public String strTtype; //string (填充参数)
		public String strTid; //string (填充参数)
		public String strStime; //string (开始时间)
		public String strEtime; //string (结束时间)
	}
	
	public static String Request(Context context, String strSoken,String strChuanhao) {
		String strGetYanzhUrl = "http://www.shequ-api.example/SheQuApi3.0/public/" + "adver/startadverandroidjson";
		String strRequestData = String.format("token=%s&start=%s", strSoken,strChuanhao);
		return HttpUtil.doGet(context, strGetYanzhUrl, strRequestData);
	}

	public boolean DecodJson(String strDate){
		boolean bSucess = false;
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			if (iErrorCode == 0) {
				// Created before any field is read, so a throw partway through leaves a partly
				// filled Adver while the method returns false.
				mAdver = new Adver();
				JSONObject MadverJson = RootJson.getJSONObject("adver");
				mAdver.strPic = MadverJson.getString("pic");
				mAdver.strUrl = MadverJson.getString("url");
				mAdver.strTtype = MadverJson .getString("ttype");
				mAdver.strTid = MadverJson.getString("tid");
				mAdver.strStime= MadverJson.getString("stime");
				mAdver.strEtime= MadverJson.getString("etime");
				bSucess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bSucess;
	}
	
	/**
	 * Both nodes need a decoded mAdver with non-null pic, url, ttype and tid; otherwise a
	 * NullPointerException is thrown.
	 */
	public boolean isEqual(StartAdverNode object)
	{
		if (mAdver.strPic.equals(object.mAdver.strPic )&&
			mAdver.strUrl.equals(object.mAdver.strUrl)&&
			mAdver.strTtype.equals(object.mAdver.strTtype)&&
			mAdver.strTid.equals(object.mAdver.strTid)) {
			return true;
		}
		return false;
	}
	
}
