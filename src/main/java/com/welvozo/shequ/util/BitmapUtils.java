/*
 * Reads bitmaps from disk, writes them as JPEG and downloads an image file in the background.
 * Writes create missing parent directories first. IO errors go only to the log, so callers get no
 * failure signal.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//图片读写
public class BitmapUtils {

	//DownLoadPic下载完成时发给handler的what(obj为保存路径)
	public static final int DOWNLOADPIC_OK = 2;

	//读本地图片，读不出时返回null
	public static Bitmap ReadBitMap(Context context, String strPath) {
		return BitmapFactory.decodeFile(strPath);
	}

	//按JPEG原质量保存
	public static void ToFile(Bitmap bmp, String strPath) {
		CompressFile(bmp, 100, strPath);
	}

	//按给定JPEG质量保存(0-100，超出时Bitmap.compress抛出IllegalArgumentException)
	public static void CompressFile(Bitmap bmp, int iQuality, String strPath) {
		File file = new File(strPath);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try {
			OutputStream os = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, iQuality, os);
			} finally {
				// Closing in finally releases the file even when compress throws.
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//后台下载图片到strPath，成功后发DOWNLOADPIC_OK
	public static void DownLoadPic(final String strUrl, final String strPath, final Handler handler) {
		// Runs on its own thread, and the handler receives the message on its own looper.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(strUrl).openConnection());
					try {
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(20000);
						// Any status other than 200 ends silently, with no message sent.
						if (conn.getResponseCode() != 200)
							return;
						InputStream is = conn.getInputStream();
						// InputStreamToFile closes the stream itself.
						FileUtil.InputStreamToFile(is, new File(strPath));
					} finally {
						conn.disconnect();
					}
					// Sent only after the file is fully written and the connection closed. On any
					// exception nothing is sent, so a waiting caller gets no failure message.
					if (handler != null)
						handler.sendMessage(Message.obtain(handler, DOWNLOADPIC_OK, strPath));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
