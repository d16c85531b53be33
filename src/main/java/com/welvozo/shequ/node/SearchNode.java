/*
 * Sends search queries to a community HTTP API and turns the JSON replies into a flat list of
 * NodeSearch records held in mSearchList. The two static request builders only format a query
 * string and return whatever HttpUtil.doGet gives back. The caller then passes that text to the
 * matching decoder: Request pairs with DecodeJson and RequestShangPin pairs with
 * DecodeJsonShangpin. DecodeJson appends records from the "said", "shai" and "play" arrays in that
 * order, while DecodeJsonShangpin clears the list first and fills it with goods records.
 * mSearchList is the only instance state the two decoders share, so the order in which they are
 * called decides what the list holds afterwards.
 */
package com.welvozo.shequ.node;

import android.content.Context;

import com.welvozo.shequ.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNode {
    /**
     * Path suffix appended to the base URL inside Request; it is public, static and not final, so
     * assigning it anywhere changes the endpoint for every later Request call in the process.
     */
    public static String SEARCHJSON = "said/searchjson";
    /**
     * Shared result list read directly by callers; DecodeJson never clears it, so decoding two
     * responses in a row keeps both sets of records, whereas DecodeJsonShangpin empties it once
     * its status check passes.
     */
    public List<NodeSearch> mSearchList = new ArrayList<NodeSearch>();

    /**
     * Returns true only when the root object yields an integer "errorCode" equal to 0. A missing
     * or non-numeric errorCode throws JSONException, which the outer catch handles, leaving the
     * list untouched and the result false. Each of the three sections below has its own try block,
     * so an exception in one section, such as "said" not being an array, stops only that section.
     * Records it added before the failure stay in the list, the later sections still run, and the
     * method still returns true.
     */
    public boolean DecodeJson(String strData) {
        boolean bResult = false;
        try {
            JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
            // The status key here is "errorCode", unlike the goods decoder, which checks "error";
            // the two response formats are not interchangeable.
            if (RootJson.getInt("errorCode") == 0) {
                try {
                    if (RootJson.has("said")) {
                        JSONArray arry = RootJson.getJSONArray("said");
                        int len = arry.length();
                        for (int i = 0; i < len; i++) {
                            NodeSearch NewSerarch = new NodeSearch();
                            JSONObject Josn = arry.getJSONObject(i);
                            // Only the first record of each section gets strPosition "1"; the rest
                            // keep NodeSearch's default, which marks where each section starts in
                            // the flat list. With two "said" and three "shai" entries, list
                            // indices 0 and 2 carry "1".
                            if (i == 0) {
                                NewSerarch.strPosition = "1";
                            }
                            // strType tells which group of fields is filled: "said" records set
                            // only the strS* fields, and the shai and play sections below use the
                            // strSh* and strP* groups.
                            NewSerarch.strType = "said";
                            // Every key is optional; a key that is absent leaves the NodeSearch
                            // field at its default rather than failing the record.
                            if (Josn.has("id")) {
                                NewSerarch.strSId = Josn.getString("id");
                            }
                            if (Josn.has("uid")) {
                                NewSerarch.strSUid = Josn.getString("uid");
                            }
                            if (Josn.has("content")) {
                                NewSerarch.strSContent = Josn
                                        .getString("content");
                            }
                            if (Josn.has("comment")) {
                                NewSerarch.strSComment = Josn
                                        .getString("comment");
                            }
                            if (Josn.has("zan")) {
                                NewSerarch.strSZan = Josn.getString("zan");
                            }
                            if (Josn.has("iszan")) {
                                NewSerarch.strSIsZan = Josn
                                        .getString("iszan");
                            }
                            if (Josn.has("pic")) {
                                NewSerarch.strSPic = Josn.getString("pic");
                            }
                            if (Josn.has("picbig")) {
                                NewSerarch.strSPicbig = Josn
                                        .getString("picbig");
                            }
                            if (Josn.has("cdate")) {
                                NewSerarch.strSCdate = Josn.getString("cdate");
                            }
                            if (Josn.has("longitude")) {
                                NewSerarch.strSLongitude = Josn
                                        .getString("longitude");
                            }
                            if (Josn.has("latitude")) {
                                NewSerarch.strSLatitude = Josn
                                        .getString("latitude");
                            }
                            if (Josn.has("basetype")) {
                                NewSerarch.strSBasetype = Josn
                                        .getString("basetype");
                            }
                            if (Josn.has("subtype")) {
                                NewSerarch.strSSubtype = Josn
                                        .getString("subtype");
                            }
                            if (Josn.has("sex")) {
                                NewSerarch.strSSex = Josn.getString("sex");
                            }
                            if (Josn.has("nickname")) {
                                NewSerarch.strSNickname = Josn
                                        .getString("nickname");
                            }
                            if (Josn.has("headpic")) {
                                NewSerarch.strSHeadpic = Josn
                                        .getString("headpic");
                            }
                            if (Josn.has("mn")) {
                                NewSerarch.strSMn = Josn.getString("mn");
                            }
                            if (Josn.has("name")) {
                                NewSerarch.strSName = Josn.getString("name");
                            }
                            if (Josn.has("title")) {
                                NewSerarch.strSTitle = Josn.getString("title");
                            }
                            if (Josn.has("sdate")) {
                                NewSerarch.strSSdate = Josn.getString("sdate");
                            }
                            if (Josn.has("edate")) {
                                NewSerarch.strSEdate = Josn.getString("edate");
                            }
                            if (Josn.has("pdate")) {
                                NewSerarch.strSPdate = Josn.getString("pdate");
                            }
                            if (Josn.has("plat")) {
                                NewSerarch.strSPlat = Josn.getString("plat");
                            }
                            if (Josn.has("price")) {
                                NewSerarch.strSPrice = Josn.getString("price");
                            }
                            if (Josn.has("level")) {
                                NewSerarch.strSLevel = Josn.getString("level");
                            }
                            // The record is appended even when none of the optional keys were
                            // present, so an empty JSON object still yields an entry carrying only
                            // strType and, for the first element, strPosition.
                            mSearchList.add(NewSerarch);
                        }
                    }
                } catch (Exception e) {
                    // The exception is only printed; the section stops at the failing element and
                    // no error reaches the caller.
                    e.printStackTrace();
                }
                // Runs after the "said" section regardless of its outcome, so "shai" records
                // always follow any "said" records already in the list.
                try {
                    if (RootJson.has("shai")) {
                        JSONArray arry = RootJson.getJSONArray("shai");
                        int len = arry.length();
                        for (int i = 0; i < len; i++) {
                            NodeSearch NewSerarch = new NodeSearch();
                            JSONObject Josn = arry.getJSONObject(i);
                            if (i == 0) {
                                NewSerarch.strPosition = "1";
                            }
                            // Records from this section fill the strSh* fields; the same JSON keys
                            // used above, such as "id", "zan" and "pic", go to different fields
                            // here.
                            NewSerarch.strType = "shai";
                            if (Josn.has("id")) {
                                NewSerarch.strShId = Josn.getString("id");
                            }
                            if (Josn.has("uid")) {
                                NewSerarch.strShUId = Josn
                                        .getString("uid");
                            }
                            if (Josn.has("uhead")) {
                                NewSerarch.strShUhead = Josn
                                        .getString("uhead");
                            }
                            if (Josn.has("uname")) {
                                NewSerarch.strShUname = Josn
                                        .getString("uname");
                            }
                            if (Josn.has("title")) {
                                NewSerarch.strShTitle = Josn
                                        .getString("title");
                            }
                            if (Josn.has("info")) {
                                NewSerarch.strShInfo = Josn.getString("info");
                            }
                            if (Josn.has("shaistart")) {
                                NewSerarch.strShShaistart = Josn
                                        .getString("shaistart");
                            }
                            if (Josn.has("shaiend")) {
                                NewSerarch.strShShaiend = Josn
                                        .getString("shaiend");
                            }
                            if (Josn.has("comcount")) {
                                NewSerarch.strShComcount = Josn
                                        .getString("comcount");
                            }
                            if (Josn.has("zan")) {
                                NewSerarch.strShZan = Josn.getString("zan");
                            }
                            if (Josn.has("share")) {
                                NewSerarch.strShShare = Josn
                                        .getString("share");
                            }
                            if (Josn.has("type")) {
                                NewSerarch.strShType = Josn.getString("type");
                            }
                            if (Josn.has("pic")) {
                                NewSerarch.strShPic = Josn.getString("pic");
                            }
                            if (Josn.has("picbig")) {
                                NewSerarch.strShPicbig = Josn
                                        .getString("picbig");
                            }
                            if (Josn.has("cdate")) {
                                NewSerarch.strShCdate = Josn
                                        .getString("cdate");
                            }
                            if (Josn.has("sex")) {
                                NewSerarch.strShSex = Josn.getString("sex");
                            }
                            // Appended after any "said" records from this call and after anything
                            // left in the list by earlier calls.
                            mSearchList.add(NewSerarch);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Third and last section; its records follow the "said" and "shai" entries in the
                // list.
                try {
                    if (RootJson.has("play")) {
                        JSONArray arry = RootJson.getJSONArray("play");
                        int len = arry.length();
                        for (int i = 0; i < len; i++) {
                            NodeSearch NewSerarch = new NodeSearch();
                            JSONObject Josn = arry.getJSONObject(i);
                            if (i == 0) {
                                NewSerarch.strPosition = "1";
                            }
                            // These records are tagged with the literal "paly" rather than the
                            // array key "play", and that is the exact value any comparison on
                            // strType must use for them.
                            NewSerarch.strType = "paly";
                            if (Josn.has("id")) {
                                NewSerarch.strPId = Josn.getString("id");
                            }
                            if (Josn.has("uid")) {
                                NewSerarch.strPUid = Josn.getString("uid");
                            }
                            if (Josn.has("uhead")) {
                                NewSerarch.strPUhead = Josn
                                        .getString("uhead");
                            }
                            if (Josn.has("uname")) {
                                NewSerarch.strPUname = Josn
                                        .getString("uname");
                            }
                            if (Josn.has("title")) {
                                NewSerarch.strPTitle = Josn
                                        .getString("title");
                            }
                            if (Josn.has("info")) {
                                NewSerarch.strPInfo = Josn.getString("info");
                            }
                            if (Josn.has("address")) {
                                NewSerarch.strPAddress = Josn
                                        .getString("address");
                            }
                            if (Josn.has("applystart")) {
                                NewSerarch.strPApplystart = Josn
                                        .getString("applystart");
                            }
                            if (Josn.has("applyend")) {
                                NewSerarch.strPApplyend = Josn
                                        .getString("applyend");
                            }
                            if (Josn.has("playstart")) {
                                NewSerarch.strPPlaystart = Josn
                                        .getString("playstart");
                            }
                            if (Josn.has("playend")) {
                                NewSerarch.strPPlayend = Josn
                                        .getString("playend");
                            }
                            if (Josn.has("comcount")) {
                                NewSerarch.strPComcount = Josn
                                        .getString("comcount");
                            }
                            if (Josn.has("zan")) {
                                NewSerarch.strPZan = Josn.getString("zan");
                            }
                            if (Josn.has("incount")) {
                                NewSerarch.strPIncount = Josn
                                        .getString("incount");
                            }
                            if (Josn.has("type")) {
                                NewSerarch.strPType = Josn
                                        .getString("type");
                            }
                            if (Josn.has("pic")) {
                                NewSerarch.strPPic = Josn
                                        .getString("pic");
                            }
                            if (Josn.has("picbig")) {
                                NewSerarch.strPPicbig = Josn
                                        .getString("picbig");
                            }
                            if (Josn.has("cdate")) {
                                NewSerarch.strPCdate = Josn
                                        .getString("cdate");
                            }
                            if (Josn.has("pcount")) {
                                NewSerarch.strPPcount = Josn
                                        .getString("pcount");
                            }
                            if (Josn.has("price")) {
                                NewSerarch.strPPrice = Josn
                                        .getString("price");
                            }
                            // Each play record fills only the strP* fields, including price, which
                            // stays a string here unlike the float price of goods records.
                            mSearchList.add(NewSerarch);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached whenever errorCode is 0, even if every section was absent or failed
                // partway, so true means only that the status check passed.
                bResult = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * Formats the values with %s as given, so content "abc" and uid "7" produce "title=abc&uid=7",
     * and a null argument becomes the text "null". The query and the base URL plus SEARCHJSON go
     * to HttpUtil.doGet, and its returned string is what DecodeJson expects.
     */
    public static String Request(Context context, String strContent, String strUid) {
        String Url = String.format("title=%s&uid=%s", strContent, strUid);
        return HttpUtil.doGet(context, "http://community.example/SheQuApi3.0/public/" + SEARCHJSON, Url);
    }
    /**
     * Result limit sent by RequestShangPin; it is static and mutable, so changing it affects every
     * later goods search in the process, not just one instance.
     */
    public static int iCuPage=3;
    /**
     * Returns true when the integer "error" is 0. The list is cleared only after that check
     * passes, so a failed status leaves the previous results in place. Missing "data" or "lists"
     * still returns true, with the list empty. A single try covers the whole loop, so any
     * exception while reading an element stops the decode and returns false. The list is left
     * cleared and holds only the records added before the failure.
     */
    public boolean DecodeJsonShangpin(String strData) {
        boolean bResult = false;
        try {
            JSONObject RootJson = NBSJSONObjectInstrumentation.init(strData);
            if (RootJson.getInt("error") == 0) {
                // Clearing here, after the status check, is what separates this decoder from
                // DecodeJson; it drops any said, shai or play records left in the list.
                mSearchList.clear();
                if (RootJson.has("data")) {
                    JSONObject BaseJson = RootJson.getJSONObject("data");
                    if (BaseJson.has("lists")) {
                        JSONArray arry = BaseJson.getJSONArray("lists");
                        int len = arry.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject json = arry.getJSONObject(i);
                            NodeSearch search = new NodeSearch();
                            // As in DecodeJson, only the first goods entry carries strPosition
                            // "1".
                            if (i == 0) {
                                search.strPosition = "1";
                            }
                            // Goods records fill only the strG* fields and are tagged "good".
                            search.strType = "good";
                            if (json.has("gid")) {
                                search.strGGid = json.getString("gid");
                            }
                            if (json.has("gname")) {
                                search.strGGname = json.getString("gname");
                            }
                            if (json.has("thumb")) {
                                search.strGThumb = json.getString("thumb");
                            }
                            if (json.has("detail")) {
                                search.strGDetail = json.getString("detail");
                            }
                            // Unlike the other fields, price is read with getDouble and narrowed
                            // to float. A non-numeric value throws and aborts the whole decode,
                            // and precision beyond about seven significant digits is lost in the
                            // cast.
                            if (json.has("price")) {
                                search.strGPrice = (float) json.getDouble("price");
                            }
                            if (json.has("sellnum")) {
                                search.strGSellnum = json.getString("sellnum");
                            }
                            if (json.has("listorder")) {
                                search.strGListorder = json.getString("listorder");
                            }
                            if (json.has("inputtime")) {
                                search.strGInputtime = json.getString("inputtime");
                            }
                            if (json.has("status")) {
                                search.strGStatus = json.getString("status");
                            }
                            if (json.has("uid")) {
                                search.strGUid = json.getString("uid");
                            }
                            if (json.has("position")) {
                                search.strGPosition = json.getString("position");
                            }
                            if (json.has("dnum")) {
                                search.strGDnum = json.getString("dnum");
                            }
                            if (json.has("hotline")) {
                                search.strGHotline = json.getString("hotline");
                            }
                            if (json.has("cateid")) {
                                search.strGCateid = json.getString("cateid");
                            }
                            if (json.has("catename")) {
                                search.strGCatename = json.getString("catename");
                            }
                            if (json.has("commentnum")) {
                                search.strGCommentnum = json.getString("commentnum");
                            }
                            if (json.has("iscrazy")) {
                                search.strGIscrazy = json.getString("iscrazy");
                            }
                            if (json.has("crazynum")) {
                                search.strGCrazynum = json.getString("crazynum");
                            }
                            if (json.has("starttime")) {
                                search.strGStarttime = json.getString("starttime");
                            }
                            if (json.has("endtime")) {
                                search.strGEndtime = json.getString("endtime");
                            }
                            // Records are added in the order of the "lists" array, with no sorting
                            // or de-duplication.
                            mSearchList.add(search);
                        }
                    }
                }
                // Set once the status check passes, even if the response had no goods at all.
                bResult = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bResult;
    }


    /**
     * Uses a different endpoint from Request: a fixed index.php that selects the action through
     * the m, c and a parameters. With content "rice" and iCuPage at 3, the query is
     * "m=goods&c=index&a=goodsSearch&title=rice&limit=3". The returned text is meant for
     * DecodeJsonShangpin, since its status key is "error" rather than "errorCode".
     */
    public static String RequestShangPin(Context context,String strContent){
        // Goods search, limited to iCuPage results
        String Url = String.format(
                "m=goods&c=index&a=goodsSearch&title=%s&limit=%d",
                strContent,iCuPage);
        // Returns doGet's result directly, so the caller gets the raw response text, not parsed
        // data.
        return HttpUtil.doGet(context, "http://community.example/SheQuApi3.0/shequ/index.php", Url);
    }
}
