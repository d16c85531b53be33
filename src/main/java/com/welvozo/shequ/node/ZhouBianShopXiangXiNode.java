/*
 * Fetches a shop's detail together with one page of its comments. Request asks for page iCurrPage
 * with PAGE_SIZE rows. DecodeJson fills mShop and replaces mShopComList with that page. IsEnd uses
 * the page size to tell whether more pages remain. mShop is null until the first decode that gets
 * past the error check.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 周边好店详情和它的点评(一页)：shop/shopjson?currPage=&dataSize=&id=
 */
public class ZhouBianShopXiangXiNode {
	public static final int PAGE_SIZE = 15;

	public ShopInfo mShop;
	public List<ShopComInfo> mShopComList = new LinkedList<ShopComInfo>();

	public class ShopInfo {
		public String mstrId = "", mstrName = "", mstrService = "", mstrPhone = "", mstrAddress = "", mstrInfo = "";
		public String mstrPic = "", mstrUid = "", mstrZan = "", mstrComcount = "";
	}

	public class ShopComInfo {
		public String mstrId = "", mstrUid = "", mstrNickname = "", mstrHeadpic = "", mstrInfo = "", mstrPic = "", mstrCdate = "";
	}

	/** 点评是否已取完 */
	public boolean IsEnd() {
		// A full page means more may follow: 15 comments gives false, while 7 or 0 gives true.
		// When the total is an exact multiple of 15, the next request returns an empty page, and
		// that page reports the end.
		return mShopComList.size() != PAGE_SIZE;
	}

	public boolean DecodeJson(String strData) {
		try {
			JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strData);
			// A non-zero code returns false without touching mShop or the list.
			if (JsonRoot.getInt("errorCode") != 0)
				return false;
			JSONObject shop = JsonRoot.getJSONObject("shop");
			mShop = new ShopInfo();
			mShop.mstrId = shop.optString("id");
			mShop.mstrName = shop.optString("name");
			mShop.mstrService = shop.optString("service");
			mShop.mstrPhone = shop.optString("phone");
			mShop.mstrAddress = shop.optString("address");
			mShop.mstrInfo = shop.optString("info");
			mShop.mstrPic = shop.optString("pic");
			mShop.mstrUid = shop.optString("uid");
			mShop.mstrZan = shop.optString("zan");
			mShop.mstrComcount = shop.optString("comcount");
			JSONArray ComArray = JsonRoot.getJSONArray("shopcom");
			// The list is cleared only after the shop object and the comment array have both been
			// read. A response without shopcom therefore leaves the previous page in the list,
			// although mShop has already been replaced.
			mShopComList.clear();
			for (int i = 0; i < ComArray.length(); i++) {
				JSONObject com = ComArray.getJSONObject(i);
				ShopComInfo node = new ShopComInfo();
				node.mstrId = com.optString("id");
				node.mstrUid = com.optString("uid");
				node.mstrNickname = com.optString("nickname");
				node.mstrHeadpic = com.optString("headpic");
				node.mstrInfo = com.optString("info");
				node.mstrPic = com.optString("pic");
				node.mstrCdate = com.optString("cdate");
				mShopComList.add(node);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String Request(Context context, int iCurrPage, String strID) {
		// Example: page 2 of shop 8 sends currPage=2&dataSize=15&id=8.
		String strRequestData = String.format("currPage=%d&dataSize=%d&id=%s", iCurrPage, PAGE_SIZE, strID);
		return HttpUtil.doGet(context, "http://api.community.example/SheQuApi3.0/public/shop/shopjson", strRequestData);
	}
}
