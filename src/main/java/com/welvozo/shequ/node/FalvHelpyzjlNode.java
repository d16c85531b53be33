/*
 * Fetches one question by id and copies its fields into the single mQuiz instance. DecodeJson
 * needs errorCode 0 and then reads each field only if its key is present. Because mQuiz is never
 * recreated, any key a later reply omits keeps the value from the last decode.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class FalvHelpyzjlNode {
	
private static String QUIZURL="quiz/detailbyidjson";

	/**
	 * Every field starts as an empty string, so keys that were never read stay empty rather than
	 * null on a fresh instance.
	 */
	public  class Quiz{
    	public String strId;
        public String strUid;
        public String strLid;
        public String strInfo;
        public String strTitle;
        public String strAnswer;
        public String strCdate;
        public String strAdate;
        public String strStatus;
        public String strLname;
        public String strHicon;

        public Quiz()
        {
        	strId="";
        	strUid="";
        	strLid="";
        	strInfo="";
        	strTitle="";
        	strAnswer="";
        	strCdate="";
        	strAdate="";
        	strStatus="";
        	strLname="";
        	strHicon="";

        }

    }
	
	 /** 问题 */
    public Quiz mQuiz = new Quiz();
    
    /**
	 * 解析问题信息
	 * 
	 * @param strDate
	 *            解析数据
	 * @return
	 */
	public boolean DecodeJson(String strDate) {
		 boolean bRet = true;
			try {
				JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);

				int iErrorCode = RootJson.getInt("errorCode");
				// A nonzero code returns false and leaves mQuiz unchanged; code 0 with no quiz key
				// returns true and also leaves it unchanged.
				if (iErrorCode == 0) { // 成功
					if (RootJson.has("quiz")) {
						 // The quiz value is read as text and parsed a second time; if that text
						 // is not a JSON object, the parse throws and the result is false.
						 JSONObject jsonQuiz = NBSJSONObjectInstrumentation.init(RootJson	.getString("quiz"));
						if (jsonQuiz.has("id")) {
							mQuiz.strId = jsonQuiz.getString("id");
						}

						if (jsonQuiz.has("uid")) {
							mQuiz.strUid = jsonQuiz.getString("uid");
						}

						 if (jsonQuiz.has("lid")) {
							mQuiz.strLid = jsonQuiz.getString("lid");
						}

						 if (jsonQuiz.has("info")) {
							mQuiz.strInfo = jsonQuiz.getString("info");
						}
						 if (jsonQuiz.has("title")) {
								mQuiz.strTitle = jsonQuiz.getString("title");
							}
						 if (jsonQuiz.has("answer")) {
								mQuiz.strAnswer = jsonQuiz.getString("answer");
							}
						 if (jsonQuiz.has("cdate")) {
								mQuiz.strCdate = jsonQuiz.getString("cdate");
							}
						 if (jsonQuiz.has("adate")) {
								mQuiz.strAdate = jsonQuiz.getString("adate");
							}
						 if (jsonQuiz.has("status")) {
								mQuiz.strStatus = jsonQuiz.getString("status");
							}
						 if (jsonQuiz.has("lname")) {
								mQuiz.strLname = jsonQuiz.getString("lname");
							}
						 if (jsonQuiz.has("hicon")) {
								mQuiz.strHicon = jsonQuiz.getString("hicon");
							}

						
					}
				} else {
					bRet = false;
				}

			} catch (Exception e) {
				bRet = false;
				e.printStackTrace();
			}
			return bRet;
	}

	/**
	 * -取问题自己的咨询
	 * 
	 * @return
	 */
	public static  String Request(Context context, int id)
	{

		// id is formatted with %d, giving a query such as id=42.
		String strRequest = String.format("id=%d", id);
		return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/public/" + QUIZURL,strRequest);
				
	}

}
