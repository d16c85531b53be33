/*
 * Builds a two-tab community screen. onCreate wires the tab buttons, two shortcut buttons and the
 * four clickable lists, shows the page named by the "CurrentItem" extra, then calls Request.
 * Request fetches six feeds on one background thread and posts each raw reply to mHandler, tagged
 * with its feed code. On the main thread, mHandler decodes each reply, swaps in the matching
 * backing list, and builds SimpleAdapter rows through Row and Adapter. The click listeners index
 * into those same backing lists, so a clicked position must match the row built from the same
 * element.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.welvozo.shequ.activity.aishequ.BMFWContentActivity;
import com.welvozo.shequ.activity.falvhelp.FalvhelpActivity;
import com.welvozo.shequ.activity.greenhome.CommentGreenHomeActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.activity.longhumingsheng.LongHutousuListActivity;
import com.welvozo.shequ.activity.nanjingeye.CommentActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.DateDistance;
import com.welvozo.shequ.node.AiSheQuBMFWNodelist;
import com.welvozo.shequ.node.CommunityNewsNode;
import com.welvozo.shequ.node.GreenHomeNode;
import com.welvozo.shequ.node.LianXiSheQuNode;
import com.welvozo.shequ.node.MyCommunityNode;
import com.welvozo.shequ.node.UserListAllNode;
import com.welvozo.shequ.node.UserLoginNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的小区：第1页是小区（物业公告、联系社区、小区新闻、环保之家、便民服务），第2页是小区的邻居（extra "CurrentItem"=1 打开第2页）；
 * 点新闻看它的评论，点环保之家的文章看它的评论，点便民服务看它的内容
 */
public class MycommunityActivity extends BaseActivity {
    /**
     * Message codes, one per feed. Request posts them in this order, and handleMessage switches on
     * them.
     */
    static final int ADVER = 0, LIANXI = 1, NEWS = 2, USERS = 3, GREENHOME = 4, BMFW = 5;

    /**
     * Backing lists for the clickable lists. The handler replaces each one wholesale with the
     * decoded list, and a click at a position reads the element at that index. They stay empty
     * until their reply arrives, so no rows exist to click before then.
     */
    List<UserListAllNode.UserListNode> mUsers = new ArrayList<UserListAllNode.UserListNode>();
    List<CommunityNewsNode.CommunityNode> mNews = new ArrayList<CommunityNewsNode.CommunityNode>();
    List<GreenHomeNode.HuanbaoNode> mGreenHome = new ArrayList<GreenHomeNode.HuanbaoNode>();
    List<AiSheQuBMFWNodelist.ServicebmNode> mBMFW = new ArrayList<AiSheQuBMFWNodelist.ServicebmNode>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserLoginNode.LoginInfo info = ((GlobApplication) getApplicationContext()).GetLoginInfo();
        // Uses the community name as the title, or "我的小区" when that name is empty.
        SetBodyView(R.layout.activity_mycommunity, info.strWname.length() > 0 ? info.strWname : "我的小区", true, true);
        findViewById(R.id.mycommunity_tab0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPage(0);
            }
        });
        findViewById(R.id.mycommunity_tab1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPage(1);
            }
        });
        // 法律援助、民声投诉从我的小区进入
        findViewById(R.id.mycommunity_falv).setOnClickListener(v -> startActivity(new Intent(this, FalvhelpActivity.class)));
        findViewById(R.id.mycommunity_tousu).setOnClickListener(v -> startActivity(new Intent(this, LongHutousuListActivity.class)));
        // 看这个邻居发的说说
        ((ListView) findViewById(R.id.mycommunity_users)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The neighbour page reads its target from static fields, so they must be set
                // before startActivity.
                MyNeighborSaidActivity.mstrUserid = mUsers.get(position).strId;
                MyNeighborSaidActivity.mstrUname = mUsers.get(position).strNickname;
                MyNeighborSaidActivity.BLLINJUSHUOLIWOZUIJIN = false;
                startActivity(new Intent(MycommunityActivity.this, MyNeighborSaidActivity.class));
            }
        });
        // 社区新闻的评论
        ((ListView) findViewById(R.id.mycommunity_news)).setOnItemClickListener((parent, view, position, id) -> {
            // CommentActivity also reads static fields. Setting mblNanJingYan to false makes it
            // load and post community-news comments instead of city-news comments.
            CommentActivity.mstrNid = mNews.get(position).strId;
            CommentActivity.mstrComment = mNews.get(position).strComment;
            CommentActivity.mblNanJingYan = false;
            startActivity(new Intent(this, CommentActivity.class));
        });
        ((ListView) findViewById(R.id.mycommunity_greenhome)).setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, CommentGreenHomeActivity.class).putExtra("id", mGreenHome.get(position).strId)
                        .putExtra("title", mGreenHome.get(position).strTitle)));
        ((ListView) findViewById(R.id.mycommunity_bmfw)).setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, BMFWContentActivity.class).putExtra("id", mBMFW.get(position).strId)));
        // Defaults to page 0 when the extra is absent. Any value other than 0 or 1 hides both the
        // page-0 container and the user list, and leaves both tabs in the off colour.
        SetPage(getIntent().getIntExtra("CurrentItem", 0));
        // Both codes come from the login info. Every feed except the green-home one takes
        // strCodew, and strCodec goes only to the convenience-service request.
        Request(info.strCodew, info.strCodec);
    }

    /**
     * Only two views are toggled. For example, iPage 1 hides mycommunity_page0, shows
     * mycommunity_users and colours tab1 as on.
     */
    void SetPage(int iPage) {
        findViewById(R.id.mycommunity_page0).setVisibility(iPage == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.mycommunity_users).setVisibility(iPage == 1 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.mycommunity_tab0)).setTextColor(getResources().getColor(
                iPage == 0 ? R.color.linju_tab_on : R.color.linju_tab_off));
        ((TextView) findViewById(R.id.mycommunity_tab1)).setTextColor(getResources().getColor(
                iPage == 1 ? R.color.linju_tab_on : R.color.linju_tab_off));
    }

    void Request(final String strCodew, final String strCodec) {
        // All six requests run one after another on this single thread, so replies arrive in order
        // ADVER to BMFW, and one slow request delays every later feed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each Request returns the raw reply string or null. obtainMessage carries it as
                // obj, so a failure reaches the handler as a null obj.
                mHandler.sendMessage(mHandler.obtainMessage(ADVER, MyCommunityNode.Request(MycommunityActivity.this, strCodew)));
                mHandler.sendMessage(mHandler.obtainMessage(LIANXI, LianXiSheQuNode.Request(MycommunityActivity.this, strCodew)));
                mHandler.sendMessage(mHandler.obtainMessage(NEWS, CommunityNewsNode.Requset(MycommunityActivity.this, 1, strCodew)));
                mHandler.sendMessage(mHandler.obtainMessage(USERS, UserListAllNode.Request(MycommunityActivity.this, strCodew, 1)));
                mHandler.sendMessage(mHandler.obtainMessage(GREENHOME, GreenHomeNode.Requset(MycommunityActivity.this, 1)));
                mHandler.sendMessage(mHandler.obtainMessage(BMFW, AiSheQuBMFWNodelist.Request(MycommunityActivity.this, 1, strCodew, strCodec)));
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failed feed is skipped quietly unless it is the announcement feed. If the network
            // is down, all six replies are null but only one toast appears.
            if (msg.obj == null) {
                if (msg.what == ADVER)
                    Toast.makeText(MycommunityActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            String strData = (String) msg.obj;
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            switch (msg.what) {
            case ADVER:
                MyCommunityNode adver = new MyCommunityNode();
                // When decoding fails, the info text and picture are left as they were.
                if (adver.DecodeJson(strData)) {
                    ((TextView) findViewById(R.id.mycommunity_info)).setText(adver.mCommunityNode.strInfo);
                    String strPic = adver.mCommunityNode.strPic;
                    // Hides the picture when the URL is null or empty, but still passes that URL
                    // to setUrlDrawable.
                    findViewById(R.id.mycommunity_pic).setVisibility(strPic != null && strPic.length() > 0 ? View.VISIBLE : View.GONE);
                    UrlImageViewHelper.setUrlDrawable((ImageView) findViewById(R.id.mycommunity_pic), strPic);
                }
                return;
            case LIANXI:
                LianXiSheQuNode lianxi = new LianXiSheQuNode();
                // The contact line is written only when decoding succeeds and strInfoservice is
                // non-null. strInfolink is appended even if it is null.
                if (lianxi.DoDecodeJson(strData) && lianxi.CommunitylxNode.strInfoservice != null) {
                    ((TextView) findViewById(R.id.mycommunity_lx)).setText("联系社区：" + lianxi.CommunitylxNode.strInfoservice
                            + "  " + lianxi.CommunitylxNode.strInfolink);
                }
                return;
            case NEWS:
                CommunityNewsNode news = new CommunityNewsNode();
                // The decode result is ignored, and the list is taken as the decoder leaves it.
                news.DecodeJson(strData);
                mNews = news.mNJEyeNodesList;
                for (CommunityNewsNode.CommunityNode node : mNews) {
                    // The second line is the relative date, two spaces, then the summary.
                    rows.add(Row(node.strTitle, DateDistance.DiffDate(node.strCdate) + "  " + node.strInfo));
                }
                ((ListView) findViewById(R.id.mycommunity_news)).setAdapter(Adapter(rows));
                return;
            case USERS:
                UserListAllNode users = new UserListAllNode();
                users.DecodeJson(strData);
                mUsers = users.mUserList;
                for (UserListAllNode.UserListNode node : mUsers) {
                    // A sex value of "1" shows 女. Any other value, including null, shows 男.
                    rows.add(Row(node.strNickname, "1".equals(node.strSex) ? "女" : "男"));
                }
                ((ListView) findViewById(R.id.mycommunity_users)).setAdapter(Adapter(rows));
                return;
            case GREENHOME:
                GreenHomeNode greenHome = new GreenHomeNode();
                greenHome.DecodeJson(strData);
                mGreenHome = greenHome.mHuanbaoNodesList;
                for (GreenHomeNode.HuanbaoNode node : mGreenHome) {
                    rows.add(Row(node.strTitle, node.strInfo));
                }
                ((ListView) findViewById(R.id.mycommunity_greenhome)).setAdapter(Adapter(rows));
                return;
            case BMFW:
                AiSheQuBMFWNodelist bmfw = new AiSheQuBMFWNodelist();
                bmfw.DecodeJson(strData);
                mBMFW = bmfw.ServicebmList;
                for (AiSheQuBMFWNodelist.ServicebmNode node : mBMFW) {
                    // Service rows carry an empty info line, so only the title shows.
                    rows.add(Row(node.strTitle, ""));
                }
                ((ListView) findViewById(R.id.mycommunity_bmfw)).setAdapter(Adapter(rows));
                return;
            }
        }
    };

    /**
     * The keys "title" and "info" must match the from-array in Adapter, or the text views stay
     * blank.
     */
    static Map<String, String> Row(String strTitle, String strInfo) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("title", strTitle);
        row.put("info", strInfo);
        return row;
    }

    /**
     * Maps the "title" and "info" keys onto the two text views of adapter_linju_text.
     */
    SimpleAdapter Adapter(List<Map<String, String>> rows) {
        return new SimpleAdapter(this, rows, R.layout.adapter_linju_text, new String[] { "title", "info" },
                new int[] { R.id.linju_text_title, R.id.linju_text_info });
    }
}
