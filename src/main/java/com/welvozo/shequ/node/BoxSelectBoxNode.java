/*
 * Fetches the selectable boxes for a user and decodes each into a BoxSelectBox with id, name,
 * image, link, type and the isforce and ischoose flags as strings. Request sends the user id as
 * userid and returns raw text. DecodeJson appends the decoded boxes to mBoxSelectBoxList.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxSelectBoxNode 
{
	public List<BoxSelectBox> mBoxSelectBoxList = new LinkedList<BoxSelectBoxNode.BoxSelectBox>();
	
	
	public class BoxSelectBox
	{
		public String strID;
		public String strName;
		public String strImg;
		public String strUrl;
		public String strType;
		public String strIsForce;
		public String strIsChoose;
	}
	
	public Boolean DecodeJson(String strDate)
	{
		try 
		{	
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			// A nonzero errorCode returns false before the list is touched.
			if(iErrorCode != 0)
			{
				return false;
			}
			JSONArray BoxArray = RootJson.getJSONArray("box");
			// The list is not cleared here, so each decode appends after any boxes already held;
			// decoding the same reply twice doubles the entries.
			for (int i = 0; i < BoxArray.length();i++) 
			{
				BoxSelectBox box = new BoxSelectBox();
				// The cast throws ClassCastException if an element is not an object, and the catch
				// turns that into false.
				JSONObject obj = (JSONObject) BoxArray.get(i);
				
				// All seven keys are required; a missing one ends decoding with the earlier boxes
				// already appended.
				box.strID = obj.getString("id");
				box.strName = obj.getString("name");
				box.strImg = obj.getString("img");
				box.strUrl = obj.getString("url");
				box.strType = obj.getString("type");
				box.strIsForce = obj.getString("isforce");
				box.strIsChoose = obj.getString("ischoose");
				
				mBoxSelectBoxList.add(box);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static String Request(Context context,String strUid)
	{
		String strRequest = String.format("userid=%s", strUid);
		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/boxselect/boxjson", strRequest);
	}
}
