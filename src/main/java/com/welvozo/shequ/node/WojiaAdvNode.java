/*
 * Fetches the ad list from the adver/adverindex endpoint with an empty query and decodes it into
 * AdvList. Each element of the adver array becomes one Advers, and absent keys are left null.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WojiaAdvNode {

	public class Advers
	{
		public String strId;
	    public String strPic;
	    public String strUrl;
		public String strTtype;
		public String strTid;
	}
	
	public List<Advers> AdvList = new ArrayList<Advers>();
	
	public boolean Decode(String strDate)
	{
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
			int iErrCode = RootJson.getInt("errorCode");
			// The list is cleared before errorCode is tested, so an error reply leaves AdvList
			// empty instead of holding the previous ads.
			this.AdvList.clear();
			if(iErrCode != 0)
			{
				return false;
			}
			if(RootJson.has("adver"))
			{
				JSONArray arry = RootJson.getJSONArray("adver");
				// An exception on any element, such as a non-object entry, ends the loop and
				// returns false. The ads added before that element stay in the list.
				for(int i = 0; i<arry.length();i++)
				{
					JSONObject json = arry.getJSONObject(i);
					Advers node = new Advers();
					if(json.has("id"))
						node.strId = json.getString("id");
					if(json.has("pic"))
						node.strPic = json.getString("pic");
					if(json.has("url"))
						node.strUrl= json.getString("url");
					if(json.has("ttype"))
						node.strTtype= json.getString("ttype");
					if(json.has("tid"))
						node.strTid= json.getString("tid");				
					this.AdvList.add(node);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	  
	  public static String IndexjsonInde = "adver/adverindex";
	  
	  public static String Request(Context context)
	  {		 
		  return HttpUtil.doGet(context, "http://www.shequ-api.example/SheQuApi3.0/public/" + IndexjsonInde, "");
	  }
}
