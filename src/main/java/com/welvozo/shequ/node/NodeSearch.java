/*
 * Holds one search result, a flat record with a group of fields for each source type. Only the
 * group that matches strType is filled in; the other groups keep their defaults.
 */
package com.welvozo.shequ.node;

import java.io.Serializable;

/**
 * 搜索结果的一项（SearchNode.mSearchList），按strType区分来源：
 * "said"邻居说(strS*)、"shai"我要晒(strSh*)、"paly"一起玩(strP*)、"good"商品(strG*)。
 * strPosition为"1"表示该来源的第一项。
 */
public class NodeSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both fields default to "", like every other String here, so unmatched groups read as empty
     * text.
     */
    public String strPosition = "", strType = "";
    // 邻居说
    public String strSId = "", strSUid = "", strSContent = "", strSComment = "", strSZan = "", strSIsZan = "",
            strSPic = "", strSPicbig = "", strSCdate = "", strSLongitude = "", strSLatitude = "", strSBasetype = "",
            strSSubtype = "", strSSex = "", strSNickname = "", strSHeadpic = "", strSMn = "", strSName = "",
            strSTitle = "", strSSdate = "", strSEdate = "", strSPdate = "", strSPlat = "", strSPrice = "",
            strSLevel = "";
    // 我要晒
    public String strShId = "", strShUId = "", strShUhead = "", strShUname = "", strShTitle = "", strShInfo = "",
            strShShaistart = "", strShShaiend = "", strShComcount = "", strShZan = "", strShShare = "",
            strShType = "", strShPic = "", strShPicbig = "", strShCdate = "", strShSex = "";
    // 一起玩
    public String strPId = "", strPUid = "", strPUhead = "", strPUname = "", strPTitle = "", strPInfo = "",
            strPAddress = "", strPApplystart = "", strPApplyend = "", strPPlaystart = "", strPPlayend = "",
            strPComcount = "", strPZan = "", strPIncount = "", strPType = "", strPPic = "", strPPicbig = "",
            strPCdate = "", strPPcount = "", strPPrice = "";
    // 商品
    public String strGGid = "", strGGname = "", strGThumb = "", strGDetail = "";
    /**
     * The only numeric field; it defaults to 0 when the goods group is not filled.
     */
    public float strGPrice;
    public String strGSellnum = "", strGListorder = "", strGInputtime = "", strGStatus = "", strGUid = "",
            strGPosition = "", strGDnum = "", strGHotline = "", strGCateid = "", strGCatename = "",
            strGCommentnum = "", strGIscrazy = "", strGCrazynum = "", strGStarttime = "", strGEndtime = "";
}
