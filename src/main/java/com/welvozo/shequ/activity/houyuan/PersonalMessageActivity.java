/*
 * Edits the user's profile. Nickname, sex and avatar changes each go through Commit, which sends
 * the matching request on a worker thread. It posts the reply with what set to the request type
 * and the new value in the message data. mHandler decodes the reply, and on error code 0 writes
 * the value into the login info, saves it with SetLoginInfo and redraws the avatar; code 11 opens
 * the login popup. Avatar pictures are first placed at Constants.SD_TEMPIMG, cropped by
 * ImageCropActivity and then uploaded from that path.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.CameraFunction;
import com.welvozo.shequ.node.CommitMessageNode;
import com.welvozo.shequ.node.UpheadJsonNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.thirdpart.imgcrop.ImageCropActivity;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料：改昵称、性别，拍照或从相册选图、裁剪后上传头像；改成功的值存进登录信息
 */
public class PersonalMessageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Activity request codes. PHOTO_GRAPH shares the value 1 with NICKNAME_REQUEST, but they never
	 * meet, because one is used in onActivityResult and the other as Message.what.
	 */
	static final int PHOTO_GRAPH = 1; // 拍照
	static final int PHOTO_ZOOM = 2; // 相册
	static final int PHOTO_CROP = 1000; // 裁剪
	/**
	 * Message.what values for Commit and mHandler.
	 */
	static final int NICKNAME_REQUEST = 1;
	static final int SEX_REQUEST = 2;
	static final int HEAD_REQUEST = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_personalmessage, "个人资料", true, true);
		UserLoginNode.LoginInfo info = ((GlobApplication) getApplicationContext()).GetLoginInfo();
		HouYuanActivity.ShowAvatar((ImageView) findViewById(R.id.personal_avatar), info);
		((TextView) findViewById(R.id.personal_account)).setText("账号：" + info.strAccount);
		((EditText) findViewById(R.id.personal_nickname)).setText(info.strNickName);
		RadioGroup sex = findViewById(R.id.personal_sex);
		if ("0".equals(info.strSex))
			sex.check(R.id.personal_man);
		else if ("1".equals(info.strSex))
			sex.check(R.id.personal_woman);
		// The listener is attached after the saved sex is checked, so showing the stored value
		// does not send a change request.
		sex.setOnCheckedChangeListener(this);
		findViewById(R.id.personal_savenick).setOnClickListener(this);
		findViewById(R.id.personal_avatar).setOnClickListener(this);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(PersonalMessageActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				return;
			}
			GlobApplication App = (GlobApplication) getApplicationContext();
			UserLoginNode.LoginInfo info = App.GetLoginInfo();
			// Stays -1 when the reply does not decode, which ends up as 修改失败.
			int iError = -1;
			if (msg.what == HEAD_REQUEST) {
				UpheadJsonNode node = new UpheadJsonNode();
				if (node.DecodeJson((String) msg.obj))
					iError = node.mUpheadJsonInfo.miErrcode;
				// For an avatar, the stored value is the server's new picture path, not the local
				// file that was uploaded.
				if (iError == 0)
					info.strHeadPic = node.mUpheadJsonInfo.strHpic;
			} else {
				CommitMessageNode node = new CommitMessageNode();
				if (node.DecodeJson((String) msg.obj))
					iError = node.mCommitMessageInfo.miErrcode;
				// The value comes from the message data set in Commit, so the login info gets
				// exactly what was sent.
				if (iError == 0 && msg.what == NICKNAME_REQUEST)
					info.strNickName = (String) msg.getData().get("value");
				else if (iError == 0)
					info.strSex = (String) msg.getData().get("value");
			}
			if (iError == 0) {
				App.SetLoginInfo(info);
				HouYuanActivity.ShowAvatar((ImageView) findViewById(R.id.personal_avatar), info);
				Toast.makeText(PersonalMessageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			} else if (iError == 11) {
				ToastUtil.initPopupLogion(PersonalMessageActivity.this);
			} else {
				Toast.makeText(PersonalMessageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 提交一项资料，strValue是要存进登录信息的值
	void Commit(final int iType, final String strValue) {
		final String strId = ((GlobApplication) getApplicationContext()).GetUserId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = iType;
				message.getData().putString("value", strValue);
				if (iType == HEAD_REQUEST) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", strId);
					// The local file is sent as the multipart form field pic[], with the user id
					// as the only other parameter.
					FormFile[] files = { new FormFile(strValue, new File(strValue), "pic[]", null) };
					message.obj = UpheadJsonNode.Request(params, files);
				} else if (iType == NICKNAME_REQUEST) {
					try {
						// The nickname is URL-encoded as UTF-8 before sending; if encoding throws,
						// obj is left null and the handler reports a network error.
						message.obj = CommitMessageNode.RequestNickName(PersonalMessageActivity.this, strId,
								URLEncoder.encode(strValue, "UTF-8"));
					} catch (Exception e) {
						message.obj = null;
					}
				} else {
					message.obj = CommitMessageNode.RequestSex(PersonalMessageActivity.this, strId, strValue);
				}
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any choice other than the man button sends "1".
		Commit(SEX_REQUEST, checkedId == R.id.personal_man ? "0" : "1");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		if (v.getId() == R.id.personal_avatar) {
			CameraFunction.InitPopupMenu(this, (ImageView) v);
		} else if (v.getId() == R.id.personal_savenick) {
			String strName = ((EditText) findViewById(R.id.personal_nickname)).getText().toString().trim();
			if (strName.length() == 0)
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			else
				Commit(NICKNAME_REQUEST, strName);
		}
	}

	// 拍的或选的照片先放到Constants.SD_TEMPIMG裁剪，裁好(resultCode 1)后上传
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The crop result is handled first; only resultCode 1 uploads the picture, and any other
		// code drops it.
		if (requestCode == PHOTO_CROP) {
			if (resultCode == 1)
				Commit(HEAD_REQUEST, Constants.SD_TEMPIMG);
			return;
		}
		if (resultCode != RESULT_OK || (requestCode != PHOTO_GRAPH && requestCode != PHOTO_ZOOM))
			return;
		// A gallery pick is copied into SD_TEMPIMG, by file path when one resolves and from the
		// content stream otherwise; a camera shot goes straight to cropping at that path.
		if (requestCode == PHOTO_ZOOM) {
			Uri uri = data.getData();
			String strFile = FileUtil.getPath(this, uri);
			try {
				if (strFile == null)
					FileUtil.InputStreamToFile(getContentResolver().openInputStream(uri), new File(Constants.SD_TEMPIMG));
				else
					FileUtil.CopyFile(new File(strFile), new File(Constants.SD_TEMPIMG), true);
			} catch (Exception e) {
				e.printStackTrace();
				// If the copy fails, the crop screen is not opened.
				return;
			}
		}
		Intent intent = new Intent(this, ImageCropActivity.class);
		intent.putExtra("file", Constants.SD_TEMPIMG);
		startActivityForResult(intent, PHOTO_CROP);
	}
}
