/*
 * Shows one neighbor post: a header view with the author, text, picture, like count and comment
 * count, and below it the paged comments and replies. Callers set the static fields first, and
 * onCreate copies them into instance fields, so a later change to them does not affect an open
 * page. Three request codes share Load and Show. HEAD fills mHead and the header, COMMENT fills
 * mComments and the parallel mRows shown by the SimpleAdapter, and ZAN sends a like. Tapping the
 * comment button or a comment row stores the target in GlobApplication and opens the comment page;
 * on return, onResume reloads both parts.
 */
package com.welvozo.shequ.activity.linjushuo;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.base.PagedRequestActivity;
import com.welvozo.shequ.custom.DateDistance;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.LinJuShuoZanNode;
import com.welvozo.shequ.node.NeighborSaidXiangXiNode;
import com.welvozo.shequ.node.NeighborsaidxiangxiHeadNode;
import com.welvozo.shequ.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一条邻居说：内容、赞、评论和回复。打开前由调用者设置静态变量；
 * misBACKHome为true（首页打开）时把评论数、赞数和行号带回（请求码13）
 */
public class LinJuShuoXiangXiActivity extends PagedRequestActivity {
    /** 说说id */
    public static String mstrSid = "";
    /** 发布人id */
    public static String mstrSuid = "";
    /** 从哪个页面进入 */
    public static String mstrActivity = "";
    /** 在调用页面列表中的位置 */
    public static int miPosition = 0;
    /** 首页打开，返回时带回数目 */
    public static boolean misBACKHome = false;
    /** 从最新发布进入 */
    public static boolean BLLINJUSHUOZUIJINFABU = false;

    /** 评论列表(请求0)，内容，点赞 */
    static final int COMMENT = 0, HEAD = 1, ZAN = 2;

    /**
     * Instance copies of the static inputs, taken once in onCreate.
     */
    String mstrId;
    int miPos;
    boolean mblBackHome;
    /**
     * Null until the first header reply decodes with a non-empty id. The comment and like buttons
     * do nothing while it is null, and Load reads it for ZAN.
     */
    NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead mHead;
    /**
     * mComments and mRows are kept in step: adapter row i shows mComments.get(i).
     */
    List<NeighborSaidXiangXiNode.NeighborSaidXiangXi> mComments = new ArrayList<NeighborSaidXiangXiNode.NeighborSaidXiangXi>();
    List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
    SimpleAdapter mAdapter;
    View mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mstrId = mstrSid;
        miPos = miPosition;
        mblBackHome = misBACKHome;
        // Cleared so that the next opener starts with false unless it sets the flag again.
        misBACKHome = false;
        SetBodyView(R.layout.activity_linju_list, "详情", true, true);
        InitPull(R.id.linju_pull);
        mHeadView = LayoutInflater.from(this).inflate(R.layout.activity_linjushuoxiangxi_head, null);
        ListView listView = findViewById(R.id.linju_list);
        // The header is added as not selectable, so a tap on it is not handled as a row.
        listView.addHeaderView(mHeadView, null, false);
        mAdapter = new SimpleAdapter(this, mRows, R.layout.adapter_linju_text, new String[] { "title", "info" },
                new int[] { R.id.linju_text_title, R.id.linju_text_info });
        listView.setAdapter(mAdapter);
        // 回复一条评论
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes list position 0, so comment i sits at position i + 1; the range
                // check skips the header and any position past the comments.
                int i = position - 1;
                if (i >= 0 && i < mComments.size())
                    PingLun(PingLunOrCanYuActivity.NEIGHBORSAIDERCIPINGLUN_INFO, mComments.get(i));
            }
        });
        mHeadView.findViewById(R.id.xiangxi_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHead != null)
                    PingLun(PingLunOrCanYuActivity.NEIGHBORSAIDXIANGXI_INFO, mHead);
            }
        });
        mHeadView.findViewById(R.id.xiangxi_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHead != null)
                    Request(ZAN, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 评论、回复后回来也重读
        Refresh();
    }

    /**
     * Resets to page 1 and reloads the header and the comments together; it runs on resume and on
     * pull-down.
     */
    void Refresh() {
        miPage = 1;
        Request(HEAD, 1);
        Request(COMMENT, 1);
    }

    /** 评论（strKey为NEIGHBORSAIDXIANGXI_INFO）或回复一条评论（NEIGHBORSAIDERCIPINGLUN_INFO） */
    void PingLun(String strKey, Object node) {
        ((GlobApplication) getApplicationContext()).SetActivityIntent(strKey, node);
        Intent intent = new Intent(this, PingLunOrCanYuActivity.class);
        intent.putExtra("活动的id", mstrId);
        startActivity(intent);
    }

    @Override
    protected String Load(int iWhat, int iPage) {
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (iWhat == ZAN) {
            try {
                // The nickname and post text are URL-encoded as UTF-8 before sending. If anything
                // in the request throws, null is returned.
                return LinJuShuoZanNode.Request(this, App.GetLoginInfo().strID, mstrId, App.GetLoginInfo().strHeadPic, mHead.strUid,
                        URLEncoder.encode(App.GetLoginInfo().strNickName, "UTF-8"), URLEncoder.encode(mHead.strContent, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if (iWhat == HEAD) {
            Location location = App.GetLocation();
            // Empty strings are sent for longitude and latitude when no location is known.
            return NeighborsaidxiangxiHeadNode.Request(this, mstrId, location == null ? "" : location.getLongitude() + "",
                    location == null ? "" : location.getLatitude() + "", App.GetLoginInfo().strID);
        }
        return NeighborSaidXiangXiNode.Request(this, mstrId, iPage);
    }

    @Override
    protected void Show(int iWhat, int iPage, String strData) {
        switch (iWhat) {
        case HEAD:
            NeighborsaidxiangxiHeadNode head = new NeighborsaidxiangxiHeadNode();
            // A decoded header with an empty id is ignored, so the previous mHead and header view
            // stay.
            if (head.DecodeJson(strData) && head.mNeighborsaidxiangxiHead.strId.length() > 0) {
                mHead = head.mNeighborsaidxiangxiHead;
                ShowHead();
            }
            break;
        case COMMENT:
            NeighborSaidXiangXiNode node = new NeighborSaidXiangXiNode();
            // A reply for a page other than the current miPage is dropped.
            if (iPage == miPage && node.DecodeJson(strData)) {
                // Page 1 clears both lists, so a reload replaces the comments instead of appending
                // them.
                if (miPage == 1) {
                    mComments.clear();
                    mRows.clear();
                }
                for (NeighborSaidXiangXiNode.NeighborSaidXiangXi com : node.mNeighborSaidXiangXis) {
                    Map<String, String> row = new HashMap<String, String>();
                    // The title reads "name 回复 target" when the comment answers someone, and
                    // otherwise just the name.
                    row.put("title", com.strNickName + (com.strToname.length() > 0 ? " 回复 " + com.strToname : ""));
                    row.put("info", com.strCotent + "  " + DateDistance.DiffDate(com.strCate));
                    mRows.add(row);
                }
                mComments.addAll(node.mNeighborSaidXiangXis);
                mAdapter.notifyDataSetChanged();
                PageDone(node.IsEnd());
            }
            break;
        case ZAN:
            LinJuShuoZanNode zan = new LinJuShuoZanNode();
            zan.DecodeJson(strData);
            // The outcome is judged by miErrorCode alone. Code 0 adds one to the like count
            // locally and marks the post liked without reloading, 2 means already liked, 11 asks
            // the user to log in, and any other code shows a failure toast.
            if (zan.miErrorCode == 0) {
                // For example, a count of "4" becomes "5".
                mHead.strZan = String.valueOf(Integer.parseInt(mHead.strZan) + 1);
                mHead.strIszan = "1";
                ShowHead();
                Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
            } else if (zan.miErrorCode == 2) {
                Toast.makeText(this, "您已经赞过了", Toast.LENGTH_SHORT).show();
            } else if (zan.miErrorCode == 11) {
                ToastUtil.initPopupLogion(this);
            } else {
                Toast.makeText(this, "点赞失败", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    void ShowHead() {
        ((TextView) mHeadView.findViewById(R.id.xiangxi_name)).setText(mHead.strNickname
                + (mHead.strName.length() > 0 ? "  来自" + mHead.strName : ""));
        ((TextView) mHeadView.findViewById(R.id.xiangxi_time)).setText(DateDistance.DiffDate(mHead.strCdate));
        ((TextView) mHeadView.findViewById(R.id.xiangxi_title)).setText(mHead.strTitle);
        ((TextView) mHeadView.findViewById(R.id.xiangxi_content)).setText(mHead.strContent);
        ((TextView) mHeadView.findViewById(R.id.xiangxi_zan)).setText(("1".equals(mHead.strIszan) ? "已赞 " : "赞 ") + mHead.strZan);
        ((TextView) mHeadView.findViewById(R.id.xiangxi_pinglun)).setText("评论 " + mHead.strComment);
        // Only the first entry of the comma-separated picture list is shown, and an empty first
        // entry hides the image view.
        String strPic = mHead.strPicbig.split(",")[0];
        mHeadView.findViewById(R.id.xiangxi_pic).setVisibility(strPic.length() > 0 ? View.VISIBLE : View.GONE);
        UrlImageViewHelper.setUrlDrawable((ImageView) mHeadView.findViewById(R.id.xiangxi_pic), strPic);
        // A sex value of "1" picks the iv_girlpic placeholder for the avatar; any other value
        // picks iv_manpic.
        UrlImageViewHelper.setUrlDrawable((ImageView) mHeadView.findViewById(R.id.xiangxi_head), mHead.strHeadpic,
                "1".equals(mHead.strSex) ? R.drawable.iv_girlpic : R.drawable.iv_manpic);
    }

    @Override
    public void finish() {
        // 首页据此更新这一行的评论数和赞数
        if (mblBackHome && mHead != null) {
            Intent intent = new Intent();
            intent.putExtra("Coment", mHead.strComment);
            intent.putExtra("Zan", mHead.strZan);
            intent.putExtra("Position", miPos);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        Refresh();
    }
}
