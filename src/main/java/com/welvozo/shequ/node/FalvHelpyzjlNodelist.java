/*
 * Fetches one page of the question list for a given id, ten entries per page, and decodes each
 * entry's id, title and cdate into mQuizList. IsEnd checks the size of the last decoded page
 * against the same page size that Request sends.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FalvHelpyzjlNodelist {
	
private static String QUIZURL="quiz/listbyidjson";

    private static final int PAGE_SIZE = 10;

    /** 返回信息列表 */
    public List<Quiz> mQuizList = new LinkedList<Quiz>();

    public class Quiz{
    	public String strId;
        public String strTitle;
        public String strCdate;
       

        public Quiz()
        {
        	strId="";
        	strTitle="";
        	strCdate="";

        }

    }
	

    /**
     * Ten decoded entries give false and fewer give true; an exactly full last page is only
     * detected when the next request returns an empty list.
     */
    public boolean IsEnd(){
    	return mQuizList.size() != PAGE_SIZE;    	
    }

    public 	boolean	 DecodeJson( String strDate )
	{
		boolean bRet = true;
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
			
			int iErrorCode = RootJson.getInt("errorCode");
			
			// Runs after errorCode parses but before the code is checked, so a nonzero code
			// empties the list, while text that fails to parse keeps the old page.
			mQuizList.clear();
			if(iErrorCode == 0){ // 成功

                if(RootJson.has("quizlist")){
                    JSONArray arry = RootJson.getJSONArray("quizlist");
                    for(int i = 0;i < arry.length();i++){
                    	Quiz node = new Quiz();
                        JSONObject json = arry.getJSONObject(i);

                        // 解析列表数据

                        if (json.has("id")) {
                        	node.strId = json.getString("id");
                        }

                        if (json.has("title")) {
                        	node.strTitle = json.getString("title");
                        }

                        if (json.has("cdate")) {
                        	node.strCdate = json.getString("cdate");
                        }

                        mQuizList.add(node);
                    }
                }
			}
			else
			{
				bRet = false;
			}
					
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
        return bRet;
               
	}

	  /**
     *
     * 请求咨询列表
     *
     * @param
     *            context
     *@param  iCurrent   当前页
     * @return
     */
    public static  String Request(Context context, int iCurrent, int id)
    {

        // The arguments follow the placeholder order: id=5 and iCurrent=2 give
        // id=5&currPage=2&dataSize=10.
        String strRequest = String.format("id=%d&currPage=%d&dataSize=%d", id,iCurrent, PAGE_SIZE);
        return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/public/" + QUIZURL,strRequest);


    }
	
	
}
