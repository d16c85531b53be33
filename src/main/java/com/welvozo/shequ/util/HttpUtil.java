/*
 * Sends GET, form POST and multipart POST requests through one Request method. Request opens the
 * connection, writes an optional body, checks for status 200 and decodes the reply. Before
 * connecting, EncodeUrl percent-encodes spaces and non-ASCII characters across the whole URL.
 * Every path returns the body text or null.
 */
package com.welvozo.shequ.util;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

//网络请求：都返回服务器的正文，失败(异常或非200)返回null，从不抛出异常
public class HttpUtil {

	static final String ENCODING = "UTF-8";

	//GET：strParams是已编码的"a=b&c=d"(不带'?')，为空时直接用strUrl
	public static String doGet(Context context, String strUrl, String strParams) {
		// Example: .../shopjson with id=8 becomes .../shopjson?id=8, while null or empty params
		// leave the URL unchanged.
		if (strParams != null && strParams.length() > 0)
			strUrl = strUrl + "?" + strParams;
		return Request(strUrl, "GET", null, null);
	}

	//表单POST，正文同doGet的参数
	public static String doPost(Context context, String strUrl, String strParams) {
		try {
			return Request(strUrl, "POST", "application/x-www-form-urlencoded",
					(strParams == null ? "" : strParams).getBytes(ENCODING));
		} catch (Exception e) {
			return null;
		}
	}

	//登录、注册等：以表单POST提交，密码不出现在URL里
	public static String DoLogin(Context context, String strUrl, String strParams) {
		return doPost(context, strUrl, strParams);
	}

	//multipart表单：文本字段加文件
	public static String postInfo(String strUrl, Map<String, String> params, FormFile[] files) {
		try {
			// Field values and file names are written raw, so none of them may contain the
			// boundary text.
			String strBound = "---------------------------7db1c523809b2";
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each text part is the boundary line, a Content-Disposition header naming the
					// field, a blank line, then the value and CRLF.
					body.write(("--" + strBound + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(ENCODING));
				}
			}
			if (files != null) {
				for (FormFile file : files) {
					body.write(("--" + strBound + "\r\nContent-Disposition: form-data; name=\"" + file.mstrFormName
							+ "\"; filename=\"" + file.mstrFileName + "\"\r\nContent-Type: " + file.mstrContentType
							+ "\r\n\r\n").getBytes(ENCODING));
					FileInputStream fis = new FileInputStream(file.mFile);
					body.write(ReadAll(fis));
					fis.close();
					body.write("\r\n".getBytes(ENCODING));
				}
			}
			// The closing delimiter is the boundary followed by --. The whole body, every file
			// included, is read into memory before the request starts.
			body.write(("--" + strBound + "--\r\n").getBytes(ENCODING));
			return Request(strUrl, "POST", "multipart/form-data; boundary=" + strBound, body.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static String Request(String strUrl, String strMethod, String strContentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(EncodeUrl(strUrl));
			conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(strMethod);
			// Only a non-null body sets Content-Type and enables output, so GET requests send
			// neither.
			if (body != null) {
				conn.setRequestProperty("Content-Type", strContentType);
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			if (conn.getResponseCode() != 200)
				return null;
			// 按响应声明的字符集解码，默认UTF-8
			String strCharset = ENCODING;
			String strType = conn.getContentType();
			// Example: "text/html; Charset=GBK; x=1" yields GBK, found case-insensitively but cut
			// from the original text. An unknown charset name throws, and the method returns null.
			if (strType != null && strType.toLowerCase().contains("charset="))
				strCharset = strType.substring(strType.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
			InputStream is = conn.getInputStream();
			String strRet = new String(ReadAll(is), strCharset);
			is.close();
			return strRet;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("当前路径为：" + strUrl + "网络连接失败");
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	//同Android的网络库：地址里的中文和空格按UTF-8编码后发出(有的节点不编码昵称等参数)
	static String EncodeUrl(String strUrl) throws java.io.IOException {
		StringBuilder sb = new StringBuilder();
		// Characters above 0x7F and spaces are UTF-8 percent-encoded, with URLEncoder's + for a
		// space replaced by %20. So "a b" becomes a%20b and 中 becomes %E4%B8%AD. Other ASCII,
		// including ?, & and %, passes through, so parts already encoded stay intact.
		for (int cp : strUrl.codePoints().toArray())
			sb.append(cp > 0x7F || cp == ' ' ? java.net.URLEncoder.encode(new String(Character.toChars(cp)), ENCODING)
					.replace("+", "%20") : String.valueOf((char) cp));
		return sb.toString();
	}

	/**
	 * Leaves the stream open; callers close it.
	 */
	static byte[] ReadAll(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int iLen;
		while ((iLen = is.read(buffer)) != -1)
			baos.write(buffer, 0, iLen);
		return baos.toByteArray();
	}
}
