/*
 * Shows a paged list of notices with pull-to-refresh: pulling the header reloads page 1, and
 * pulling the footer appends the next page. Requst fetches the page in miCurrent on a worker
 * thread, using the four codes from the login info, and posts the raw response to mHandler tagged
 * with the pull that started it. The handler stops the matching refresh animation. After a
 * successful decode it replaces (header) or appends (footer) the adapter's items and moves
 * miCurrent on, so miCurrent names the next page to load.
 */
package com.welvozo.shequ.activity.GonggaoLan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.GongGaoAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.GongGaoNode;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class GongGaoLanActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private GongGaoAdapter mGaoAdapter;
	private ListView mListView;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Next page to request. A header load sets it to 2, and each footer load that succeeds adds
	 * one: after page 1 it is 2, and after the footer loads page 2 it is 3.
	 */
	private int miCurrent = 1;

	/**
	 * Used both as Message.what and as the argument to Requst, so the handler knows whether to
	 * replace or append.
	 */
	private final int GONGGAO_HEADREFRESHLISTENER = 0;
	private final int GONGGAO_FOOTRESHLISTENER = 1;
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_wojia_gonggaolan, "公告栏", false,true);	
		InitController();
	}

	public void InitController() {

		
		mPullToRefreshView = findViewById(R.id.gonggao_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mListView = findViewById(R.id.gonggao_list);
		mGaoAdapter = new GongGaoAdapter(this);
		mListView.setAdapter(mGaoAdapter);
		mGaoAdapter.notifyDataSetChanged();
		// The first load uses the header code, so it clears the list and leaves miCurrent at 2.
		Requst(GONGGAO_HEADREFRESHLISTENER);
		// 头部
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview))
				.SetLeftOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						finish();
					}
				});
	}

	/**
	 * miCurrent is read on the worker thread when the request is built, so a change made before
	 * starting the thread decides which page is fetched.
	 */
	public void Requst(final int iRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				GlobApplication App = (GlobApplication) getApplicationContext();
				String strRequest = GongGaoNode.Request(GongGaoLanActivity.this,miCurrent, App.GetLoginInfo().strCodea,
						App.GetLoginInfo().strCodes, App.GetLoginInfo().strCodec,
						App.GetLoginInfo().strCodew);
				message.obj = strRequest;
				message.what = iRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	// 消息处理
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null response means no data. The matching refresh indicator still has to stop, or
			// the pull view would keep spinning.
			if (msg.obj != null) {
				switch (msg.what) {
				case GONGGAO_HEADREFRESHLISTENER:
					mPullToRefreshView.onHeaderRefreshComplete();
					GongGaoNode Node = new GongGaoNode();
					if (Node.DecodeJson((String) msg.obj)) {

						// The header path clears the old items before adding, so a reload never
						// duplicates entries.
						mGaoAdapter.Remove();
						mGaoAdapter.AddItem(Node.mHintList);
						mGaoAdapter.notifyDataSetChanged();
						miCurrent = 2;
					}
					break;
				case GONGGAO_FOOTRESHLISTENER:
					mPullToRefreshView.onFooterRefreshComplete();
					GongGaoNode Node1 = new GongGaoNode();
					if (Node1.DecodeJson((String) msg.obj)) {
						mGaoAdapter.AddItem(Node1.mHintList);
						mGaoAdapter.notifyDataSetChanged();
						// After a failed decode miCurrent stays put, so the next footer pull asks
						// for the same page again.
						miCurrent++;
					}
					break;
				}
			} else if (msg.what == GONGGAO_HEADREFRESHLISTENER) {
				mPullToRefreshView.onHeaderRefreshComplete();
			} else if (msg.what == GONGGAO_FOOTRESHLISTENER) {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Requst(GONGGAO_FOOTRESHLISTENER);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 before the request starts makes the header pull fetch page 1.
		miCurrent = 1;
		Requst(GONGGAO_HEADREFRESHLISTENER);
	}
}
