/*
 * Builds the home screen list from a map of list positions to typed rows: Init creates fixed rows
 * 0–8, and news rows are appended after them. getView empties the recycled container and inflates
 * a fresh sub-layout for the row's type. The hosting activity pushes data through the Set…/Add…
 * methods, which store it in the row for a type and call notifyDataSetChanged. Click handlers read
 * the same map back and either call into the WoJiaActivity or start activities, often passing
 * values through static fields of the target activity first. The last inflated score, play and
 * sale views are kept in fields, so setJiFen, setGongThingQiangGou and onFinishTime update what is
 * on screen without a rebind.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoLanActivity;
import com.welvozo.shequ.activity.GonggaoLan.HomeGongGao;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionsActivity;
import com.welvozo.shequ.activity.mycommunity.MycommunityActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.webview.ZiXunContentActivity;
import com.welvozo.shequ.custom.CountDownTime;
import com.welvozo.shequ.custom.CountDownTime.onTimeFinish;
import com.welvozo.shequ.custom.DateDistance;
import com.welvozo.shequ.custom.MyScoreView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.custom.ViewPagerLayout.OnViewPageClickListener;
import com.welvozo.shequ.custom.ViewPagerLayout.ViewPagerItem;
import com.welvozo.shequ.custom.ViewPagerLayout3;
import com.welvozo.shequ.custom.ViewPagerLayout3.OnViewPageClickListener3;
import com.welvozo.shequ.custom.ViewPagerLayout3.ViewPagerItem3;
import com.welvozo.shequ.node.ConsulTingNode.TophinNode;
import com.welvozo.shequ.node.GoodThingSnapNode.SnapNode;
import com.welvozo.shequ.node.TianTianDayGondNode.WojiaAdverTopNode;
import com.welvozo.shequ.node.WoJiaLinLINode;
import com.welvozo.shequ.node.WoJiaLinLINode.SaidNode;
import com.welvozo.shequ.node.WoJiaWoDeXiaoQuNode;
import com.welvozo.shequ.node.WoJiaWoDeXiaoQuNode.WoDeXiaoQuNode;
import com.welvozo.shequ.node.WojiaGongGaoNode;
import com.welvozo.shequ.node.WojiaGongGaoNode.WojiaHintNode;
import com.welvozo.shequ.node.WojiaJhsXyNode.WojiaJhsXyPlyNode;
import com.welvozo.shequ.node.WojiaYiQiWanNode;
import com.welvozo.shequ.node.WojiaYiQiWanNode.PlayNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页适配器
 */

public class WoJiaAdapter extends BaseAdapter implements OnClickListener,
		OnViewPageClickListener3, onTimeFinish, OnViewPageClickListener {

	// 首页Item类型
	public static final int ADAPTERITEM_WODEXIAOQU = 0; // 我的小区
	/**
	 * Each fixed type value equals the position Init gives its row. onClick relies on this when it
	 * calls mWoJiaItemMap.get with a type constant as the key.
	 */
	public static final int ADAPTERITEM_THING = 1; // 今日要事
	public static final int ADAPTERITEM_JUHUASUAN = 2; // 聚化算
	public static final int ADAPTERITEM_GONGGAOLAN = 3; // 公告栏
	public static final int ADAPTERITEM_YIQIWAN = 4; // 一起玩
	public static final int ADAPTERITEM_LINJUSHUO1 = 5; // 邻居说
	public static final int ADAPTERITEM_LINJUSHUO2 = 6; // 邻居说
	public static final int ADAPTERITEM_LINJUSHUO3 = 7; // 邻居说
	public static final int ADAPTERITEM_ZIXUN = 8; // 资讯
	/**
	 * Init fills positions 0–7 with the eight fixed rows, so 8 is both the first news position and
	 * the only position that shows the news section header.
	 */
	public static final int ZIXUNSTARTINDEX = 8;// 咨询的开始索引

	/**
	 * Used only by TagLocation, where half of it (5) is the threshold position for showing the
	 * back-to-top control.
	 */
	int PAGE_SIZE = 10;

	/**
	 * Remaining sale time in milliseconds: the node's strTime in seconds times 1000.
	 */
	long millisInFuture;

	/**
	 * The running sale countdown. setGongThingQiangGou cancels it before making a new one, so only
	 * one timer writes to the hour, minute and second views.
	 */
	CountDownTime mTime;

	/**
	 * Chooses what onFinishTime does: true shows the end text, false asks the activity for fresh
	 * sale data. Sale type 1 sets it false and type 2 sets it true.
	 */
	boolean isShowTime = true;

	/**
	 * The most recently inflated tool/sale row. The countdown and sale callbacks update this view,
	 * not the row that a later getView may build.
	 */
	View JuHaSuanPlayWashView;

	/**
	 * Kept so the next inflation of the play row can read which page the old pager showed and
	 * restore it.
	 */
	View mPlayView;

	/**
	 * Captured from the most recently inflated community row so setJiFen can update the score
	 * directly.
	 */
	MyScoreView mScoreView;
	TextView mTvCurScore;

	/**
	 * The list last bound to the tool row. onFinishTime reads its first entry's tid to request new
	 * sale data.
	 */
	List<WojiaJhsXyPlyNode> JhsXyPlyNodeList;

	public boolean mbDaiBanJiaShiRefresh = true; // 代办家事是否刷新
	public boolean isShowDaiBanJiaShiView = true; // 初始设置“代办家是”显示

	/**
	 * Cached score values. An empty string means "not set yet", and the community row then leaves
	 * the views as inflated. strPercent must be integer text, because it goes through
	 * Integer.parseInt.
	 */
	String strPercent = "";
	String strScore = "";

	/**
	 * Cast to WoJiaActivity in almost every click and bind path, so the adapter has to be built
	 * with that activity.
	 */
	Context mParent;

	/**
	 * Keys are list positions and must stay contiguous from 0, because getCount returns the map
	 * size and getView looks rows up by position.
	 */
	Map<Integer, WoJiaItem> mWoJiaItemMap = new HashMap<Integer, WoJiaItem>();

	/**
	 * The adapter starts with nine rows, the eight fixed ones plus an empty news header row at 8,
	 * before any data arrives.
	 */
	public WoJiaAdapter(Context con) {
		mParent = con;
		Init();
	}

	// 移除资讯
	public void RemoveAll() {
		// This removes keys 8 to 8+size-1, which covers every key at or above 8 because the keys
		// are contiguous. For example, with size 12 it removes 8..19, leaving 8 rows, so the empty
		// header row at 8 goes too.
		if (mWoJiaItemMap.size() > ZIXUNSTARTINDEX) {
			int iSize = mWoJiaItemMap.size();
			for (int i = 0; i < iSize; i++) {
				mWoJiaItemMap.remove(ZIXUNSTARTINDEX + i);
			}
		}
	}

	/**
	 * Rows are added in type order, so key == type for every fixed row. Calling this on a filled
	 * map overwrites keys 0–8 and leaves later keys in place.
	 */
	public void Init() {
		int iPosition = 0;

		WoJiaItem BiTunHaoHuoItem = new WoJiaItem();
		BiTunHaoHuoItem.iType = ADAPTERITEM_WODEXIAOQU;
		mWoJiaItemMap.put(iPosition++, BiTunHaoHuoItem);

		WoJiaItem ThingItem = new WoJiaItem();
		ThingItem.iType = ADAPTERITEM_THING;
		mWoJiaItemMap.put(iPosition++, ThingItem);

		WoJiaItem item = new WoJiaItem();
		item.iType = ADAPTERITEM_JUHUASUAN;
		mWoJiaItemMap.put(iPosition++, item);

		WoJiaItem GongGaoLanItem = new WoJiaItem();
		GongGaoLanItem.iType = ADAPTERITEM_GONGGAOLAN;
		mWoJiaItemMap.put(iPosition++, GongGaoLanItem);

		WoJiaItem YiQiWanItem = new WoJiaItem();
		YiQiWanItem.iType = ADAPTERITEM_YIQIWAN;
		mWoJiaItemMap.put(iPosition++, YiQiWanItem);

		// 邻居说
		WoJiaItem LinJuShuoItem1 = new WoJiaItem();
		LinJuShuoItem1.iType = ADAPTERITEM_LINJUSHUO1;
		mWoJiaItemMap.put(iPosition++, LinJuShuoItem1);

		// 邻居说
		WoJiaItem LinJuShuoItem2 = new WoJiaItem();
		LinJuShuoItem2.iType = ADAPTERITEM_LINJUSHUO2;
		mWoJiaItemMap.put(iPosition++, LinJuShuoItem2);

		// 邻居说
		WoJiaItem LinJuShuoItem3 = new WoJiaItem();
		LinJuShuoItem3.iType = ADAPTERITEM_LINJUSHUO3;
		mWoJiaItemMap.put(iPosition++, LinJuShuoItem3);

		// This placeholder has no obj, so setZiXunItemView leaves it blank. Because it sits at
		// position 8, it still shows the news header.
		WoJiaItem ZiXunItem = new WoJiaItem();
		ZiXunItem.iType = ADAPTERITEM_ZIXUN;
		mWoJiaItemMap.put(iPosition++, ZiXunItem);
	}

	/**
	 * 获取Item的Type
	 */
	public int GetTypeFromPosition(int iPosition) {
		// A position with no row gives a null from the map and then a NullPointerException.
		return mWoJiaItemMap.get(iPosition).iType;
	}

	/**
	 * 获取Item的Position
	 */
	public int GetPositionFromType(int iType) {
		// This scans every row and returns the first key with that type. The fixed types are
		// unique, but ADAPTERITEM_ZIXUN repeats, and HashMap order decides which news row is
		// found.
		for (Integer iKey : mWoJiaItemMap.keySet()) {
			WoJiaItem item = mWoJiaItemMap.get(iKey);

			if (item.iType == iType)
				return iKey;
		}
		return -1;
	}

	/**
	 * 获取Item
	 */
	public WoJiaItem GetItemFromType(int iType) {
		// This returns null when no row has the type. The setters below dereference the result
		// directly, so they need the fixed rows that Init creates.
		for (Integer iKey : mWoJiaItemMap.keySet()) {
			WoJiaItem item = mWoJiaItemMap.get(iKey);

			if (item.iType == iType)
				return item;
		}
		return null;
	}

	/**
	 * 设置我的小区
	 */
	public void SetWoJiaGoodthinsNode(WoJiaWoDeXiaoQuNode Node) {
		// The stored list is read back in setItemView, which passes it to setWoDeXiaoQuData for
		// the pager.
		GetItemFromType(ADAPTERITEM_WODEXIAOQU).obj = Node.mWoDeXiaoQuList;
		notifyDataSetChanged();
	}

	/**
	 * 设置今天大事
	 */
	public void SetTianTianDayDood(List<WojiaAdverTopNode> TianTianDayDood) {
		// onClick reads entries 0–2 of this list for the three images, so the list needs at least
		// three entries.
		GetItemFromType(ADAPTERITEM_THING).obj = TianTianDayDood;
		notifyDataSetChanged();
	}

	/**
	 * 聚划算、徒养宣言
	 */
	public void SetJuHaSuanPlayWash(List<WojiaJhsXyPlyNode> WoJiaJhsXyList) {
		// onClick maps tool ids to entries 0–7 of this list, and JuHaSuanPlayWash reads all eight.
		GetItemFromType(ADAPTERITEM_JUHUASUAN).obj = WoJiaJhsXyList;
		notifyDataSetChanged();
	}

	/**
	 * 一起玩
	 */
	public void SetYiQiWan(List<PlayNode> PlayList) {
		// The play row is drawn only when this list is non-null and non-empty.
		GetItemFromType(ADAPTERITEM_YIQIWAN).obj = PlayList;
		notifyDataSetChanged();
	}

	/**
	 * 公告信息
	 */
	public void SetGongGaoLan(WojiaGongGaoNode WoJiaGongGaoNode) {
		// The hint node is read both when the banner is drawn and when its text is tapped.
		GetItemFromType(ADAPTERITEM_GONGGAOLAN).obj = WoJiaGongGaoNode.mWojianode;
		notifyDataSetChanged();
	}

	/**
	 * 邻居说
	 */
	public void SetNeighSaidData(WoJiaLinLINode node) {
		// A null node or null list lands in the catch; the rows keep their old values and no
		// redraw is requested.
		try {
			// Rows without a matching entry are cleared, so fewer than three entries leave those
			// rows empty.
			GetItemFromType(ADAPTERITEM_LINJUSHUO1).obj = node.mSaidList.size() > 0 ? node.mSaidList.get(0) : null;
			GetItemFromType(ADAPTERITEM_LINJUSHUO2).obj = node.mSaidList.size() > 1 ? node.mSaidList.get(1) : null;
			GetItemFromType(ADAPTERITEM_LINJUSHUO3).obj = node.mSaidList.size() > 2 ? node.mSaidList.get(2) : null;
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加咨询
	 */
	public void AddZiXuns(List<TophinNode> TophinNodeList) {

		// The constructor already ran Init, and RemoveAll leaves eight rows, so this only matters
		// if the map was emptied some other way.
		if (mWoJiaItemMap.size() == 0)
			Init();
		for (int i = 0; i < TophinNodeList.size(); i++) {
			// Using the current size as the key keeps the keys contiguous. Initially the size is
			// 9, so the first news item goes to 9 under the blank header at 8. After RemoveAll the
			// size is 8, so the first item takes position 8 and shows the header itself.
			int iIndex = mWoJiaItemMap.size();
			WoJiaItem item = new WoJiaItem();
			item.iType = ADAPTERITEM_ZIXUN;
			item.obj = TophinNodeList.get(i);
			mWoJiaItemMap.put(iIndex, item);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One list entry per map row, the fixed rows included, whether or not they have data yet.
		return mWoJiaItemMap.size();
	}

	@Override
	public Object getItem(int iPosition) {
		// This may be null for fixed rows not yet filled and for the news placeholder at 8.
		return mWoJiaItemMap.get(iPosition).obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The container is reused. Each bind adds a new child, so a recycled container is emptied
		// first or rows would stack.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_wojia, null);
		} else {
			LinearLayout itemroot = (LinearLayout) convertView
					.findViewById(R.id.wojia_item);
			itemroot.removeAllViews();
		}

		// TagLocation runs on every bind, so the position of the most recently bound row decides
		// whether the back-to-top control shows.
		setItemView(convertView, position);
		// 标记跳转
		TagLocation(position);
		return convertView;
	}

	/**
	 * 按Item类型填充视图
	 */
	private void setItemView(View convertView, int position) {
		// Each case inflates a fresh child layout for the row's type and adds it to the wojia_item
		// container. Nothing inflated here is reused across binds.
		WoJiaItem item = mWoJiaItemMap.get(position);

		View mView = null;
		View ZiXunView = null;
		View NeighSaidViewOneView = null;
		View NeighSaidViewTwoView = null;
		View NeighSaidViewThreeView = null;
		List<WojiaYiQiWanNode.PlayNode> playNodeList = null;
		List<WoDeXiaoQuNode> WoDeXiaoQUList = null;
		List<WojiaAdverTopNode> mWoJiaAdvTopList = null;
		switch (item.iType) {
		case ADAPTERITEM_WODEXIAOQU:
			// 我的小区
			WoDeXiaoQUList = (List<WoDeXiaoQuNode>) item.obj;
			mView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_wojia_wodexiaoqu, null);

			if (WoDeXiaoQUList != null) {
				setWoDeXiaoQuData(WoDeXiaoQUList, mView);
			}
			setWoDeXiaoQuOnClick(mView);
			// 显示我的分数
			mScoreView = mView.findViewById(R.id.view_score);
			mTvCurScore = mView.findViewById(R.id.tv_curScore);
			// parseInt is not guarded here, so a non-numeric cached percent throws during getView.
			if (strPercent != null && !strPercent.equals("")) {
				mScoreView.setPercent(Integer.parseInt(strPercent));
			}
			if (strScore != null && !strScore.equals("")) {
				mTvCurScore.setText(strScore);
			}
			// The score link goes to onClick, which opens a fixed contribution page.
			mView.findViewById(R.id.tv_doScore).setOnClickListener(this);
			((LinearLayout) convertView.findViewById(R.id.wojia_item))
					.addView(mView);
			break;
		case ADAPTERITEM_THING:
			// 今日要事
			mWoJiaAdvTopList = (List<WojiaAdverTopNode>) item.obj;
			mView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_wojia_goodthings, null);

			// Image click listeners are attached only when data exists, so onClick never reads a
			// null list for these ids.
			if (mWoJiaAdvTopList != null) {
				TianTianDayGond(mWoJiaAdvTopList, mView);
				setGondThingOnClick(mView);
			}
			((LinearLayout) convertView.findViewById(R.id.wojia_item))
					.addView(mView);
			break;
		case ADAPTERITEM_JUHUASUAN:
			// 聚划算、徒养宣言
			JhsXyPlyNodeList = (List<WojiaJhsXyPlyNode>) item.obj;
			JuHaSuanPlayWashView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_wojia_tool, null);
			if (JhsXyPlyNodeList != null) {
				// This asks the activity for sale data with the first entry's tid, then wires
				// listeners and images. Any exception, such as get(0) on an empty list or a
				// missing index in JuHaSuanPlayWash, is swallowed, and the steps done so far stay
				// in effect.
				try {
					((WoJiaActivity) mParent)
							.RequstGONGThingQingGou(JhsXyPlyNodeList.get(0).strTid);
					// 设置Item监听器
					setJuHaSuanPlayWashOnClic(JuHaSuanPlayWashView);
					JuHaSuanPlayWash(JhsXyPlyNodeList, JuHaSuanPlayWashView);
				} catch (Exception e) {
				}
			}
			((LinearLayout) convertView.findViewById(R.id.wojia_item))
					.addView(JuHaSuanPlayWashView);
			break;
		case ADAPTERITEM_GONGGAOLAN:
			// 广播
			WojiaHintNode node = (WojiaHintNode) item.obj;
			mView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_wojia_radio, null);

			// 设置滚动数据
			if (node != null) {
				// 显示滚轴公告新闻
				HomeGongGao.GonggaoText(node, (TextView) mView
						.findViewById(R.id.gonggao_content));
			}
			((LinearLayout) convertView.findViewById(R.id.wojia_item))
					.addView(mView);
			// The listeners are attached after the view is in the container, whether or not there
			// is a node.
			setOnclickGongGao(mView);
			break;
		case ADAPTERITEM_YIQIWAN:
			// 一起玩
			playNodeList = (List<WojiaYiQiWanNode.PlayNode>) item.obj;
			// With no data, nothing is added, so the row is an empty container.
			if (playNodeList != null && playNodeList.size() > 0) {
				// The default page is 1. If an older play view exists, its pager's current page is
				// read before mPlayView is replaced, so a rebind keeps the user's page.
				int iCurrentItemSel = 1;
				if (mPlayView != null) {
					ViewPagerLayout vl = (ViewPagerLayout) mPlayView
							.findViewById(R.id.wojia_playpage);
					iCurrentItemSel = vl.GetCurrentItem();
				}
				mPlayView = LayoutInflater.from(mParent).inflate(
						R.layout.adapter_wojia_play, null);
				setPlayData(playNodeList, mPlayView);
				((LinearLayout) convertView.findViewById(R.id.wojia_item))
						.addView(mPlayView);
				// The saved page is restored only when there is more than one page.
				if (playNodeList.size() > 1) {
					ViewPagerLayout vlNew = (ViewPagerLayout) mPlayView
							.findViewById(R.id.wojia_playpage);
					vlNew.SetCurrentItem(iCurrentItemSel);
				}
			}
			break;
		case ADAPTERITEM_LINJUSHUO1:
			// 邻居说
			SaidNode Neighnode = (SaidNode) item.obj;
			NeighSaidViewOneView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_wojia_neighborsay_list, null);
			// Rows 2 and 3 use the same layout. Row 2 hides the title only when it has a node, and
			// row 3 hides it always.
			NeighSaidViewOneView.findViewById(R.id.neighb_title).setVisibility(
					View.VISIBLE);

			NeighSaidViewOneView.findViewById(R.id.linjusid_more_btn)
					.setOnClickListener(this);

			// 设置邻居说所有监听器
			if (Neighnode != null) {
				// Data and the row click are set only for a present node; setNeighSaidItemData
				// dereferences it without a check.
				NeighSaidPosition(position, NeighSaidViewOneView);
				SetLinJuSaidItemOnclick(position, NeighSaidViewOneView);
			}
			((LinearLayout) convertView.findViewById(R.id.wojia_item))
					.addView(NeighSaidViewOneView);
			break;
		case ADAPTERITEM_LINJUSHUO2:
			// 邻居说
			SaidNode Neighnode2 = (SaidNode) item.obj;
			NeighSaidViewTwoView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_wojia_neighborsay_list, null);
			// 设置邻居说所有监听器
			if (Neighnode2 != null) {
				NeighSaidViewTwoView.findViewById(R.id.neighb_title)
						.setVisibility(View.GONE);
				NeighSaidPosition(position, NeighSaidViewTwoView);
				SetLinJuSaidItemOnclick(position, NeighSaidViewTwoView);
			}
			((LinearLayout) convertView.findViewById(R.id.wojia_item))
					.addView(NeighSaidViewTwoView);
			break;
		case ADAPTERITEM_LINJUSHUO3:
			// 邻居说
			SaidNode Neighnode3 = (SaidNode) item.obj;
			NeighSaidViewThreeView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_wojia_neighborsay_list, null);
			NeighSaidViewThreeView.findViewById(R.id.neighb_title)
					.setVisibility(View.GONE);
			// 设置邻居说所有监听器
			if (Neighnode3 != null) {
				NeighSaidPosition(position, NeighSaidViewThreeView);
				SetLinJuSaidItemOnclick(position, NeighSaidViewThreeView);
			}
			((LinearLayout) convertView.findViewById(R.id.wojia_item))
					.addView(NeighSaidViewThreeView);
			break;
		case ADAPTERITEM_ZIXUN:
		default:
			// Any type not matched above also lands here and is drawn as a news row. Only position
			// 8 shows the section header.
			if (position == ZIXUNSTARTINDEX) {
				ZiXunView = LayoutInflater.from(mParent).inflate(
						R.layout.adapter_zixuntitle, null);
				ZiXunView.findViewById(R.id.lin_wojia_zixun_title)
						.setVisibility(View.VISIBLE);
			} else {
				ZiXunView = LayoutInflater.from(mParent).inflate(
						R.layout.adapter_zixuntitle, null);
				ZiXunView.findViewById(R.id.lin_wojia_zixun_title)
						.setVisibility(View.GONE);
			}
			setZiXunItemView(position, ZiXunView);
			((LinearLayout) convertView.findViewById(R.id.wojia_item))
					.addView(ZiXunView);
			break;
		}
	}

	/**
	 * 今日要事点击监听
	 */
	private void setGondThingOnClick(View mView) {
		// onClick maps these three ids to entries 0, 1 and 2 of the today list.
		mView.findViewById(R.id.gondthing_one).setOnClickListener(this);
		mView.findViewById(R.id.gondthing_two).setOnClickListener(this);
		mView.findViewById(R.id.gondthing_three).setOnClickListener(this);
	}

	/**
	 * 初始化日期和月份
	 */
	private void setInitHouseWork(View view) {
		// Tools.getDate must give at least "year-month" separated by '-'. Part 0 goes to the year
		// view and part 1, followed by 月, to the month view.
		String[] Dates = Tools.getDate().split("-");
		((TextView) view.findViewById(R.id.famil_moth)).setText(Dates[1] + "月");
		((TextView) view.findViewById(R.id.famil_year)).setText(Dates[0]);
	}

	/**
	 * 设置代办家是数量
	 */
	public void setHouseWorkCount(View view, String strCount) {
		// The colored span covers only the count inside the parentheses. For "12", the text is
		// "(12)" and indices 1 to 3 are colored, which is "12".
		SpannableStringBuilder style = new SpannableStringBuilder("(" + strCount
				+ ")");
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8F30")), 1,
				1 + strCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView) view.findViewById(R.id.familytip_content))
				.setText(style);
	}

	/**
	 * 让代办家是消失
	 */
	public void getisShowView(boolean isShow) {
		// This only stores the flag; nothing in this adapter redraws on its own when it changes.
		isShowDaiBanJiaShiView = isShow;
	}

	/**
	 * 设置我的小区员
	 */
	private void setWoDeXiaoQuOnClick(View view) {
		view.findViewById(R.id.wodexiaoqu_btn).setOnClickListener(this);
	}

	/**
	 * 设置邻居说监听器
	 */
	void SetLinJuSaidItemOnclick(final int iPosition, View convertView) {
		// The node is read from the map when the click happens, so it reflects updates made after
		// binding. Its ids and the position travel to the detail screen through static fields,
		// with request code 13.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (((WoJiaActivity) mParent).netWorkStatus()) {
					SaidNode node = (SaidNode) mWoJiaItemMap.get(iPosition).obj;
					LinJuShuoXiangXiActivity.mstrSid = node.strId;
					LinJuShuoXiangXiActivity.mstrSuid = node.strUid;
					LinJuShuoXiangXiActivity.miPosition = iPosition;

					LinJuShuoXiangXiActivity.misBACKHome = true;
					Intent LinjuIntent = new Intent(mParent,
							LinJuShuoXiangXiActivity.class);
					((WoJiaActivity) mParent).startActivityForResult(
							LinjuIntent, 13);
				}
			}
		});
	}

	/**
	 * 设置监听咨询
	 */
	void setZiXunOnClick(final int position, View convertView) {
		convertView.setOnClickListener(new OnClickListener() {

			// Unlike the neighbor listener, the node is fetched once when the listener is created,
			// as a field initializer.
			TophinNode node = (TophinNode) getItem(position);

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = null;
				// strType must be integer text or the click throws. Types 0, 3, 5 and 6 open
				// different detail screens, and any other value does nothing.
				switch (Integer.parseInt(node.strType)) {
				case 0: // 咨询
					if (((WoJiaActivity) mParent).netWorkStatus()) {
						intent = new Intent(mParent, ZiXunContentActivity.class);
						ZiXunContentActivity.mstrZanContent = node.strZan;
						ZiXunContentActivity.mstrCommentContent = node.strComcount;
						ZiXunContentActivity.mstrTitle = node.strTitle;
						ZiXunContentActivity.mstrInfoStr = node.strIntro;
						ZiXunContentActivity.miPosition = position;

						intent.putExtra("id", node.strId);
						((WoJiaActivity) mParent).startActivityForResult(
								intent, 0);
					}
					break;
				case 3: // 南京
					if (((WoJiaActivity) mParent).netWorkStatus()) {
						intent = new Intent(mParent,
								NanJingXinWenContentActivity.class);
						intent.putExtra("id", node.strSid);
						NanJingXinWenContentActivity.miPosition = position;
						((WoJiaActivity) mParent).startActivityForResult(
								intent, NanJingXinWenContentActivity.miNJERequestCode);
					}
					break;
				case 5: // 公告
					if (((WoJiaActivity) mParent).netWorkStatus()) {
						intent = new Intent(mParent,
								GongGaoContentActivity.class);
						intent.putExtra("id", node.strSid);
						GongGaoContentActivity.miPosition = position;
						// 传递参数
						GongGaoContentActivity.mstrCommentContent = node.strComcount;
						GongGaoContentActivity.mstrZanContent = node.strZan;

						((WoJiaActivity) mParent).startActivityForResult(
								intent, NanJingXinWenContentActivity.miNJERequestCode);
					}
					break;
				case 6: // 本地
					if (((WoJiaActivity) mParent).netWorkStatus()) {
						intent = new Intent(mParent, MyNewsContentActivity.class);
						intent.putExtra("id", node.strSid);
						MyNewsContentActivity.mbIsHome = true;
						MyNewsContentActivity.miPosition = position;
						((WoJiaActivity) mParent).startActivityForResult(
								intent, NanJingXinWenContentActivity.miNJERequestCode);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 设置资讯的UI
	 */
	void setZiXunItemView(int position, View convertView) {
		// The placeholder at position 8 has no node, so its view keeps the layout defaults and
		// gets no click listener.
		TophinNode node = (TophinNode) getItem(position);

		if (node != null) {
			// 设置监听器
			setZiXunOnClick(position, convertView);

			((TextView) convertView.findViewById(R.id.zunxin_cdate))
					.setVisibility(View.GONE);
			if (node.strCdate != null && !node.strCdate.equals("")) {
				((TextView) convertView.findViewById(R.id.zunxin_cdate))
						.setText(DateDistance.DiffDate(node.strCdate));
				((TextView) convertView.findViewById(R.id.zunxin_cdate))
						.setVisibility(View.GONE);
			}

			if (node.strTitle != null && !node.strTitle.equals("")) {
				((TextView) convertView.findViewById(R.id.zixun_title))
						.setText(node.strTitle);
			}

			// A comma-separated list of thumbnails is split and only the first one is shown.
			// Without a comma the whole string is used as one URL.
			if (node.strPiclittle != null && !node.strPiclittle.equals("")) {
				String[] ss = new String[node.strPiclittle.length()];
				if (node.strPiclittle.contains(",")) {
					ss = node.strPiclittle.split(",");
				} else {
					ss[0] = node.strPiclittle;
				}
				((ImageView) convertView.findViewById(R.id.zixun_pic))
						.setVisibility(View.VISIBLE);
				// The default drawable shows while loading. Of the two scale types set below,
				// CENTER_CROP is applied last and is the one in effect.
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) convertView.findViewById(R.id.zixun_pic)),
						ss[0], R.drawable.wqmorenpic);
				((ImageView) convertView.findViewById(R.id.zixun_pic))
						.setScaleType(ScaleType.FIT_CENTER);
				((ImageView) convertView.findViewById(R.id.zixun_pic))
						.setScaleType(ScaleType.CENTER_CROP);
			} else {
				((ImageView) convertView.findViewById(R.id.zixun_pic))
						.setVisibility(View.GONE);
			}

			if (node.strIntro != null && !node.strIntro.equals("")) {
				((TextView) convertView.findViewById(R.id.zixun_content))
						.setText(node.strIntro);
			}

			if (node.strZan != null && !node.strZan.equals("")) {
				((TextView) convertView.findViewById(R.id.zixun_zan))
						.setText(node.strZan);
			}
			if (node.strComcount != null && !node.strComcount.equals("")) {
				((TextView) convertView.findViewById(R.id.zixun_pinlun))
						.setText(node.strComcount);
			}
		}
	}

	/**
	 * 邻居说设置数据
	 */
	private void setNeighSaidItemData(View mNeighSaidView, int iPosition) {
		String[] strPic;
		String[] strPictureBig = new String[6];

		// This reads the SaidNode at this position. NeighSaidPosition is only reached for non-null
		// nodes.
		final SaidNode node = ((SaidNode) mWoJiaItemMap.get(iPosition).obj);

		// 身份
		if (node.strMn.equals("1")) {
			mNeighSaidView.findViewById(R.id.linli_v).setVisibility(View.VISIBLE);
		} else {
			mNeighSaidView.findViewById(R.id.linli_v).setVisibility(4);
		}

		// 邻里的名字
		if (node.strNickname != null && !node.strNickname.equals("")) {
			((TextView) mNeighSaidView.findViewById(R.id.linli_name))
					.setText(node.strNickname);
		}

		// 邻里的小区
		if (node.strName != null && !node.strName.equals("")) {
			((TextView) mNeighSaidView.findViewById(R.id.linli_from))
					.setText("来自 " + node.strName);
		}

		// 写说说的时间
		if (node.strCdate != null && !node.strCdate.equals("")) {
			((TextView) mNeighSaidView.findViewById(R.id.linli_time))
					.setText(DateDistance.DiffDate(node.strCdate));
		}

		// 内容
		if (node.strContent != null && !node.strContent.equals("")) {
			((TextView) mNeighSaidView.findViewById(R.id.linli_content))
					.setText(node.strContent);
		}

		// 图片
		if (node.strPic != null && !node.strPic.equals("")) {
			((ImageView) mNeighSaidView.findViewById(R.id.linli_pic))
					.setVisibility(View.GONE);

			// The small and big picture strings are split separately. Only the first small URL is
			// displayed. strPicbig must be non-null whenever strPic has a comma, because split is
			// called on it.
			if (node.strPic.contains(",")) {
				strPic = node.strPic.split(",");
				strPictureBig = node.strPicbig.split(",");
			} else {
				strPic = new String[1];
				strPic[0] = node.strPic;
				strPictureBig[0] = node.strPicbig;
			}
			final String strPicture = strPictureBig[0];

			((GridView) mNeighSaidView.findViewById(R.id.linli_pic_GridView))
					.setVisibility(View.GONE);

			((ImageView) mNeighSaidView.findViewById(R.id.linli_pic))
					.setScaleType(ScaleType.FIT_CENTER);
			((ImageView) mNeighSaidView.findViewById(R.id.linli_pic))
					.setScaleType(ScaleType.CENTER_CROP);
			((ImageView) mNeighSaidView.findViewById(R.id.linli_pic))
					.setVisibility(View.VISIBLE);
			// Tapping the picture opens the photo viewer with the whole big-picture string at
			// index 0 and an empty URL extra.
			UrlImageViewHelper.setUrlDrawable(
					((ImageView) mNeighSaidView.findViewById(R.id.linli_pic)),
					strPic[0], R.drawable.linjushuorefresh);
			((ImageView) mNeighSaidView.findViewById(R.id.linli_pic))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							Intent intent = new Intent(mParent,
									PhotoSwitchActivity.class);
							intent.putExtra("PHOTOSWITCH_NAME",
									node.strPicbig);
							intent.putExtra("PHOTOSWITCH_CURSEL", 0);
							intent.putExtra("PHOTOSWITCH_URL", "");
							mParent.startActivity(intent);
						}
					});

		}

		// Empty or null counts leave the layout's own text in place.
		if (node.strZan != null && !node.strZan.equals("")) {
			((TextView) mNeighSaidView.findViewById(R.id.linli_zan))
					.setText(node.strZan);
		}

		if (node.strComcount != null && !node.strComcount.equals("")) {
			((TextView) mNeighSaidView.findViewById(R.id.linli_pinlun))
					.setText(node.strComcount);
		}

		// 默认头像
		if (node.strHeadpic != null && !"".equals(node.strHeadpic)) {
			// The avatar is chosen twice, and the second pass below overrides the first wherever
			// it sets an image. A head picture of only spaces passes this check but fails the
			// trimmed one below, so the sex-based image wins.
			UrlImageViewHelper.setUrlDrawable(
					((ImageView) mNeighSaidView.findViewById(R.id.linli_head)),
					node.strHeadpic, R.drawable.avatar_no);
		} else if ("".equals(node.strSex) || node.strSex.equals("9")) { // 第一次进来显示默认头像
			((ImageView) mNeighSaidView.findViewById(R.id.linli_head))
					.setImageResource(R.drawable.pic_qian);
		} else if ("0".equals(node.strSex)) {
			((ImageView) mNeighSaidView.findViewById(R.id.linli_head))
					.setImageResource(R.drawable.iv_manpic);
		} else if ("1".equals(node.strSex)) {
			((ImageView) mNeighSaidView.findViewById(R.id.linli_head))
					.setImageResource(R.drawable.iv_girlpic);
		}
		// 设置邻居头像
		if (node.strHeadpic != null && !node.strHeadpic.trim().equals("")) {
			UrlImageViewHelper.setUrlDrawable(
					((ImageView) mNeighSaidView.findViewById(R.id.linli_head)),
					node.strHeadpic);
		} else { // 第一次进来显示默认头像
			// An empty strSex gives -1, so this pass sets nothing and the first pass's picture
			// stays. Non-numeric text throws NumberFormatException here, and that exception is not
			// caught.
			int miSex = -1;
			if (node.strSex.length() > 0) {
				miSex = Integer.parseInt(node.strSex);
			}
			if (miSex == 9) {
				((ImageView) mNeighSaidView.findViewById(R.id.linli_head))
						.setImageResource(R.drawable.pic_qian);
			} else if (miSex == 0) {
				((ImageView) mNeighSaidView.findViewById(R.id.linli_head))
						.setImageResource(R.drawable.iv_manpic);
			} else if (miSex == 1) {
				((ImageView) mNeighSaidView.findViewById(R.id.linli_head))
						.setImageResource(R.drawable.iv_girlpic);
			}
		}

	}

	/**
	 * 标记跳转
	 */
	private void TagLocation(int position) {
		// With PAGE_SIZE 10, binding position 6 or later shows the back-to-top control and
		// positions 0–5 hide it.
		if (position > PAGE_SIZE / 2) {
			((WoJiaActivity) mParent).BaclTopShow();
		} else {
			((WoJiaActivity) mParent).BaclTopHide();
		}
	}

	/**
	 * 聚划算、徒养宣言监听器
	 */
	private void setJuHaSuanPlayWashOnClic(View mView) {
		// These eight ids are handled in onClick as entries 0 through 7 of the tool list, in this
		// order.
		mView.findViewById(R.id.tool_sale).setOnClickListener(this);
		mView.findViewById(R.id.tool_play).setOnClickListener(this);
		mView.findViewById(R.id.tool_washing).setOnClickListener(this);
		mView.findViewById(R.id.tool_cooking).setOnClickListener(this);
		mView.findViewById(R.id.tool_five).setOnClickListener(this);
		mView.findViewById(R.id.tool_six).setOnClickListener(this);
		mView.findViewById(R.id.tool_seven).setOnClickListener(this);
		mView.findViewById(R.id.tool_eight).setOnClickListener(this);
	}

	/**
	 * 每日大事
	 */
	public void TianTianDayGond(List<WojiaAdverTopNode> List, View mView) {

		// A non-empty list must hold at least three entries, because indexes 1 and 2 are read
		// without a size check. An empty list leaves the three images as inflated.
		if (List.size() > 0) {
			if (List.get(0) != null && !List.get(0).equals("")) {
				((ImageView) mView.findViewById(R.id.gondthing_one))
						.setVisibility(View.VISIBLE);
				
				UrlImageViewHelper
				.setUrlDrawable(((ImageView) mView
						.findViewById(R.id.gondthing_one)), List.get(0).strPic);
			} else {
				((ImageView) mView.findViewById(R.id.gondthing_one))
						.setVisibility(View.GONE);
			}

			if (List.get(1) != null && !List.get(0).equals("")) {
				((ImageView) mView.findViewById(R.id.gondthing_two))
						.setVisibility(View.VISIBLE);
				UrlImageViewHelper
						.setUrlDrawable(((ImageView) mView
								.findViewById(R.id.gondthing_two)), List.get(1).strPic);
			} else {
				((ImageView) mView.findViewById(R.id.gondthing_two))
						.setVisibility(View.GONE);
			}

			if (List.get(2) != null && !List.get(0).equals("")) {
				((ImageView) mView.findViewById(R.id.gondthing_three))
						.setVisibility(View.VISIBLE);
				UrlImageViewHelper
				.setUrlDrawable(((ImageView) mView
						.findViewById(R.id.gondthing_three)), List.get(2).strPic);
			} else {
				((ImageView) mView.findViewById(R.id.gondthing_three))
						.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * 聚划算、徒养宣言
	 */
	public void JuHaSuanPlayWash(List<WojiaJhsXyPlyNode> List, View mView) {
		// A non-empty list must hold eight entries. Entries 0–3 set only an image, and 4–7 also
		// set a title. The whole tool section shows only when the list is non-empty.
		if (List.size() > 0) {
			if (List.get(0) != null) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) mView.findViewById(R.id.tool_one)),
						List.get(0).strPic);
			}

			if (List.get(1) != null) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) mView.findViewById(R.id.tool_two)),
						List.get(1).strPic);
			}

			if (List.get(2) != null) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) mView.findViewById(R.id.tool_three)),
						List.get(2).strPic);
			}

			if (List.get(3) != null) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) mView.findViewById(R.id.tool_four)),
						List.get(3).strPic);
			}

			if (List.get(4) != null) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) mView.findViewById(R.id.tool_five_img)),
						List.get(4).strPic);

				((TextView) mView.findViewById(R.id.tool_textfive))
						.setText(List.get(4).strPtitle);
			}

			if (List.get(5) != null) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) mView.findViewById(R.id.tool_six_img)),
						List.get(5).strPic);

				((TextView) mView.findViewById(R.id.tool_textsix))
						.setText(List.get(5).strPtitle);

			}

			if (List.get(6) != null) {

				UrlImageViewHelper.setUrlDrawable(
						((ImageView) mView.findViewById(R.id.tool_seven_img)),
						List.get(6).strPic);

				((TextView) mView.findViewById(R.id.tool_textseven))
						.setText(List.get(6).strPtitle);
			}

			if (List.get(7) != null) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) mView.findViewById(R.id.tool_eight_img)),
						List.get(7).strPic);

				((TextView) mView.findViewById(R.id.tool_texteight))
						.setText(List.get(7).strPtitle);
			}
			mView.findViewById(R.id.wojia_juhuasuan).setVisibility(View.VISIBLE);
		} else {
			mView.findViewById(R.id.wojia_juhuasuan).setVisibility(View.GONE);
		}

	}

	/**
	 * 公告点击监听
	 */
	void setOnclickGongGao(View AnnounCementView) {
		// Both the more button and the banner text are handled in onClick.
		AnnounCementView.findViewById(R.id.gonggao_more_btn)
				.setOnClickListener(this);
		((TextView) AnnounCementView.findViewById(R.id.gonggao_content))
				.setOnClickListener(this);
	}

	/**
	 * 邻居说title
	 */
	void NeighSaidPosition(int iPosition, View NeighSaidViewOneView) {
		// All three neighbor types fill the view the same way, and any other type is ignored.
		int iType = GetTypeFromPosition(iPosition);
		switch (iType) {
		case ADAPTERITEM_LINJUSHUO1:
			setNeighSaidItemData(NeighSaidViewOneView, iPosition);
			break;
		case ADAPTERITEM_LINJUSHUO2:
			setNeighSaidItemData(NeighSaidViewOneView, iPosition);
			break;
		case ADAPTERITEM_LINJUSHUO3:
			setNeighSaidItemData(NeighSaidViewOneView, iPosition);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The click is reported to the event tracer before dispatching on the view id. Most
		// branches act only when the activity reports a network connection.
		NBSEventTrace.onClickEvent(v);
		Intent intent = null;
		switch (v.getId()) {
		// A logged-in user triggers the activity's RequestQianDao(13). Otherwise the login screen
		// opens with activityid 1.
		case R.id.family_lin:
			// 跳转家事
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				GlobApplication App = (GlobApplication) mParent
						.getApplicationContext();
				if (App.isLogin()) {
					((WoJiaActivity) mParent).RequestQianDao(13);
				} else {
					Intent intent1 = new Intent(mParent, LoginActivity.class);
					intent1.putExtra("activityid", 1);
					mParent.startActivity(intent1);
				}
			}
			break;
		case R.id.gonggao_content: // 公告栏监听
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				// This uses the type constant as a map key, which works only while the banner row
				// sits at position 3.
				com.welvozo.shequ.node.WojiaGongGaoNode.WojiaHintNode node = (WojiaHintNode) mWoJiaItemMap
						.get(ADAPTERITEM_GONGGAOLAN).obj;
				if (node == null)
					break;
				intent = new Intent(mParent, GongGaoContentActivity.class);
				intent.putExtra("id", node.strId);
				GongGaoContentActivity.mstrCommentContent = node.strComment;
				GongGaoContentActivity.mstrZanContent = node.strZan;

				mParent.startActivity(intent);
			}
			break;
		case R.id.gondthing_one: // 今日大事
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				// The list must be present; the image listeners are attached only when it is, so
				// this read succeeds for taps that come from those views.
				WojiaAdverTopNode node = ((List<WojiaAdverTopNode>) mWoJiaItemMap
						.get(ADAPTERITEM_THING).obj).get(0);
				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;
		case R.id.gondthing_two: // 今日大事
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				WojiaAdverTopNode node = ((List<WojiaAdverTopNode>) mWoJiaItemMap
						.get(ADAPTERITEM_THING).obj).get(1);
				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;
		case R.id.gondthing_three: // 今日大事
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				WojiaAdverTopNode node = ((List<WojiaAdverTopNode>) mWoJiaItemMap
						.get(ADAPTERITEM_THING).obj).get(2);
				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;
		case R.id.gonggao_more_btn: // 公告更多
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				Intent Radiointent = new Intent(mParent, GongGaoLanActivity.class);
				mParent.startActivity(Radiointent);
			}
			break;
		case R.id.tool_sale:
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				// Each tool id reads the list entry at its fixed index and forwards its type, URL,
				// tid, title, info and share URL to the activity's Jump.
				WojiaJhsXyPlyNode node = ((List<WojiaJhsXyPlyNode>) mWoJiaItemMap
						.get(ADAPTERITEM_JUHUASUAN).obj).get(0);

				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;
		case R.id.tool_play:
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				WojiaJhsXyPlyNode node = ((List<WojiaJhsXyPlyNode>) mWoJiaItemMap
						.get(ADAPTERITEM_JUHUASUAN).obj).get(1);

				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;
		case R.id.tool_washing:
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				WojiaJhsXyPlyNode node = ((List<WojiaJhsXyPlyNode>) mWoJiaItemMap
						.get(ADAPTERITEM_JUHUASUAN).obj).get(2);

				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;

		case R.id.tool_cooking:
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				WojiaJhsXyPlyNode node = ((List<WojiaJhsXyPlyNode>) mWoJiaItemMap
						.get(ADAPTERITEM_JUHUASUAN).obj).get(3);

				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;

		case R.id.tool_five:
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				WojiaJhsXyPlyNode node = ((List<WojiaJhsXyPlyNode>) mWoJiaItemMap
						.get(ADAPTERITEM_JUHUASUAN).obj).get(4);

				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;

		case R.id.tool_six:
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				WojiaJhsXyPlyNode node = ((List<WojiaJhsXyPlyNode>) mWoJiaItemMap
						.get(ADAPTERITEM_JUHUASUAN).obj).get(5);

				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;

		case R.id.tool_seven:
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				WojiaJhsXyPlyNode node = ((List<WojiaJhsXyPlyNode>) mWoJiaItemMap
						.get(ADAPTERITEM_JUHUASUAN).obj).get(6);

				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
			}
			break;

		case R.id.tool_eight:
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				WojiaJhsXyPlyNode node = ((List<WojiaJhsXyPlyNode>) mWoJiaItemMap
						.get(ADAPTERITEM_JUHUASUAN).obj).get(7);

				((WoJiaActivity) mParent)
						.Jump(mParent, node.strTtype, node.strUrl,
								node.strTid, node.strPtitle, node.strInfo, node.strShareurl);

			}
			break;
		// This opens the community screen with no network check, unlike most branches.
		case R.id.wodexiaoqu_btn:
			// 进入小区
			intent = new Intent(mParent, MycommunityActivity.class);
			mParent.startActivity(intent);
			break;
		// This opens a fixed web page titled 奉献 with type "1", an empty id and null content and
		// share URL.
		case R.id.tv_doScore:// 跳转到奉献界面
			((WoJiaActivity) mParent)
					.Jump(mParent,
							"1",
							"http://www.community.example/SheQuApi3.0/shequ/html/wygx/index.html",
							"", "奉献", null, null);
			break;
		// The static flag is set before the activity starts, so the new screen sees it when it
		// reads the flag.
		case R.id.linjusid_more_btn:
			intent = new Intent();
			intent.setClass(mParent, LinJuShuoActivity.class);
			LinJuShuoActivity.blZUICINFABU = true;
			mParent.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置我的小区数据
	 */
	private void setWoDeXiaoQuData(List<WoDeXiaoQuNode> WoDeXiaoQuList,
			View WoDeXiaoQuView) {
		// Each node becomes a pager page whose Tag map is read back in OnViewPageClick3. A
		// per-item try drops only the failing node.
		ViewPagerLayout3 viewPager = (ViewPagerLayout3) WoDeXiaoQuView
				.findViewById(R.id.wojia_wodexiaoqu);

		Map<String, Object> map;
		try {

			List<ViewPagerItem3> pagerItemList = new LinkedList<ViewPagerItem3>();
			for (int i = 0; i < WoDeXiaoQuList.size(); i++) {
				try {
				WoDeXiaoQuNode NodeItem = WoDeXiaoQuList.get(i);
				// A throwaway ViewPagerLayout3 is built only to create the inner ViewPagerItem3
				// instance.
				ViewPagerItem3 item = new ViewPagerLayout3(mParent)
				.new ViewPagerItem3();
				
				// strPostion selects which group of node fields supplies the badge, avatar, sex
				// and title: 0 contact, 1 new user, 2 post, 3 help request. Non-numeric text skips
				// the node.
				switch (Integer.parseInt(NodeItem.strPostion)) {
				case 0:// 社区
					item.strMn = NodeItem.strCMn; // 设置红花边框
					item.strImgSrc = NodeItem.strCHeadpic;
					item.strType = NodeItem.strCSex;

					// Both highlight positions are derived from the text. 2 is the length of 邻居.
					// nameLength+2+3 is where the type word starts, after the three-character 添加了.
					// For a two-character name the type therefore starts at 7.
					item.strTitle = ((WoJiaActivity) mParent).setTextColor("邻居"
							+ NodeItem.strCFromname + "添加了"
							+ getType(NodeItem.strCType) + "电话，为小区建设作出了贡献，站方奖励积分"
							+ NodeItem.strCScore + ".", 2,
							NodeItem.strCFromname.length(),
							NodeItem.strCFromname.length() + 2 + 3,
							getType(NodeItem.strCType).length());

					// Key "0" carries the contact type. OnViewPageClick3 uses it to open the
					// all-functions screen.
					map = new HashMap<String, Object>();
					map.put("0", NodeItem.strCType);
					item.Tag = map;
					break;
				case 1:// 用户
					item.strMn = NodeItem.strUMn;// 设置红花边框
					item.strImgSrc = NodeItem.strUHeadpic;
					item.strType = NodeItem.strUSex;
					item.strTitle = ((WoJiaActivity) mParent).setTextColor("邻居"
							+ NodeItem.strUNickname
							+ "加入了“我们家”，去查看他的动态吧!", 2,
							NodeItem.strUNickname.length(), 0, 0);
					
					// Keys "2" and "3" must both be non-empty for OnViewPageClick3 to request this
					// user's posts.
					map = new HashMap<String, Object>();
					map.put("2", NodeItem.strUID);
					map.put("3", NodeItem.strUNickname);
					item.Tag = map;
					break;
				case 2:// 说说
					item.strMn = NodeItem.strSMn;// 设置红花边框
					item.strImgSrc = NodeItem.strSHeadpic;
					item.strType = NodeItem.strSSex;

					// A title is built only for base type "1", and other base types keep the
					// item's initial title. The base type itself is the tag key, so "1" later
					// opens the post detail.
					if (NodeItem.strSBasetype.trim().equals("1")) {
						item.strTitle = ((WoJiaActivity) mParent).setTextColor(
								"邻居" + NodeItem.strSNickname + "发布了一条“热点”，快去看看.", 2,
								NodeItem.strSNickname.length(), 0, 0);
					}
				
					
					map = new HashMap<String, Object>();
					map.put(NodeItem.strSBasetype, NodeItem.strSID);
					item.Tag = map;
					break;
				case 3:// 家事
					item.strMn = NodeItem.strHMn;// 设置红花边框
					item.strImgSrc = NodeItem.strHHeadpic;
					item.strType = NodeItem.strHSex;
					// As with posts, base type "5" both sets the title and, as the tag key, makes
					// OnViewPageClick3 open the detail screen.
					if (NodeItem.strHBasetype.trim().equals("5")) {
						item.strTitle = ((WoJiaActivity) mParent).setTextColor(
								"邻居" + NodeItem.strHNickname + "发布了一条“求助”，快去看看.", 2,
								NodeItem.strHNickname.length(), 0, 0);
					}
					

					map = new HashMap<String, Object>();
					map.put(NodeItem.strHBasetype, NodeItem.strHID);
					item.Tag = map;
					break;
				// Unknown positions get a fixed promo with no Tag, so tapping them returns early
				// in OnViewPageClick3. The highlight starts at 7, the length of 构建温情互助的.
				default:
					item.strMn = "0";// 设置红花边框
					item.strImgSrc = "";
					item.strType = "2";
					item.strTitle = ((WoJiaActivity) mParent).setTextColor(
							"构建温情互助的" + NodeItem.strSNickname + "小区，赢取“我们家”超值积分",
							7, NodeItem.strSNickname.length(), 0, 0);
					break;
				}
				pagerItemList.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The pager is configured only after all items are built. Pages turn every 4000 ms,
			// and taps arrive in OnViewPageClick3.
			viewPager.InitItem(80, mParent);
			viewPager.SetAutoChange(4000);
			viewPager.HideTip(true);
			viewPager.AddItem(pagerItemList);
			viewPager.SetOnViewPageClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	String getType(String strType) {
		// The default is kept only when strType is not a number. Numeric codes without a case give
		// "", which also makes the highlighted range in the contact message empty.
		String s = "周边好店";
		try {	
			// For example, "2" gives 水电煤, "9" gives "", and "x" keeps the default.
			switch (Integer.parseInt(strType)) {
			case 0:
				s = "小区物业";
				break;
			case 1:
				s = "社区民警";
				break;
			case 2:
				s = "水电煤";
				break;
			case 3:
				s = "周边好店";
				break;
			case 4:
				s = "钟点工";
				break;
			case 5:
				s = "外卖";
				break;
			case 6:
				s = "快递";
				break;
			case 7:
				s = "其他";
				break;
			default:
				s = "";
				break;	
			}
		} catch (NumberFormatException e) {
		}		
		return s;
	}

	@Override
	public void OnViewPageClick(Object tag) {
		// Each value stays empty unless its key is present. A tag with no "hint" still reaches
		// Jump with an empty type and URL.
		String strType = "";
		String strUrl = "";
		String strId = "";

		String strTitle = "";
		String strContent = "";
		String strShareurl = "";
		try {
			// The tag must be the JSON string built in setPlayData. A hint missing any of its
			// three keys makes getString throw, so the exception is printed and no jump happens.
			JSONObject jsonRoot = NBSJSONObjectInstrumentation.init((String) tag);
			if (jsonRoot.has("hint")) {
				JSONObject json = jsonRoot.getJSONObject("hint");
				strType = json.getString("type");
				strUrl = json.getString("url");
				strId = json.getString("id");
			}
			if (jsonRoot.has("data")) {
				JSONObject DataJson = jsonRoot.getJSONObject("data");
				if (DataJson.has("title")) {
					strTitle = DataJson.getString("title");
				}
				
				if (DataJson.has("content")) {
					strContent = DataJson.getString("content");
				}
				if (DataJson.has("shareurl")) {
					strShareurl = DataJson.getString("shareurl");
				}
			}
			if (((WoJiaActivity) mParent).netWorkStatus()) {
				((WoJiaActivity) mParent).Jump(mParent, strType, strUrl, strId,
						strTitle, strContent, strShareurl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置一起玩数据
	 */
	private void setPlayData(List<PlayNode> PlayList, View PlayView) {
		// Each play node becomes a pager page with its picture and a JSON tag that is parsed back
		// in OnViewPageClick.
		com.welvozo.shequ.custom.ViewPagerLayout.ViewPagerItem item;

		ViewPagerLayout viewPager = (ViewPagerLayout) PlayView
				.findViewById(R.id.wojia_playpage);
		try {
			viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);

			List<ViewPagerItem> pagerItemList = new LinkedList<ViewPagerItem>();
			for (int i = 0; i < PlayList.size(); i++) {
				PlayNode NodeItem = PlayList.get(i);
				// As in setWoDeXiaoQuData, a throwaway pager instance is built only to create the
				// inner item.
				item = new ViewPagerLayout(mParent).new ViewPagerItem();

				// This JSON string is the pager tag that OnViewPageClick parses. Gname and Price
				// are always written empty. Values are escaped first, so any text keeps the tag
				// parsable.
				String strTag = "{\"hint\":{\"type\":\"%s\",\"url\":\"%s\",\"id\":\"%s\"},\"data\":{\"Gname\":\"%s\",\"Price\":\"%s\",\"title\":\"%s\",\"content\":\"%s\",\"shareurl\":\"%s\"}}";

				strTag = String.format(strTag, quoteJson(NodeItem.strTtype),
						quoteJson(NodeItem.strUrl), quoteJson(NodeItem.strTid), "", "",
						quoteJson(PlayList.get(i).strPtitle), quoteJson(PlayList.get(i).strInfo),
						quoteJson(PlayList.get(i).strShareurl));
				item.Tag = strTag;
				item.strImgSrc = NodeItem.strPic;
				pagerItemList.add(item);
			}

			// The dot drawables are set before the items are added. Pages turn every 4000 ms, and
			// taps go to OnViewPageClick.
			viewPager.SetAutoChange(4000);
			viewPager.AddItem(pagerItemList);
			viewPager.SetOnViewPageClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转义JSON字符串值
	 */
	private String quoteJson(String s) {
		// JSONObject.quote escapes the value and wraps it in quotes, which are then cut off. For
		// example, a"b becomes a\"b. A null field becomes the text null through String.valueOf.
		String q = JSONObject.quote(String.valueOf(s));
		return q.substring(1, q.length() - 1);
	}

	/**
	 * 设置首页资讯评论数
	 */
	public void AddPinLunCount(String strComent, int iPosition) {

		((TophinNode) mWoJiaItemMap.get(iPosition).obj).strComcount = String
				.format("%d", Integer.parseInt(strComent));

		// The count above went through parseInt and %d, so "007" is stored as "7" and non-numeric
		// text throws. The position must hold a news row, or the cast fails.
		notifyDataSetChanged();
	}

	/**
	 * 设置首页赞成数
	 */
	public void AddZanCount(String strZan, int iPosition) {
		((TophinNode) mWoJiaItemMap.get(iPosition).obj).strZan = String.format(
				"%d", Integer.parseInt(strZan));

		// Same normalization as the comment count: the value must be integer text, and the row at
		// iPosition must be a news item.
		notifyDataSetChanged();
	}

	/**
	 * 设置邻居说的评论数
	 */
	public void AddLinJuSidPinLunCount(String strComent, int iPosition) {

		((SaidNode) mWoJiaItemMap.get(iPosition).obj).strComcount = strComent;

		// Unlike the news counts, this value is stored as given, without numeric parsing. The
		// position must hold a neighbor row.
		notifyDataSetChanged();
	}

	/**
	 * 设置首页邻居说赞成数
	 */
	public void AddLinJuSidZanCount(String strZan, int iPosition) {
		((SaidNode) mWoJiaItemMap.get(iPosition).obj).strZan = strZan;

		// The redraw makes setNeighSaidItemData show the new count, which it reads from the node.
		notifyDataSetChanged();
	}

	@Override
	public void OnViewPageClick3(Object tag) {

		// Pages with no Tag, such as the fixed promo, end here.
		if (tag == null || tag.equals("")) {
			return;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		// The tag must be the map built in setWoDeXiaoQuData; any other object fails this cast.
		map = (Map<String, Object>) tag;

		if (map.get("0") != null && !map.get("0").equals("")) {
			// 跳转到之前设置的兑换到的界面上,从邻汇头像跳转到周边域名
			GlobApplication App = (GlobApplication) mParent
					.getApplicationContext();
			Intent intent = new Intent(mParent, AllFunctionsActivity.class);
			try {
				// A non-numeric type falls back to 3. The all-functions screen starts in both
				// cases.
				App.setType(Integer.parseInt((String) map.get("0")));
			} catch (NumberFormatException e) {
				App.setType(3);
			} finally {
				mParent.startActivity(intent);
			}

		}

		// This sets the target user on static fields and asks the activity to load that user's
		// posts.
		if (map.get("2") != null && !map.get("2").equals("")
				&& map.get("3") != null && !map.get("3").equals("")) {
			MyNeighborSaidActivity.mstrUserid = (String) map.get("2");
			MyNeighborSaidActivity.mstrUname = (String) map.get("3");
			MyNeighborSaidActivity.BLLINJUSHUOLIWOZUIJIN = true;
			((WoJiaActivity) mParent).RequetTieZi((String) map.get("2"));
		}

		Object k = "";
		Object v = "";

		Set<String> keySet = map.keySet();

		// Every key is visited. Keys "5" and "1" open the post detail screen with the value as its
		// id. Non-numeric keys are skipped, and other numbers such as "0", "2" and "3" match no
		// case. The static flags are set on each pass whether or not a screen opens.
		for (Iterator<String> it = keySet.iterator(); it.hasNext();) {

			k = it.next();
			v = map.get(k);
			Intent intent = new Intent(mParent, LinJuShuoXiangXiActivity.class);
			LinJuShuoXiangXiActivity.BLLINJUSHUOZUIJINFABU = true;
			LinJuShuoXiangXiActivity.mstrActivity = "LinJuShuoActivity";
			int iKey;
			try {
				iKey = Integer.parseInt((String) k);
			} catch (NumberFormatException e) {
				continue;
			}
			switch (iKey) {
			case 5:// 说说
				LinJuShuoXiangXiActivity.mstrSid = (String) v;
				mParent.startActivity(intent);
				break;
			case 1:// 热点
				LinJuShuoXiangXiActivity.mstrSid = (String) v;
				mParent.startActivity(intent);
				break;
			}
			// Each key/value pair is written to standard output.
			System.out.println("K:" + k + " V:" + v);
		}
	}

	public void JumpTieZi() {
		Intent intent = new Intent();
		intent.setClass(mParent, MyNeighborSaidActivity.class);
		mParent.startActivity(intent);
	}

	/**
	 * The extra CurrentItem 1 is passed to the community screen, unlike the wodexiaoqu_btn path,
	 * which sends no extra.
	 */
	public void JumpMyCommunity() {
		Intent intent = new Intent(mParent, MycommunityActivity.class);
		intent.putExtra("CurrentItem", 1);
		mParent.startActivity(intent);
	}

	/**
	 * A list row: its type plus a payload whose class depends on the type. That is a
	 * WoDeXiaoQuNode list, WojiaAdverTopNode list, WojiaJhsXyPlyNode list, WojiaHintNode, PlayNode
	 * list, SaidNode or TophinNode.
	 */
	public class WoJiaItem {
		int iType;
		Object obj;
	}

	@Override
	public void onFinishTime(View view) {
		// Called when the countdown finishes. It hides the sale views on the last inflated tool
		// row, then either shows the end text or requests sale data again with the first entry's
		// tid, depending on isShowTime.
		if (JuHaSuanPlayWashView != null) {
			JuHaSuanPlayWashView.findViewById(R.id.tool_qiangou_tip)
					.setVisibility(View.GONE);
			JuHaSuanPlayWashView.findViewById(R.id.tool_qinggou).setVisibility(
					View.GONE);
			if (isShowTime) {
				JuHaSuanPlayWashView.findViewById(R.id.tool_show_text)
						.setVisibility(View.VISIBLE);
			} else {
				((WoJiaActivity) mParent).RequstGONGThingQingGou(JhsXyPlyNodeList
						.get(0).strTid);
			}
		}
	}

	/**
	 * 设置积分完成度
	 * 
	 * @param percent
	 */
	public void setJiFen(String percent, String score) {
		// The values are cached first, so a later inflation of the community row shows them. Live
		// views are updated if a row has been bound. percent must be integer text.
		strPercent = percent;
		strScore = score;
		if (mScoreView != null) {
			mScoreView.setPercent(Integer.parseInt(strPercent));
		}

		if (mTvCurScore != null) {
			mTvCurScore.setText(strScore);
		}

	}

	/**
	 * 设置工品抢购
	 */
	public void setGongThingQiangGou(SnapNode node) {
		// Only NumberFormatException is caught. The time row is hidden first and is shown again
		// only when a positive remaining time arrives.
		try {
			// 处理抢购不显示问题
			JuHaSuanPlayWashView.findViewById(R.id.time_show_lin).setVisibility(View.GONE);
			if (node != null && !node.equals("")) {
				if (JuHaSuanPlayWashView == null) {
					return;
				}
				JuHaSuanPlayWashView.findViewById(R.id.tool_qinggou)
						.setVisibility(View.VISIBLE);
				JuHaSuanPlayWashView.findViewById(R.id.tool_show_text)
						.setVisibility(View.GONE);
				if (mTime != null) {
					mTime.cancel();
					mTime = null;
				}
				// strIscrazy 1 hides the sale block and starts no timer. Any other number shows it
				// and sets up a new countdown.
				if (Integer.parseInt(node.strIscrazy) == 1) {// 已抢购
					JuHaSuanPlayWashView.findViewById(R.id.tool_qinggou)
							.setVisibility(View.GONE);
					JuHaSuanPlayWashView.findViewById(R.id.tool_qiangou_tip)
							.setVisibility(View.GONE);
				} else {
					// 处理抢购不显示问题
					JuHaSuanPlayWashView.findViewById(R.id.tool_qiangou_tip)
							.setVisibility(View.GONE);
					// The tip text is blanked for types 1 and 2, which differ only in isShowTime.
					// Other types leave isShowTime as it was.
					if (node.strType != null && !node.strType.equals("")) {
						switch (Integer.parseInt(node.strType)) {
						case 1:
							((TextView) JuHaSuanPlayWashView
									.findViewById(R.id.tool_qiangou_tip))
									.setText("");
							isShowTime = false;
							break;
						case 2:
							((TextView) JuHaSuanPlayWashView
									.findViewById(R.id.tool_qiangou_tip))
									.setText("");
							isShowTime = true;
							break;
						default:
							break;
						}

					}

					// 动态获取时间
					millisInFuture = Long.parseLong(node.strTime) * 1000;
					if (millisInFuture > 0) { // 判断不为抢购活动结束状态
						// 处理抢购不显示问题
						JuHaSuanPlayWashView.findViewById(R.id.time_show_lin)
								.setVisibility(View.VISIBLE);
					}
					// The timer ticks every 1000 ms into the hour, minute and second views. It
					// starts even when the remaining time is not positive, and calls onFinishTime
					// with the tool view when it ends.
					mTime = new CountDownTime(millisInFuture, 1000,
							(TextView) JuHaSuanPlayWashView
									.findViewById(R.id.tv_hours),
							(TextView) JuHaSuanPlayWashView
									.findViewById(R.id.tv_minutes),
							(TextView) JuHaSuanPlayWashView
									.findViewById(R.id.tv_seconds));
					mTime.setOnFinishListener(this, JuHaSuanPlayWashView);
					mTime.start();
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
