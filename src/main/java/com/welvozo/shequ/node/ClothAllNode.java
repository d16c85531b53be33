/*
 * Parses a JSON reply that lists laundry items into six per-category lists, and sends the GET
 * request that fetches that reply. A caller passes the string from the static request method to
 * DecodeJson and then reads the public lists. DecodeJson empties those lists only after the root
 * object and its errorCode have parsed, so they hold the latest reply alone. The arrays "cloth",
 * "down", "shuoes", "towel", "bag" and "other" each go through the same loop into ClothNodes, and
 * an absent array leaves its list empty. A nonzero errorCode or any exception makes DecodeJson
 * return false.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: ClothAllNodes对象分拣和解析
 */

public class ClothAllNode {
    /**
     * Path joined onto the base address in Rquest to form the request target.
     */
    public static final  String  ADVER_URL   = "index/indexjson";
    /**
     * Cleared together with the six category lists at the start of each decode; no code in this
     * class adds entries to it.
     */
    public List<List<ClothNodes>> ClothsListAll = new ArrayList<List<ClothNodes>>();//所有衣物;

    /**
     * Holds the entries of the "cloth" array in the order the server sent them; the five lists
     * below map to "down", "shuoes", "towel", "bag" and "other" the same way.
     */
    public List<ClothNodes> ClothsList = new ArrayList<ClothNodes>();//衣服;
    public List<ClothNodes> DownList = new ArrayList<ClothNodes>(); //下装;
    public List<ClothNodes> ShuoesList = new ArrayList<ClothNodes>(); //鞋子;
    public List<ClothNodes> TowelList = new ArrayList<ClothNodes>(); //毛巾;
    public List<ClothNodes> BagList = new ArrayList<ClothNodes>(); //包包;
    public List<ClothNodes> OtherList = new ArrayList<ClothNodes>(); //其它;

    /**
     * Inner, non-static class, so each instance is bound to an enclosing ClothAllNode; DecodeJson
     * creates them through its implicit this. A field whose key is missing keeps its default: ""
     * for strings, 0 for numbers.
     */
    public class ClothNodes
    {
        public String strId = "";//衣服类别id;
        public String strCname = ""; //衣服类别名;
        /**
         * DecodeJson reads no key into this field, so it stays 0 after a decode unless a caller
         * sets it.
         */
        public int iNum = 0;//衣服数量
        public double dPrice = 0; //衣服价格
        public double dSaleprice = 0; //衣服优惠价格
        /**
         * Filled from the "unit" key.
         */
        public String strNnit = ""; //衣服计量单位
        public String strType = ""; //衣服洗涤类别
    }
    /**
     * Returns true only when errorCode is 0 and every present array parses. An exception part way
     * through leaves the lists partly filled. For example, if the third "down" item has
     * "price":"abc", getDouble throws: ClothsList is complete, DownList holds two entries, the
     * later lists stay empty, and the method returns false.
     */
    public Boolean DecodeJson(String strDate){
        try{
            JSONObject RootJson = NBSJSONObjectInstrumentation.init(strDate);
            // A missing or non-numeric errorCode throws here, before the clears, so the lists keep
            // their contents from the previous call and the method returns false.
            int iErrorCode = RootJson.getInt("errorCode");
            ClothsListAll.clear();
            ClothsList.clear();
            DownList.clear();
            ShuoesList.clear();
            TowelList.clear();
            BagList.clear();
            OtherList.clear();
            // A nonzero code returns false after the clears, so the caller sees every list empty.
            if(iErrorCode !=0){
                return false;
            }
            if(RootJson.has("cloth")){
                JSONArray Arry = RootJson.getJSONArray("cloth");
                if(Arry != null){
                    for(int i =0;i<Arry.length();i++){
                        JSONObject Json = Arry.getJSONObject(i);
                        ClothNodes clothesnode = new ClothNodes();
                        // Each key is optional. getString also turns a numeric id such as 12 into
                        // the text "12".
                        if(Json.has("id")){
                            clothesnode.strId = Json.getString("id");
                        }
                        if(Json.has("cname")){
                            clothesnode.strCname = Json.getString("cname");
                        }
                        if(Json.has("price")){
                            // getDouble also accepts numeric strings, so "12.5" and 12.5 both give
                            // 12.5; text that is not a number throws and aborts the whole decode.
                            clothesnode.dPrice = Json.getDouble("price");
                        }
                        if(Json.has("saleprice")){
                            clothesnode.dSaleprice = Json.getDouble("saleprice");
                        }
                        if(Json.has("unit")){
                            clothesnode.strNnit = Json.getString("unit");
                        }
                        if(Json.has("type")){
                            clothesnode.strType = Json.getString("type");
                        }
                        ClothsList.add(clothesnode);
                    }
                }
            }

            // Same per-item parsing as the "cloth" loop, but into DownList.
            if(RootJson.has("down")){
                JSONArray Arry = RootJson.getJSONArray("down");
                if(Arry != null){
                    for(int i =0;i<Arry.length();i++){
                        JSONObject Json = Arry.getJSONObject(i);
                        ClothNodes clothesnode = new ClothNodes();
                        if(Json.has("id")){
                            clothesnode.strId = Json.getString("id");
                        }
                        if(Json.has("cname")){
                            clothesnode.strCname = Json.getString("cname");
                        }
                        if(Json.has("price")){
                            clothesnode.dPrice = Json.getDouble("price");
                        }
                        if(Json.has("saleprice")){
                            clothesnode.dSaleprice = Json.getDouble("saleprice");
                        }
                        if(Json.has("unit")){
                            clothesnode.strNnit = Json.getString("unit");
                        }
                        if(Json.has("type")){
                            clothesnode.strType = Json.getString("type");
                        }
                        DownList.add(clothesnode);
                    }
                }
            }

            // Key spelled "shuoes" to match the reply; renaming it here would leave ShuoesList
            // empty.
            if(RootJson.has("shuoes")){
                JSONArray Arry = RootJson.getJSONArray("shuoes");
                if(Arry != null){
                    for(int i =0;i<Arry.length();i++){
                        JSONObject Json = Arry.getJSONObject(i);
                        ClothNodes clothesnode = new ClothNodes();
                        if(Json.has("id")){
                            clothesnode.strId = Json.getString("id");
                        }
                        if(Json.has("cname")){
                            clothesnode.strCname = Json.getString("cname");
                        }
                        if(Json.has("price")){
                            clothesnode.dPrice = Json.getDouble("price");
                        }
                        if(Json.has("saleprice")){
                            clothesnode.dSaleprice = Json.getDouble("saleprice");
                        }
                        if(Json.has("unit")){
                            clothesnode.strNnit = Json.getString("unit");
                        }
                        if(Json.has("type")){
                            clothesnode.strType = Json.getString("type");
                        }
                        ShuoesList.add(clothesnode);
                    }
                }
            }

            // Towel entries, parsed the same way into TowelList.
            if(RootJson.has("towel")){
                JSONArray Arry = RootJson.getJSONArray("towel");
                if(Arry != null){
                    for(int i =0;i<Arry.length();i++){
                        JSONObject Json = Arry.getJSONObject(i);
                        ClothNodes clothesnode = new ClothNodes();
                        if(Json.has("id")){
                            clothesnode.strId = Json.getString("id");
                        }
                        if(Json.has("cname")){
                            clothesnode.strCname = Json.getString("cname");
                        }
                        if(Json.has("price")){
                            clothesnode.dPrice = Json.getDouble("price");
                        }
                        if(Json.has("saleprice")){
                            clothesnode.dSaleprice = Json.getDouble("saleprice");
                        }
                        if(Json.has("unit")){
                            clothesnode.strNnit = Json.getString("unit");
                        }
                        if(Json.has("type")){
                            clothesnode.strType = Json.getString("type");
                        }
                        TowelList.add(clothesnode);
                    }
                }
            }

            // Bag entries, parsed the same way into BagList.
            if(RootJson.has("bag")){
                JSONArray Arry = RootJson.getJSONArray("bag");
                if(Arry != null){
                    for(int i =0;i<Arry.length();i++){
                        JSONObject Json = Arry.getJSONObject(i);
                        ClothNodes clothesnode = new ClothNodes();
                        if(Json.has("id")){
                            clothesnode.strId = Json.getString("id");
                        }
                        if(Json.has("cname")){
                            clothesnode.strCname = Json.getString("cname");
                        }
                        if(Json.has("price")){
                            clothesnode.dPrice = Json.getDouble("price");
                        }
                        if(Json.has("saleprice")){
                            clothesnode.dSaleprice = Json.getDouble("saleprice");
                        }
                        if(Json.has("unit")){
                            clothesnode.strNnit = Json.getString("unit");
                        }
                        if(Json.has("type")){
                            clothesnode.strType = Json.getString("type");
                        }
                        BagList.add(clothesnode);
                    }
                }
            }

            // Entries of the "other" category, parsed the same way into OtherList.
            if(RootJson.has("other")){
                JSONArray Arry = RootJson.getJSONArray("other");
                if(Arry != null){
                    for(int i =0;i<Arry.length();i++){
                        JSONObject Json = Arry.getJSONObject(i);
                        ClothNodes clothesnode = new ClothNodes();
                        if(Json.has("id")){
                            clothesnode.strId = Json.getString("id");
                        }
                        if(Json.has("cname")){
                            clothesnode.strCname = Json.getString("cname");
                        }
                        if(Json.has("price")){
                            clothesnode.dPrice = Json.getDouble("price");
                        }
                        if(Json.has("saleprice")){
                            clothesnode.dSaleprice = Json.getDouble("saleprice");
                        }
                        if(Json.has("unit")){
                            clothesnode.strNnit = Json.getString("unit");
                        }
                        if(Json.has("type")){
                            clothesnode.strType = Json.getString("type");
                        }
                        OtherList.add(clothesnode);
                    }
                }
            }

        }
        catch (Exception e){
            // Any parse failure ends up here: the stack trace is printed and the method returns
            // false, with the lists as far as they got.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sends a GET with an empty query string and returns the reply text that DecodeJson expects.
     */
    public static String Rquest(Context context){
        return HttpUtil.doGet(context,"http://house.community.example/LhHouseApi/public/"+ADVER_URL,"");
    }
}
