/*
 * Fetches the list of area names ("get_xyxc_area") and decodes them into mAddDataList, one
 * YuYueXiCheAdressInfo per array entry. Request is static and returns the raw reply, which a
 * caller then hands to DecodeJson on an instance.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YuYueXiCheAdressNode {
	public List<YuYueXiCheAdressInfo> mAddDataList=new ArrayList<YuYueXiCheAdressInfo>();
	
	public class YuYueXiCheAdressInfo
	{
		public String strName="";//区域名称
	}
	
	public boolean DecodeJson(String strData) 
	{	boolean bResult=false;	
		try 
		{
			JSONObject RootJson= NBSJSONObjectInstrumentation.init(strData);
			int iError=RootJson.getInt("error");
			// The list is cleared only after "error" has been read. If "error" is missing, the
			// exception skips this step and the previous list stays.
			mAddDataList.clear();
			// A nonzero error returns false and leaves the list empty.
			if(0==iError)
			{		
				if(RootJson.has("data"))
				{
					JSONObject jsonObject_data=RootJson.getJSONObject("data");
					if (jsonObject_data.has("lists"))
					{
						JSONArray AddArray=jsonObject_data.getJSONArray("lists");
						for(int j=0;j<AddArray.length();j++)
						{
							YuYueXiCheAdressInfo AddInfo=new YuYueXiCheAdressInfo();
							JSONObject infoObject_daza=AddArray.getJSONObject(j);							
							// An entry without "name" is still added, with strName left as "".
							if (infoObject_daza.has("name"))
							{
								AddInfo.strName=infoObject_daza.getString("name");
							}
							mAddDataList.add(AddInfo);
						}
					} 						
				}
				// Returns true even when "data" or "lists" is absent, in which case the list stays
				// empty.
				bResult=true;
			}

		}
		catch (Exception e) 
			{
				e.printStackTrace();
			}
			return bResult;		
	}
	
	public static String Request(Context context) 
	{
		final String SHANGCHENG_URL = "shequ/index.php";//接口
		String strGetYanzhUrl = SHANGCHENG_URL;
		
		// The pattern has no % specifiers, so format returns the string unchanged.
		String strRequestData = String.format("m=xyxc&c=index&a=get_xyxc_area");
		
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/" + strGetYanzhUrl, strRequestData);
	}
}
