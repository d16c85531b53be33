/*
 * Decodes the "my community" reply into an ordered list of display rows and builds the GET request
 * that fetches it. Request sends the codew value to the community endpoint, and the caller passes
 * the returned text to DecodeJson, which fills mWoDeXiaoQuList. Each of the optional sections
 * communication, user, said and help becomes one WoDeXiaoQuNode whose strPostion tag, 0 to 3,
 * tells which group of fields is filled. A top-level name yields a row tagged 4 only when none of
 * those sections produced a row.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询“我的小区”接口
 *
 */
public class WoJiaWoDeXiaoQuNode {

	/**
	 * One row of the decoded reply in which only the field group matching strPostion is set and
	 * the rest stay null. The C fields come from communication, U from user, S from said, H from
	 * help, and strName from the top-level name.
	 */
	public class WoDeXiaoQuNode
	{
		public String  strPostion; //位置
		public String  strCFromname; //介绍者昵称
		public String  strCName;			//邀请建议名称
		public String  strCHeadpic;	//邀请建议头像
		public String  strCSex;			//邀请建议性别
		public String  strCType;			//邀请建议身份
		public String  strCScore;			//邀请建议积分
		public String  strCMn;			//邀请建议感谢值
		
		public String  strUID;				//ID
		public String  strUNickname;	//昵称
		public String  strUHeadpic;		//头像
		public String  strUSex;				//性别
		public String  strUMn;				//感谢值
		
		public String  strSID;				//同意邀请关注ID
		public String  strSBasetype; 	//同意邀请关注基础类型
		public String  strSNickname;  //邀请关注是谁
		public String  strSHeadpic;    //邀请关注是谁头像
		public String  strSSex;    			//同意邀请关注是谁性别
		public String  strSMn;    			//同意邀请关注是谁感谢值
		
		public String  strHID;					//我申请帮忙找到ID
		public String  strHBasetype;		//我申请帮忙找到基础类型
		public String  strHNickname; 		//我申请帮忙找到是谁
		public String  strHHeadpic;   			//找到帮忙是谁头像
		public String  strHSex;    				//找到帮忙是谁性别
		public String  strHMn;    				//找到帮忙是谁感谢值
		
		public String  strName;   //操作名字
	}
	
	public List<WoDeXiaoQuNode> mWoDeXiaoQuList = new ArrayList<WoDeXiaoQuNode>();
	
	/**
	 * Returns false when errorCode is nonzero or absent (getInt throws, and the outer catch
	 * handles it) or when the root cannot be built. Otherwise it returns true, even if a single
	 * section failed to decode.
	 */
	public Boolean DecodeJson(String strData)
	{
		try {
			JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
			int iErrCode = RootJson.getInt("errorCode");
			if(iErrCode != 0)
			{
				return false;
			}			
			// The list is cleared only after the error check, so an error reply keeps the previous
			// rows while a successful one replaces them. An exception after this point returns
			// false and leaves the list partly rebuilt.
			this.mWoDeXiaoQuList.clear();
			
			if(RootJson.has("communication"))
			{
				// Each section has its own try, so a malformed section (for example communication
				// present but not an object) drops only that row while the other sections still
				// decode. Keys absent from a section leave their fields null.
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				try {
					JSONObject BaseJson = RootJson.getJSONObject("communication");
					if(BaseJson.has("fromname"))
					mDeXiaoQuNode.strCFromname = BaseJson.getString("fromname");
				    if(BaseJson.has("name"))
					mDeXiaoQuNode.strCName = BaseJson.getString("name");
				    if(BaseJson.has("headpic"))
					mDeXiaoQuNode.strCHeadpic = BaseJson.getString("headpic");
				    if(BaseJson.has("sex"))
					mDeXiaoQuNode.strCSex = BaseJson.getString("sex");
				    if(BaseJson.has("type"))
					mDeXiaoQuNode.strCType = BaseJson.getString("type");
				    if(BaseJson.has("score"))
					mDeXiaoQuNode.strCScore = BaseJson.getString("score");
				    if(BaseJson.has("mn"))
					mDeXiaoQuNode.strCMn = BaseJson.getString("mn");
				    
				    // The list order follows the order of these checks. A reply with all four
				    // sections therefore yields rows tagged 0, 1, 2 and 3 in that order.
				    mDeXiaoQuNode.strPostion = "0";
				    
					this.mWoDeXiaoQuList.add(mDeXiaoQuNode);
				


				} catch (Exception e) {
					e.printStackTrace();
				}	

			}
			
			if(RootJson.has("user"))
			{
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				try {
					JSONObject BaseJson = RootJson.getJSONObject("user");
					if(BaseJson.has("id"))
						mDeXiaoQuNode.strUID = BaseJson.getString("id");
				    if(BaseJson.has("nickname"))
				    	mDeXiaoQuNode.strUNickname = BaseJson.getString("nickname");
				    if(BaseJson.has("headpic"))
				    	mDeXiaoQuNode.strUHeadpic = BaseJson.getString("headpic");
				    if(BaseJson.has("sex"))
				    	mDeXiaoQuNode.strUSex = BaseJson.getString("sex");
				    if(BaseJson.has("mn"))
				    	mDeXiaoQuNode.strUMn = BaseJson.getString("mn");
				    mDeXiaoQuNode.strPostion = "1";
				    this.mWoDeXiaoQuList.add(mDeXiaoQuNode);
				} catch (Exception e) {
				}	
			}
			
			if(RootJson.has("said"))
			{
				
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				try {
					JSONObject BaseJson = RootJson.getJSONObject("said");
					if(BaseJson.has("id"))
					    mDeXiaoQuNode.strSID = BaseJson.getString("id");
				    if(BaseJson.has("basetype"))
				    	mDeXiaoQuNode.strSBasetype = BaseJson.getString("basetype");
				    if(BaseJson.has("nickname"))
				    	mDeXiaoQuNode.strSNickname = BaseJson.getString("nickname");
				    if(BaseJson.has("headpic"))
				    	mDeXiaoQuNode.strSHeadpic = BaseJson.getString("headpic");
				    if(BaseJson.has("sex"))
				    	mDeXiaoQuNode.strSSex = BaseJson.getString("sex");
				    if(BaseJson.has("mn"))
				    	mDeXiaoQuNode.strSMn = BaseJson.getString("mn");		    

					mDeXiaoQuNode.strPostion = "2";
				    this.mWoDeXiaoQuList.add(mDeXiaoQuNode);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
			
			if(RootJson.has("help"))
			{
				
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				try {
					JSONObject BaseJson = RootJson.getJSONObject("help");
					if(BaseJson.has("id"))
					    mDeXiaoQuNode.strHID = BaseJson.getString("id");
				    if(BaseJson.has("basetype"))
				    	mDeXiaoQuNode.strHBasetype = BaseJson.getString("basetype");
				    if(BaseJson.has("nickname"))
				    	mDeXiaoQuNode.strHNickname = BaseJson.getString("nickname");
				    if(BaseJson.has("headpic"))
				    	mDeXiaoQuNode.strHHeadpic = BaseJson.getString("headpic");
				    if(BaseJson.has("sex"))
				    	mDeXiaoQuNode.strHSex = BaseJson.getString("sex");
				    if(BaseJson.has("mn"))
				    	mDeXiaoQuNode.strHMn = BaseJson.getString("mn");

					mDeXiaoQuNode.strPostion = "3";
				    this.mWoDeXiaoQuList.add(mDeXiaoQuNode);
					
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
			
			// The name row is a fallback. A reply with errorCode 0 and only name yields one row
			// tagged 4. If user is also present, the list already holds the user row, so the name
			// is ignored.
			if(RootJson.has("name"))
			{
				WoDeXiaoQuNode mDeXiaoQuNode = new WoDeXiaoQuNode();
				mDeXiaoQuNode.strName = RootJson.getString("name");
				if(this.mWoDeXiaoQuList.size() == 0)
				{
					mDeXiaoQuNode.strPostion = "4";
					this.mWoDeXiaoQuList.add(mDeXiaoQuNode);
				}
			}

			
			
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * This path is appended to the API base to form the endpoint that Request calls.
	 */
	public static String GoodthingsJson = "communication/mycommunicationjson";
	
	/**
	 * Inserts strCodew into the codew query parameter exactly as given and returns whatever
	 * HttpUtil.doGet returns for that endpoint.
	 */
	public static String Request(Context mContext,String strCodew)
	{
		String strRequest = String.format("codew=%s",
				strCodew
				);
		return HttpUtil.doGet(mContext, "http://www.shequ-api.example/SheQuApi3.0/public/" + GoodthingsJson, strRequest);
	}
}
