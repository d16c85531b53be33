/*
 * Home screen of the community app: it shows a pull-to-refresh list whose header holds the user's
 * background photo and a score banner, and whose rows are filled by WoJiaAdapter. Creating the
 * screen, and each pull-down, starts many background requests at once. Each request posts its raw
 * reply, tagged with a request code in Message.what, to mHandler. mHandler runs on the main
 * thread, decodes the JSON into a node object and passes the result to the adapter or to the
 * views. A separate chain through onActivityResult picks or takes a photo, crops it and uploads it
 * as the new background. Jump turns numeric type codes from list items into screen launches, and
 * popup windows show a first-run guide and a newly granted coupon.
 */
package com.welvozo.shequ.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.HouYuanMineMessageActivity;
import com.welvozo.shequ.activity.houyuan.MycouponActivity;
import com.welvozo.shequ.activity.houyuan.PersonalMessageActivity;
import com.welvozo.shequ.activity.houyuan.ScoreShopActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.search.SearchActivity;
import com.welvozo.shequ.activity.siguanjia.BianLiShopActivity;
import com.welvozo.shequ.activity.siguanjia.EjiaZhenActivity;
import com.welvozo.shequ.activity.siguanjia.GetCouponsActivity;
import com.welvozo.shequ.activity.siguanjia.MRWannengxiuActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.siguanjia.XiCheActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedPlanActivity;
import com.welvozo.shequ.activity.votetool.VoteToolActivity;
import com.welvozo.shequ.activity.webview.ZhanWaiWebActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.adapter.WoJiaAdapter;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.base.RootBaseActivity;
import com.welvozo.shequ.custom.CameraFunction;
import com.welvozo.shequ.custom.CircleImageView;
import com.welvozo.shequ.custom.PullToRefreshView1;
import com.welvozo.shequ.custom.UpgradeManager;
import com.welvozo.shequ.node.CommitAdressNode;
import com.welvozo.shequ.node.ConsulTingNode;
import com.welvozo.shequ.node.DaiBanShiNode;
import com.welvozo.shequ.node.GoodThingSnapNode;
import com.welvozo.shequ.node.HomeYouHuiJuanNode;
import com.welvozo.shequ.node.MyTieZiNode;
import com.welvozo.shequ.node.SignJsonNode;
import com.welvozo.shequ.node.StartAdverNode;
import com.welvozo.shequ.node.TaiKongZhongZiLoginNode;
import com.welvozo.shequ.node.TianTianDayGondNode;
import com.welvozo.shequ.node.UpImageViewNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.node.WoJiaLinLINode;
import com.welvozo.shequ.node.WoJiaScoreNode;
import com.welvozo.shequ.node.WoJiaTeSeServerNode;
import com.welvozo.shequ.node.WoJiaWoDeXiaoQuNode;
import com.welvozo.shequ.node.WojiaGongGaoNode;
import com.welvozo.shequ.node.WojiaJhsXyNode;
import com.welvozo.shequ.node.WojiaQianDaoNode;
import com.welvozo.shequ.node.WojiaYiQiWanNode;
import com.welvozo.shequ.service.HeartBeatThread;
import com.welvozo.shequ.thirdpart.imgcrop.ImageCropActivity;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.HttpUtil;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives pull-to-refresh callbacks from PullToRefreshView1, clicks from the head view and the
 * list header, and upgrade results from UpgradeManager, all on the main thread.
 */
public class WoJiaActivity extends RootBaseActivity implements
		PullToRefreshView1.OnHeaderRefreshListener, PullToRefreshView1.OnFooterRefreshListener,
		View.OnClickListener, UpgradeManager.UpGradeListener {

	/**
	 * Stays null until GuidePopupMenu inflates the guide layout; popupHandler checks it before
	 * showing mPopupMenu, so a show request before the guide is built does nothing.
	 */
	View mPopupMenuView = null;
	ListView mListView;
	WoJiaAdapter mWoJiaAdapter;
	WojiaJhsXyNode mWojiaJhsXyPlay;
	/**
	 * Value 0 is the request code handled by the literal "case 0" branch of onActivityResult,
	 * where a null result reloads the news list and a result with extras updates comment and like
	 * counts.
	 */
	final private int NJR_REQUEST = 0;
	/**
	 * PHOTO_GRAPH and PHOTO_ZOOM are handled only in the default branch of onActivityResult, and
	 * only when the result is RESULT_OK.
	 */
	private static final int PHOTO_GRAPH = 1; // 拍照
	private static final int PHOTO_ZOOM = 2; // 缩放
	/**
	 * Next news page to request. A head refresh resets it to 1, a successful head reply sets it to
	 * 2, and each successful footer reply adds one. RequestZixun reads it on a worker thread when
	 * that thread runs.
	 */
	private int miPageCount = 1;
	/**
	 * If set, onDestroy deletes this file and clears the field.
	 */
	File mUploadFile;
	ImageView mImageView;
	/**
	 * List header inflated by CameraTools. The WOJIA_SCORE reply writes the score banner into its
	 * "gangbo" text view, so it must exist before any score reply arrives.
	 */
	View mCameraView;
	private PopupWindow mPopupMenu;
	private PopupWindow mYouHuiJuanPopupMenu;
	PullToRefreshView1 mPullToRefreshView;

	/**
	 * Both constants are 13 but never meet: LINJUSHUO_REQUEST_CODE is matched in onActivityResult,
	 * and QIANDAO_REQUEST is matched as a Message.what in mHandler.
	 */
	public static final int LINJUSHUO_REQUEST_CODE = 13;
	public final static int QIANDAO_REQUEST = 13;// 签到标识
	/**
	 * Static, so the last known community name is kept across instances and used as the title even
	 * when the current login info has no name.
	 */
	public static String mstrWname = "";

	/**
	 * Message.what for the reply to the background-image upload started by CommitPic.
	 */
	final private int PAIZHAO_REQUEST = 14; // 拍照

	/**
	 * These codes label replies in mHandler. Each Request... method posts its reply under the code
	 * it was given, so a new request type needs its own code and a matching case in mHandler.
	 */
	final private int WOJIA_JUHUASUAN = 10; // 聚惠算
	final private int WOJIA_ADV_TOP = 30; // 广告条
	final private int WOJIA_GONGGAO = 9;
	final private int WOJIA_PLAYHERR = 7;
	final private int WOJIA_LINJUSAY = 8;
	final private int WOJIA_WODEXIAOQU = 11;
	final private int WOJIA_SCORE = 99; // 积分
	final private int WOJIA_ZIXUNHEADREFRESH = 4; // 资讯头部
	final private int WOJIA_ZIXUNFOOTREFRESH = 5; // 资讯尾部
	final private int WOJIA_GETADDRESS = 20; // 获取详细地址
	final private int WOJIA_TIEZI = 22; // 获取我的帖子
	final private int WOJIA_QIANDAO = 23; // 点击签到
	final private int WOJIA_GONGTHINGQIANGGOU = 21; // 获取抢购好物
	final private int WOJIA_YOUHUIJUAN = 31; // 获取优惠券
	/**
	 * Holds the splash-ad reply decoded in mSplashInfoHandler; after each decode it is written to
	 * disk and becomes the "old" entry for the next comparison.
	 */
	StartAdverNode mStartAdverNode = new StartAdverNode();
	/**
	 * Filled by DecodeJson in the WOJIA_YOUHUIJUAN case and then read by YouHuiJuanPopupMenu; it
	 * is one shared instance that is overwritten on each reply.
	 */
	HomeYouHuiJuanNode mHomeYouHuiJuanNode = new HomeYouHuiJuanNode();
	public static final String WOJIAACTIVITY_TODAYQIANDAO = "WOJIAACTIVITY_TODAYQIANDAO";
	public static final String WOJIAACTIVITY_DAIBANJIASHI = "WOJIAACTIVITY_DAIBANJIASHI";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before SetBodyView, because mstrWname is passed to it as the title.
		SetTitleFromWname();
		SetBodyView(R.layout.activity_wojia, mstrWname, false, false);// 参数2是标题
																		// true是表示显示返回图标
		isShowMessage(true);
		// Builds the views and starts the first full refresh.
		InitController();
		GlobApplication App = (GlobApplication) getApplicationContext();
		App.SetLoginInfo(App.GetLoginInfo());
		// Broadcasts the logged-in account under the extra "phone" to any receiver registered for
		// this action.
		Intent intent = new Intent("NOTIFICATIONUSERPHONE");
		intent.putExtra("phone", App.GetLoginInfo().strAccount);
		sendBroadcast(intent);
		// When isUpWind is true an UpgradeManager is created; otherwise the coupon request starts
		// at once. Which path runs depends on the activity at the base of the current task.
		if (isUpWind()) {
			new UpgradeManager(this, false);
		} else {
			RequestYouHuiJuan();
		}
		// Fetches splash-ad data in the background; the reply goes to mSplashInfoHandler, not to
		// mHandler.
		GetSplashInfo();
		// A new heartbeat thread is started each time the activity is created.
		HeartBeatThread heartBeat = new HeartBeatThread();
		// 启动心跳线程
		heartBeat.start();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobApplication App = (GlobApplication) getApplicationContext();

		// Refreshes the title on each resume, because the community name may have changed while
		// another screen was open; an empty or null name keeps the old title.
		if (App.GetLoginInfo().strWname != null
				&& !App.GetLoginInfo().strWname.equals("")) {
			mstrWname = App.GetLoginInfo().strWname;
			SetTitle(mstrWname);
		}
		// Only an empty-string address starts the address fetch; a null address does not.
		if ("".equals(App.GetLoginInfo().strAddress)) {
			GetAdress();
		}
		
		getHeadPic();
		// Reloads the "my community" section on every resume, apart from the full refresh.
		RequestGoodthing(WOJIA_WODEXIAOQU);
	}

	/**
	 * Fetches the user's detailed address on a worker thread and posts it as WOJIA_GETADDRESS.
	 * strID must parse as an int, or Integer.parseInt throws on that thread.
	 */
	void GetAdress() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = CommitAdressNode.RequestAddress(
						WoJiaActivity.this,
						Integer.parseInt(App.GetLoginInfo().strID));
				Message message = new Message();
				message.what = WOJIA_GETADDRESS;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	// 初始化控件
	private void InitController() {
		// Order matters: CameraTools creates mCameraView, which addHeaderView needs below, and
		// PullToRefreshView sets mPullToRefreshView, which OnHeadRefresh reads.
		HeadViewInit();
		CameraTools();
		PullToRefreshView();
		getHeadPic();
		// The requests start before mWoJiaAdapter exists. Their replies come through mHandler on
		// the main thread, so they are handled only after this method and onCreate have returned
		// and the adapter is set.
		OnHeadRefresh();//进入刷新页面
		mWoJiaAdapter = new WoJiaAdapter(this);
		mListView = findViewById(R.id.wojia_lv);
		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView once an adapter is set.
		mListView.addHeaderView(mCameraView);
		mListView.setAdapter(mWoJiaAdapter);
		mWoJiaAdapter.notifyDataSetChanged();
	}

	/**
	 * 往左边添加图片
	 */
	void getHeadPic() {
		GlobApplication App = (GlobApplication) getApplicationContext();
		// mimn == 1 shows the "zhanzhang" badge and any other value hides it; this is re-evaluated
		// each time the avatar is refreshed.
		if (App.GetLoginInfo().mimn == 1) {
			findViewById(R.id.home_zhanzhang).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.home_zhanzhang).setVisibility(View.GONE);
		}
		// A non-empty head-picture URL wins and is loaded with pic_qian as placeholder. Without
		// one, strSex "0" and "1" choose the male or female default. An empty strSex or "9" falls
		// back to pic_qian, and any other non-empty value leaves the current image unchanged.
		if (App.GetLoginInfo().strHeadPic != null&&!"".equals(App.GetLoginInfo().strHeadPic)) {
			UrlImageViewHelper.setUrlDrawable(
					(CircleImageView) findViewById(R.id.home_left),
					App.GetLoginInfo().strHeadPic, R.drawable.pic_qian);
		} else if(!"".equals(App.GetLoginInfo().strSex)&&!"9".equals(App.GetLoginInfo().strSex)) {
			if ("0".equals(App.GetLoginInfo().strSex)) {
				((CircleImageView) findViewById(R.id.home_left))
						.setImageResource(R.drawable.iv_manpic);
			}else if("1".equals(App.GetLoginInfo().strSex)){
				((CircleImageView) findViewById(R.id.home_left))
				.setImageResource(R.drawable.iv_girlpic);
			}
		}else {
			((CircleImageView) findViewById(R.id.home_left))
			.setImageResource(R.drawable.pic_qian);
		}
	}

	/**
	 * Registers this activity for both pull directions and wires the back-to-top button to
	 * onClick.
	 */
	void PullToRefreshView() {
		mPullToRefreshView = findViewById(R.id.wojia_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		((ImageView) findViewById(R.id.bacltop)).setOnClickListener(this);
	}

	// 返回置顶按钮显示
	public void BaclTopShow() {
		((ImageView) findViewById(R.id.bacltop)).setVisibility(View.VISIBLE);
	}

	// 返回置顶按钮隐藏
	public void BaclTopHide() {
		((ImageView) findViewById(R.id.bacltop)).setVisibility(View.GONE);
	}

	// 头部控件初始化
	void HeadViewInit() {
		((HeadView) findViewById(R.id.headview)).SetLeftCriImg(this);// 设置监听
		((HeadView) findViewById(R.id.headview))
				.setRightMesOnClickListener(this);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
		((HeadView) findViewById(R.id.headview))
				.SetRightImg(R.drawable.home_sreach);
		((HeadView) findViewById(R.id.headview)).SetRightOnClickListener(this);
	}

	/**
	 * Inflates the list header with the background photo, the score banner and the camera button.
	 */
	void CameraTools() {
		mCameraView = LayoutInflater.from(this).inflate(
				R.layout.activity_wojia_photographic, null);
		mImageView = (ImageView) mCameraView
				.findViewById(R.id.home_photographic);
		((TextView) mCameraView.findViewById(R.id.gangbo))
				.setHorizontallyScrolling(true);
		((TextView) mCameraView.findViewById(R.id.gangbo)).setFocusable(true);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 缩放方式
		((ImageView) mCameraView.findViewById(R.id.home_photographic_btn))
				.setOnClickListener(this);
		GlobApplication App = (GlobApplication) getApplicationContext();
		// Loads the saved background URL, showing home_photographic until the image arrives or if
		// it fails.
		UrlImageViewHelper.setUrlDrawable(mImageView,
				App.GetLoginInfo().strBackimg, R.drawable.home_photographic);
	}

	// 设置标题
	public void SetTitleFromWname() {
		// 设置title
		GlobApplication App = (GlobApplication) getApplicationContext();
		// Only a non-empty name replaces mstrWname, so an empty login name keeps the previous
		// static value.
		if (App.GetLoginInfo().strWname != null
				&& !App.GetLoginInfo().strWname.equals("")) {
			mstrWname = App.GetLoginInfo().strWname;
		}
	}

	/** 提交资料 */
	void CommitPic(final Map<String, String> params, final FormFile[] strFiles) {
		// Uploads the form fields and files on a worker thread; the reply, possibly null, is
		// posted as PAIZHAO_REQUEST.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = UpImageViewNode.Request(params, strFiles);
				Message message = new Message();
				message.what = PAIZHAO_REQUEST;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Sends the daily sign-in request for the current user. The caller picks the reply code;
	 * onClick uses QIANDAO_REQUEST, whose case shows the earned score.
	 */
	public void RequestQianDao(final int iRequestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequestQianDao = WojiaQianDaoNode.Request(
						WoJiaActivity.this, App.GetLoginInfo().strID);
				Message message = new Message();
				message.obj = strRequestQianDao;
				message.what = iRequestType;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread. Every worker
	 * reply passes through here, and replies arrive in completion order, not request order.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A null reply means no data. Only the two news codes need handling here, to stop the
			// pull spinner that would otherwise keep spinning.
			if (msg.obj == null) { // 如果返回数据为空
				if (msg.what == WOJIA_ZIXUNHEADREFRESH) {
					mPullToRefreshView.onHeaderRefreshComplete();
				} else if (msg.what == WOJIA_ZIXUNFOOTREFRESH) {
					mPullToRefreshView.onFooterRefreshComplete();
				}
				return;
			}
			switch (msg.what) {
			case WOJIA_JUHUASUAN:
				// The local variable shadows the field of the same name, so the field is not
				// updated here.
				WojiaJhsXyNode mWojiaJhsXyPlay = new WojiaJhsXyNode();
				if (mWojiaJhsXyPlay.DecodeJson((String) msg.obj)) {
					mWoJiaAdapter.SetJuHaSuanPlayWash(mWojiaJhsXyPlay.mWoJiaJhsXyList);
					mWoJiaAdapter.notifyDataSetChanged();
				}
				break;
			case WOJIA_GONGGAO:
				WojiaGongGaoNode mWoJiaGongGaoNode = new WojiaGongGaoNode();
				if (mWoJiaGongGaoNode.DecodeJson((String) msg.obj)) {
					mWoJiaAdapter.SetGongGaoLan(mWoJiaGongGaoNode);
					mWoJiaAdapter.notifyDataSetChanged();
				}
				break;
			// The spinner is stopped before decoding, so it also stops when decoding fails.
			case WOJIA_ZIXUNHEADREFRESH:
				mPullToRefreshView.onHeaderRefreshComplete();
				ConsulTingNode Node = new ConsulTingNode();
				if (Node.DecodeJson((String) msg.obj)) {
					// Page 1 was just loaded, so the next footer load asks for page 2. The list is
					// cleared only after a successful decode, so a bad reply keeps the old rows.
					miPageCount=2;
					mWoJiaAdapter.RemoveAll();
					mWoJiaAdapter.AddZiXuns(Node.mTophinList);
				}
				break;
			// Appends the page that was requested and advances the counter. For example, after a
			// head refresh the counter is 2, the footer asks for page 2, and success makes it 3.
			// IsEnd turns off further pull-up until the next head refresh enables it again.
			case WOJIA_ZIXUNFOOTREFRESH:
				mPullToRefreshView.onFooterRefreshComplete();
				ConsulTingNode Node1 = new ConsulTingNode();
				if (Node1.DecodeJson((String) msg.obj)) {
					mWoJiaAdapter.AddZiXuns(Node1.mTophinList);
					miPageCount++;
					if (Node1.IsEnd()) {
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
				break;
			case WOJIA_GONGTHINGQIANGGOU:
				GoodThingSnapNode goodThingNode = new GoodThingSnapNode();
				if (goodThingNode.DecodeJson((String) msg.obj)) {
					mWoJiaAdapter.setGongThingQiangGou(goodThingNode.mSnapNode);
				}
				break;
			case WOJIA_WODEXIAOQU:
				WoJiaWoDeXiaoQuNode Node3 = new WoJiaWoDeXiaoQuNode();
				if (Node3.DecodeJson((String) msg.obj)) {
					mWoJiaAdapter.SetWoJiaGoodthinsNode(Node3);
				}
				break;
			case WOJIA_TIEZI:
				MyTieZiNode tiezi = new MyTieZiNode();
				if (tiezi.DecodeJson((String) msg.obj)) {
					// An empty post list sends the user to the community screen; otherwise the
					// adapter opens the post view.
					if (tiezi.mTieZiList.size() == 0) {
						mWoJiaAdapter.JumpMyCommunity();
					} else {
						mWoJiaAdapter.JumpTieZi();
					}
				}
				break;
			// Builds "本小区已有{count}人加入我们家,您当前积分值为{score}分！" and colours the count and the score.
			// The fixed parts are 5, 7 and 7 characters long. With count "123" and score "45", the
			// count span covers 5 to 8, the score starts at 5+3+7+7 = 22, and its span covers 22
			// to 24.
			case WOJIA_SCORE:
				WoJiaScoreNode scroe = new WoJiaScoreNode();
				if (scroe.DecodeJson((String) msg.obj)) {
					String strContent1 = "本小区已有";
					int len1 = strContent1.length();
					String strContent2 = "人加入我们家,";
					int len2 = strContent2.length();
					String strContent3 = "您当前积分值为";
					int len3 = strContent3.length();
					((TextView) mCameraView.findViewById(R.id.gangbo))
							.setText(setTextColor(strContent1
									+ scroe.mScoreNode.strCount + strContent2
									+ strContent3 + scroe.mScoreNode.strScore
									+ "分！", len1, scroe.mScoreNode.strCount
									.length(), len1
									+ scroe.mScoreNode.strCount.length() + len2
									+ len3, scroe.mScoreNode.strScore.length()));
					// Also passes the ratio and the score to the adapter for its score row.
					mWoJiaAdapter.setJiFen(scroe.mScoreNode.strRatio,
							scroe.mScoreNode.strScore);
				}
				break;
			case WOJIA_PLAYHERR:
				WojiaYiQiWanNode playNode = new WojiaYiQiWanNode();
				if (playNode.DecodeJson((String) msg.obj)) {
					mWoJiaAdapter.SetYiQiWan(playNode.mPlayList);
					mWoJiaAdapter.notifyDataSetChanged();
				}
				break;
			case WOJIA_LINJUSAY:
				WoJiaLinLINode LinLINode = new WoJiaLinLINode();
				if (LinLINode.DecodeJson((String) msg.obj)) {
					mWoJiaAdapter.SetNeighSaidData(LinLINode);
				}
				break;
			// Error code 0 means the upload succeeded. The new background URL is stored in the
			// shared login info, and the cropped local file is shown at once rather than
			// downloading it again.
			case PAIZHAO_REQUEST: {
				UpImageViewNode upImageNode = new UpImageViewNode();
				if (upImageNode.DecodeJson((String) msg.obj)) {
					if (upImageNode.UpImageNodeo.miErrcode == 0) {
						ToastUtil.offRefresh();
						String strBackimg = upImageNode.UpImageNodeo.strBackimgc;
						GlobApplication App = (GlobApplication) getApplicationContext();
						UserLoginNode.LoginInfo mUserInfo = App.GetLoginInfo();
						mUserInfo.strBackimg = strBackimg;
						App.SetLoginInfo(mUserInfo);
						Bitmap bmp = BitmapUtils.ReadBitMap(
								WoJiaActivity.this, Constants.SD_TEMPIMG); // 读取本地硬盘上的图片
						mImageView.setImageBitmap(bmp);
					} else {
						TostMessage("上传失败..");
					}
				}
				break;
			}
			// On error code 0 the address is saved to the login info, so onResume stops fetching
			// it. An empty data field clears the address; otherwise the returned address is
			// stored.
			case WOJIA_GETADDRESS:
				CommitAdressNode mCommitAdressNode = new CommitAdressNode();
				if (mCommitAdressNode.DecodeJson((String) msg.obj)) {
					if (mCommitAdressNode.mCommitAdressInfo.miErrcode == 0) {
						GlobApplication App = (GlobApplication) getApplicationContext();
						UserLoginNode.LoginInfo mUserInfo = App.GetLoginInfo();
						if("".equals(mCommitAdressNode.mCommitAdressInfo.mstrData)){
							mUserInfo.strAddress = "";
						}else {
							mUserInfo.strAddress = mCommitAdressNode.mCommitAdressInfo.mstrAdress;
						}
						App.SetLoginInfo(mUserInfo);
					}
				}
				break;
			// Status "1" hides the sign-in button.
			case WOJIA_QIANDAO:
				SignJsonNode meSignJsonNode = new SignJsonNode();
				if (meSignJsonNode.DecodeJson((String) msg.obj)) {
					if (meSignJsonNode.mSignJsonInfo.mstrStatus.equals("1")) {
						findViewById(R.id.home_qiandao).setVisibility(
								View.GONE);
					}
				}
				break;
			// A successful decode shows the score toast and hides the button. Error code 2 shows
			// the other toast layout and also hides the button. Any other failure shows a plain
			// text toast and keeps the button.
			case QIANDAO_REQUEST:
				WojiaQianDaoNode QianDaoNode = new WojiaQianDaoNode();
				if (QianDaoNode.DecodeJson((String) msg.obj)) {
					TostMessage(QianDaoNode.mQianDaoNode.strScore, true);
					findViewById(R.id.home_qiandao).setVisibility(View.GONE);
				} else {
					if (QianDaoNode.iErrorCode == 2) {
						TostMessage("", false);
						findViewById(R.id.home_qiandao).setVisibility(
								View.GONE);
					} else {
						TostMessage("签到失败...");
					}
				}
				break;
			case WOJIA_ADV_TOP:
				TianTianDayGondNode node = new TianTianDayGondNode();
				if (node.DecodeJson((String) msg.obj)) {
					mWoJiaAdapter.SetTianTianDayDood(node.mWoJiaAdvTopList);
					mWoJiaAdapter.notifyDataSetChanged();
				}
				break;
			// The coupon popup is built and shown only when the coupon reply decodes;
			// YouHuiJuanPopupMenu then reads the same node.
			case WOJIA_YOUHUIJUAN:
				if(mHomeYouHuiJuanNode.DecodeJson((String) msg.obj)) {
					YouHuiJuanPopupMenu();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Uses the application context, so the toast does not depend on this activity's window.
	 */
	private void TostMessage(String strTexte) {
		Toast.makeText(getApplication(), strTexte, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The layout is inflated on every call. Both variants are hidden first, then exactly one is
	 * shown: toast_two with the score text when isShow is true, toast_one otherwise. strScore is
	 * ignored when isShow is false.
	 */
	private void TostMessage(String strScore, boolean isShow) {
		View view = null;
		if (view == null) {
			view = LayoutInflater.from(this).inflate(R.layout.toast_wojia, null);
		}
		view.findViewById(R.id.toast_one).setVisibility(View.GONE);
		view.findViewById(R.id.toast_two).setVisibility(View.GONE);
		Toast toase = new Toast(this);
		toase.setView(view);
		toase.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toase.setDuration(Toast.LENGTH_SHORT);
		if (isShow) {
			view.findViewById(R.id.toast_two).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.toast_score)).setText("恭喜你成功获得"
					+ strScore + "个积分！");
		} else {
			view.findViewById(R.id.toast_one).setVisibility(View.VISIBLE);
		}
		toase.show();
	}

	/**
	 * 上拉加载
	 * */
	@Override
	public void onFooterRefresh(PullToRefreshView1 view) {
		OnFootRefresh();
	}

	/**
	 * 下拉刷新
	 * */
	@Override
	public void onHeaderRefresh(PullToRefreshView1 view) {
		OnHeadRefresh();
	}

	/**
	 * Applies updated comment and like counts from a detail screen to the row at "Position" (0 if
	 * the extra is missing). Null or empty values leave that count unchanged.
	 */
	void Comment(Bundle bundle) {
		String mstrComent = bundle.getString("Coment");
		String mstrZan = bundle.getString("Zan");
		int miPosition = bundle.getInt("Position");
		if (mstrComent != null && !mstrComent.equals("")) {
			mWoJiaAdapter.AddPinLunCount(mstrComent, miPosition);
		}
		if (mstrZan != null && !mstrZan.equals("")) {
			mWoJiaAdapter.AddZanCount(mstrZan, miPosition);
		}
	}

	/**
	 * Same as Comment for neighbour-post rows, except that only null is skipped, so an empty
	 * string is still passed to the adapter.
	 */
	private void LinJuSiadComment(Bundle bundle) {
		// 获取参数
		String mstrComent = bundle.getString("Coment");
		String mstrZan = bundle.getString("Zan");
		int miPosition = bundle.getInt("Position");
		if (mstrComent != null) {
			mWoJiaAdapter.AddLinJuSidPinLunCount(mstrComent, miPosition);
		}
		if (mstrZan != null) {
			mWoJiaAdapter.AddLinJuSidZanCount(mstrZan, miPosition);
		}
	}
	
	/**
	 * Dispatches on request code first. Java matches the case label 1000 even though it comes
	 * after default, so crop results never reach the photo branch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LINJUSHUO_REQUEST_CODE:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					LinJuSiadComment(bundle);
				}
			}
			break;

		// A null intent means the detail screen returned nothing, so news reloads from page 1 as a
		// head-refresh reply; otherwise the returned counts are applied.
		case 0:
			if (data == null) {
				miPageCount = 1;
				RequestZixun(WOJIA_ZIXUNHEADREFRESH);
			} else {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Comment(bundle);
				}
			}
			break;

		default:
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				// A camera photo is expected at Constants.SD_TEMPIMG, and it is sent straight to
				// cropping with request code 1000.
				case PHOTO_GRAPH:
					Intent intent = new Intent(this, ImageCropActivity.class);
					intent.putExtra("file", Constants.SD_TEMPIMG);
					startActivityForResult(intent, 1000);
					break;
				// The gallery URI is turned into a path. If that fails, the content is streamed
				// into SD_TEMPIMG instead; if the stream copy throws, the break leaves the switch
				// and no crop starts.
				case PHOTO_ZOOM:
					Uri uri = data.getData();
					String strFile = FileUtil.getPath(this, uri);
					if (strFile == null) {
						try {
							FileUtil.InputStreamToFile(this.getContentResolver()
									.openInputStream(uri), new File(
									Constants.SD_TEMPIMG));
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					} else
						FileUtil.CopyFile(new File(strFile), new File(
								Constants.SD_TEMPIMG), true);
					// Both branches leave the image at SD_TEMPIMG, and the cropper reads and
					// writes that same path.
					Intent intent1 = new Intent(this, ImageCropActivity.class);
					intent1.putExtra("file", Constants.SD_TEMPIMG);
					startActivityForResult(intent1, 1000);
					break;
				default:
					break;
				}
			}
			break;
		case 1000:
			// Result code 1 from the crop screen starts the upload of SD_TEMPIMG with the user id
			// and the file field "pic[]". Other result codes drop the photo.
			if (resultCode == 1) {
				String strFileName = Constants.SD_TEMPIMG;
				Map<String, String> params = new HashMap<String, String>();
				GlobApplication App = (GlobApplication) getApplicationContext();
				params.put("id", App.GetLoginInfo().strID);
				FormFile[] files = { new FormFile(strFileName, new File(
						strFileName), "pic[]", null) };
				CommitPic(params, files);
			}
			break;
		}
	}

	/**
	 * 单击点击事件
	 */
	@Override
	public void onClick(View v) {
		// Records the click first. super.onClick runs at the end for every click that does not
		// return early, so the base activity also sees these ids.
		NBSEventTrace.onClickEvent(v);
		Intent intent;
		GlobApplication App;
		switch (v.getId()) {
		case R.id.mesg_home_top: // 右侧通知
			// netWorkStatus shows its own toast when offline, so offline taps just fall through to
			// super.onClick.
			if (netWorkStatus()) {
				intent = new Intent(this, HouYuanMineMessageActivity.class);
				App = (GlobApplication) getApplicationContext();
				if (App.isLogin()) {
					startActivity(intent);
				} else {
					// 跳转到登录页面并传递默认Tab标识
					intent = new Intent(this, LoginActivity.class);
					intent.putExtra("activityid", 1);
					startActivity(intent);
					// The early return skips super.onClick after opening the login screen, with
					// "activityid" 1 passed as the default tab.
					return;
				}
			}
			break;
		case R.id.home_qiandao:
			if (netWorkStatus()) {
				App = (GlobApplication) getApplicationContext();
				if (!App.isLogin()) {
					intent = new Intent(this, LoginActivity.class);
					intent.putExtra("activityid", 1);
					startActivity(intent);
					return;
				}
				// Login is checked before the sign-in request is sent.
				RequestQianDao(QIANDAO_REQUEST);
			}
			break;
		case R.id.bacltop:
			// Scrolls to the first row, the photo header, and hides the button.
			mListView.setSelectionFromTop(0, 0);
			BaclTopHide();
			break;
		case R.id.home_photographic_btn:
			App = (GlobApplication) getApplicationContext();
			if (App.isLogin()) {
				// Opens the camera or gallery menu only when logged in, anchored on the avatar
				// view.
				CameraFunction.InitPopupMenu(this,
						(ImageView) findViewById(R.id.home_left));
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.home_left:
			App = (GlobApplication) getApplicationContext();
			if (netWorkStatus()) {
				if (App.isLogin()) {
					intent = new Intent(this, PersonalMessageActivity.class);
					intent.putExtra("WOJIAACTIVITY", true);
					startActivity(intent);
				} else {
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_right:
			intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Called after the switch, so the base activity can handle shared ids such as head-view
		// buttons.
		super.onClick(v);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Deletes the upload file, if one is set, when the screen is destroyed.
		if (mUploadFile != null) {
			mUploadFile.delete();
			mUploadFile = null;
		}
	}

	/**
	 * 天天抢优惠
	 */
	public void RequstAdvTop(final int iRequest) {
		// Each Request... method below follows the same pattern: a new thread performs one
		// blocking request and posts the reply string, possibly null, to mHandler under the given
		// code. Several can run at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String strRequest = TianTianDayGondNode
						.Request(WoJiaActivity.this);
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 聚划算
	 */
	public void RequstJhsXyPay(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String strRequest = WojiaJhsXyNode.Request(WoJiaActivity.this);
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * 抢购好物
	 */
	public void RequstGONGThingQingGou(final String strID) {
		// Unlike the others, this one always tags its reply WOJIA_GONGTHINGQIANGGOU, whatever the
		// caller needs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String strRequest = GoodThingSnapNode.Request(WoJiaActivity.this, strID);
				message.obj = strRequest;
				message.what = WOJIA_GONGTHINGQIANGGOU;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 待办事
	 */
	public void RequestDaiBanShi(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// When logged out, it posts an empty string rather than null, so mHandler still
				// reaches the switch for this code.
				String strRequest = "";
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App.isLogin()) {
					strRequest = DaiBanShiNode.Request(WoJiaActivity.this,
							Tools.getTodayTimeSec(), App.GetLoginInfo().strID);
				}
				Message message = new Message();
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 公告
	 * */
	public void RequstGongGao(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				// Announcements are scoped by the four area codes held in the login info.
				String strRequest = WojiaGongGaoNode.Request(
						WoJiaActivity.this,
						App.GetLoginInfo().strCodea,
						App.GetLoginInfo().strCodes,
						App.GetLoginInfo().strCodec,
						App.GetLoginInfo().strCodew);
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 以棋耍乐
	 */
	public void RequestPlay(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequestPlay = WojiaYiQiWanNode
						.Request(WoJiaActivity.this);
				Message message = new Message();
				message.obj = strRequestPlay;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 邻居说
	 */
	public void RequestLinLiSay(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRequestGoodthing = WoJiaLinLINode
						.Request(WoJiaActivity.this);
				Message message = new Message();
				message.obj = strRequestGoodthing;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 我的小区
	 */
	public void RequestGoodthing(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// The "my community" data is keyed only by strCodew.
				String strRequestGoodthing = WoJiaWoDeXiaoQuNode.Request(
						WoJiaActivity.this, App.GetLoginInfo().strCodew);
				Message message = new Message();
				message.obj = strRequestGoodthing;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 我的积分
	 */
	public void RequestScore(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication app = (GlobApplication) getApplicationContext();
				UserLoginNode.LoginInfo loginInfo = app.GetLoginInfo();
				// The score request needs both the user id and the community code strCodew.
				String strScore = WoJiaScoreNode.Request(WoJiaActivity.this,
						loginInfo.strID, loginInfo.strCodew);
				Message message = new Message();
				message.obj = strScore;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 天气
	 */
	public void RequestWeather(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The city name is URL-encoded as GB2312. On any exception an empty Message (what
				// 0, obj null) is still sent from finally, and mHandler drops it at the null
				// check.
				Message msg = null;
				try {
					String city = "南京";
					String baseUrl = String
							.format("http://php.weather.sina.com.cn/xml.php?city=%s&password=YOUR_WEATHER_PASSWORD&day=0",
									URLEncoder.encode(city, "GB2312"));
					String strContent = HttpUtil.doGet(WoJiaActivity.this,
							baseUrl, "");
					msg = new Message();
					msg.obj = strContent;
					msg.what = iRequest;
				} catch (Exception e) {
					e.printStackTrace();
					msg = new Message();
				} finally {
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 我的小区
	 * */
	public void RequestWODEXIAOQU(final int iRequestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Despite the comment above, this fetches the special-service data; its reply code
				// is chosen by the caller.
				String strRequestWeek = WoJiaTeSeServerNode
						.Request(WoJiaActivity.this);
				Message message = new Message();
				message.obj = strRequestWeek;
				message.what = iRequestType;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 最新资讯请求
	 * */
	public void RequestZixun(final int iRequestType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// miPageCount is read when the thread runs, not when this method is called, so a
				// head refresh that resets it first must do so before calling.
				String strRequestZiXun = ConsulTingNode.Request(
						WoJiaActivity.this, miPageCount,
						App.GetLoginInfo().strCodea,
						App.GetLoginInfo().strCodes,
						App.GetLoginInfo().strCodec,
						App.GetLoginInfo().strCodew);
				Message message = new Message();
				message.obj = strRequestZiXun;
				message.what = iRequestType;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	// 跳转事件
	public void Jump(Context mContext, String strTtype, String strUrl,
			String strID, Object data, String strShareContent, String strShareUrl) {
		// Maps a list item's type code to a screen. Web targets receive their URL and title
		// through static fields on ZhanWaiWebActivity, set before starting it. Several targets
		// fall back to the login screen when logged out.
		Intent intent;
		GlobApplication App;
		// strTtype must be a decimal integer; anything else makes Integer.parseInt throw here.
		switch (Integer.parseInt(strTtype)) {
		case 1: // 进入浏览器地址
			intent = new Intent(mContext, ZhanWaiWebActivity.class);
			// A null share text turns sharing off ("JUDE" false); an empty one turns it on with
			// the default share text.
			if (strShareContent == null) {
				intent.putExtra("JUDE", false);
			} else {
				if (strShareContent.equals("")) {
					strShareContent = "来自“我们家”的分享.";
				}
				intent.putExtra("JUDE", true);
				intent.putExtra("content", strShareContent);
				intent.putExtra("shareurl", strShareUrl);
			}
			// The title is taken from data when it is a String. Any other type throws
			// ClassCastException and the title "正文" is used. A null data passes the cast and
			// leaves the title null.
			try {
				ZhanWaiWebActivity.mstrTitle = (String) data;
			} catch (Exception e) {
				e.printStackTrace();
				ZhanWaiWebActivity.mstrTitle = "正文";
			}
			ZhanWaiWebActivity.mstrUrl = strUrl;
			App = (GlobApplication) getApplicationContext();
			// The URL and title statics are set before the login check, so they stay set even when
			// the login screen opens instead.
			if (App.isLogin()) {
				mContext.startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			break;
		case 2: // 进入南京新闻详情页地址
			intent = new Intent(mContext, NanJingXinWenContentActivity.class);
			intent.putExtra("id", strID);
			mContext.startActivity(intent);
			break;
		case 3: // 以棋耍乐
			intent = new Intent(mContext, YiQiWanXiangXiActivity.class);
			intent.putExtra("id", strID);
			mContext.startActivity(intent);
			break;
		case 4: // 领居说
			Intent LinjuIntent = new Intent(mContext,
					LinJuShuoXiangXiActivity.class);
			// The post id goes through a static field on the detail activity, not an intent extra.
			LinJuShuoXiangXiActivity.mstrSid = strID;
			mContext.startActivity(LinjuIntent);
			break;
		case 6: // 通知详情
			intent = new Intent(mContext, MyNewsContentActivity.class);
			intent.putExtra("id", strID);
			// This static flag tells the news screen it was opened from home.
			MyNewsContentActivity.mbIsHome = true;
			mContext.startActivity(intent);
			break;
		case 7:
			// strID must be numeric here; it is sent as an int extra.
			intent = new Intent(this, ShangPinXiangQingActivity.class);
			intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID,
					Integer.parseInt(strID));
			startActivity(intent);
			break;
		case 8:
			try {
				Intent xiyi = new Intent(mContext, LhHouseActivity.class);
				mContext.startActivity(xiyi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 9: // 便利商店
			intent = new Intent();
			intent.setClass(mContext, BianLiShopActivity.class);
			mContext.startActivity(intent);
			break;
		case 10: // 太空种子
			intent = new Intent();
			intent.setClass(this, SpaceSeedPlanActivity.class);
			startActivity(intent);
			break;
		case 12:
			intent = new Intent(this, ShangPinXiangQingActivity.class);
			intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID,
					Integer.parseInt(strID));
			startActivity(intent);
			break;
		case 13:
			intent = new Intent(this, ScoreShopActivity.class);
			intent.putExtra("HOME", true);
			startActivity(intent);
			break;
		case 14: // 万能修
			intent = new Intent();
			intent.setClass(this, MRWannengxiuActivity.class);
			startActivity(intent);
			break;
		case 15: // E家诊
			intent = new Intent();
			intent.setClass(this, EjiaZhenActivity.class);
			startActivity(intent);
			break;
		case 16:
			intent = new Intent();
			intent.setClass(this, XiCheActivity.class);
			startActivity(intent);
			break;
		case 17:
			intent = new Intent(this, VoteToolActivity.class);
			intent.putExtra("ID", strID);
			startActivity(intent);
			break;
		case 18:
			intent = new Intent();
			intent.putExtra("id", strID);

			Bundle mBundle = new Bundle();
			mBundle.putString("评论邻居说", "我要晒");
			intent.putExtras(mBundle);
			intent.setClass(this, ShaiXiangXiActivity.class);
			startActivity(intent);
			break;
		case 19: // 进入浏览器地址
			App = (GlobApplication) getApplicationContext();
			intent = new Intent(mContext, ZhanWaiWebActivity.class);
			// The user id is appended straight to the URL, so strUrl is expected to end with the
			// parameter that takes it. The same URL is used as the share link.
			ZhanWaiWebActivity.mstrUrl = strUrl + App.GetLoginInfo().strID;
			try {
				ZhanWaiWebActivity.mstrTitle = (String) data;
				if (strShareContent == null || strShareContent.equals("")) {
					strShareContent = "来自“我们家”的分享.";
				}
				intent.putExtra("content", strShareContent);
				intent.putExtra("shareurl", strUrl + App.GetLoginInfo().strID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("JUDE", true);
			App = (GlobApplication) getApplicationContext();
			if (App.isLogin()) {
				mContext.startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			break;
		case 20:
			App = (GlobApplication) getApplicationContext();
			if (App.isLogin()) {
				intent = new Intent();
				intent.setClass(this, GetCouponsActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			break;
		case 21:// 抢购好物
			App = (GlobApplication) getApplicationContext();
			intent = new Intent(mContext, ZhanWaiWebActivity.class);
			String strUkey;
			// A null ukey becomes "", so the URL reads "...{id}&ukey=" instead of containing
			// "null".
			if (App.GetLoginInfo().mstrUkey == null) {
				strUkey = "";
			} else {
				strUkey = App.GetLoginInfo().mstrUkey;
			}
			ZhanWaiWebActivity.mstrUrl = strUrl + App.GetLoginInfo().strID
					+ "&ukey=" + strUkey;
			System.out.println("---------->21" + strUrl
					+ App.GetLoginInfo().strID);
			if (strShareContent == null) {
				intent.putExtra("JUDE", false);
			} else {
				if (strShareContent.equals("")) {
					strShareContent = "来自“我们家”的分享.";
				}
				intent.putExtra("JUDE", true);
				intent.putExtra("BACK", true);
				intent.putExtra("content", strShareContent);
				intent.putExtra("shareurl", strShareUrl);
			}
			try {
				ZhanWaiWebActivity.mstrTitle = (String) data;
			} catch (Exception e) {
				e.printStackTrace();
				ZhanWaiWebActivity.mstrTitle = "正文";
			}
			App = (GlobApplication) getApplicationContext();
			if (App.isLogin()) {
				mContext.startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			break;
		case 22: // 加载页
			intent = new Intent(mContext, ZhanWaiWebActivity.class);
			// The ID extra is added only for a non-empty id greater than zero; a non-numeric id
			// throws here.
			if (strID != null && !strID.equals("")) {
				if (Integer.parseInt(strID) > 0) {
					intent.putExtra("ID", strID);
				}
			}
			try {
				ZhanWaiWebActivity.mstrTitle = (String) data;
			} catch (Exception e) {
				e.printStackTrace();
				ZhanWaiWebActivity.mstrTitle = "正文";
			}
			ZhanWaiWebActivity.mstrUrl = strUrl;
			App = (GlobApplication) getApplicationContext();
			if (App.isLogin()) {
				mContext.startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("activityid", 1);
				startActivity(intent);
			}
			break;
		// Type 0 does nothing.
		case 0:
			break;
		default:
			// Any unknown type code prompts the user to upgrade, with the given message and button
			// labels.
			new UpgradeManager(this, false, "该功能只能在新版本中使用！", "稍后更新", "立即更新");
			break;
		}
	}

	// 版本升级回调接口
	@Override
	public void OnUpgradeResult(int iRetCode, int iUpgradeType) {
		// Upgrade type -1 shows a network-error toast and closes the screen. Type 3, or return
		// code 1, ends the whole process.
		if (-1 == iUpgradeType) {
			// 异常处理
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
			finish();
		} else if (3 == iUpgradeType || 1 == iRetCode) {
			System.exit(0);
		}
	}

	/**
	 * Pull-down handler, also called once from InitController.
	 */
	public void OnHeadRefresh() {
		if (!Tools.isNetworkConnected(this)) {
			// Offline, only a running head spinner is stopped and the toast shown; when called
			// from InitController nothing visible happens.
			if (mPullToRefreshView.isHeadRefreshing()) {
				mPullToRefreshView.onHeaderRefreshComplete();
				TostMessage("网络连接异常");
			}
		} else {
			// Re-enables pull-up in case an earlier IsEnd turned it off, and restarts paging at 1
			// before RequestZixun reads it.
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			miPageCount = 1;
			RequestScore(WOJIA_SCORE);
			RequestGoodthing(WOJIA_WODEXIAOQU);
			RequstAdvTop(WOJIA_ADV_TOP);
			RequstJhsXyPay(WOJIA_JUHUASUAN);
			RequstGongGao(WOJIA_GONGGAO);
			RequestPlay(WOJIA_PLAYHERR);
			RequestLinLiSay(WOJIA_LINJUSAY);
			RequestZixun(WOJIA_ZIXUNHEADREFRESH);
		}
	}

	/**
	 * Pull-up loads the page in miPageCount. The counter is advanced by the reply, not here, so a
	 * failed page is retried on the next pull.
	 */
	public void OnFootRefresh() {
		if (!Tools.isNetworkConnected(this)) {
			if (mPullToRefreshView.isFootRefreshing()) {
				mPullToRefreshView.onFooterRefreshComplete();
				TostMessage("网络连接异常");
			}
		} else {
			RequestZixun(WOJIA_ZIXUNFOOTREFRESH);
		}
	}

	/**
	 * 太空种子登录
	 * 
	 */
	public void RequetLoginTaiKongZhingZi(final int iRefreshType) {
		// Logs in to the space-seed service with the account, name and code from the login info,
		// and posts the reply under the code given.
		new Thread(new Runnable() {
			public void run() {
				String strResult;
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null)
					Toast.makeText(WoJiaActivity.this, "用户基本信息获取失败",
							Toast.LENGTH_LONG).show();
				else {
					strResult = TaiKongZhongZiLoginNode.Request(
							WoJiaActivity.this,
							App.GetLoginInfo().strAccount,
							App.GetLoginInfo().strTname,
							App.GetLoginInfo().strTcode);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	void GetSplashInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = StartAdverNode.Request(WoJiaActivity.this,
						App.getDiviceID(), "1");
				Message message = new Message();
				// Code 1 is the only case mSplashInfoHandler processes.
				message.what = 1;
				message.obj = strRet;
				mSplashInfoHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Separate handler for splash-ad data, so its code 1 cannot clash with the codes in mHandler.
	 * It also receives the download callbacks passed to BitmapUtils.DownLoadPic.
	 */
	Handler mSplashInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null)
				return;
			switch (msg.what) {
			case 1: {
				if (mStartAdverNode.DecodJson((String) msg.obj)) {
					// The saved previous entry is read before it is overwritten with the new one;
					// reversing these calls would always compare the new data with itself.
					StartAdverNode OlemStartAdverNode = (StartAdverNode) FileUtil
							.ReadObject(Constants.SD_DBSPLASHINFO);
					FileUtil.WriteObject(Constants.SD_DBSPLASHINFO,
							mStartAdverNode);
					// The picture is downloaded when no previous entry exists, or when the new URL
					// is non-empty and differs from the saved one, so an unchanged ad is not
					// fetched again.
					if (OlemStartAdverNode == null)
						BitmapUtils.DownLoadPic(mStartAdverNode.mAdver.strPic,
								Constants.SD_TEMPSPLASH, mSplashInfoHandler);
					else if (mStartAdverNode.mAdver.strPic.length() > 0
							&& !mStartAdverNode.mAdver.strPic
									.equals(OlemStartAdverNode.mAdver.strPic))
						BitmapUtils.DownLoadPic(mStartAdverNode.mAdver.strPic,
								Constants.SD_TEMPSPLASH, mSplashInfoHandler);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Returns false and shows a toast when offline; callers use it as a guard before network
	 * actions.
	 */
	public boolean netWorkStatus() {
		if (!Tools.isNetworkConnected(WoJiaActivity.this)) {
			Toast.makeText(this, "请求失败，请检查您的网络连接是否正常！", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Colours two ranges with the same colour. start and end are a start index and a length for
	 * the first range; startSocer and endSocer are a start index and a length for the second. The
	 * second range is skipped when startSocer or end is 0.
	 */
	public SpannableStringBuilder setTextColor(String strType, int start,
			int end, int startSocer, int endSocer) {
		SpannableStringBuilder style = new SpannableStringBuilder(strType);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#32C8C8")),
				start, end + start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// With an empty count string (end 0), only the first, empty span is applied and the score
		// stays uncoloured.
		if (startSocer != 0 && end != 0) {
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#32C8C8")),
					startSocer, endSocer + startSocer,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return style;
	}

	@SuppressLint("NewApi")
	private void GuidePopupMenu() {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPopupMenuView = inflater.inflate(R.layout.pipupwindow_guide, null);
		((LinearLayout) mPopupMenuView.findViewById(R.id.guide_back))
				.getBackground().setAlpha(180);
		final ImageView imageView = (ImageView) mPopupMenuView
				.findViewById(R.id.guid_two);

		// A focusable full-screen popup, sized from the display metrics; it is built here but
		// shown by popupHandler.
		mPopupMenu = new PopupWindow(
				mPopupMenuView,
				getApplication().getResources().getDisplayMetrics().widthPixels,
				getApplication().getResources().getDisplayMetrics().heightPixels,
				true);
		// Two taps are needed. The first tap reveals the second guide image. The next tap, with
		// that image now visible, closes the guide and then asks the server for coupons.
		mPopupMenuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (mPopupMenu.isShowing()) {
					if (imageView.isShown()) {
						mPopupMenu.dismiss();
						RequestYouHuiJuan();
					}
				}
				imageView.setVisibility(View.VISIBLE);
			}
		});
		// A background drawable must be set, or the outside-touchable setting below will not close
		// the popup when the user taps outside it.
		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);
	}

	/**
	 * Builds and shows the coupon popup from the first coupon in mHomeYouHuiJuanNode. Each call
	 * builds a new window and replaces mYouHuiJuanPopupMenu.
	 */
	@SuppressLint("NewApi")
	public void YouHuiJuanPopupMenu() {

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mPopupYouHuiJuanView = inflater.inflate(R.layout.pipupwindow_youhuijuan, null);
		((LinearLayout) mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_back)).getBackground().setAlpha(80);
		mYouHuiJuanPopupMenu = new PopupWindow(
				mPopupYouHuiJuanView,
				getApplication().getResources().getDisplayMetrics().widthPixels,getApplication().getResources().getDisplayMetrics().heightPixels,true);
		// With an empty list the popup still appears, showing the layout's own texts.
		if(mHomeYouHuiJuanNode!=null&&mHomeYouHuiJuanNode.mHuiJuanList.size()>0) {
			((TextView) mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_name)).setText("恭喜您获得"+
					mHomeYouHuiJuanNode.mHuiJuanList.get(0).strName);
			((TextView) mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_value)).setText(
					mHomeYouHuiJuanNode.mHuiJuanList.get(0).strValue);
			// Types 1 and 2 read "通券", types 3 and 4 read "单券"; any other type leaves the label as
			// in the layout.
			switch (mHomeYouHuiJuanNode.mHuiJuanList.get(0).strType) {
			case 1:
				((TextView) mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_info)).setText("通券");
				break;
			case 2:
				((TextView) mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_info)).setText("通券");
				break;
			case 3:
				((TextView) mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_info)).setText("单券");
				break;
			case 4:
				((TextView) mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_info)).setText("单券");
				break;

			default:
				break;
			}

		}
		// The view button opens the user's coupons when logged in and the login screen otherwise;
		// either way the popup closes.
		mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_look_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				GlobApplication App = (GlobApplication) getApplicationContext();
				Intent intent;
				if (App.isLogin()) {
					intent = new Intent();
					intent.setClass(WoJiaActivity.this,MycouponActivity.class);
					startActivity(intent);
					mYouHuiJuanPopupMenu.dismiss();
				} else {
					intent = new Intent(WoJiaActivity.this, LoginActivity.class);
					intent.putExtra("activityid", 1);
					startActivity(intent);
					mYouHuiJuanPopupMenu.dismiss();
				}
			}
		});

		mPopupYouHuiJuanView.findViewById(R.id.youhuijuan_guang_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				mYouHuiJuanPopupMenu.dismiss();
			}
		});
		mYouHuiJuanPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mYouHuiJuanPopupMenu.setFocusable(true);
		mYouHuiJuanPopupMenu.setOutsideTouchable(true);
		// Shown at the top-left corner with no gravity; because it is screen-sized it covers the
		// whole activity.
		mYouHuiJuanPopupMenu.showAtLocation(mPopupYouHuiJuanView, Gravity.NO_GRAVITY, 0,0);
		mYouHuiJuanPopupMenu.update();
	}

	/**
	 * If the guide is still pending, it is built, and shown only while isShowPopWin is set; the
	 * flag is then cleared so it shows once. Without a guide, the coupon request starts directly.
	 */
	public void isShow() {
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App.isGuide()) {
			GuidePopupMenu();
			if (App.isShowPopWin()) {
				// A zero-delay message, so the popup is shown on a later pass of the main loop
				// rather than inside this call.
				popupHandler.sendEmptyMessageDelayed(0, 0);
				App.setShowPopWin(false);
			}
		} else {  
			RequestYouHuiJuan();
		}
	}

	/**
	 * 弹出窗口
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The guide popup is shown only if GuidePopupMenu has already built it.
				if (mPopupMenuView != null) {
					mPopupMenu.showAtLocation(mPopupMenuView, Gravity.NO_GRAVITY,
							0, 0);
					mPopupMenu.update();
				}
				break;
			default:
				break;
			}
		}
	};

	// 判断是否升级
	boolean isUpWind() {
		GlobApplication App = (GlobApplication) getApplicationContext();

		// Looks at the base activity of the top task to decide how this screen was reached.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		// Defaults to true, so an empty task list also counts as needing the upgrade check.
		boolean bIsUpWind = true;
		if (tasksInfo.size() > 0) {
			String topConponent = tasksInfo.get(0).baseActivity.getClassName();
			// A pending splash flag forces true once and is cleared; otherwise the result is false
			// only when the task started from LoginActivity.
			if (App.isShowUpSplash()) {
				App.setShowUpSplash(false);
				bIsUpWind = true;
			} else
				bIsUpWind = !topConponent
						.equals("com.welvozo.shequ.activity.LoginActivity");
		}
		return bIsUpWind;
	}

	/**
	 * 
	 * @param mstrUserid
	 *            我的贴子
	 */
	public void RequetTieZi(final String mstrUserid) {
		// Requests page 1 of the given user's posts for the current viewer; the reply is always
		// tagged WOJIA_TIEZI, which picks between the two adapter jumps.
		new Thread(new Runnable() {
			public void run() {
				String strResult;
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App != null) {
					strResult = MyTieZiNode.Request(WoJiaActivity.this,
							1, "", "", mstrUserid, App
									.GetLoginInfo().strID);
					Message message = new Message();
					message.what = WOJIA_TIEZI;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Asks for today's sign-in status; the WOJIA_QIANDAO case hides the sign-in button when the
	 * status is "1".
	 */
	void ScoreSign() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = SignJsonNode.RequestTwo(WoJiaActivity.this,
						App.GetUserId());
				Message message = new Message();
				message.what = WOJIA_QIANDAO;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Fetches new coupons for the current user; a reply that decodes opens YouHuiJuanPopupMenu
	 * through mHandler.
	 */
	void RequestYouHuiJuan() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRet = HomeYouHuiJuanNode.Request(WoJiaActivity.this,App.GetLoginInfo().strID);
				System.out.println("------------------------>RequestYouHuiJuan"+strRet);
				Message message = new Message();
				message.what = WOJIA_YOUHUIJUAN;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
}
