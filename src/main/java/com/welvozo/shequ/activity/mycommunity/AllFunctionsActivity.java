/*
 * Lists, page by page, the contacts of one community directory category, chosen by
 * GlobApplication.getType(). For most categories Load sends the user's area codes and the type;
 * the nearby-shop category uses a separate request that sends one code. Show decodes each page
 * into mList and the parallel display rows in mRows. Tapping a row opens the shop detail page for
 * nearby shops, and the phone dialer with the contact's number otherwise.
 */
package com.welvozo.shequ.activity.mycommunity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.PagedRequestActivity;
import com.welvozo.shequ.node.CommunicationListNode;
import com.welvozo.shequ.node.UserLoginNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区通讯录：GlobApplication.getType()选定的一类（3是周边好店），点一条打电话（好店看详情）
 */
public class AllFunctionsActivity extends PagedRequestActivity {
    /**
     * Titles indexed by the type number; a type outside 0 to 7 gets the generic title.
     */
    static final String[] TYPES = { "物业", "民警", "水电煤", "周边好店", "钟点工", "外卖", "快递", "其他" };
    /**
     * Index of "周边好店" in TYPES. This type uses a different query and opens details instead of
     * dialing.
     */
    static final int ZHOUBIANHAODIAN = 3;

    int miType;
    List<CommunicationListNode.CommunicationNode> mList = new ArrayList<CommunicationListNode.CommunicationNode>();
    List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
    SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        miType = ((GlobApplication) getApplicationContext()).getType();
        SetBodyView(R.layout.activity_linju_list, miType >= 0 && miType < TYPES.length ? TYPES[miType] : "通讯录", true, true);
        InitPull(R.id.linju_pull);
        mAdapter = new SimpleAdapter(this, mRows, R.layout.adapter_linju_text, new String[] { "title", "info" },
                new int[] { R.id.linju_text_title, R.id.linju_text_info });
        ListView listView = findViewById(R.id.linju_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header view, so the position indexes mList directly; mRows is
                // built in the same order.
                CommunicationListNode.CommunicationNode node = mList.get(position);
                if (miType == ZHOUBIANHAODIAN) {
                    startActivity(new Intent(AllFunctionsActivity.this, AllFunctionXiangXiActivity.class).putExtra("id", node.strID));
                } else if (node.strPhone != null && node.strPhone.length() > 0) {
                    // ACTION_DIAL only fills in the dialer, and the user still places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + node.strPhone)));
                }
            }
        });
        onHeaderRefresh(null);
    }

    @Override
    protected String Load(int iWhat, int iPage) {
        UserLoginNode.LoginInfo info = ((GlobApplication) getApplicationContext()).GetLoginInfo();
        return miType == ZHOUBIANHAODIAN ? CommunicationListNode.RequestZhouBianHaoDian(this, iPage, info.strCodew)
                : CommunicationListNode.Request(this, iPage, info.strCodea, info.strCodes, info.strCodec, info.strCodew, miType);
    }

    @Override
    protected void Show(int iWhat, int iPage, String strData) {
        CommunicationListNode node = new CommunicationListNode();
        // Only the reply for the current page is used, and page 1 clears both lists first.
        if (iPage == miPage && node.DecodeJson(strData)) {
            if (miPage == 1) {
                mList.clear();
                mRows.clear();
            }
            for (CommunicationListNode.CommunicationNode item : node.mCommunicationList) {
                Map<String, String> row = new HashMap<String, String>();
                // A null service or address is left out rather than printed; for example, name "A"
                // with no service shows just "A".
                row.put("title", item.strName + (item.strService == null ? "" : "  " + item.strService));
                row.put("info", item.strPhone + (item.strAddress == null ? "" : "  " + item.strAddress));
                mRows.add(row);
            }
            mList.addAll(node.mCommunicationList);
            mAdapter.notifyDataSetChanged();
            PageDone(node.IsEnd());
        }
    }
}
