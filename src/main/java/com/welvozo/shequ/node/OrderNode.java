/*
 * Submits a new order to the house API and checks the reply's errorCode. Request formats twelve
 * string fields into a query sent to the base address plus OREERD. The clothesNodes list is only
 * stored and returned through its accessors.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNode {

	private List<ClothAllNode.ClothNodes> clothesNodes;

    public List<ClothAllNode.ClothNodes> getClothesNodes() {
        return clothesNodes;
    }

    public void setClothesNodes(List<ClothAllNode.ClothNodes> clothesNodes) {
        this.clothesNodes = clothesNodes;
    }

    /**
     * Request reads this path at each call and appends it to the base address.
     */
    public static String OREERD="order/addorderjson";

    /**
     * True only when errorCode parses as 0. Only JSONException is caught, so any other exception
     * propagates to the caller.
     */
    public boolean DecodJson(String strDate) {
        boolean ret = false;
        int iCode = -1;
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strDate);
            iCode = JsonRoot.getInt("errorCode");
            if (iCode == 0) {
				ret = true;
            } else {
                ret = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

	public static String Request(Context context
			,String strAccount
			,String strNote
			,String strGdate
			,String strUsername
			,String strCall
			,String strPorder
			,String strPqu
			,String strPhui
			,String strScore
			,String strClist
			,String strAddress
			,String strAname) {

		// All twelve values go in through %s in the order listed, so a null argument appears as
		// the text null.
		String strRequst = String.format("account=%s&note=%s&gdate=%s&username=%s&call=%s&porder=%s&pqu=%s&phui=%s&score=%s&clist=%s&address=%s&aname=%s",
				strAccount, strNote,strGdate,strUsername,strCall,strPorder,strPqu,strPhui,strScore,strClist,strAddress,strAname);
		return HttpUtil.doGet(context, "http://house.community.example/LhHouseApi/public/" + OrderNode.OREERD, strRequst);
    }
}
