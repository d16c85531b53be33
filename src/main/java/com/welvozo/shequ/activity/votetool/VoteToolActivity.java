/*
 * Shows one vote. A header is fetched once with request kind TOP, and the entries are ranked in a
 * paged list supplied through RequestPage and ShowPage. Each entry has a button that sends a ZAN
 * request for it. Load and Show handle TOP and ZAN themselves and pass every other kind to
 * PageListActivity. The entry being voted on waits in mZanNode between the tap and the response,
 * and sign-up uses the header's name and six field titles once they have arrived.
 */
package com.welvozo.shequ.activity.votetool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.ListBaseAdapter;
import com.welvozo.shequ.base.NeedLogin;
import com.welvozo.shequ.base.PageListActivity;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.node.VoteToolNode;
import com.welvozo.shequ.node.VoteTopsNode;
import com.welvozo.shequ.node.VoteZanNode;
import com.welvozo.shequ.util.ToastUtil;

/**
 * 投票（首页跳转类型17，extra "ID"）：介绍，作品按票数排行（分页），给作品投票（每人每个作品一票），
 * 报名参加（ParticipateActivity，带上投票名称和报名要填的项）
 */
public class VoteToolActivity extends PageListActivity {
	static final int TOP = 1, ZAN = 2;
	String mstrID;
	/**
	 * Null until the TOP response decodes; while it is null the sign-up button does nothing.
	 */
	VoteTopsNode.VoteTopNode mTop;
	VoteToolNode.VoteNode mZanNode; // 正在投票的作品
	VoteAdapter mAdapter = new VoteAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mstrID = getIntent().getStringExtra("ID");
		InitList(R.layout.activity_votetool, "投票", R.id.vote_list, R.id.vote_pull, mAdapter);
		findViewById(R.id.vote_baoming).setOnClickListener(this);
		Request(TOP, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 报名：等介绍读到了报名项才能报
		if (v.getId() != R.id.vote_baoming || mTop == null || !NeedLogin.Check(this))
			return;
		Intent intent = new Intent(this, ParticipateActivity.class);
		intent.putExtra("ID", mstrID);
		intent.putExtra("Title", mTop.mstrName);
		// The six field titles go out in this order under the keys Title1 to Title6.
		String[] titles = { mTop.mstrTitle1, mTop.mstrTitle2, mTop.mstrTitle3, mTop.mstrTitle4, mTop.mstrTitle5, mTop.mstrTitle6 };
		for (int i = 0; i < titles.length; i++)
			intent.putExtra("Title" + (i + 1), titles[i]);
		startActivity(intent);
	}

	void Zan(VoteToolNode.VoteNode node) {
		if (!NeedLogin.Check(this))
			return;
		// Holds the entry until the ZAN response arrives, where its count is raised.
		mZanNode = node;
		Request(ZAN, 0);
	}

	@Override
	protected String RequestPage(int iPage) {
		return VoteToolNode.Request(this, mstrID, iPage);
	}

	@Override
	protected String Load(int iWhat, int iPage) {
		if (iWhat == TOP)
			return VoteTopsNode.Request(this, mstrID);
		if (iWhat != ZAN)
			return super.Load(iWhat, iPage);
		UserLoginNode.LoginInfo info = ((GlobApplication) getApplicationContext()).GetLoginInfo();
		// Sends the login's user id, account and key together with the id of the entry Zan stored
		// just before this request.
		return VoteZanNode.Request(this, info.strID, mZanNode.strId, info.strAccount, info.mstrUkey);
	}

	@Override
	protected boolean ShowPage(String strData, boolean blFirst) {
		VoteToolNode node = new VoteToolNode();
		if (!node.DeCodeJson(strData))
			return false;
		// 第1页替换列表，其他页追加
		mAdapter.SetItems(node.mLVoteList, !blFirst);
		// Loading more stays enabled until the server marks the last page.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(!node.IsEnd());
		return true;
	}

	@Override
	protected void Show(int iWhat, int iPage, String strData) {
		if (iWhat == TOP) {
			VoteTopsNode node = new VoteTopsNode();
			if (node.DecodeJson(strData)) {
				mTop = node.mVoteTopNode;
				SetTitle(mTop.mstrName);
				((TextView) findViewById(R.id.vote_des)).setText(mTop.mstrDes);
				((TextView) findViewById(R.id.vote_content)).setText(mTop.mstrContent);
				ImageView thumb = findViewById(R.id.vote_thumb);
				// The thumbnail is hidden when its URL is null or empty.
				thumb.setVisibility(mTop.mstrThumb != null && mTop.mstrThumb.length() > 0 ? View.VISIBLE : View.GONE);
				UrlImageViewHelper.setUrlDrawable(thumb, mTop.mstrThumb);
			}
		} else if (iWhat == ZAN) {
			VoteZanNode node = new VoteZanNode();
			if (!node.DecodJson(strData)) {
				Toast.makeText(this, "投票失败", Toast.LENGTH_SHORT).show();
			} else if (node.iError == 11) {
				ToastUtil.initPopupLogion(this);
			} else {
				if (node.iError == 0) {
					// The count is raised in place without a reload, so the No. labels keep the
					// current order until the list reloads.
					mZanNode.strZan++;
					mAdapter.notifyDataSetChanged();
				}
				Toast.makeText(this, node.strMsg, Toast.LENGTH_SHORT).show();
			}
		} else {
			super.Show(iWhat, iPage, strData);
		}
	}

	// 作品：名次、名字(第一项)、说明、第一张图、票数
	class VoteAdapter extends ListBaseAdapter<VoteToolNode.VoteNode> {
		VoteAdapter() {
			super(VoteToolActivity.this, R.layout.adapter_votetool);
		}

		/**
		 * The rank label is position plus one, e.g. position 0 shows "No.1". The picture is the
		 * first entry of the comma-separated file path, or an empty string when the path is null.
		 */
		@Override
		protected void Bind(View convertView, final VoteToolNode.VoteNode node, int position) {
			((TextView) convertView.findViewById(R.id.vote_item_title)).setText("No." + (position + 1) + "  " + node.strTitle1);
			((TextView) convertView.findViewById(R.id.vote_item_content)).setText(node.strContent1);
			((TextView) convertView.findViewById(R.id.vote_item_zan)).setText(node.strZan + "票");
			String strPic = node.strFilepath == null ? "" : node.strFilepath.split(",")[0];
			UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.vote_item_pic), strPic, R.drawable.wqmorenpic);
			// A new listener on every bind ties the button to this row's current node, so a
			// recycled view votes for the entry it now shows.
			convertView.findViewById(R.id.vote_item_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Zan(node);
				}
			});
		}
	}
}
