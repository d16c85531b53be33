/*
 * File helpers that resolve a content Uri to a path, copy streams into files and store serialized
 * objects. Write paths create missing parent directories. Failures are logged and turned into null
 * or no action, except in InputStreamToFile, which throws.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

//文件读写
public class FileUtil {

	//Uri对应的本地文件路径，取不到时返回null
	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		// file: Uris already carry the path. Other Uris are looked up through the MediaStore DATA
		// column, and only the first row is used.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	//把流写进文件，然后关闭流
	public static void InputStreamToFile(InputStream is, File file) throws IOException {
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		OutputStream os;
		try {
			os = new FileOutputStream(file);
		} catch (IOException e) {
			is.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[4096];
			int iLen;
			while ((iLen = is.read(buffer)) != -1)
				os.write(buffer, 0, iLen);
		} finally {
			os.close();
			is.close();
		}
	}

	//复制文件，bOverwrite为false且目标已存在时不复制
	public static void CopyFile(File src, File dst, boolean bOverwrite) {
		if (dst.exists() && !bOverwrite)
			return;
		try {
			// InputStreamToFile closes the FileInputStream; a missing source lands in the catch.
			InputStreamToFile(new FileInputStream(src), dst);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//读出序列化的对象，文件不存在或读不出时返回null
	public static Object ReadObject(String strPath) {
		File file = new File(strPath);
		if (!file.exists())
			return null;
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			// Any failure, including stored data that no longer matches its class, gives null.
			e.printStackTrace();
			return null;
		}
	}

	//把对象序列化写入文件
	public static void WriteObject(String strPath, Object obj) {
		File file = new File(strPath);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
			try {
				// An object that is not serializable fails this cast with ClassCastException,
				// which is caught and logged like an IO error.
				oos.writeObject((Serializable) obj);
			} finally {
				oos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
