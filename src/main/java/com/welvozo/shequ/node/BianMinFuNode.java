/*
 * Requests a page of convenience-service items for a region and decodes their id, title and
 * thumbnail into ServicebmList. Request sends the page number, a page size of 10 under the name
 * dataSize and two region codes. DecodeJson empties the list, checks errorCode and then refills
 * the list from the servicebm array.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BianMinFuNode {

	private static String SERVICEBMURL = "servicebm/servicebmpagejson";

	public List<ServicebmNode> ServicebmList = new ArrayList<BianMinFuNode.ServicebmNode>();

	public class ServicebmNode {

		public String strId;
		public String strPiclittle;
		public String strTitle;
	}

	public boolean DecodeJson(String strDate) {

		JSONObject RootJson;
		try {
			RootJson = NBSJSONObjectInstrumentation.init(strDate);
			int iErrorCode = RootJson.getInt("errorCode");
			
			// Clearing before the error check means a reply with a nonzero errorCode leaves the
			// list empty rather than holding the previous page.
			ServicebmList.clear();
			if (iErrorCode != 0) {
				return false;
			}
			if (RootJson.has("servicebm")) {
				JSONArray arry = RootJson.getJSONArray("servicebm");
				for (int i = 0; i < arry.length(); i++) {
					// Fields whose keys are absent stay null, yet the node is still added.
					ServicebmNode node = new ServicebmNode();
					JSONObject json = arry.getJSONObject(i);
					if (json.has("id")) {
						node.strId = json.getString("id");
					}
					if (json.has("title")) {
						node.strTitle = json.getString("title");
					}
					if (json.has("piclittle")) {
						node.strPiclittle = json.getString("piclittle");
					}
					ServicebmList.add(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public static String Request(Context context, int iCurrent, String strCodew, String strCodec) {

		// The page size is fixed here rather than shared; for example, page 3 yields
		// currPage=3&dataSize=10 followed by the two codes.
		int prePageCount = 10;
		String strRequest = String.format("currPage=%d&dataSize=%d&codew=%s&codec=%s", iCurrent, prePageCount,
				strCodew, strCodec);
		return HttpUtil.doGet(context, "http://www.shequ.example/SheQuApi3.0/public/"+SERVICEBMURL, strRequest);
	}

}
