/*
 * Uploads a list of local image files one at a time as multipart POSTs, then submits a URL-encoded
 * form whose "imgids" field joins the ids the server returned, while a horizontal progress dialog
 * is shown. A caller sets the listener, fills mFileMap (usually through AddFileList), mValueMap
 * and both action URLs, then calls UpLoad. Each request runs on a new thread and posts its
 * response to mHandler on the main thread. On a successful upload the handler records the returned
 * id in mFileMap and calls UpLoading again, so files go strictly in sequence until none is pending
 * and the form is posted. A 200 ms timer moves the bar toward a percentage derived from how many
 * leading entries of mFileMap already have an id.
 */
package com.welvozo.shequ.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.welvozo.shequ.Application.GlobApplication;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

//图片形式提交
public class MultiFileFormSubmit {

	ProgressDialog mProgressDlg;

	/**
	 * Each key is a local file path or an already known numeric image id. Its value is "" while
	 * pending and the server's image id once uploaded, and insertion order decides the upload
	 * order.
	 */
	public Map<String, String> mFileMap = new LinkedHashMap<String, String>();

	/**
	 * Form fields sent by DoPost; UpLoading adds "imgids" here before posting, replacing any
	 * earlier value.
	 */
	public Map<String, String> mValueMap = new LinkedHashMap<String, String>();
	//文件所提交的路径
	public String mstrFileAction;
	//数据提交的路径
	public String mstrValueAction;

	final String ENCORDING = "UTF-8";

	Context mContext;
	/**
	 * Callbacks run on the main thread from mHandler with no null check, so SetProcessListener
	 * must be called before UpLoad; a rejected upload passes the raw server response instead of
	 * the file key.
	 */
	public static interface MultiFileFormSubmitListener {
		public void OnSubmitFileSuccess(String strFileName);
		public void OnSubmitFileFiled(String strFileName);
		public void OnProgressFile(String strFileName);
		public void OnSubmitFormSuccess(String strResult);
		public void OnSubmitFormFailed(String strResult);
	};

	MultiFileFormSubmitListener mListener;
	public MultiFileFormSubmit(Context context){
		mContext = context;
	}
	public void SetProcessListener(MultiFileFormSubmitListener Listener){
		this.mListener = Listener;
	}
	/**
	 * Numeric entries count as already uploaded ids, so they are never sent and still end up in
	 * "imgids"; e.g. ["/sdcard/a.jpg","37"] uploads only a.jpg. A path listed twice becomes one
	 * entry.
	 */
	public void AddFileList(List<String> fileList){
		this.mFileMap.clear();
		for (int i = 0; i < fileList.size(); i++) {
			String strText = fileList.get(i);
			if(Tools.isNumeric(strText))
				this.mFileMap.put(strText, strText);
			else
				this.mFileMap.put(strText, "");
		}
	}
	/**
	 * Marks every entry pending again so the next UpLoad sends them all, including entries that
	 * AddFileList took as ids.
	 */
	public void Reset(){
		for (String key : this.mFileMap.keySet()) {
			this.mFileMap.put(key, "");
		}
	}

	Timer mTimer;
	TimerTask mTask;

	//表单提交状态
	static final int UPLOAD_PIC = 0;
	static final int UPLOAD_DATA = 1;
	//如果等于true，则此次上传不再继续
	boolean misCancel = false;
	//处理网络请求返回的状态
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is the response body, or null when the worker thread's request failed or
			// returned no usable body.
			switch (msg.what) {
			case UPLOAD_PIC:{
				if (msg.obj == null){
					CloseTimerAndDlg();
					mListener.OnSubmitFileFiled(GetUnUploadFileName());
				} else {
					try
					{
						// A body that is not JSON throws here and is reported through the catch as
						// a failure of the still-pending file.
						JSONObject jRootObj = NBSJSONObjectInstrumentation.init((String)msg.obj);
						System.out.println((String) msg.obj);
						// Either "errorCode" or "error" equal to 0 means success; the id is read
						// as a string in the first form and as an int in the second.
						if(jRootObj.has("errorCode") && jRootObj.getInt("errorCode") == 0){
							// Reported before SetUploadFileName, so GetUnUploadFileName still
							// returns the file that was just sent.
							mListener.OnSubmitFileSuccess(GetUnUploadFileName());
							SetUploadFileName(jRootObj.getString("imgid"));
							// Continues the chain through the handler: the next pending file, or
							// the form once nothing is pending.
							UpLoading();
						} else if(jRootObj.has("error") && jRootObj.getInt("error") == 0){
							mListener.OnSubmitFileSuccess(GetUnUploadFileName());
							SetUploadFileName(String.format("%s",jRootObj.getInt("imgid")));
							UpLoading();
						} else {
							mListener.OnSubmitFileFiled((String)msg.obj);
							CloseTimerAndDlg();
						}
					} catch(Exception e){
						CloseTimerAndDlg();
						mListener.OnSubmitFileFiled(GetUnUploadFileName());
						e.printStackTrace();
					}
				}
			} break;
			case UPLOAD_DATA:{
				// Dialog and timer close before the outcome is examined, so every form result ends
				// the progress display.
				CloseTimerAndDlg();
				if (msg.obj == null){
					mListener.OnSubmitFormFailed("");
				}
				else{
					try
					{
						JSONObject jRootObj = NBSJSONObjectInstrumentation.init((String)msg.obj);
						if(jRootObj.has("error") && jRootObj.getInt("error") == 0){
							mListener.OnSubmitFormSuccess((String) msg.obj);
						} else if(jRootObj.has("errorCode") && jRootObj.getInt("errorCode") == 0){
							mListener.OnSubmitFormSuccess((String) msg.obj);
						} else {
							mListener.OnSubmitFormFailed((String) msg.obj);
						}
					} catch(Exception e){
						mListener.OnSubmitFormFailed((String) msg.obj);
						e.printStackTrace();
					}
				}
			} break;
			}
		}
	};

	/**
	 * Used on every terminal path so the timer stops before the dialog is dropped.
	 */
	void CloseTimerAndDlg(){
		KillProgressTimer();
		CloseProgressDlg();
	}

	//是否有没有传送的文件名
	String GetUnUploadFileName(){
		// Returns the first key in insertion order whose value is empty, or null when every entry
		// has an id; SetUploadFileName fills this same entry, so both must walk the map in the
		// same order.
		for (String key : this.mFileMap.keySet()) {
			String strValue = this.mFileMap.get(key);
			if(strValue.length()==0)
				return key;
		}
		return null;
	}
	void SetUploadFileName(String strRet){
		for (String key : this.mFileMap.keySet()) {
			String strValue = this.mFileMap.get(key);
			if(strValue.length()==0)
			{
				this.mFileMap.put(key, strRet);
				break;
			}
		}
	}
	/**
	 * Joins the non-empty ids with commas, e.g. values "12", "", "15" give "12,15"; the trailing
	 * comma is trimmed and an empty map gives "".
	 */
	String GetAllFileAck(){
		String strAllAck = "";
		for (String key : this.mFileMap.keySet()) {
			String strValue = this.mFileMap.get(key);
			if(strValue.length()!=0)
				strAllAck = strAllAck + strValue + ",";
		}
		if(strAllAck.length()>0)
			strAllAck = strAllAck.substring(0,strAllAck.length()-1);
		return strAllAck;
	}

	//计算进度条的百分比
	public int GetPrecent(){
		// A paused upload reports 0, which keeps mProgresshandler from advancing the bar.
		if(misCancel) return 0;
		int iTotal = this.mFileMap.size();
		// With no files only the form remains, so the bar aims straight for 99.
		if(iTotal==0) return 99;
		int iCurFile = 0;
		for (String key : this.mFileMap.keySet()) {
			String strValue = this.mFileMap.get(key);
			if(strValue.length()==0)
				break;
			iCurFile ++;
		}
		// Counts only leading entries that already have ids and scales to 99, e.g. 2 of 3 done
		// gives 99*2/3 = 66; returning the bar's current value when larger keeps it from moving
		// backwards. mProgressDlg must be non-null here.
		int iPrecent = 99*iCurFile/iTotal;
		if(iPrecent < mProgressDlg.getProgress()) return mProgressDlg.getProgress();
		return iPrecent;
	}
	void KillProgressTimer(){
		// Fields are nulled so a later StartProgressTimer creates a fresh Timer, since a cancelled
		// Timer cannot schedule again.
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}
	/**
	 * The TimerTask runs on the timer's own daemon thread, so it only posts a message and leaves
	 * dialog access to mProgresshandler on the main thread; the what value is not read. First tick
	 * after 1 ms, then every 200 ms.
	 */
	void StartProgressTimer(){
		mTask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				mProgresshandler.sendMessage(message);
			}
		};
		mTimer = new Timer(true);
		mTimer.schedule(mTask, 1, 200);
	}
	final Handler mProgresshandler = new Handler() {
		public void handleMessage(Message msg) {
			// Stops the timer once the dialog has been closed by another path.
			if (mProgressDlg == null || !mProgressDlg.isShowing()) {
				KillProgressTimer();
				return;
			}

			int iPrecent = GetPrecent();
			if (iPrecent == 100) {
				KillProgressTimer();
				CloseProgressDlg();
			} else {
				int iCurPrecent = mProgressDlg.getProgress();
				if(iPrecent > iCurPrecent && !misCancel){
					// Steps 3 points per tick when more than 10 behind, otherwise 1; e.g. from 0
					// toward 66 the bar climbs by 3 until it is within 10.
					if(iPrecent - iCurPrecent > 10)
						mProgressDlg.setProgress(mProgressDlg.getProgress() + 3);
					else
						mProgressDlg.setProgress(mProgressDlg.getProgress() + 1);
				}
			}
		}
	};
	void ShowProgressDlg() {
		mProgressDlg = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDlg.setMessage("等待提交");
		mProgressDlg.setMax(100);
		// Button -1 is the positive button; its listener toggles pause instead of closing the
		// dialog.
		mProgressDlg.setButton(-1, "取消", mOnClickListener);
		mProgressDlg.setCanceledOnTouchOutside(false);
		// Neither the back key nor an outside touch closes it, so only the button and the result
		// paths affect it.
		mProgressDlg.setCancelable(false);
		mProgressDlg.setProgress(0);
		mProgressDlg.show();
	}
	void CloseProgressDlg() {
		try {
			Field field = null;
			// Reaches the private showing flag two superclasses up, in the Dialog base class. The
			// click listener clears it, and it is set back to true here so that dismiss actually
			// closes the dialog.
			field = mProgressDlg.getClass().getSuperclass()
					.getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(mProgressDlg, true);
			// When mProgressDlg is null the reflective lookup above throws first and the exception
			// is only printed.
			if (null != this.mProgressDlg) {
				mProgressDlg.dismiss();
				mProgressDlg = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//点击取消和继续时, 切换上传状态
	DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (mProgressDlg == null)
				return;
			try {
				Field field = null;
				field = dialog.getClass().getSuperclass().getSuperclass()
						.getDeclaredField("mShowing");
				// Clearing the showing flag makes the dismiss that a button click triggers do
				// nothing, so the dialog stays open and only its button label changes.
				field.setAccessible(true);
				// 将mShowing变量设为false，表示对话框已关闭
				field.set(dialog, false);
				//取消上传
				if(!misCancel){
					// Pausing takes effect between files: the request in flight completes, and the
					// next UpLoading call reports "usercancel". Pressing again before then
					// resumes.
					mProgressDlg.getButton(-1).setText("继续");
					misCancel = true;
				}else{
					mProgressDlg.getButton(-1).setText("取消");
					misCancel=false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	//上传函数和变量
	public void UpLoad(){
		// Reuses an open dialog and timer when called again, and clears misCancel so the chain
		// proceeds.
		if (mProgressDlg == null) {
			ShowProgressDlg();
			StartProgressTimer();
		}
		misCancel = false;
		UpLoading();
	}
	public void UpLoading(){
		if(misCancel){
			CloseTimerAndDlg();
			mListener.OnSubmitFormFailed("usercancel");
		}
		else
		{
			// Runs on the main thread; both branches do their network work on a new thread and
			// answer through mHandler.
			final String strFile = GetUnUploadFileName();
			if(strFile == null)
			{
				//上传文本信息
				new Thread(new Runnable(){
					public void run() {
						// Keys are written raw and only values are URL-encoded; e.g. {a="x y",
						// imgids="12,15"} gives "a=x+y&imgids=12%2C15" once the trailing "&" is
						// removed.
						try{
							//所有图片的返回ID号
							if(GetAllFileAck()!=null && !GetAllFileAck().equals(""))
								mValueMap.put("imgids", GetAllFileAck());
							//所有数据
							String strRet = "";
							for (String strKey : mValueMap.keySet()) {
								strRet = strRet + String.format("%s=%s&", strKey, URLEncoder.encode(mValueMap.get(strKey), ENCORDING));
							}
							System.out.println("----------->strRet" + strRet);
							if(strRet.length()>0)
								strRet = strRet.substring(0,strRet.length()-1);
							strRet=DoPost(mstrValueAction, strRet);
							Message msg = new Message();
							msg.what = UPLOAD_DATA;
							msg.obj = strRet;
							mHandler.sendMessage(msg);
						}catch(Exception e){
							// Any exception, including an encoding failure, is reported as a null
							// form result.
							Message msg = new Message();
							msg.what = UPLOAD_DATA;
							msg.obj = null;
							mHandler.sendMessage(msg);
						}
					}
				}).start();
			}
			else
			{
				//上传图片
				new Thread(new Runnable(){
					public void run() {
						try{
							// Appending "" leaves the path unchanged; the whole upload is one
							// blocking call.
							String strRet = UploadFile(strFile + "", mstrFileAction);
							Message msg = new Message();
							msg.what = UPLOAD_PIC;
							msg.obj = strRet;
							mHandler.sendMessage(msg);
						}catch(Exception e){
							e.printStackTrace();
							Message msg = new Message();
							msg.what = UPLOAD_PIC;
							msg.obj = null;
							mHandler.sendMessage(msg);
						}
					}
				}).start();
			}
		}
	}

	public void MobileType(){
	}

	String GetFile(String strFile){
		try {
			FileInputStream fis = null;
			BitmapFactory.Options option = new BitmapFactory.Options(); //如果第三个参数指定为空，解码视图会默认进行分辨和缩放处理
			option.inDither = false;   //False是解码的时候不进行抖动处理，不会对效果处理有好的影响。　　
			option.inPurgeable = true; //设置为true的时候解码分配的pixels内存可被回转。
			option.inInputShareable = true;//当inPurgeable和inInputShareable　为true的时候系统会做一些引用拷贝，
			option.inTempStorage = new byte[1024];//可用来解码bitmap的临时存储空间。
			Bitmap bmp = null;
			// Listed models upload the original file unchanged; every other model, and a null
			// MODEL, re-encodes the image into the shared temp file.
			String strMobile = android.os.Build.MODEL;
			if (android.os.Build.MODEL != null) {
					//这些机型直接上传原文件
					if (strMobile.equals("SM-G9009W")
				 	  || strMobile.equals("SM-G9006W")
						|| strMobile.equals("SM-G9009W")
						|| strMobile.equals("SM-G9009D")
						|| strMobile.equals("SM-G9008W")
						|| strMobile.equals("国际版")
						|| strMobile.equals("SM-G9008V")
						|| strMobile.equals("SM-G9006V")
					    || strMobile.equals("SM-G9208")
					    || strMobile.equals("SM-G9209")
					    || strMobile.equals("SM-G9200"))

						return strFile;
					else{
						fis = new FileInputStream(strFile);
						bmp = NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fis.getFD(), null, option);
						}
			} else {

					fis = new FileInputStream(strFile);
					bmp = NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fis.getFD(), null, option);
			}

			if (fis != null)
				fis.close();
			File f = new File(strFile);

			// Integer KB: a 2,560,000-byte original gives 2500, so it goes through CompressFile;
			// anything under 1000 KB is written back without the quality loop.
			if (f.length() / 1024 < 1000)
				BitmapUtils.ToFile(bmp, Constants.SD_TEMPIMG);
			else
				CompressFile(bmp);
			bmp.recycle();
			// Every re-encoded image goes to this one path, so each call overwrites the previous
			// temp image and only one upload may use it at a time.
			return Constants.SD_TEMPIMG;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any exception the result is null, and new File(null) in UploadFile then throws, so
		// that upload returns null.
		return null;
	 }

	void CompressFile(Bitmap bmp) {
		// Starts at quality 100 and moves in steps of 10 until the file lands between 50 and 1000
		// KB, or the quality can move no further.
		int iRate = 100;
		boolean bLowered = false;
		while (true) {
			BitmapUtils.CompressFile(bmp, iRate, Constants.SD_TEMPIMG);
			File f = new File(Constants.SD_TEMPIMG);
			long iLen = f.length() / 1024;
			// E.g. 1500 KB at quality 100 retries at 90; the loop ends once the result is 1000 KB
			// or less, or quality has reached 0.
			if (iLen > 1000 && iRate > 0) {
				iRate -= 10;
				bLowered = true;
			}
			else if (iLen < 50 && iRate < 100 && !bLowered)
				iRate += 10;
			else
				break;
		}
	}

	//上传文件(图片)
	public String UploadFile(String strFile, String strAction) {
		try{
			String strBound="---------------------------7db1c523809b2";
			// GetFile may return the temp copy, while the multipart filename below still carries
			// the caller's original path.
			File file = new File(GetFile(strFile));
			if(file==null)return null;
			GlobApplication App=(GlobApplication)mContext.getApplicationContext();
			String strUkey=(App.GetLoginInfo().mstrUkey==null)?"0":App.GetLoginInfo().mstrUkey;
			String strUserID=(App.GetLoginInfo().strID==null)?"0":App.GetLoginInfo().strID;
			// 头之前的数据
			java.net.URL url = new java.net.URL(strAction);
			StringBuilder sb = new StringBuilder();
			//每个文件数据
			sb.append("--" + strBound + "\r\n");
			// A single part named "pic[]", declared as JPEG whatever the source format.
			sb.append("Content-Disposition: form-data; name=\"" +
					"pic[]" + "\""	+ "; filename=\"" + strFile
					+ "\"" + "\r\n");
			sb.append("Content-Type: image/jpeg\r\n"); // 这里的Content-Type值为文件的MIME类型
			sb.append("\r\n");
			byte[] before = sb.toString().getBytes("UTF-8");
			//结束分隔符
			sb = new StringBuilder();
			sb.append("\r\n--"+strBound+"--\r\n");
			byte[] after = sb.toString().getBytes("UTF-8");
			HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","multipart/form-data; boundary="+strBound);
			// Length is computed up front from the header bytes, the file size on disk and the
			// closing boundary, so the three writes below must produce exactly these bytes.
			conn.setRequestProperty("Content-Length",String.valueOf(before.length+ file.length() + after.length));
			conn.setDoOutput(true);
			conn.setDoInput(true);
			OutputStream out = null;
			FileInputStream fis = null;
			String strRet = "";
			try {
			out = conn.getOutputStream();
			//开始写数据到服务器
			fis = new FileInputStream(file);
			out.write(before);
			byte[] buf = new byte[5 * 1024]; // 5k的缓存
			int iLen;	
			// Streams the file in 5 KB chunks between the opening header and the closing boundary.
			while( (iLen=fis.read(buf)) != -1) {	
				out.write(buf, 0, iLen);
			}
			out.write(after);
			
			// Response lines are joined without separators.
			InputStream in =conn.getInputStream();		
			InputStreamReader isReader = new InputStreamReader(in);			
			BufferedReader bufReader = new BufferedReader(isReader);			
			String line="";			
			while((line = bufReader.readLine())!=null)
				strRet = strRet + line;
			in.close();
			fis.close();
			out.flush();		
			out.close();	
			conn.disconnect();
			} finally {
				if (fis != null)
					try { fis.close(); } catch (Exception ex) {}
				if (out != null)
					try { out.close(); } catch (Exception ex) {}
				conn.disconnect();
			}
			// Error statuses make getInputStream throw, which also ends in null; other non-200
			// codes discard the body already read.
			if(conn.getResponseCode()!=200){			
				strRet=null;
			}
			return strRet;
		}catch(Exception e){
			e.printStackTrace();			
			return null;
		}
	}
	//数据流存在byte中
	public String ReadInputStream(InputStream is){
		// Returned unchanged when reading fails; bytes decode with the platform default charset.
		String s="获取失败";
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int iLen;
			while ((iLen = is.read(buffer)) != -1) {
				baos.write(buffer, 0, iLen);
			}
			is.close();
			baos.close();
			byte[] result = baos.toByteArray();
			s=new String(result);
		}catch(Exception e){}
		return s;
	}
	//普通提交
	public String DoPost(String strAction,String strValue){
		try{
			GlobApplication App=(GlobApplication)mContext.getApplicationContext();
			// ukey and checkuid are appended unencoded after the caller's already encoded fields;
			// an empty strValue gives a body starting with "&".
			String strUkey=(App.GetLoginInfo().mstrUkey==null)?"":App.GetLoginInfo().mstrUkey;
			String strUserID=(App.GetLoginInfo().strID==null)?"0":App.GetLoginInfo().strID;
			//提交数据的正文
			String strPostData = strValue + "&ukey=" + strUkey + "&checkuid="+strUserID;
			URL url=new java.net.URL(strAction);

			HttpURLConnection connection=(HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setUseCaches(true);
			System.out.println("提交路径：" + strAction);
			System.out.println("请求数据：" + strValue);
			long iStartTime = System.currentTimeMillis();
			connection.setRequestProperty("Content-Type",
				      "application/x-www-form-urlencoded");
			 connection.setDoOutput(true);
			OutputStream os=connection.getOutputStream();
			os.write(strPostData.getBytes());
			// Only 200 returns the body. Every other code or exception gives null, which mHandler
			// reports as OnSubmitFormFailed("").
			int iCode=connection.getResponseCode();
			System.out.println("请求时间:" + (System.currentTimeMillis()-iStartTime));
			System.out.println("返回码：" + iCode);
			if(iCode==200){
				InputStream is=connection.getInputStream();
				String s=ReadInputStream(is);
				System.out.println("服务器返回数据：" + s);
				return s;
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("当前路径为：" + strAction +"网络连接超时");
		}
		return null;
	}
}
