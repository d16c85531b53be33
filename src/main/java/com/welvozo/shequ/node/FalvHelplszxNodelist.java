/*
 * Fetches one page of the lawyer list, ten entries at a time, and decodes it into LawyersList.
 * IsEnd compares the decoded page size with that same page size to tell whether more pages may
 * follow. Request and DecodeJson are linked only by the caller passing the reply text across, and
 * each decode replaces the list.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FalvHelplszxNodelist {
	
    private static String LAWYERURL="lawyer/lawyerlistjson";

    /**
     * Used by Request as dataSize and by IsEnd, so the page size the server is asked for and the
     * end test stay in step.
     */
    private static final int PAGE_SIZE = 10;

    /** 返回信息列表 */
    public List<Lawyers> LawyersList = new LinkedList<Lawyers>();

    public class Lawyers{
    	public String strId;
        public String strLname;
        public String strSpeciality;
        public String strHicon;

        public Lawyers()
        {
        	strId="";
        	strLname="";
        	strSpeciality="";
            strHicon="";

        }

    }
	

    /**
     * A full page of 10 gives false, so more may follow; 7 items give true. An exactly full last
     * page gives false, and the next, empty page then gives true.
     */
    public boolean IsEnd(){
    	return LawyersList.size() != PAGE_SIZE;    	
    }

    public 	boolean	 DecodeJson( String strDate )
	{
		boolean bRet = true;
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
			
			int iErrorCode = RootJson.getInt("errorCode");
			
			// Cleared only after errorCode parses, so text that fails to parse leaves the previous
			// page in place, while a nonzero code leaves the list empty.
			LawyersList.clear();
			if(iErrorCode == 0){ // 成功

                if(RootJson.has("lawyers")){
                    JSONArray arry = RootJson.getJSONArray("lawyers");
                    for(int i = 0;i < arry.length();i++){
                    	Lawyers node = new Lawyers();
                        JSONObject json = arry.getJSONObject(i);

                        // 解析列表数据

                        if (json.has("id")) {
                        	node.strId = json.getString("id");
                        }

                        if (json.has("lname")) {
                        	node.strLname = json.getString("lname");
                        }

                        if (json.has("speciality")) {
                        	node.strSpeciality = json.getString("speciality");
                        }

                        if (json.has("hicon")) {
                        	node.strHicon = json.getString("hicon");
                        }


                        LawyersList.add(node);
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
     * 请求律师列表
     *
     * @param
     *            context
     *@param  iCurrent   当前页
     * @return
     */
    public static  String Request(Context context, int iCurrent)
    {

        String strRequest = String.format("currPage=%d&dataSize=%d", iCurrent, PAGE_SIZE);
        return HttpUtil.doGet(context, "http://www.community-api.example/SheQuApi3.0/public/" + LAWYERURL ,strRequest);


    }
	
	
}
