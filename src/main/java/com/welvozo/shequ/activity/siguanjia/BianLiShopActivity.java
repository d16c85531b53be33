/*
 * A convenience-store screen. onCreate attaches the goods adapter and ad pager, then one thread
 * fetches the ads and then the categories, posting each through Send. The category reply builds a
 * tab for each category, tagged with its id, and calls LoadGoods for the first one. LoadGoods
 * records mstrCateid, recolours the tabs and fetches page 1 on a new thread. The handler shows a
 * goods reply only when it belongs to mstrCateid. Ad clicks and row clicks both go through
 * OpenGoods, and tab clicks reach LoadGoods through onClick.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.ListBaseAdapter;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.AiLeHuoNode;
import com.welvozo.shequ.node.BianLiShopAdverNode;
import com.welvozo.shequ.node.ViewpageTitleNode;

import java.util.LinkedList;
import java.util.List;

/**
 * 便利商店：广告(点商品广告进商品详情)、分类标签、所选分类的商品(第一页)；点商品进ShangPinXiangQingActivity。
 * 标题栏右边"更多服务"打开MoreShopsActivity。
 */
public class BianLiShopActivity extends BaseActivity implements ViewPagerLayout.OnViewPageClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Message codes that tell the handler which decoder to use.
     */
    final int REQUEST_ADVER = 0;
    final int REQUEST_TITLE = 1;
    final int REQUEST_GOODS = 2;
    /**
     * The category the list should show. LoadGoods sets it on the main thread, and the handler
     * reads it to drop replies for a category no longer selected.
     */
    String mstrCateid = "";
    LinearLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_bianlishop, "便利商店", true, true);
        SetHeadRightText("更多服务");
        mTabs = findViewById(R.id.bianli_tabs);
        ListView list = findViewById(R.id.bianli_list);
        // mAdapter is a field initializer, so it already exists here even though it is declared
        // further down.
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        ViewPagerLayout adver = findViewById(R.id.bianli_adver);
        adver.SetDotInfo(R.drawable.normal, R.drawable.focused);
        adver.SetOnViewPageClickListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Send(REQUEST_ADVER, BianLiShopAdverNode.Request(BianLiShopActivity.this));
                Send(REQUEST_TITLE, ViewpageTitleNode.Request(BianLiShopActivity.this));
            }
        }).start();
    }

    /**
     * A null result is posted as is, and the handler turns it into a toast.
     */
    void Send(int iWhat, String strResult) {
        mHandler.sendMessage(mHandler.obtainMessage(iWhat, strResult));
    }

    //换分类：标签变色，取这一类的商品
    void LoadGoods(final String strCateid) {
        mstrCateid = strCateid;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            // The tab whose tag equals strCateid gets the highlight colour, and all other tabs get
            // the plain colour.
            tab.setTextColor(strCateid.equals(tab.getTag()) ? Color.parseColor("#28B4B3") : Color.parseColor("#333333"));
        }
        // Each tab click starts its own thread, so replies can arrive out of order. The handler's
        // category check covers this.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Send(REQUEST_GOODS, AiLeHuoNode.Request(BianLiShopActivity.this, strCateid, 1));
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_right)
            startActivity(new Intent(this, MoreShopsActivity.class));
        else if (v.getTag() instanceof String)
            LoadGoods((String) v.getTag());
    }

    void OpenGoods(int iGid) {
        Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
        intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, iGid);
        startActivity(intent);
    }

    //商品广告(ttype 7、12，同首页)进商品详情，别的广告不处理
    @Override
    public void OnViewPageClick(Object tag) {
        // The tag is the ad node set when the pager items were built. Only ttype "7" or "12" opens
        // goods, and strTid must then be numeric.
        BianLiShopAdverNode.BianLiShopAdver ad = (BianLiShopAdverNode.BianLiShopAdver) tag;
        if ("7".equals(ad.strTtype) || "12".equals(ad.strTtype))
            OpenGoods(Integer.parseInt(ad.strTid));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows hold AiLeHuoItem objects, so the cast matches what SetItems stored.
        OpenGoods(((AiLeHuoNode.AiLeHuoItem) mAdapter.getItem(position)).iGid);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each failed request shows its own toast, so a full outage during startup gives two
            // toasts.
            if (msg.obj == null) {
                Toast.makeText(BianLiShopActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (msg.what) {
            case REQUEST_ADVER:
                BianLiShopAdverNode adverNode = new BianLiShopAdverNode();
                if (adverNode.DecodeJson((String) msg.obj)) {
                    ViewPagerLayout adver = findViewById(R.id.bianli_adver);
                    List<ViewPagerLayout.ViewPagerItem> items = new LinkedList<ViewPagerLayout.ViewPagerItem>();
                    for (BianLiShopAdverNode.BianLiShopAdver ad : adverNode.mBianLiShopAdverNode) {
                        // ViewPagerItem is an inner class, so each item is created through the
                        // pager instance.
                        ViewPagerLayout.ViewPagerItem item = adver.new ViewPagerItem();
                        item.Tag = ad;
                        item.strImgSrc = ad.strPic;
                        items.add(item);
                    }
                    adver.AddItem(items);
                    adver.SetAutoChange(4000);
                }
                break;
            case REQUEST_TITLE:
                ViewpageTitleNode titleNode = new ViewpageTitleNode();
                // An empty or undecodable category list leaves the existing tabs in place and
                // loads no goods.
                if (titleNode.DecodeJson((String) msg.obj) && titleNode.mAddDataList.size() > 0) {
                    mTabs.removeAllViews();
                    for (ViewpageTitleNode.DataNode cate : titleNode.mAddDataList) {
                        TextView tab = new TextView(BianLiShopActivity.this);
                        tab.setText(cate.strName);
                        tab.setTag(cate.strId);
                        tab.setGravity(Gravity.CENTER);
                        // setPadding takes pixels, so each tab gets 30 px on the left and right.
                        tab.setPadding(30, 0, 30, 0);
                        tab.setOnClickListener(BianLiShopActivity.this);
                        mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    // The first category is selected automatically, which starts the first goods
                    // request.
                    LoadGoods(titleNode.mAddDataList.get(0).strId);
                }
                break;
            case REQUEST_GOODS:
                AiLeHuoNode goodsNode = new AiLeHuoNode();
                // 只收当前分类的回复，先点的分类回得晚时丢掉
                if (goodsNode.DecodeJson((String) msg.obj) && (goodsNode.mAiLeHuoNodeList.isEmpty()
                        || mstrCateid.equals("" + goodsNode.mAiLeHuoNodeList.get(0).iCateid))) {
                    mAdapter.SetItems(goodsNode.mAiLeHuoNodeList, false);
                }
                break;
            }
        }
    };

    //商品行，用adapter_moreshops的布局：图、名称、简介、价格、已售
    ListBaseAdapter<AiLeHuoNode.AiLeHuoItem> mAdapter = new ListBaseAdapter<AiLeHuoNode.AiLeHuoItem>(this, R.layout.adapter_moreshops) {
        @Override
        protected void Bind(View convertView, AiLeHuoNode.AiLeHuoItem item, int position) {
            ((TextView) convertView.findViewById(R.id.findtitle)).setText(item.strGname);
            ((TextView) convertView.findViewById(R.id.findcont)).setText(item.strDetail);
            ((TextView) convertView.findViewById(R.id.findprice)).setText(String.format("￥%.2f", item.dPrice));
            ((TextView) convertView.findViewById(R.id.sendcount)).setText("已售" + item.iSellnum + "件");
            // wqmorenpic is passed as the default image for the thumbnail.
            UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.findimage), item.strThumb,
                    R.drawable.wqmorenpic);
        }
    };
}
