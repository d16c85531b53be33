/*
 * Loads the category list requested with a=goods_cate_list and decodes each entry of data.lists
 * into a DataNode with id, name, parent id, sort and thumbnail strings. Callers send Request, pass
 * the reply to DecodeJson, then read iError and mAddDataList.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewpageTitleNode {
	
	public int iError = 0;
	public List<DataNode> mAddDataList = new ArrayList<DataNode>();
	
	public class DataNode{
		public String strId = "";
		public String strName = "";
		public String strPid = "";
		public String strSort = "";
		public String strThumb = "";
	}

	public boolean DecodeJson(String strData){
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			iError = RootJson.getInt("error");
			// Cleared after the error code is read and before any branch, so a reply with error 11
			// or any other code leaves the list empty. If "error" is missing, the exception fires
			// first and the old list stays.
			mAddDataList.clear();
			if(0 == iError){
				if (RootJson.has("data")) {
					JSONObject jsonObject = RootJson.getJSONObject("data");
					if (jsonObject.has("lists")) {
						JSONArray Array = jsonObject.getJSONArray("lists");
						// Entries are kept in reply order, and a key missing from an entry leaves
						// "" in that field.
						for (int j = 0; j < Array.length(); j++) {
							DataNode node = new DataNode();
							JSONObject json = Array.getJSONObject(j);
							if (json.has("id")) {
								node.strId = json.getString("id");
							}
							if (json.has("name")) {
								node.strName = json.getString("name");
							}
							if (json.has("pid")) {
								node.strPid = json.getString("pid");
							}
							if (json.has("sort")) {
								node.strSort = json.getString("sort");
							}
							if (json.has("thumb")) {
								node.strThumb = json.getString("thumb");
							}
							mAddDataList.add(node);
						}
					}
				}
			} else if(iError == 11){
				
			} else {
				// Codes other than 0 and 11 give false; code 11 counts as success with an empty
				// list.
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
		return true;
	}
	
	public static String Request(Context context){
		String strRequestData = String.format("m=goods&c=index&a=goods_cate_list");
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/shequ/index.php", strRequestData);
	}
}
