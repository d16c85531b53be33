/*
 * Collects the text and pictures for one comment, reply or new post and sends them as a multipart
 * form through MultiFileFormSubmit, with this activity receiving its upload callbacks. onCreate
 * reads the context nodes the calling screen parked in GlobApplication and the intent extras, then
 * InitController wires the type grid, date pickers, picture grid and submit button. On submit,
 * mOnClickListener checks network, login and length, and writeHTTP picks one builder by
 * mstrJeKouType or by the first non-null node. Each builder fills the shared form map, sets both
 * actions and calls UpLoad. OnSubmitFormSuccess reads errorCode, bumps the "id|count" refresh
 * markers and closes.
 */
package com.welvozo.shequ.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionXiangXiActivity;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.LinJuShuoWoDeXiaoQuNode;
import com.welvozo.shequ.node.MyNeighborSaidNode;
import com.welvozo.shequ.node.MyTaiKongZhongZiNode;
import com.welvozo.shequ.node.NeighborSaidLiWoZuiJinNode;
import com.welvozo.shequ.node.NeighborSaidXiangXiNode;
import com.welvozo.shequ.node.NeighborSaidZuiJinFaBuCodes;
import com.welvozo.shequ.node.NeighborsaidxiangxiHeadNode;
import com.welvozo.shequ.node.PlayCodesPlayPageNode;
import com.welvozo.shequ.node.PlayComCommentNode;
import com.welvozo.shequ.node.PlayPlayNode;
import com.welvozo.shequ.node.ShaiCodesPlayPageNode;
import com.welvozo.shequ.node.ShaiComCommentNode;
import com.welvozo.shequ.node.ShaiShaiNode;
import com.welvozo.shequ.node.TaiKongZhongZiHeadNode;
import com.welvozo.shequ.node.TaiKongZhongZiXiangXiNode;
import com.welvozo.shequ.node.TkzzWoDeXueXiaoNode;
import com.welvozo.shequ.node.TkzzZuiXinFaBuNode;
import com.welvozo.shequ.util.MultiFileFormSubmit;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论或参与
 */
@SuppressLint("SimpleDateFormat")
public class PingLunOrCanYuActivity extends BaseActivity implements MultiFileFormSubmit.MultiFileFormSubmitListener {
    /** 在首页中单击编辑框传过来的搜索类型 */
    public static final String LINJUSHUOSARCHNODE = "LINJUSHUOSARCHNODE";
    /** 最新发布==>列表 */
    public static final String NEIGHBORSAIDZUIJINFABU_INFO = "NEIGHBORSAIDZUIJINFABU_INFO";
    /** 我附近==>列表 */
    public static final String NEIGHBORSAIDLIWOZUIJIN_INFO = "NEIGHBORSAIDLIWOZUIJIN_INFO";
    /** 我的小区==>列表 */
    public static final String NEIGHBORSAIDWODEXIAOQU_INFO = "NEIGHBORSAIDWODEXIAOQU_INFO";
    /** 评论周边==>列表 */
    public static final String NEIGHBORSAIDXIANGXI_INFO = "NEIGHBORSAIDXIANGXI_INFO";
    /** 周边活动评论==>二级 **/
    public static final String NEIGHBORSAIDERCIPINGLUN_INFO = "NEIGHBORSAIDERCIPINGLUN_INFO";
    /** 我的周边说说==>个人 */
    public static final String NEIGHBORSAIDGERENSHUOSHUO_INFO = "NEIGHBORSAIDGERENSHUOSHUO_INFO";
    /** 太空种子最新发布==>列表 **/
    public static final String TAIKONGZHONGMIAOZUIXINFABU_INFO = "TAIKONGZHONGMIAOZUIXINFABU_INFO";
    /** 太空种子我的学校==>列表 **/
    public static final String TAIKONGZHONGMIAOWODEXUEXIAO_INFO = "TAIKONGZHONGMIAOWODEXUEXIAO_INFO";
    /** 太空种子详细==>列表 **/
    public static final String TAIKONGZHONGMIAOXIANGXI_INFO = "TAIKONGZHONGMIAOXIANGXI_INFO";
    /** 太空种子详细评论==>列表 **/
    public static final String TAIKONGZHONGMIAOERCIPINGLUN_INFO = "TAIKONGZHONGMIAOERCIPINGLUN_INFO";
    /** 太空种子==>我的 **/
    public static final String TAIKONGZHONGMIAOMIN_INFO = "TAIKONGZHONGMIAOMIN_INFO";
    /** 一起玩列表 **/
    public static final String YIQIWAN_INFO = "YIQIWAN_INFO";
    /** 一起玩列表详情评论 **/
    public static final String YIQIWANERCIPINGLUN_INFO = "YIQIWANERCIPINGLUN_INFO";
    /** 一起玩列表详情 **/
    public static final String YIQIWANXIANGXI_INFO = "YIQIWANXIANGXI_INFO";
    /** 我要晒最新发布详情 */
    public static final String WOYAOSHAI_INFO = "WOYAOSHAI_INFO";
    /** 我要晒详情评论 */
    public static final String WOYAOSHAIERCIPINGLUN_INFO = "WOYAOSHAIERCIPINGLUN_INFO";
    /** 我要晒详情 */
    public static final String WOYAOSHAIXIANGXI_INFO = "WOYAOSHAIXIANGXI_INFO";

    /** 查询 */
    String mSearchNode;

    /** 最新发布==>列表 */
    NeighborSaidZuiJinFaBuCodes.NeighborSaidZuiJinFaBu mSaidZuiJinFaBu;
    /** 我附近==>列表 */
    NeighborSaidLiWoZuiJinNode.NeighborSaidLiWoZuiJin mNeighborSaidLiWoZuiJin;
    /** 我的小区==>列表 */
    LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu mLinJuShuoWoDeXiaoQu;
    /** 周边活动列表详情==>头部 */
    NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead mNeighborsaidxiangxiHead;
    /** 周边活动评论==>二级 **/
    NeighborSaidXiangXiNode.NeighborSaidXiangXi mNeighborSaidXiangXi;
    /** 周边活动评论==>个人 **/
    MyNeighborSaidNode.MyNeighborSaid mMyNeighborSaid;
    /** 太空种子最新发布==>列表 **/
    TkzzZuiXinFaBuNode.TkzzZuiXinFaBu mTkzzZuiXinFaBu;
    /** 太空种子我的学校==>列表 **/
    TkzzWoDeXueXiaoNode.TkzzWoDeXueXiao mTkzzWoDeXueXiao;
    /** 太空种子详细==>头部 **/
    TaiKongZhongZiHeadNode.TaiKongZhongZiHead mTaiKongZhongZiHead;
    /** 太空种子详细评论==>二级 **/
    TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi mTaiKongZhongZiXiangXi;
    /** 太空种子评论==>个人 **/
    MyTaiKongZhongZiNode.MyTaiKongZhongZi mMyTaiKongZhongZi;
    /** 一起玩列表 **/
    PlayCodesPlayPageNode.PlayCodesPlayPage mPlayCodesPlayPage;
    /** 一起玩详情评论 **/
    PlayComCommentNode.PlaycomComment mPlaycomComment;
    /** 一起玩详情 **/
    PlayPlayNode.PlayPlayPlay mPlayPlayPlay;
    /** 我要晒最新发布列表 */
    ShaiCodesPlayPageNode.ShaiCodesPlayPageInfo mShaiCodesPlayPageInfo;
    /** 我要晒最新发布详情 */
    ShaiShaiNode.ShaiShaiNodeInfo mShaiShaiNodeInfo;
    /** 我要晒最新发布评论 */
    ShaiComCommentNode.ShaicomCommentInfo mShaicomCommentInfo;

    /** 在首页中要显示在发布后面大标题的名字 */
    String mstrBigName = "发表评论";
    /** 你想要发布邻居说的类型 */
    public String mstrJeKouType = "";
    /** 标题 */
    public String mstrTitle = "发表评论";
    /** 显示你点击的一起玩列表标题，如美食，旅游 */
    public String mstrYiQiWanTitle = "";
    /** 相应表中对应的id */
    public String mstrId = "";
    /** 被评论人的id */
    public String mstrToUid = "";
    /** 邻居说点击进入评论类型的值 */
    public static final String PINGLUNORCANYUTYPE_LINJUSHUO = "PINGLUNORCANYUTYPE_LINJUSHUO";
    /** 发帖类型的键 */
    public static final String PINLUNORCANYU_FABUTYPE = "PINLUNORCANYU_FABUTYPE";
    /** 邻居说发帖类型 */
    public static final int PINLUNORCANYU_FABUTYPE_LINJUSHUO = 0;
    /** 太空种子发帖类型 */
    public static final int PINLUNORCANYU_FABUTYPE_TAIKONGZHONGZHI = 1;
    /** 邻居说发布类型 */
    public static final int FABUTYPE_LINJUSHUO = 0;
    /** 邻居说点击进入评论类型 */
    public static final String PINGLUNORCANYUACTIVITY_TYPE = "PINGLUNORCANYUACTIVITY_TYPE";
    /** 表示该activity是发布消息 */
    public static final int PINLUN_FABUXIAOXI = 1;
    /** 当前发布类型 */
    int miFaBuType = 1000;

    /** 活动标题 */
    public String mstrPlayTitle = "";
    /** 来源 */
    public String mstrFrom = "";
    /** 判断该是回复还是参与 */
    public String mstrForToUid = "0";
    /** 邻居说发表类型 */
    public String mstrBaseType = "0";
    /** 求助类型：1求助，2帮忙 */
    public String mstrSubType = "1";
    /** 选择的图片 */
    private String mstrItems = "";
    /** 获取字符编辑框中的内容 */
    private String mstrContent;
    /** 多图片上传实现接口 */
    MultiFileFormSubmit mMultiFileFormSubmit;
    /** 已登录的情况下得分数 */
    String mstrJiFen = "0";

    /**
     * Popup offering the two help sub-types. initPopupMenuhelp builds it on the first tap of
     * tv_helptype and reuses the same instance after that, so its two option listeners are
     * attached once and keep writing into mstrSubType and the tv_helptype label.
     */
    public PopupWindow mPopuphelpstyle;
    public PopupWindow mPopupMenudili;
    /**
     * Adapter for the post-type grid. InitController fills it with nine items in single-select
     * mode, and mOnItemClickListener moves the highlight with ChangeItem before it switches the
     * sub-form and mstrBaseType.
     */
    GridViewAdapter mFaBuTypeAdapter;

    /** 编辑框内容监听 */
    private TextWatcher mTextWatcher = new TextWatcher() {
        // Caret start recorded after each edit so it can be put back once the watcher has
        // re-attached itself.
        private int ieditStart;
        private int ieditEnd;

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher removes itself around setSelection so that call cannot feed back into
            // afterTextChanged, then adds itself again, and setLeftCount refreshes the counter for
            // the new text. All four calls look the view up by id again, so the same EditText is
            // used throughout.
            ieditStart = ((EditText) findViewById(R.id.et_info)).getSelectionStart();
            ieditEnd = ((EditText) findViewById(R.id.et_info)).getSelectionEnd();
            ((EditText) findViewById(R.id.et_info)).removeTextChangedListener(mTextWatcher);
            ((EditText) findViewById(R.id.et_info)).setSelection(ieditStart);
            ((EditText) findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
            setLeftCount();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * 显示已输入字数
     */
    private void setLeftCount() {
        // Counts the raw text, spaces and line breaks included, against the same 300 that
        // mOnClickListener enforces: 12 characters show "12/300". Typing is not capped here, so
        // 305 characters simply show "305/300" and the submit check refuses them.
        String strContent = ((EditText) findViewById(R.id.et_info)).getText().toString();
        ((TextView) findViewById(R.id.ziNumber)).setText(strContent.length() + "/300");
    }

    /**
     * 该方法主要是判断当前界面是来自哪些模块的，并且选取性接受该键传过来的参数
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context nodes below come from GlobApplication, not from the intent, so the calling
        // screen must store them under these key names before starting this activity. A key that
        // was never set yields null, and writeHTTP later lets the first non-null node in its chain
        // choose the comment builder, so the set of stored nodes decides where the comment goes.
        GlobApplication App = (GlobApplication) getApplicationContext();

        // 在首页中单击编辑框传过来的该搜索的类型
        mSearchNode = (String) App.GetActivityIntent(LINJUSHUOSARCHNODE);

        // 最新发布==>列表
        mSaidZuiJinFaBu = (NeighborSaidZuiJinFaBuCodes.NeighborSaidZuiJinFaBu) App.GetActivityIntent(NEIGHBORSAIDZUIJINFABU_INFO);
        // 我附近==>列表
        mNeighborSaidLiWoZuiJin = (NeighborSaidLiWoZuiJinNode.NeighborSaidLiWoZuiJin) App.GetActivityIntent(NEIGHBORSAIDLIWOZUIJIN_INFO);

        // 我的小区==>列表
        mLinJuShuoWoDeXiaoQu = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu) App.GetActivityIntent(NEIGHBORSAIDWODEXIAOQU_INFO);
        // 邻居说周边活动评论一级
        mNeighborsaidxiangxiHead = (NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead) App.GetActivityIntent(NEIGHBORSAIDXIANGXI_INFO);
        // 周边活动评论==>二级
        mNeighborSaidXiangXi = (NeighborSaidXiangXiNode.NeighborSaidXiangXi) App
                .GetActivityIntent(NEIGHBORSAIDERCIPINGLUN_INFO);
        // 周边活动评论==>个人
        mMyNeighborSaid = (MyNeighborSaidNode.MyNeighborSaid) App.GetActivityIntent(NEIGHBORSAIDGERENSHUOSHUO_INFO);
        // 太空种子最新发布==>列表
        mTkzzZuiXinFaBu = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu) App.GetActivityIntent(TAIKONGZHONGMIAOZUIXINFABU_INFO);
        // 太空种子我的学校==>列表
        mTkzzWoDeXueXiao = (TkzzWoDeXueXiaoNode.TkzzWoDeXueXiao) App.GetActivityIntent(TAIKONGZHONGMIAOWODEXUEXIAO_INFO);
        // 太空种子详细==>头部
        mTaiKongZhongZiHead = (TaiKongZhongZiHeadNode.TaiKongZhongZiHead) App.GetActivityIntent(TAIKONGZHONGMIAOXIANGXI_INFO);
        // 太空种子详细评论==>二级
        mTaiKongZhongZiXiangXi = (TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi) App
                .GetActivityIntent(TAIKONGZHONGMIAOERCIPINGLUN_INFO);
        // 太空种子评论==>个人
        mMyTaiKongZhongZi = (MyTaiKongZhongZiNode.MyTaiKongZhongZi) App.GetActivityIntent(TAIKONGZHONGMIAOMIN_INFO);
        // 一起玩列表
        mPlayCodesPlayPage = (PlayCodesPlayPageNode.PlayCodesPlayPage) App.GetActivityIntent(YIQIWAN_INFO);
        // 一起玩列表详情评论
        mPlaycomComment = (PlayComCommentNode.PlaycomComment) App.GetActivityIntent(YIQIWANERCIPINGLUN_INFO);
        // 一起玩列表详情
        mPlayPlayPlay = (PlayPlayNode.PlayPlayPlay) App.GetActivityIntent(YIQIWANXIANGXI_INFO);
        // 我要晒队列列表
        mShaiCodesPlayPageInfo = (ShaiCodesPlayPageNode.ShaiCodesPlayPageInfo) App.GetActivityIntent(WOYAOSHAI_INFO);
        // 我要晒列队列详情
        mShaiShaiNodeInfo = (ShaiShaiNode.ShaiShaiNodeInfo) App.GetActivityIntent(WOYAOSHAIXIANGXI_INFO);
        // 我要晒列队列评论
        mShaicomCommentInfo = (ShaiComCommentNode.ShaicomCommentInfo) App.GetActivityIntent(WOYAOSHAIERCIPINGLUN_INFO);

        // 获取跳转到该activity传递的键值
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry an extras bundle, since it is dereferenced with no null
        // check. Each string extra overrides its field only when present, so a missing 标题 leaves
        // "发表评论", which the click checks treat as a comment rather than a post, and a missing id
        // leaves mstrId empty.
        if (null != bundle.getString("标题")) {
            mstrTitle = bundle.getString("标题");
        }
        if (null != bundle.getString("一起玩的标题")) {
            mstrYiQiWanTitle = bundle.getString("一起玩的标题");
        }

        if (null != bundle.getString("活动的id")) {
            mstrId = bundle.getString("活动的id");
        }

        if (null != bundle.getString("被评论人的id")) {
            mstrToUid = bundle.getString("被评论人的id");
        }

        if (null != bundle.getString("来自邻居说的一起玩详情评论")) {
            mstrFrom = bundle.getString("来自邻居说的一起玩详情评论");
        }

        // 评论邻居说 becomes mstrJeKouType, which writeHTTP and OnSubmitFormSuccess switch on. Two of
        // its values also make this a posting screen by setting miFaBuType and renaming the header
        // to 发帖; any other value leaves miFaBuType at 1000, which matches neither case of
        // writeHTTP's closing switch.
        if (null != bundle.getString("评论邻居说")) {
            mstrJeKouType = bundle.getString("评论邻居说");

            if ("发布邻居说".equals(bundle.getString("评论邻居说"))) {
                miFaBuType = FABUTYPE_LINJUSHUO;
                mstrBigName = "发帖";
            }
            if ("太空种子最新发布".equals(bundle.getString("评论邻居说"))) {
                miFaBuType = PINLUNORCANYU_FABUTYPE_TAIKONGZHONGZHI;
                mstrBigName = "发帖";
            }
        }

        // mstrBigName has to be final before this call because it becomes the header title, and
        // the layout has to be set before InitController, which finds every view by id and would
        // get null without it.
        SetBodyView(R.layout.activity_reportbuju, mstrBigName, false, true);

        InitController();
    }

    private void initPopupMenuhelp() {
        // The popup and its two option listeners are built only on the first call; later calls
        // skip straight to the shared setup and show the same window again under lv_woyaoqiuzhu.
        // The popup is created focusable with a drawable background and outside touch enabled, so
        // a tap outside it closes it without choosing.
        if (mPopuphelpstyle == null) {
            // 获取LayoutInflater实例
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // 这里的resource是指PopupWindow的布局文件
            View vzhifu = mLayoutInflater.inflate(R.layout.item_qiuzhustyle, null);
            ((TextView) vzhifu.findViewById(R.id.weixinzhifu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option reports the click to the trace hook, writes its label into
                    // tv_helptype, stores the sub-type code that linjushuoFaBu sends as subtype
                    // for help posts (1 for asking, 2 for offering) and closes the popup.
                    NBSEventTrace.onClickEvent(v);
                    ((TextView) findViewById(R.id.tv_helptype)).setText("我要求助");
                    mstrSubType = "1";
                    mPopuphelpstyle.dismiss();
                }
            });
            ((TextView) vzhifu.findViewById(R.id.zhifubaozhifu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the first option, with the label 我要帮忙 and sub-type 2.
                    NBSEventTrace.onClickEvent(v);
                    ((TextView) findViewById(R.id.tv_helptype)).setText("我要帮忙");
                    mstrSubType = "2";
                    mPopuphelpstyle.dismiss();
                }
            });
            // 创建PopupWindow实例，宽度为屏幕宽度，高度为屏幕高度的八分之一
            mPopuphelpstyle = new PopupWindow(vzhifu, getResources().getDisplayMetrics().widthPixels * 17 / 17,
                    getResources().getDisplayMetrics().heightPixels / 8, true);
        }
        // 点击其他地方消失
        mPopuphelpstyle.setBackgroundDrawable(new BitmapDrawable());
        // 取得焦点
        mPopuphelpstyle.setFocusable(true);
        // 点击外部消失
        mPopuphelpstyle.setOutsideTouchable(true);
        // 刷新状态
        mPopuphelpstyle.update();

        // 显示在锚点视图下方
        mPopuphelpstyle.showAsDropDown(findViewById(R.id.lv_woyaoqiuzhu));

    }

    /**
     * 该方法主要初始化相应的按钮和点击事件，还有从其他的页面传过来的参数分别进行操作
     * */
    void InitController() {
        // 按钮点击事件监听器
        findViewById(R.id.tv_hdtime).setOnClickListener(mOnTimeClickListener);
        // 按钮点击事件监听器，终止时间
        findViewById(R.id.tv_hdendtime).setOnClickListener(mOnTimeClickListener);
        // 拼单下单时间
        findViewById(R.id.tv_xiadantome).setOnClickListener(mOnTimeClickListener);

        // A title of 发布 marks a new post rather than a comment. Inside it, a space-seed post hides
        // the colour block and uses the plain hint, while a neighbour-said post reveals the type
        // row and colour block; both paths, and the comment path below, leave the header's right
        // button reading 发布.
        if (mstrTitle.equals("发布")) {
            mstrBigName = "发帖";
            ((TextView) ((HeadView) findViewById(R.id.headview)).findViewById(R.id.tv_right)).setText("发布");

            if (mstrJeKouType.equals("太空种子最新发布")) {
                findViewById(R.id.yanse).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.et_info)).setHint("开始畅所欲言吧！");
            } else {
                // 说点什么,
                findViewById(R.id.ll_types).setVisibility(View.VISIBLE);
                findViewById(R.id.yanse).setVisibility(View.VISIBLE);
                ((EditText) findViewById(R.id.et_info)).setHint("嗨，邻居们都在呢，快来说两句吧。");
            }

            // The mstrBaseType extra lets the launching screen preselect a post type; an empty
            // string is ignored so the default 0 stays. The value then decides which grid item
            // starts highlighted just below.
            Bundle bundle = getIntent().getExtras();
            // 方便在首页发布页面
            if (null != bundle.getString("mstrBaseType") && !"".equals(bundle.getString("mstrBaseType"))) {
                mstrBaseType = bundle.getString("mstrBaseType");
            }

        } else {
            // Comment screens hide the colour block and use the neutral hint; the type grid is
            // still built below but the type row itself is only made visible on the neighbour-said
            // posting path.
            findViewById(R.id.yanse).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.et_info)).setHint("开始畅所欲言吧！");
            ((TextView) ((HeadView) findViewById(R.id.headview)).findViewById(R.id.tv_right)).setText("发布");
        }

        // The grid is single-select: ChangeItem clears every other item, so after any click
        // exactly one item is lit. SetMultSelect must run before the first click reaches
        // ChangeItem, which it does here before the listener is attached.
        GridView gridView = findViewById(R.id.gv_linjushuofabutype);
        mFaBuTypeAdapter = new GridViewAdapter();
        mFaBuTypeAdapter.SetMultSelect(false);
        gridView.setAdapter(mFaBuTypeAdapter);
        gridView.setOnItemClickListener(mOnItemClickListener);

        // Item order is fixed because mOnItemClickListener maps positions, not titles, to base
        // types: 0 韶韶 to 0, 1 活动 to 12, 2 二手 to 13, 3 热点 to 1, 4 求助 to 5, 5 拼单 to 11, 6 亲子 to 2, 7
        // 美食 to 3, 8 败家 to 4. Reordering or inserting an item here needs the same change in that
        // listener.
        List<GridViewAdapter.AdapterItem> itemList = new LinkedList<GridViewAdapter.AdapterItem>();
        /**
         * 从求助、热点进入时默认选中对应类型，否则默认选中第一项
         * */
        if (mstrBaseType.equals("5")) {
            // Help (base type 5): 求助 starts highlighted, the help sub-form and its sub-type
            // chooser are shown, and the activity, second-hand and group-buy panels are hidden.
            itemList.add(new GridViewAdapter().new AdapterItem("韶韶", false));
            itemList.add(new GridViewAdapter().new AdapterItem("活动", false));
            itemList.add(new GridViewAdapter().new AdapterItem("二手", false));
            itemList.add(new GridViewAdapter().new AdapterItem("热点", false));
            itemList.add(new GridViewAdapter().new AdapterItem("求助", true));

            findViewById(R.id.pindanview).setVisibility(View.GONE);
            findViewById(R.id.helpview).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_helptype)).setVisibility(View.VISIBLE);
            findViewById(R.id.lv_woyaoqiuzhu).setVisibility(View.VISIBLE);
            findViewById(R.id.ershouview).setVisibility(View.GONE);
            findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.et_info)).setHint("邻居有事我来帮，小区更有爱。");
            mstrBaseType = "5";

        } else if (mstrBaseType.equals("1")) {
            // Hot topic (base type 1): 热点 starts highlighted; this type has no sub-form, so every
            // extra panel is hidden and only the hint changes.
            itemList.add(new GridViewAdapter().new AdapterItem("韶韶", false));
            itemList.add(new GridViewAdapter().new AdapterItem("活动", false));
            itemList.add(new GridViewAdapter().new AdapterItem("二手", false));
            itemList.add(new GridViewAdapter().new AdapterItem("热点", true));
            itemList.add(new GridViewAdapter().new AdapterItem("求助", false));

            findViewById(R.id.ershouview).setVisibility(View.GONE);
            findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
            findViewById(R.id.helpview).setVisibility(View.GONE);
            findViewById(R.id.pindanview).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.et_info)).setHint("停水停电、社区物业，生活圈的变化我知道。");
            mstrBaseType = "1";
        } else {
            // Any other base type highlights the first item; mstrBaseType keeps whatever value it
            // already had.
            itemList.add(new GridViewAdapter().new AdapterItem("韶韶", true));
            itemList.add(new GridViewAdapter().new AdapterItem("活动", false));
            itemList.add(new GridViewAdapter().new AdapterItem("二手", false));
            itemList.add(new GridViewAdapter().new AdapterItem("热点", false));
            itemList.add(new GridViewAdapter().new AdapterItem("求助", false));
        }

        // The last four items are the same in every branch, so positions 5 to 8 mean the same
        // types whichever item starts selected.
        itemList.add(new GridViewAdapter().new AdapterItem("拼单", false));
        itemList.add(new GridViewAdapter().new AdapterItem("亲子", false));
        itemList.add(new GridViewAdapter().new AdapterItem("美食", false));
        itemList.add(new GridViewAdapter().new AdapterItem("败家", false));
        // AddItems clears the adapter before adding, so the grid ends up with exactly these nine
        // items and its count is 9.
        mFaBuTypeAdapter.AddItems(itemList);

        /**
         * 默认隐藏各类型的附加视图
         * */
        findViewById(R.id.ll_ziti).setVisibility(View.GONE);
        // Sub-form panels are reset after the list is built; of the four, only the help panel can
        // stay visible, and only when the base type is 5, matching the item that starts
        // highlighted.
        findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
        findViewById(R.id.ershouview).setVisibility(View.GONE);
        findViewById(R.id.pindanview).setVisibility(View.GONE);

        if (mstrBaseType.equals("5")) {
            findViewById(R.id.helpview).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.helpview).setVisibility(View.GONE);
        }

        ((GridView) findViewById(R.id.gv_pnglunctivity)).setVisibility(View.VISIBLE);
        ((TextView) ((HeadView) findViewById(R.id.headview)).findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);

        // The picture grid, its adapter and the uploader are created together.
        // mMultiFileFormSubmit must exist before any submit, because every builder writes into its
        // mValueMap, and SetProcessListener(this) routes the upload callbacks at the end of this
        // class back to this activity.
        mAdapter = new PicListAdapter(this);
        mMainGridView = findViewById(R.id.gv_pnglunctivity);
        mMultiFileFormSubmit = new MultiFileFormSubmit(this);
        mMultiFileFormSubmit.SetProcessListener(this);
        mMainGridView.setAdapter(mAdapter);
        // mItemListener reacts only to the cell at position GetItemCount(), treating it as the
        // add-picture cell.
        mMainGridView.setOnItemClickListener(mItemListener);
        mAdapter.notifyDataSetChanged();

        ((EditText) findViewById(R.id.et_info)).addTextChangedListener(mTextWatcher);
        ((EditText) findViewById(R.id.et_info)).setSelection(((EditText) findViewById(R.id.et_info)).length());
        // 显示已输入字数
        setLeftCount();
        // 返回上一级
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Leaving by the back arrow sends nothing; it clears mstrForToUid the same way
                // yanchitiaozhuan does after a submit and then closes the screen.
                mstrForToUid = "0";
                finish();
            }
        });
        // 将编辑的信息发表提交邻居圈
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(mOnClickListener);

        ((TextView) findViewById(R.id.tv_helptype)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help sub-type popup is built on the first tap rather than in InitController,
                // and every tap shows it below lv_woyaoqiuzhu.
                NBSEventTrace.onClickEvent(v);

                // 底部
                initPopupMenuhelp();
            }
        });
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The highlight moves first; the branch for the clicked position then shows the one
            // sub-form its type needs (activity at 1, second-hand at 2, help at 4, group-buy at 5,
            // none for the rest), sets a hint and records mstrBaseType, which linjushuoFaBu sends
            // as basetype and uses to choose which extra fields to check.
            mFaBuTypeAdapter.ChangeItem(position);

            if (position == 1) {
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.VISIBLE);
                findViewById(R.id.ershouview).setVisibility(View.GONE);
                findViewById(R.id.pindanview).setVisibility(View.GONE);
                findViewById(R.id.helpview).setVisibility(View.GONE);

                ((EditText) findViewById(R.id.et_info)).setHint("遛狗、打球、跑步，和邻居一起玩不孤单。");
                // 12 is the activity post: linjushuoFaBu then requires a title plus start and end
                // dates, none of them in the past, before sending.
                mstrBaseType = "12";

            } else if (position == 2) {
                findViewById(R.id.ershouview).setVisibility(View.VISIBLE);
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
                findViewById(R.id.helpview).setVisibility(View.GONE);
                findViewById(R.id.pindanview).setVisibility(View.GONE);

                ((EditText) findViewById(R.id.et_info)).setHint("转手或求购，让你的旧爱变成他的新欢！");
                // 13 is second-hand: name, price and condition become required and are sent as
                // title, price and level.
                mstrBaseType = "13";

            } else if (position == 0) {
                findViewById(R.id.ershouview).setVisibility(View.GONE);
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
                findViewById(R.id.helpview).setVisibility(View.GONE);
                findViewById(R.id.pindanview).setVisibility(View.GONE);

                ((EditText) findViewById(R.id.et_info)).setHint("嗨，邻居们都在呢，快来说两句吧。");
                // 0 is the plain post; like 1, 2, 3 and 4 it adds no extra fields and no extra
                // checks in linjushuoFaBu.
                mstrBaseType = "0";

            } else if (position == 3) {
                findViewById(R.id.ershouview).setVisibility(View.GONE);
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
                findViewById(R.id.helpview).setVisibility(View.GONE);
                findViewById(R.id.pindanview).setVisibility(View.GONE);

                ((EditText) findViewById(R.id.et_info)).setHint("停水停电、社区物业，生活圈的变化我知道。");
                mstrBaseType = "1";

            } else if (position == 6) {
                findViewById(R.id.ershouview).setVisibility(View.GONE);
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
                findViewById(R.id.helpview).setVisibility(View.GONE);
                findViewById(R.id.pindanview).setVisibility(View.GONE);

                ((EditText) findViewById(R.id.et_info)).setHint("一起来聊聊我们家的熊孩子！");
                mstrBaseType = "2";

            } else if (position == 7) {
                findViewById(R.id.ershouview).setVisibility(View.GONE);
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
                findViewById(R.id.helpview).setVisibility(View.GONE);
                findViewById(R.id.pindanview).setVisibility(View.GONE);

                ((EditText) findViewById(R.id.et_info)).setHint("我在吃好吃的，发出来让你们羡慕一下。");
                mstrBaseType = "3";

            } else if (position == 8) {
                findViewById(R.id.ershouview).setVisibility(View.GONE);
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
                findViewById(R.id.helpview).setVisibility(View.GONE);
                findViewById(R.id.pindanview).setVisibility(View.GONE);

                ((EditText) findViewById(R.id.et_info)).setHint("生活的真谛就是买买买！");
                mstrBaseType = "4";

            } else if (position == 5) {
                findViewById(R.id.pindanview).setVisibility(View.VISIBLE);
                findViewById(R.id.helpview).setVisibility(View.GONE);
                findViewById(R.id.ershouview).setVisibility(View.GONE);
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);

                ((EditText) findViewById(R.id.et_info)).setHint("海淘？团购？带上邻居更优惠！");
                // 11 is group-buy: platform, item, amount and order date are required, and the
                // order date may not be before today.
                mstrBaseType = "11";

            } else if (position == 4) {

                findViewById(R.id.pindanview).setVisibility(View.GONE);
                findViewById(R.id.helpview).setVisibility(View.VISIBLE);
                findViewById(R.id.ershouview).setVisibility(View.GONE);
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);

                ((EditText) findViewById(R.id.et_info)).setHint("邻居有事我来帮，小区更有爱。");
                // 5 is help; subtype comes from mstrSubType, which the popup sets and which starts
                // at 1.
                mstrBaseType = "5";
            } else {

                // The nine items built in InitController cover positions 0 to 8, so this branch is
                // reached only for other positions; it hides the panels and keeps the previous
                // base type and hint.
                findViewById(R.id.helpview).setVisibility(View.GONE);
                findViewById(R.id.fabuxiangshanghuodong).setVisibility(View.GONE);
                findViewById(R.id.ershouview).setVisibility(View.GONE);
                findViewById(R.id.pindanview).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Grid adapter that keeps its own list of AdapterItem entries; selection lives in the items'
     * isSelected flags, so ChangeItem only flips flags and notifyDataSetChanged makes getView
     * redraw every cell with the matching style.
     */
    public class GridViewAdapter extends BaseAdapter {
        /**
         * Mutable holder for one grid entry; isSelected is written by ChangeItem and read by
         * SetItemInfo and GetSelItems, and tag is set only through the three-argument constructor.
         */
        public class AdapterItem {
            public AdapterItem(String strTitle, boolean isSelected) {
                this.strTitle = strTitle;
                this.isSelected = isSelected;
            }

            public AdapterItem(String strTitle, boolean isSelected, Object tag) {
                this.strTitle = strTitle;
                this.isSelected = isSelected;
                this.tag = tag;
            }

            public String strTitle;
            public boolean isSelected;
            public Object tag;
        }

        /**
         * Backing list for the grid; AddItems replaces its contents instead of appending.
         */
        List<AdapterItem> mItemList = new LinkedList<AdapterItem>();
        /**
         * False means single-select, where ChangeItem lights exactly the clicked item.
         */
        boolean mIsMult = false;

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public AdapterItem getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids follow list order and change if the list
            // is refilled in a different order.
            return position;
        }

        public void AddItems(List<AdapterItem> ItemList) {
            // Clearing first makes this a replace: calling it twice with nine items leaves nine,
            // not eighteen. The single notify redraws the grid once after the refill.
            RemoveAll();
            mItemList.addAll(ItemList);
            notifyDataSetChanged();
        }

        public List<AdapterItem> GetSelItems() {
            // Returns a new list holding the flagged items in grid order; with single-select and
            // the lists built here it holds one item, and it is empty when the adapter is empty.
            List<AdapterItem> itemList = new LinkedList<AdapterItem>();
            for (int i = 0; i < mItemList.size(); i++) {
                AdapterItem item = mItemList.get(i);
                if (item.isSelected) {
                    itemList.add(item);
                }
            }
            return itemList;
        }

        public void ChangeItem(int iPosition) {
            // Multi-select toggles only the clicked item. Single-select walks the whole list and
            // lights only iPosition: clicking 3 when 0 was lit leaves only 3 lit. An index past
            // the end makes get throw in multi-select, while single-select then clears every item.
            if (mIsMult) {
                AdapterItem item = mItemList.get(iPosition);
                if (item.isSelected) {
                    item.isSelected = false;
                } else {
                    item.isSelected = true;
                }
            } else {
                for (int i = 0; i < mItemList.size(); i++) {
                    AdapterItem item = mItemList.get(i);
                    if (i == iPosition) {
                        item.isSelected = true;
                    } else {
                        item.isSelected = false;
                    }
                }
            }
            // One notify covers both modes, so every visible cell is redrawn with its new style.
            notifyDataSetChanged();
        }

        public void RemoveAll() {
            // Does not notify; AddItems notifies once after refilling, so the grid is not redrawn
            // empty in between.
            mItemList.clear();
        }

        public void SetMultSelect(boolean isMult) {
            mIsMult = isMult;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps the style of the item it showed before, which is why
            // SetItemInfo always sets both the selected and the unselected look.
            if (convertView == null) {
                convertView = LayoutInflater.from(PingLunOrCanYuActivity.this).inflate(R.layout.item_linjushuotype, null);
            }
            SetItemInfo(position, convertView);
            return convertView;
        }

        void SetItemInfo(int position, View convertView) {
            AdapterItem item = mItemList.get(position);
            ((TextView) convertView.findViewById(R.id.linjushuotype)).setText(item.strTitle);

            // Selected items get the red background with white text, others the white background
            // with opaque grey text (0xff9b9b9b).
            if (item.isSelected) {
                convertView.findViewById(R.id.linjushuotype).setBackgroundResource(R.drawable.linjushuotypered);
                ((TextView) convertView.findViewById(R.id.linjushuotype)).setTextColor(Color.WHITE);

            } else {
                convertView.findViewById(R.id.linjushuotype).setBackgroundResource(R.drawable.linjushuotypewhite);
                ((TextView) convertView.findViewById(R.id.linjushuotype)).setTextColor(0xff9b9b9b);
            }
        }
    }

    /**
     * Formats picked dates as a four-digit year, month and day joined by dashes; this is the text
     * the three date fields show and the text linjushuoFaBu later parses and sends.
     */
    SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One calendar is shared by all three listeners and by the dialog launcher, so each dialog
     * opens on whatever date was picked last in any of the three fields, and today on first use.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

    /**
     * Writes the picked date into the activity start field. DatePicker months run from 0, as
     * Calendar.MONTH expects, so monthOfYear 0 prints as month 01.
     */
    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String strTime = fmtDateAndTime.format(dateAndTime.getTime());
            ((TextView) findViewById(R.id.tv_hdtime)).setText(strTime);
        }
    };

    /**
     * Same steps as d, but the result goes to the activity end field.
     */
    DatePickerDialog.OnDateSetListener d2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String strTime = fmtDateAndTime.format(dateAndTime.getTime());
            ((TextView) findViewById(R.id.tv_hdendtime)).setText(strTime);
        }
    };

    /**
     * Same steps as d, but the result goes to the group-buy order-date field.
     */
    DatePickerDialog.OnDateSetListener d3 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String strTime = fmtDateAndTime.format(dateAndTime.getTime());
            ((TextView) findViewById(R.id.tv_xiadantome)).setText(strTime);
        }
    };

    /** 时间监听 */
    View.OnClickListener mOnTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each date field opens a new DatePickerDialog seeded from dateAndTime and tied to its
            // own listener, so the chosen date lands only in the field that was tapped; an id
            // outside the three cases does nothing.
            NBSEventTrace.onClickEvent(v);

            // 根据点击的视图id判断选取哪个时间
            switch (v.getId()) {
            case R.id.tv_hdtime:
                new DatePickerDialog(PingLunOrCanYuActivity.this, d, dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_hdendtime:
                new DatePickerDialog(PingLunOrCanYuActivity.this, d2, dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_xiadantome:
                new DatePickerDialog(PingLunOrCanYuActivity.this, d3, dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }
        }
    };

    /** 逐个显示提交的图片 */
    GridView mMainGridView;
    /** 图片显示适配器 */
    PicListAdapter mAdapter;

    /** 单击提交进行上传图片 */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks run in a fixed order: network, then login, then the content rules, and only
            // then writeHTTP. An earlier failure shows a toast and sends nothing, so the form
            // stays as it is for another try.
            NBSEventTrace.onClickEvent(view);

            // 判断网络
            if (!Tools.isNetworkConnected(PingLunOrCanYuActivity.this)) {
                Toast.makeText(PingLunOrCanYuActivity.this, "网络未连接，请您检查网络连接！", Toast.LENGTH_SHORT).show();
                return;
            }
            /**
             * 获取字符编辑框中的内容
             * */
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            // A login id that is null, empty or "0" counts as logged out; that path opens
            // LoginActivity instead of sending and keeps this screen open behind it.
            GlobApplication App = (GlobApplication) getApplicationContext();
            // 判断是否登录
            if (App.GetLoginInfo().strID == null || ("").equals(App.GetLoginInfo().strID) || ("0").equals(App.GetLoginInfo().strID)) {

                Toast.makeText(PingLunOrCanYuActivity.this, "亲！请您先登录再来评论吧！萌萌哒！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(PingLunOrCanYuActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                /**
                 * 判断评论文本框是否为空
                 * */
                if (("").equals(((EditText) findViewById(R.id.et_info)).getText().toString().trim())) {
                    // Empty text after trimming: comments, whose title is still 发表评论, are refused;
                    // a space-seed post may go out with pictures alone when the picture grid's
                    // count is not 1; every other post is refused.
                    if (mstrTitle.equals("发表评论")) {
                        Toast.makeText(PingLunOrCanYuActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();

                    } else if (mstrJeKouType.equals("太空种子最新发布")) {
                        if (mAdapter.getCount() != 1) {
                            writeHTTP();
                        } else {
                            Toast.makeText(PingLunOrCanYuActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PingLunOrCanYuActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else if (!"发表评论".equals(mstrTitle)
                        && ((EditText) findViewById(R.id.et_info)).getText().toString().length() > 0
                        && ((EditText) findViewById(R.id.et_info)).getText().toString().length() < 10) {
                    // Posts (title not 发表评论) of 1 to 9 untrimmed characters reach here. Only a
                    // space-seed post whose picture grid count is not 1 is sent; the rest get the
                    // ten-character message. Example: 5 characters on a neighbour-said post are
                    // refused, while a 3-character comment skips this branch and is sent by the
                    // last one.
                    if (mAdapter.getCount() != 1) {

                        if (mstrJeKouType.equals("太空种子最新发布")) {
                            writeHTTP();
                        } else {
                            Toast.makeText(PingLunOrCanYuActivity.this, "内容不能少于10个字", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PingLunOrCanYuActivity.this, "内容不能少于10个字", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    /**
                     * 将编辑的信息写入http
                     * */
                    if (((EditText) findViewById(R.id.et_info)).getText().toString().length() > 300) {
                        // The 300 limit counts the untrimmed text, the same count setLeftCount
                        // shows, while the builders send the trimmed text: 301 characters are
                        // refused and 300 are sent.
                        Toast.makeText(PingLunOrCanYuActivity.this, "您的内容过长！", Toast.LENGTH_SHORT).show();
                    } else {
                        writeHTTP();
                    }

                }
            }
        }
    };

    /**
     * 显示提示
     * */
    private void tips(String strTip) {
        if (this != null) {
            Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
        }
    }

    /** 点击添加图片项时打开相册选择照片 */
    AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Only the cell just past the held pictures opens ChoosePicActivity, passing the ids
            // already held as imgids; it uses request code 0 and the result arrives in
            // onActivityResult.
            if (arg2 == mAdapter.GetItemCount()) {
                // 打开相册选择照片
                Intent intent = new Intent(PingLunOrCanYuActivity.this, ChoosePicActivity.class);
                intent.putExtra("imgids", mAdapter.GetIDList());
                startActivityForResult(intent, 0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片返回 1成功
        if (resultCode == 1) {
            // Only result code 1 counts, and data is read without a null check, so a result of 1
            // must arrive with an intent. The imgs string is handed whole to
            // PicListAdapter.AddItems and also kept in mstrItems.
            mstrItems = data.getStringExtra("imgs");
            mAdapter.AddItems(mstrItems);
        }
    }

    /**
     * 版本号获取
     * */
    private String getVersionCode() throws Exception {
        // Returns the installed versionCode as a decimal string, so 42 becomes "42". Callers catch
        // any exception from here, print it and send the form with no version field.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionCode + "";
    }

    /**
     * 请求数据接口
     * */
    private void writeHTTP() {
        // 如果是查询
        if (mSearchNode != null && mSearchNode.equals("said")) {
            // For screens opened from search with mSearchNode equal to said, this sends one
            // neighbour-said comment; the dispatch below is a separate if, so it still runs
            // afterwards.
            mSearchNodeComment();
        }
        // mstrJeKouType is checked first: 一起玩列表 and 一起玩 both go to CommentYiQiWan, 我要晒 to
        // ShaiComment and 评论周边好店 to ShopComment. Otherwise the first non-null node from onCreate
        // picks the builder in the order written, so when two nodes are set the earlier one wins.
        if (mstrJeKouType.equals("一起玩列表")) {
            // 一起玩列表评论
            CommentYiQiWan();
        } else if (mstrJeKouType.equals("我要晒")) {
            // 我要晒最新发布列表评论
            ShaiComment();
        } else if (mstrJeKouType.equals("评论周边好店")) {
            // 评论周边好店
            ShopComment();
        } else if (mstrJeKouType.equals("一起玩")) {
            // 邻居说一起玩详情评论
            CommentYiQiWan();
        } else {

            if (mSaidZuiJinFaBu != null) {
                // 邻居说评论最新列表的评论
                linjushuoZuiJinFaBuComment();
            } else if (mNeighborSaidLiWoZuiJin != null) {
                // 邻居说评论我周边评论一级
                linjushuoLiWoZuiJinComment();
            } else if (mLinJuShuoWoDeXiaoQu != null) {
                // 邻居说我的小区列表
                linjushuoWoDeXiaoQuComment();
            } else if (mMyNeighborSaid != null) {
                // 邻居说个人详情的的评论
                linjushuoGeComment();
            } else if (mNeighborsaidxiangxiHead != null) {
                // 邻居说周边活动详情评论一级
                linjushuoXiangXiComment();
            } else if (mNeighborSaidXiangXi != null) {
                // 邻居说评论周边二级的评论
                linjushuoErJiComment();
            } else if (mTkzzZuiXinFaBu != null) {
                // 太空种子最新发布列表的评论
                taikongzhongziZuiJinFaBuComment();
            } else if (mTkzzWoDeXueXiao != null) {
                // 太空种子我的学校列表的评论
                taikongzhongziWoDeXueXiaoComment();
            } else if (mTaiKongZhongZiHead != null) {
                // 太空种子详情的评论
                taikongzhongziXiangXiYeComment();
            } else if (mTaiKongZhongZiXiangXi != null) {
                // 太空种子详情二级评论
                taikongzhongziErJiComment();
            } else if (mMyTaiKongZhongZi != null) {
                // 太空种子我的之中的详情页面
                taikongzhongMineComment();
            } else if (mPlayCodesPlayPage != null) {
                // 一起玩列表一级评论
                yiqiwanListComment();
            } else if (mPlaycomComment != null) {
                // 一起玩列表评论二级
                yiqiwanErJiComment();
            } else if (mPlayPlayPlay != null) {
                // 一起玩列表的详情的评论
                yiqiwanXiangXiComment();
            } else if (mShaiCodesPlayPageInfo != null) {
                // 我要晒最新发布列表的一级评论
                shaiListComment();
            } else if (mShaiShaiNodeInfo != null) {
                // 我要晒最新发布详情的的评论
                shaiXiangXiComment();
            } else if (mShaicomCommentInfo != null) {
                // 我要晒最新发布列表的详情的二级评论
                shaiErJiComment();
            } else {
                // With no type and no node this is a new post. miFaBuType, set in onCreate from
                // 评论邻居说, chooses the neighbour-said or the space-seed post builder, and the
                // default 1000 sends nothing.
                GlobApplication applicationContext = (GlobApplication) getApplicationContext();
                switch (miFaBuType) {
                case FABUTYPE_LINJUSHUO:
                    // 邻居说最新发布列表的发表
                    linjushuoFaBu();
                    break;
                case PINLUNORCANYU_FABUTYPE_TAIKONGZHONGZHI:
                    // 太空种子最新发布列表的发表
                    taikongzhongmiaoZuiXinFaBu();
                    break;
                default:
                    break;
                }
            }

        }
    }

    /** 邻居说评论最新列表的评论 **/
    void linjushuoZuiJinFaBuComment() {
        // Each neighbour-said comment builder fills uid, sid (mstrId), content and touid, adds the
        // grid's picture files and uploads to the neighbour-said comment value and picture
        // actions. The location only decides whether longitude and latitude carry the current fix
        // or empty strings; a null application context stops the build with a toast.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            // uid is read from the login info at send time, and the content is the trimmed editor
            // text read again here rather than reused from the click handler.
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            // An empty touid marks a first-level comment with no addressee.
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            // AddFileList takes the grid's source paths. Both actions must be set before UpLoad,
            // which starts the submit whose outcome comes back through the listener methods at the
            // end of this class.
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
            mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /**
     * 邻居说列表的搜索评论
     * */
    void mSearchNodeComment() {
        // Builds the same fields and targets the same actions as linjushuoZuiJinFaBuComment; it is
        // called from writeHTTP only when the screen came from search with mSearchNode equal to
        // said.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
            mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 邻居说评论我周边评论一级的评论 **/
    void linjushuoLiWoZuiJinComment() {
        // Same payload as the latest-list comment; it is chosen when mNeighborSaidLiWoZuiJin is
        // set, and that node's own fields are not read.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
            mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 邻居说我的小区列表的评论 **/
    void linjushuoWoDeXiaoQuComment() {
        // Same payload again, chosen when mLinJuShuoWoDeXiaoQu is set; the node only selects the
        // builder.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
            mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 邻居说个人详情的的评论 **/
    void linjushuoGeComment() {
        // Same payload, chosen when mMyNeighborSaid is set from a personal page.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
            mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 邻居说周边活动详情评论一级的评论 **/
    void linjushuoXiangXiComment() {
        // Same payload, chosen when the detail head node mNeighborsaidxiangxiHead is set.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
            mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 邻居说评论周边二级的评论 **/
    void linjushuoErJiComment() {
        // Second-level reply: identical to the other neighbour-said comments except that touid is
        // mNeighborSaidXiangXi.strUid. The node is read directly, so this relies on writeHTTP
        // having chosen this builder only when the node is non-null.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", mNeighborSaidXiangXi.strUid);
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("touid", mNeighborSaidXiangXi.strUid);
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
            mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 太空种子最新发布列表的评论 **/
    void taikongzhongziZuiJinFaBuComment() {
        // Space-seed comments use the same comment actions as neighbour-said ones but add type
        // "1", which sets them apart in the payload. Both branches send empty coordinates, so the
        // location check does not change what is sent.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            // type "1" is set by every space-seed comment builder; the neighbour-said comment
            // builders never put a type key.
            mMultiFileFormSubmit.mValueMap.put("type", "1");
            // 太空种子最新发布点选详情评论传递值类型为空
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 邻居圈ID
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);

            mMultiFileFormSubmit.mValueMap.put("type", "1");
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 太空种子我的之中的评论 **/
    void taikongzhongMineComment() {
        // Same space-seed payload as taikongzhongziZuiJinFaBuComment, chosen when
        // mMyTaiKongZhongZi is set, with an empty touid in both branches.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.mValueMap.put("type", "1");
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            mMultiFileFormSubmit.mValueMap.put("type", "1");
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 太空种子我的学校列表的评论 **/
    void taikongzhongziWoDeXueXiaoComment() {
        // Same space-seed payload again, chosen when mTkzzWoDeXueXiao is set.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 邻居圈ID
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);

            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.mValueMap.put("type", "1");
            // 太空种子最新发布点选详情评论传递值类型为空
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 邻居圈ID
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);

            mMultiFileFormSubmit.mValueMap.put("type", "1");
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 太空种子详情的评论 **/
    void taikongzhongziXiangXiYeComment() {
        // Same space-seed payload, chosen when the detail head node mTaiKongZhongZiHead is set.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 邻居圈ID
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);

            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.mValueMap.put("type", "1");
            // 太空种子最新发布点选详情评论传递值类型为空
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 邻居圈ID
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);

            mMultiFileFormSubmit.mValueMap.put("type", "1");
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.mValueMap.put("touid", "");
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 太空种子详情二级评论 **/
    void taikongzhongziErJiComment() {
        // Space-seed reply: touid is mTaiKongZhongZiXiangXi.strUid, which writeHTTP has already
        // found non-null; everything else matches the other space-seed comments, empty coordinates
        // included.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 邻居圈ID
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);

            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.mValueMap.put("type", "1");

            mMultiFileFormSubmit.mValueMap.put("touid", mTaiKongZhongZiXiangXi.strUid);
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 邻居圈ID
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);

            mMultiFileFormSubmit.mValueMap.put("type", "1");
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            mMultiFileFormSubmit.mValueMap.put("touid", mTaiKongZhongZiXiangXi.strUid);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/saidcom/addandroidsaidcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/saidcom/saidcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 一起玩列表的一级评论 **/
    void yiqiwanListComment() {
        // Play comments go to the play comment actions and use pid instead of sid; they carry no
        // coordinates, so only the application check remains. Here pid, title and touid all come
        // from the list node mPlayCodesPlayPage rather than from the intent extras.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            // uname and uhead copy the logged-in user's nickname and avatar into the form next to
            // uid.
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 一起玩列表ID
            mMultiFileFormSubmit.mValueMap.put("pid", mPlayCodesPlayPage.strID);

            mMultiFileFormSubmit.mValueMap.put("title", mPlayCodesPlayPage.strTitle);

            mMultiFileFormSubmit.mValueMap.put("touid", mPlayCodesPlayPage.strUid);
            // 发表用户名称
            mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
            // 发表用户头像
            mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/playcom/androidaddcommentjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/playcom/playcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 评论一起玩详情的二级评论 **/
    void CommentYiQiWan() {
        // Serves both play types chosen by mstrJeKouType. pid, title and touid come from the
        // extras 活动的id, 一起玩的标题 and 被评论人的id, so a missing extra sends that field's default, an
        // empty string.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("pid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("title", mstrYiQiWanTitle);
            mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
            // 发表用户名称
            mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
            // 发表用户头像
            mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/playcom/androidaddcommentjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/playcom/playcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 一起玩详情的评论 **/
    void yiqiwanXiangXiComment() {
        // pid is the intent's id, while title and touid come from the detail node mPlayPlayPlay.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 一起玩列表ID
            mMultiFileFormSubmit.mValueMap.put("pid", mstrId);

            mMultiFileFormSubmit.mValueMap.put("title", mPlayPlayPlay.strTitle);

            mMultiFileFormSubmit.mValueMap.put("touid", mPlayPlayPlay.strUid);
            // 发表用户名称
            mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
            // 发表用户头像
            mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/playcom/androidaddcommentjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/playcom/playcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 一起玩评论二级评论 **/
    void yiqiwanErJiComment() {
        // Second-level play reply: touid carries mPlaycomComment.strID and senduid its strUid,
        // while pid and title come from the intent extras.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("pid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("title", mstrYiQiWanTitle);
            mMultiFileFormSubmit.mValueMap.put("touid", mPlaycomComment.strID);
            mMultiFileFormSubmit.mValueMap.put("senduid", mPlaycomComment.strUid);
            // 发表用户名称
            mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
            // 发表用户头像
            mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/playcom/androidaddcommentjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/playcom/playcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 我要晒列表的一级评论 **/
    void shaiListComment() {
        // Show-off comments use the show-off comment actions and send the text as info instead of
        // content. title is mstrPlayTitle and touid the list node's mstrUid.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("title", mstrPlayTitle);
            mMultiFileFormSubmit.mValueMap.put("touid", mShaiCodesPlayPageInfo.mstrUid);
            // 发表用户名称
            mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
            // 发表用户头像
            mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/shaicom/androidaddcommentjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/shaicom/shaicompic";

            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 我要晒最新发布评论的评论 **/
    void ShaiComment() {
        // Chosen by the 我要晒 type before any node is looked at; title and touid come from the
        // intent extras for the play title and the commented user, as in CommentYiQiWan.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("title", mstrYiQiWanTitle);
            mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
            // 发表用户名称
            mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
            // 发表用户头像
            mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/shaicom/androidaddcommentjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/shaicom/shaicompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 我要晒详情的评论 **/
    void shaiXiangXiComment() {
        // title and touid come from the detail node mShaiShaiNodeInfo; sid is still the intent id.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("title", mShaiShaiNodeInfo.mstrTitle);
            mMultiFileFormSubmit.mValueMap.put("touid", mShaiShaiNodeInfo.mstrUid);
            // 发表用户名称
            mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
            // 发表用户头像
            mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/shaicom/androidaddcommentjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/shaicom/shaicompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 我要晒二级评论 **/
    void shaiErJiComment() {
        // Second-level show-off reply: touid is the 被评论人的id extra and senduid is the mstrUid of
        // mShaicomCommentInfo.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("title", mstrPlayTitle);
            mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
            mMultiFileFormSubmit.mValueMap.put("senduid", mShaicomCommentInfo.mstrUid);
            // 发表用户名称
            mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
            // 发表用户头像
            mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/shaicom/androidaddcommentjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/shaicom/shaicompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 评论周边好店的评论 **/
    void ShopComment() {
        // Shop comments use the shop comment actions and send only uid, sid, touid and info plus
        // pictures, with no nickname, avatar or coordinates.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());

            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/shopcom/androidaddshopcomjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/shopcom/shopcompic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 太空种子最新发布列表的发表 **/
    void taikongzhongmiaoZuiXinFaBu() {
        // New space-seed post: no sid or touid, but type "1" and the app version are sent, and it
        // targets the post actions rather than the comment ones. The two branches assign the
        // actions in a different order, but both are set before UpLoad.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();

            // 用户ID
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");

            // 太空种子发表类型标志
            mMultiFileFormSubmit.mValueMap.put("type", "1");

            try {
                // If the version lookup throws, the trace is printed and the post still goes out
                // without a version field.
                mMultiFileFormSubmit.mValueMap.put("version", getVersionCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/said/androidsaidpic";
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/said/addandroidsaidjson";
            mMultiFileFormSubmit.UpLoad();

        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();

            // 用户ID
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);

            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            // 保存上传经纬度
            mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
            mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");

            // 太空种子发表类型标志
            mMultiFileFormSubmit.mValueMap.put("type", "1");

            try {
                mMultiFileFormSubmit.mValueMap.put("version", getVersionCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/said/addandroidsaidjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/said/androidsaidpic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 邻居说列表的的发表 **/
    void linjushuoFaBu() {
        // New neighbour-said post. Both branches build the same form and differ only in the
        // coordinates: fromp "1" and type "0" are fixed, basetype is the grid choice. Extra fields
        // and checks follow mstrBaseType, and any failed check returns with a toast before UpLoad.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else if (App.GetLocation() == null) {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            // 获取字符编辑框中的内容
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();

            // 用户ID
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 发表所在位置
            mMultiFileFormSubmit.mValueMap.put("fromp", "1");
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            // 如果发表主题类型
            mMultiFileFormSubmit.mValueMap.put("type", "0");

            // 标记邻居说类型
            mMultiFileFormSubmit.mValueMap.put("basetype", mstrBaseType);

            try {
                mMultiFileFormSubmit.mValueMap.put("version", getVersionCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 如果是'活动'，要先确认时间后，才能完成该操作
            if (mstrBaseType.equals("12")) {
                // Activity post: title, start and end are required and read from the form at
                // submit time. The title also overwrites mstrTitle, which until now held the
                // screen title the click checks compare against.
                String strStartTime = ((TextView) findViewById(R.id.tv_hdtime)).getText().toString().trim();
                String strEndTime = ((TextView) findViewById(R.id.tv_hdendtime)).getText().toString().trim();
                mstrTitle = ((EditText) findViewById(R.id.et_title)).getText().toString().trim();
                // 活动标题不能为空
                if ("".equals(mstrTitle)) {
                    Toast.makeText(this, "请填写标题！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 起始时间不能为空
                if ("".equals(strStartTime)) {
                    Toast.makeText(this, "请填写起始活动时间！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 结束时间不能为空
                if ("".equals(strEndTime)) {
                    Toast.makeText(this, "请填写结束活动时间！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 不能把时间设置过去
                Date nowDate = new Date();
                // The yy pattern reads the four-digit year in the fields as written, since a year
                // of more than two digits is taken literally. Today is formatted and parsed back
                // through the same pattern, dropping the time of day: 15:00 today becomes midnight
                // today, so a start date of today passes.
                SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
                Date applystart;
                Date applyend;
                try {

                    // Checks run start against today, end against today, then end against start. A
                    // ParseException skips the rest, prints the trace and lets the post continue
                    // with the raw field text.
                    applystart = df.parse(strStartTime);
                    applyend = df.parse(strEndTime);
                    Date nowdate = df.parse(df.format(nowDate));
                    // 开始时间不能早于当前时间
                    if (applystart.getTime() < nowdate.getTime()) {
                        Toast.makeText(this, "活动开始时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 结束时间不能早于当前时间
                    if (nowdate.getTime() > applyend.getTime()) {
                        Toast.makeText(this, "活动结束时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 结束时间不能小于开始时间
                    if (applyend.getTime() < applystart.getTime()) {
                        Toast.makeText(this, "活动结束时间不能小于活动开始时间！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                // 确定时间后，才能提交
                // 标题
                mMultiFileFormSubmit.mValueMap.put("title", ((EditText) findViewById(R.id.et_title)).getText().toString().trim());
                // 二级分类类型
                mMultiFileFormSubmit.mValueMap.put("subtype", "");
                // 商品价格
                mMultiFileFormSubmit.mValueMap.put("price", "");
                // 发表平台
                mMultiFileFormSubmit.mValueMap.put("plat", "");
                // 发布下单时间
                mMultiFileFormSubmit.mValueMap.put("pdate", "");
                // 活动开始时间
                mMultiFileFormSubmit.mValueMap.put("sdate", ((TextView) findViewById(R.id.tv_hdtime)).getText().toString().trim());
                // 活动结束时间
                mMultiFileFormSubmit.mValueMap.put("edate", ((TextView) findViewById(R.id.tv_hdendtime)).getText().toString().trim());
                // 成色
                mMultiFileFormSubmit.mValueMap.put("level", "");

                // 点选二手之后，首先要确定参数不为空
            } else if (mstrBaseType.equals("13")) {
                // Second-hand post: name, price and condition are required and checked in that
                // order; the name is sent as title and the condition as level.
                String strName = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
                String StrPrice = ((EditText) findViewById(R.id.tv_price)).getText().toString().trim();
                String StrChengse = ((EditText) findViewById(R.id.tv_chengse)).getText().toString().trim();
                if (strName.equals("")) {
                    Toast.makeText(this, "名称不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StrPrice.equals("")) {
                    Toast.makeText(this, "价格不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StrChengse.equals("")) {
                    Toast.makeText(this, "成色不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // 名称
                mMultiFileFormSubmit.mValueMap.put("title", ((EditText) findViewById(R.id.et_name)).getText().toString().trim());
                // 二级分类类型
                mMultiFileFormSubmit.mValueMap.put("subtype", "");
                // 商品价格
                mMultiFileFormSubmit.mValueMap.put("price", ((EditText) findViewById(R.id.tv_price)).getText().toString().trim());
                // 发表平台
                mMultiFileFormSubmit.mValueMap.put("plat", "");
                // 发布下单时间
                mMultiFileFormSubmit.mValueMap.put("pdate", "");
                // 活动开始时间
                mMultiFileFormSubmit.mValueMap.put("sdate", "");
                // 活动结束时间
                mMultiFileFormSubmit.mValueMap.put("edate", "");
                // 成色
                mMultiFileFormSubmit.mValueMap.put("level", ((EditText) findViewById(R.id.tv_chengse)).getText().toString().trim());

            } else if (mstrBaseType.equals("11")) {
                // 拼单
                String strTitle = ((EditText) findViewById(R.id.tv_pindanname)).getText().toString().trim();
                // Group-buy post: platform is checked before item, then amount, then order date.
                // The order-date field may still show its placeholder 下单时间, which counts as empty.
                String strPingDanName = ((EditText) findViewById(R.id.et_pindanpingtai)).getText().toString().trim();
                String strPingDanPrice = ((EditText) findViewById(R.id.tv_pindanprice)).getText().toString().trim();
                String strPingDanTime = ((TextView) findViewById(R.id.tv_xiadantome)).getText().toString().trim();
                if (strPingDanName.equals("")) {
                    Toast.makeText(this, "拼单平台不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (strTitle.equals("")) {
                    Toast.makeText(this, "拼单商品不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (strPingDanPrice.equals("")) {
                    Toast.makeText(this, "拼单金额不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (strPingDanTime.equals("") || strPingDanTime.equals("下单时间")) {
                    Toast.makeText(this, "下单时间不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                // 不能把时间设置过去
                Date nowDate = new Date();
                // Same day comparison as the activity check: an order date of today passes, one
                // before today is refused, and an unparseable date skips the check.
                SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
                Date applystart;
                try {

                    applystart = df.parse(strPingDanTime);
                    Date nowdate = df.parse(df.format(nowDate));
                    // 下单时间不能早于当前时间
                    if (applystart.getTime() < nowdate.getTime()) {
                        Toast.makeText(this, "下单时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } catch (ParseException e) {

                    e.printStackTrace();
                }

                // 确定时间后，才能提交
                // 标题
                mMultiFileFormSubmit.mValueMap.put("title", ((EditText) findViewById(R.id.tv_pindanname)).getText().toString().trim());
                // 二级分类类型
                mMultiFileFormSubmit.mValueMap.put("subtype", "");
                // 商品价格
                mMultiFileFormSubmit.mValueMap.put("price", ((EditText) findViewById(R.id.tv_pindanprice)).getText().toString().trim());
                // 发表平台
                mMultiFileFormSubmit.mValueMap.put("plat", ((EditText) findViewById(R.id.et_pindanpingtai)).getText().toString().trim());
                // 发布下单时间
                mMultiFileFormSubmit.mValueMap.put("pdate", ((TextView) findViewById(R.id.tv_xiadantome)).getText().toString().trim());
                // 活动开始时间
                mMultiFileFormSubmit.mValueMap.put("sdate", "");
                // 活动结束时间
                mMultiFileFormSubmit.mValueMap.put("edate", "");
                // 成色
                mMultiFileFormSubmit.mValueMap.put("level", "");

            } else if (mstrBaseType.equals("5")) {
                // Help post: no title, only the sub-type chosen in the popup, which is "1" until
                // changed.
                mMultiFileFormSubmit.mValueMap.put("title", "");
                // 二级分类类型
                mMultiFileFormSubmit.mValueMap.put("subtype", mstrSubType);
                // 商品价格
                mMultiFileFormSubmit.mValueMap.put("price", "");
                // 发表平台
                mMultiFileFormSubmit.mValueMap.put("plat", "");
                // 发布下单时间
                mMultiFileFormSubmit.mValueMap.put("pdate", "");
                // 活动开始时间
                mMultiFileFormSubmit.mValueMap.put("sdate", "");
                // 活动结束时间
                mMultiFileFormSubmit.mValueMap.put("edate", "");
                // 成色
                mMultiFileFormSubmit.mValueMap.put("level", "");
            }
            // This branch sends empty coordinates whatever the post type.
            mMultiFileFormSubmit.mValueMap.put("longitude", "");
            mMultiFileFormSubmit.mValueMap.put("latitude", "");
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/said/addandroidsaidjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/said/androidsaidpic";
            mMultiFileFormSubmit.UpLoad();
        } else {

            // Same form and the same per-type checks as the branch above, with the current fix
            // added as coordinates at the end.
            HashMap<String, String> mValueMap = new HashMap<String, String>();
            // 获取字符编辑框中的内容
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();

            // 用户ID
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            // 发表所在位置
            mMultiFileFormSubmit.mValueMap.put("fromp", "1");
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("content", mstrContent);
            // 如果发表主题类型
            mMultiFileFormSubmit.mValueMap.put("type", "0");

            // 标记邻居说类型
            mMultiFileFormSubmit.mValueMap.put("basetype", mstrBaseType);

            try {
                mMultiFileFormSubmit.mValueMap.put("version", getVersionCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 如果是'活动'，要先确认时间后，才能完成该操作
            if (mstrBaseType.equals("12")) {
                String strStartTime = ((TextView) findViewById(R.id.tv_hdtime)).getText().toString().trim();
                String strEndTime = ((TextView) findViewById(R.id.tv_hdendtime)).getText().toString().trim();
                mstrTitle = ((EditText) findViewById(R.id.et_title)).getText().toString().trim();
                // 活动标题不能为空
                if ("".equals(mstrTitle)) {
                    Toast.makeText(this, "请填写标题！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 起始时间不能为空
                if ("".equals(strStartTime)) {
                    Toast.makeText(this, "请填写起始活动时间！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 结束时间不能为空
                if ("".equals(strEndTime)) {
                    Toast.makeText(this, "请填写结束活动时间！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 不能把时间设置过去
                Date nowDate = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
                Date applystart;
                Date applyend;
                try {

                    applystart = df.parse(strStartTime);
                    applyend = df.parse(strEndTime);
                    Date nowdate = df.parse(df.format(nowDate));
                    // 开始时间不能早于当前时间
                    if (applystart.getTime() < nowdate.getTime()) {
                        Toast.makeText(this, "活动开始时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 结束时间不能早于当前时间
                    if (nowdate.getTime() > applyend.getTime()) {
                        Toast.makeText(this, "活动结束时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 结束时间不能小于开始时间
                    if (applyend.getTime() < applystart.getTime()) {
                        Toast.makeText(this, "活动结束时间不能小于活动开始时间！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                // 确定时间后，才能提交
                // 标题
                mMultiFileFormSubmit.mValueMap.put("title", ((EditText) findViewById(R.id.et_title)).getText().toString().trim());
                // 二级分类类型
                mMultiFileFormSubmit.mValueMap.put("subtype", "");
                // 商品价格
                mMultiFileFormSubmit.mValueMap.put("price", "");
                // 发表平台
                mMultiFileFormSubmit.mValueMap.put("plat", "");
                // 发布下单时间
                mMultiFileFormSubmit.mValueMap.put("pdate", "");
                // 活动开始时间
                mMultiFileFormSubmit.mValueMap.put("sdate", ((TextView) findViewById(R.id.tv_hdtime)).getText().toString().trim());
                // 活动结束时间
                mMultiFileFormSubmit.mValueMap.put("edate", ((TextView) findViewById(R.id.tv_hdendtime)).getText().toString().trim());
                // 成色
                mMultiFileFormSubmit.mValueMap.put("level", "");
                // 点选二手之后，首先要确定参数不为空
            } else if (mstrBaseType.equals("13")) {
                String strName = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
                String StrPrice = ((EditText) findViewById(R.id.tv_price)).getText().toString().trim();
                String StrChengse = ((EditText) findViewById(R.id.tv_chengse)).getText().toString().trim();
                if (strName.equals("")) {
                    Toast.makeText(this, "名称不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StrPrice.equals("")) {
                    Toast.makeText(this, "价格不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StrChengse.equals("")) {
                    Toast.makeText(this, "成色不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // 名称
                mMultiFileFormSubmit.mValueMap.put("title", ((EditText) findViewById(R.id.et_name)).getText().toString().trim());
                // 二级分类类型
                mMultiFileFormSubmit.mValueMap.put("subtype", "");
                // 商品价格
                mMultiFileFormSubmit.mValueMap.put("price", ((EditText) findViewById(R.id.tv_price)).getText().toString().trim());
                // 发表平台
                mMultiFileFormSubmit.mValueMap.put("plat", "");
                // 发布下单时间
                mMultiFileFormSubmit.mValueMap.put("pdate", "");
                // 活动开始时间
                mMultiFileFormSubmit.mValueMap.put("sdate", "");
                // 活动结束时间
                mMultiFileFormSubmit.mValueMap.put("edate", "");
                // 成色
                mMultiFileFormSubmit.mValueMap.put("level", ((EditText) findViewById(R.id.tv_chengse)).getText().toString().trim());
            } else if (mstrBaseType.equals("11")) {
                // 拼单
                String strTitle = ((EditText) findViewById(R.id.tv_pindanname)).getText().toString().trim();
                String strPingDanName = ((EditText) findViewById(R.id.et_pindanpingtai)).getText().toString().trim();
                String strPingDanPrice = ((EditText) findViewById(R.id.tv_pindanprice)).getText().toString().trim();
                String strPingDanTime = ((TextView) findViewById(R.id.tv_xiadantome)).getText().toString().trim();
                if (strPingDanName.equals("")) {
                    Toast.makeText(this, "拼单平台不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (strTitle.equals("")) {
                    Toast.makeText(this, "拼单商品不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (strPingDanPrice.equals("")) {
                    Toast.makeText(this, "拼单金额不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (strPingDanTime.equals("") || strPingDanTime.equals("下单时间")) {
                    Toast.makeText(this, "下单时间不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                // 不能把时间设置过去
                Date nowDate = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
                Date applystart;
                try {

                    applystart = df.parse(strPingDanTime);
                    Date nowdate = df.parse(df.format(nowDate));
                    // 下单时间不能早于当前时间
                    if (applystart.getTime() < nowdate.getTime()) {
                        Toast.makeText(this, "下单时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } catch (ParseException e) {

                    e.printStackTrace();
                }

                // 确定时间后，才能提交
                // 标题
                mMultiFileFormSubmit.mValueMap.put("title", ((EditText) findViewById(R.id.tv_pindanname)).getText().toString().trim());
                // 二级分类类型
                mMultiFileFormSubmit.mValueMap.put("subtype", "");
                // 商品价格
                mMultiFileFormSubmit.mValueMap.put("price", ((EditText) findViewById(R.id.tv_pindanprice)).getText().toString().trim());
                // 发表平台
                mMultiFileFormSubmit.mValueMap.put("plat", ((EditText) findViewById(R.id.et_pindanpingtai)).getText().toString().trim());
                // 发布下单时间
                mMultiFileFormSubmit.mValueMap.put("pdate", ((TextView) findViewById(R.id.tv_xiadantome)).getText().toString().trim());
                // 活动开始时间
                mMultiFileFormSubmit.mValueMap.put("sdate", "");
                // 活动结束时间
                mMultiFileFormSubmit.mValueMap.put("edate", "");
                // 成色
                mMultiFileFormSubmit.mValueMap.put("level", "");

            } else if (mstrBaseType.equals("5")) {
                mMultiFileFormSubmit.mValueMap.put("title", "");
                // 二级分类类型
                mMultiFileFormSubmit.mValueMap.put("subtype", mstrSubType);
                // 商品价格
                mMultiFileFormSubmit.mValueMap.put("price", "");
                // 发表平台
                mMultiFileFormSubmit.mValueMap.put("plat", "");
                // 发布下单时间
                mMultiFileFormSubmit.mValueMap.put("pdate", "");
                // 活动开始时间
                mMultiFileFormSubmit.mValueMap.put("sdate", "");
                // 活动结束时间
                mMultiFileFormSubmit.mValueMap.put("edate", "");
                // 成色
                mMultiFileFormSubmit.mValueMap.put("level", "");
            }
            // The coordinates are the only difference from the branch without a location.
            mMultiFileFormSubmit.mValueMap.put("longitude", App.GetLocation().getLongitude() + "");
            mMultiFileFormSubmit.mValueMap.put("latitude", App.GetLocation().getLatitude() + "");
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());

            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/said/androidsaidpic";
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/said/addandroidsaidjson";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /** 我要晒最新发布列表的发表 **/
    void woyaoshaiFaBu() {
        // Builds a show-off comment that also sends senduid from mstrForToUid, "0" unless changed,
        // with the values going to the show-off comment action but the pictures to a general
        // picture action.
        GlobApplication App = (GlobApplication) getApplicationContext();
        if (null == App) {
            tips("用户基本信息获取失败");
            return;
        } else {

            HashMap<String, String> mValueMap = new HashMap<String, String>();
            mstrContent = ((EditText) findViewById(R.id.et_info)).getText().toString().trim();
            mMultiFileFormSubmit.mValueMap.put("uid", App.GetLoginInfo().strID);
            mMultiFileFormSubmit.mValueMap.put("sid", mstrId);
            mMultiFileFormSubmit.mValueMap.put("title", mstrPlayTitle);
            mMultiFileFormSubmit.mValueMap.put("touid", mstrToUid);
            mMultiFileFormSubmit.mValueMap.put("senduid", mstrForToUid);
            // 发表用户名称
            mMultiFileFormSubmit.mValueMap.put("uname", App.GetLoginInfo().strNickName);
            // 发表用户头像
            mMultiFileFormSubmit.mValueMap.put("uhead", App.GetLoginInfo().strHeadPic);
            // 评论内容
            mMultiFileFormSubmit.mValueMap.put("info", mstrContent);
            // 上传的图片都存在了这里面
            mMultiFileFormSubmit.AddFileList(mAdapter.GetSrcList());
            mMultiFileFormSubmit.mstrValueAction = "http://www.community.example/SheQuApi3.0/public/shaicom/androidaddcommentjson";
            mMultiFileFormSubmit.mstrFileAction = "http://www.community.example/SheQuApi3.0/public/index/jsonpostpic";
            mMultiFileFormSubmit.UpLoad();
        }
    }

    /**
     * 提交后跳转
     * */
    public void yanchitiaozhuan() {

        // Ends the screen after a submit outcome: the header button is bound to the activity's own
        // click handler, so mOnClickListener no longer runs for it, the score text and reply
        // marker are reset, and the activity finishes.
        GlobApplication App = (GlobApplication) getApplicationContext();

        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(this);
        mstrJiFen = "";
        mstrForToUid = "0";
        finish();
    }

    /**
     * 发表未通过的情况
     * */
    @Override
    public void OnSubmitFormFailed(String strJson) {

        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(mOnClickListener);

        // The header button is bound back to mOnClickListener first so a retry is possible. The
        // body must be JSON with errorCode: 11 shows the global login popup and keeps the screen,
        // 2 reports posting too often and closes, any other code shows a generic failure. A body
        // that isn't JSON or lacks errorCode only prints a trace.
        try {
            int iErrorCode = NBSJSONObjectInstrumentation.init(strJson).getInt("errorCode");
            if (11 == iErrorCode) {
                // 全局的提示框
                ToastUtil.initPopupLogion(this);

            } else {
                if (iErrorCode == 2) {
                    Toast.makeText(this, "发布过于频繁，稍后重试！ ", Toast.LENGTH_SHORT).show();
                    yanchitiaozhuan();
                } else {
                    Toast.makeText(this, "上传文件失败", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Called for each file during upload; it only calls GetPrecent and changes nothing on screen.
     */
    @Override
    public void OnProgressFile(String strFileName) {

        // 各个图片的进度
        mMultiFileFormSubmit.GetPrecent();

    }

    @Override
    public void OnSubmitFileFiled(String strFileName) {
        // The retry toast always shows first. strFileName is then parsed as a JSON body with the
        // same errorCode handling as OnSubmitFormFailed, so codes other than 11 add a second toast
        // after this one.
        Toast.makeText(this, "上传文件失败,请重新上传！", Toast.LENGTH_SHORT).show();
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(mOnClickListener);
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(mOnClickListener);
        try {

            int iErrorCode = NBSJSONObjectInstrumentation.init(strFileName).getInt("errorCode");
            if (11 == iErrorCode) {
                // 全局的提示框
                ToastUtil.initPopupLogion(this);

            } else {
                if (iErrorCode == 2) {
                    Toast.makeText(this, "发布过于频繁，稍后重试！ ", Toast.LENGTH_SHORT).show();
                    yanchitiaozhuan();
                } else {
                    Toast.makeText(this, "上传文件失败", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * 文件上传成功的情况
     * */
    @Override
    public void OnSubmitFileSuccess(String strFileName) {
        // A single file's success is only logged; the screen reacts to the form result instead.
        Tools.Logger(PingLunOrCanYuActivity.class, "success:" + strFileName);
    }

    @Override
    public void OnSubmitFormSuccess(String strJson) {
        // Outcome by errorCode: absent closes silently, 1 reports failure and closes, 11 shows the
        // login popup and stays, any other nonzero code reports posting too often and closes, and
        // 0 is success. Example: {"errorCode":0,"status":1,"score":5} toasts success and the
        // five-point bonus, runs the refresh bookkeeping and closes.
        try {
            JSONObject jRootObj = NBSJSONObjectInstrumentation.init(strJson);

            if (!jRootObj.has("errorCode")) {
                yanchitiaozhuan();
            } else {
                int iErrorCode = jRootObj.getInt("errorCode");
                if (iErrorCode == 1) {
                    Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
                    yanchitiaozhuan();
                } else if (iErrorCode == 11) {
                    // 全局的提示框
                    ToastUtil.initPopupLogion(this);

                } else if (iErrorCode != 0) {
                    Toast.makeText(this, "发布过于频繁，30秒之后重新发布  ", Toast.LENGTH_SHORT).show();
                    yanchitiaozhuan();
                } else {
                    Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
                    // 邻居圈刷新数据
                    if (mstrJeKouType.equals("一起玩") || mstrJeKouType.equals("我要晒")) {
                        // Play and show-off submissions flag the neighbour-said head for a refresh
                        // through a static field.
                        LinJuShuoActivity.blHeadViewFresh = true;
                    }

                    if (mstrJeKouType.equals("评论周边好店")) {
                        // 好店详情刷新数据
                        AllFunctionXiangXiActivity.BLFRESH = true;
                        // Shop comments flag the shop detail screen through a static field and
                        // close at once; the status check below still runs afterwards.
                        yanchitiaozhuan();
                    }

                    // status must be present on success, or getInt throws and the JSONException
                    // catch ends the handler without closing. Status 3 shows 待审核 and closes
                    // without the refresh bookkeeping.
                    if (jRootObj.getInt("status") == 3) {
                        // 邻居圈待审核
                        Toast.makeText(this, "待审核", Toast.LENGTH_SHORT).show();
                        yanchitiaozhuan();
                    } else {
                        if (jRootObj.has("score")) {
                            // The score is kept as text in mstrJiFen for the toast; a score of 0
                            // is stored but not announced.
                            String s = String.valueOf(jRootObj.getInt("score"));
                            mstrJiFen = new StringBuilder(s).toString();
                        }
                        if (jRootObj.has("score") && jRootObj.getInt("score") != 0) {
                            Toast.makeText(this, "亲！您已提交成功,并且增加了" + mstrJiFen + "个积分", Toast.LENGTH_SHORT).show();
                        }

                        // 更新搜索页面的数据
                        SearchSubmitFormSuccess();

                        // 更新界面
                        UpdateActivity(jRootObj);
                        yanchitiaozhuan();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新搜索页面的数据
     * */
    private void SearchSubmitFormSuccess() {
        // 如果是查询
        if (mSearchNode != null) {
            System.out.println("---------------->SearchSubmitFormSuccessSearchSubmitFormSuccess");

            // Result codes tell the search screen what was commented, each with mstrId as ID: 10
            // for said, 11 for 我要晒, 12 for the play list. When more than one applies, the later
            // setResult replaces the earlier one.
            if (mSearchNode != null && mSearchNode.equals("said")) {

                Intent intent = new Intent();
                intent.putExtra("ID", mstrId);
                setResult(10, intent);
                System.out.println("---------------->SearchSubmitFormSuccessmSearchNode");
            }
            if (mstrJeKouType.equals("我要晒")) {
                Intent intent = new Intent();
                intent.putExtra("ID", mstrId);
                setResult(11, intent);
                System.out.println("---------------->SearchSubmitFormSuccess我要晒");

            }
            if (mstrJeKouType.equals("一起玩列表")) {
                if (mSearchNode == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("ID", mstrId);
                setResult(12, intent);
                System.out.println("---------------->SearchSubmitFormSuccess一起玩列表");

            }
            // Hides the keyboard through the focused view's window; getCurrentFocus is used
            // directly, so a focused view is expected at this point.
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 更新界面
     * */
    void UpdateActivity(JSONObject jRootObj) {
        // Leaves refresh markers in GlobApplication for screens that read them later: a post
        // clears LINJUSHUOPINLUN or SPACESEED_SPACEFABU, and comment counters are bumped through
        // AddPinLun. The my-community and space-seed counters are bumped on every success,
        // whatever was commented.
        GlobApplication App = (GlobApplication) getApplicationContext();
        switch (miFaBuType) {
        case FABUTYPE_LINJUSHUO:
            // 邻居圈那刷新数据
            App.SetActivityIntent("LINJUSHUOPINLUN", "");
            break;
        case PINLUNORCANYU_FABUTYPE_TAIKONGZHONGZHI:
            // 太空种子刷新数据
            App.SetActivityIntent("SPACESEED_SPACEFABU", "");
            break;
        }
        // 我的小区刷新数据
        ZhouBianHaoDian();
        // 太空种子评论
        spaceMain();
        // 当点的是我要晒列表评论和我要晒详情评论和我要晒二级评论
        if (null != mShaiCodesPlayPageInfo || null != mShaiShaiNodeInfo || null != mShaicomCommentInfo) {
            // 我要晒列表刷新数据
            AddPinLun("LINEONOFF_SHAIPINGLUN");
            // SHAIDETAIL_SHAIDETAILPINGLUN is bumped here and then, when the detail node is set,
            // cleared to an empty string just below, so the next AddPinLun on that key starts
            // again at 1.
            AddPinLun("SHAIDETAIL_SHAIDETAILPINGLUN");
        }
        if (null != mShaiShaiNodeInfo) {
            // 我要晒详情刷新数据
            App.SetActivityIntent("SHAIDETAIL_SHAIDETAILPINGLUN", "");
        }
        // A play comment opened from neighbour-said only flags that screen; otherwise any play
        // node bumps both the play list and play detail counters.
        if (mstrFrom.equals("来自邻居说的一起玩详情评论")) {
            // 邻居圈刷新数据
            LinJuShuoActivity.blHeadViewFresh = true;
        } else {
            if (null != mPlayCodesPlayPage || null != mPlaycomComment || null != mPlayPlayPlay) {

                // 一起玩列表刷新数据
                AddPinLun("LINEONOFF_PLAYPINGLUN");
                AddPinLun("YIQIWANDETAIL_YIQIWANPINGLUN");
            }
        }
        // With no type extra the screen closes here. With PINGLUNORCANYUTYPE_LINJUSHUO the
        // neighbour-said and personal counters are bumped instead, and the caller closes the
        // screen afterwards.
        String strType = getIntent().getStringExtra(PINGLUNORCANYUACTIVITY_TYPE);
        if (null == strType) {
            yanchitiaozhuan();
            PingLunOrCanYuActivity.this.finish();
        } else if (PINGLUNORCANYUTYPE_LINJUSHUO.equals(strType)) {
            // 邻居说评论之前刷新数据
            AddPinLun("LINJUSHUOACTIVITY_PINLUN");
            // 邻居说个人刷新数据
            AddPinLun("MYNEIGHBORSAIDACTIVITY_PINGLUN");
        }
    }

    /**
     * 记录评论的id并将对应页面的评论数加一，用于刷新
     * */
    void AddPinLun(String strType) {
        // Markers are strings of the form id|count. An existing value keeps its count plus one and
        // takes the current mstrId: "55|2" with mstrId 77 becomes "77|3". A null or empty value
        // starts at mstrId|1. The part after the bar must be an integer, or parseInt throws
        // NumberFormatException.
        GlobApplication App = (GlobApplication) getApplicationContext();
        String str = (String) App.GetActivityIntent(strType);
        if (str != null && !"".equals(str)) {
            // split takes a regular expression, so the bar is escaped; index 1 is the count.
            String[] strArray = str.split("\\|");
            int iValue = Integer.parseInt(strArray[1]);
            ++iValue;
            App.SetActivityIntent(strType, String.format("%s|%d", mstrId, iValue));
        } else {
            // 首次评论，记为1
            App.SetActivityIntent(strType, String.format("%s|%d", mstrId, 1));
        }
    }

    /**
     * 我的小区评论刷新
     * */
    void ZhouBianHaoDian() {
        // 我的小区刷新数据
        AddPinLun("MINEXIAOQU");
    }

    /**
     * 太空种子评论后刷新数据
     * */
    void spaceMain() {
        // 我的太空种子评论
        AddPinLun("MYTAIKONGZHONGZHIACTIVITY_PINGLUN");
        // 太空种子头部评论
        AddPinLun("SPACESEED_PINGLUN");
        // 点赞评论
        AddPinLun("SPACESEEDZANACTIVITY_PINLUN");
        // 太空种子详情最后是你的评论也要刷新
        ((GlobApplication) getApplicationContext()).SetActivityIntent("TAIKONGZHONGZHIXIANGXI_PINGLUN", "");
    }
}
