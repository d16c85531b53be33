package com.welvozo.shequ.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welvozo.shequ.node.VersionJsonNode;
import com.welvozo.shequ.util.Tools;

/**
 * Asks the server for the latest version (VersionJsonNode) on a worker thread. A version name
 * other than the installed one means an update, as on the settings screen; then a dialog offers
 * it, and "立即更新" opens the download address in the browser. The Context must be an Activity
 * that implements UpGradeListener; it gets OnUpgradeResult(iRetCode, iUpgradeType):
 * iUpgradeType -1 network error, 0 already the latest, 1 update offered, 3 forced update
 * (the server's check is "1"); iRetCode 0 later / nothing to do, 1 leave the app (a forced
 * update declined), 2 update chosen.
 */
public class UpgradeManager {

	public interface UpGradeListener {
		void OnUpgradeResult(int iRetCode, int iUpgradeType);
	}

	Context mContext;
	boolean mbManual;// 手动检查时，已是最新版本也提示
	String mstrMsg;// 为空时显示服务器的更新说明
	String mstrCancel;
	String mstrOk;

	public UpgradeManager(Context context, boolean bManual) {
		this(context, bManual, null, "稍后更新", "立即更新");
	}

	/**
	 * With a message, the dialog is shown even when the installed version is the latest one (the
	 * caller met something only a newer version knows).
	 */
	public UpgradeManager(Context context, boolean bManual, String strMsg, String strCancel,
			String strOk) {
		mContext = context;
		mbManual = bManual;
		mstrMsg = strMsg;
		mstrCancel = strCancel;
		mstrOk = strOk;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String strRet = VersionJsonNode.Request(mContext);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
							return;
						}
						OnVersion(strRet);
					}
				});
			}
		}).start();
	}

	void OnVersion(String strRet) {
		VersionJsonNode node = new VersionJsonNode();
		if (strRet == null || !node.DecodeJson(strRet)) {
			Result(0, -1);
			return;
		}
		final VersionJsonNode.VersionJsonInfo info = node.mVersionJsonInfo;
		boolean bNew = !"".equals(info.strVcode)
				&& !info.strVname.equals(Tools.getVersionName(mContext));
		if (!bNew && mstrMsg == null) {
			if (mbManual) {
				Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
			Result(0, 0);
			return;
		}
		final int iType = bNew && "1".equals(info.strCheck) ? 3 : 1;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("版本更新");
		builder.setMessage(mstrMsg != null ? mstrMsg : "发现新版本" + info.strVname + "\n"
				+ info.strVinfo);
		builder.setCancelable(false);
		builder.setPositiveButton(mstrOk, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!"".equals(info.strVurl)) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.strVurl)));
				}
				Result(2, iType);
			}
		});
		builder.setNegativeButton(iType == 3 ? "退出" : mstrCancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Result(iType == 3 ? 1 : 0, iType);
					}
				});
		builder.show();
	}

	void Result(int iRetCode, int iUpgradeType) {
		((UpGradeListener) mContext).OnUpgradeResult(iRetCode, iUpgradeType);
	}
}
