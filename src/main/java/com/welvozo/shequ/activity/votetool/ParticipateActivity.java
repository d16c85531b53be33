/*
 * Collects a participant's entry for a vote or activity and submits it as a multipart form with
 * attached pictures. The intent supplies up to six field labels, an ID and a page title; each
 * non-empty label shows its input row and makes that field required. Picking pictures goes through
 * ChoosePicActivity, and the returned list feeds the grid adapter. Tapping the header's right
 * button validates the fields, fills the shared MultiFileFormSubmit value map and uploads. Results
 * come back through the MultiFileFormSubmitListener callbacks, which show a message and close the
 * screen on success.
 */
package com.welvozo.shequ.activity.votetool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.util.MultiFileFormSubmit;
import com.welvozo.shequ.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticipateActivity extends BaseActivity implements MultiFileFormSubmit.MultiFileFormSubmitListener{

	/**
	 * Labels for the six optional fields, read from the intent; a null or empty label hides its
	 * row and leaves the field out of both validation and the submitted form.
	 */
	String mstrTititle1, mstrTititle2, mstrTititle3, mstrTititle4, mstrTititle5,mstrTititle6;
	String mstrName = "";
	/**
	 * Holds the last "imgs" string returned by the picture chooser; the initial "0" is only a
	 * placeholder until a result arrives.
	 */
	String mstrItems = "0";
	GridView mGridView;
	PicListAdapter mPicListAdapter;
	MultiFileFormSubmit mMultiFileFormSubmit;
	/**
	 * Entry ID from the intent's "ID" extra, sent as the "id" form value.
	 */
	String mstrID = "";

	/**
	 * Keeps the content field's character counter in step with what the user types.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int ieditEnd;
		private int ieditStart;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}   
		/**
		 * 保持光标位置并刷新字数
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// The selection is read before the watcher detaches, so the cursor goes back to the
			// same offset afterwards.
			ieditStart = ((EditText)findViewById(R.id.edt_applycontent)).getSelectionStart();
			ieditEnd = ((EditText)findViewById(R.id.edt_applycontent)).getSelectionEnd();

			((EditText)findViewById(R.id.edt_applycontent)).removeTextChangedListener(mTextWatcher);
			((EditText)findViewById(R.id.edt_applycontent)).setSelection(ieditStart);

			((EditText)findViewById(R.id.edt_applycontent)).addTextChangedListener(mTextWatcher);
			// The counter counts raw length, whitespace included, so typing 12 characters shows
			// "12/300"; it only displays the count and does not cut the text.
			setLeftCount();
		}
		private void setLeftCount() {
			String strContent=((EditText)findViewById(R.id.edt_applycontent)).getText().toString();
			((TextView)findViewById(R.id.picziNumber)).setText(Long.toString(strContent.length())+"/300");
		}  
	};
	/**
	 * Opens the picture chooser, passing the current image IDs so it can show what is already
	 * picked.
	 */
	AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the cell at an index equal to the adapter's item count, the one after the
			// counted pictures, opens the chooser; taps on existing pictures do nothing here.
			if(position==mPicListAdapter.GetItemCount()){
				Intent intent = new Intent(ParticipateActivity.this, ChoosePicActivity.class);
				intent.putExtra("imgids", mPicListAdapter.GetIDList());
				startActivityForResult(intent, 0);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens, even though the form starts with
		// text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The layout has to be set here, before IinitController, because every later step looks up
		// views with findViewById.
		SetBodyView(R.layout.activity_participate,mstrName, false, true);
		IinitController();
	}

	/**
	 * The order matters: getIntentData sets the row visibility that JudeContent and writeHTTP
	 * later depend on, and AddPic creates the adapter and submitter before any click can reach
	 * them.
	 */
	private void IinitController() {
		InitHead();
		getIntentData();
		AddPic();
		getTextLens();
	}

	void getTextLens(){
		((EditText)findViewById(R.id.edt_applycontent)).addTextChangedListener(mTextWatcher);
	}

	private void AddPic() {
		mPicListAdapter=new PicListAdapter(this);
		mGridView= findViewById(R.id.participate_pic);
		mGridView.setOnItemClickListener(mItemListener);
		// The submitter reports back to this activity, so the On* callbacks below receive the
		// upload and form results.
		mMultiFileFormSubmit=new MultiFileFormSubmit(this);
		mMultiFileFormSubmit.SetProcessListener(this);
		mPicListAdapter.SetParent(this);
		mGridView.setAdapter(mPicListAdapter);
		mPicListAdapter.notifyDataSetChanged();
	}

	private void getIntentData() {
		//从intent取出传递来的
		Intent intent= getIntent();
		SetTitle(intent.getStringExtra("Title")); 
		mstrTititle1=intent.getStringExtra("Title1");
		mstrTititle2=intent.getStringExtra("Title2");
		mstrTititle3=intent.getStringExtra("Title3");
		mstrTititle4=intent.getStringExtra("Title4");
		mstrTititle5=intent.getStringExtra("Title5");
		mstrTititle6=intent.getStringExtra("Title6");
		mstrID=intent.getStringExtra("ID");

		// Each row follows the same rule: a non-null, non-empty label shows the row with a
		// trailing colon, for example "电话" becomes "电话:"; otherwise the row is GONE.
		if(mstrTititle1!=null&&!mstrTititle1.equals("") ){
			((LinearLayout)findViewById(R.id.part_lin1)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.title1)).setText(mstrTititle1+":");
		}else{
			((LinearLayout)findViewById(R.id.part_lin1)).setVisibility(View.GONE);
		}
		if(mstrTititle2!=null&&!mstrTititle2.equals("")){
			((TextView)findViewById(R.id.title2)).setText(mstrTititle2+":");
			((LinearLayout)findViewById(R.id.part_lin2)).setVisibility(View.VISIBLE);
		}else{
			((LinearLayout)findViewById(R.id.part_lin2)).setVisibility(View.GONE);
		}
		if(mstrTititle3!=null&&!mstrTititle3.equals("")){
			((TextView)findViewById(R.id.title3)).setText(mstrTititle3+":");
			((LinearLayout)findViewById(R.id.part_lin3)).setVisibility(View.VISIBLE);
		}else{
			((LinearLayout)findViewById(R.id.part_lin3)).setVisibility(View.GONE);
		}
		if(mstrTititle4!=null&&!mstrTititle4.equals("")){
			((TextView)findViewById(R.id.title4)).setText(mstrTititle4+":");
			((LinearLayout)findViewById(R.id.part_lin4)).setVisibility(View.VISIBLE);
		}else{
			((LinearLayout)findViewById(R.id.part_lin4)).setVisibility(View.GONE);
		}
		if(mstrTititle5!=null&&!mstrTititle5.equals("")){
			((TextView)findViewById(R.id.title5)).setText(mstrTititle5+":");
			((LinearLayout)findViewById(R.id.part_lin5)).setVisibility(View.VISIBLE);
		}else{
			((LinearLayout)findViewById(R.id.part_lin5)).setVisibility(View.GONE);
		}
		if(mstrTititle6!=null&&!mstrTititle6.equals("")){
			((TextView)findViewById(R.id.title6)).setText(mstrTititle6+":");
			((LinearLayout)findViewById(R.id.part_lin6)).setVisibility(View.VISIBLE);
		}else{
			((LinearLayout)findViewById(R.id.part_lin6)).setVisibility(View.GONE);
		}
	} 
	/**
	 * The back image and the finish button both route to this activity's onClick.
	 */
	void InitHead(){
		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView)findViewById(R.id.headview)).SetLeftOnClickListener(this);
		((HeadView)findViewById(R.id.headview)).SetRightImg(R.drawable.finishhh);
		((HeadView)findViewById(R.id.headview)).SetRightOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.img_back:
			ParticipateActivity.this.finish();
			break;
		case R.id.tv_right:
			// Nothing is sent unless every visible field and the content pass JudeContent.
			if(JudeContent()){
				writeHTTP();
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Checks fields 1 to 6 in order, then the content, and stops at the first one that is empty
	 * after setFilter, so only one toast appears. For example, if label 2 is "电话" and its field
	 * holds "  ", the filter gives "" and the toast reads "电话不能为空!". Hidden rows are never
	 * checked.
	 */
	boolean JudeContent(){
		if(mstrTititle1!=null&&!mstrTititle1.equals("")
				&&((setFilter(((EditText)findViewById(R.id.participate_name1)).getText().toString())==null)||"".equals(setFilter(((EditText)findViewById(R.id.participate_name1)).getText().toString())))){
			TipMessage(mstrTititle1+"不能为空!");
			return false;
		}else if(mstrTititle2!=null&&!mstrTititle2.equals("")
				&&((setFilter(((EditText)findViewById(R.id.participate_name2)).getText().toString())==null)||"".equals(setFilter(((EditText)findViewById(R.id.participate_name2)).getText().toString())))){
			TipMessage(mstrTititle2+"不能为空!");
			return false;
		}else if(mstrTititle3!=null&&!mstrTititle3.equals("")
				&&((setFilter(((EditText)findViewById(R.id.participate_name3)).getText().toString())==null)||"".equals(setFilter(((EditText)findViewById(R.id.participate_name3)).getText().toString())))){
			TipMessage(mstrTititle3+"不能为空!");
			return false;
		}else if(mstrTititle4!=null&&!mstrTititle4.equals("")
				&&((setFilter(((EditText)findViewById(R.id.participate_name4)).getText().toString())==null)||"".equals(setFilter(((EditText)findViewById(R.id.participate_name4)).getText().toString())))){
			TipMessage(mstrTititle4+"不能为空!");
			return false;
		}else if(mstrTititle5!=null&&!mstrTititle5.equals("")
				&&((setFilter(((EditText)findViewById(R.id.participate_name5)).getText().toString())==null)||"".equals(setFilter(((EditText)findViewById(R.id.participate_name5)).getText().toString())))){
			TipMessage(mstrTititle5+"不能为空!");
			return false;
		}else if(mstrTititle6!=null&&!mstrTititle6.equals("")
				&&((setFilter(((EditText)findViewById(R.id.participate_name6)).getText().toString())==null)||"".equals(setFilter(((EditText)findViewById(R.id.participate_name6)).getText().toString())))){
			TipMessage(mstrTititle6+"不能为空!");
			return false;
		}else if ((setFilter(((EditText)findViewById(R.id.edt_applycontent)).getText().toString())==null)||"".equals(setFilter(((EditText)findViewById(R.id.edt_applycontent)).getText().toString()))){
			TipMessage("内容不能为空!");
			return false;
		}
		return true;
	}
	void TipMessage(String strMsg){
		Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds the form and starts the upload, relying on JudeContent having passed.
	 */
	private void writeHTTP() {
		//请求网络
		GlobApplication App=(GlobApplication)getApplicationContext();
		if(App == null){
			tips("用户基本信息获取失败");
		}else {
			// All six fields are read, but only the ones with a visible label go into the map
			// below; whitespace is stripped from every value, so "a b" is sent as "ab".
			String strContent1=setFilter(((EditText)findViewById(R.id.participate_name1)).getText().toString());
			String strContent2=setFilter(((EditText)findViewById(R.id.participate_name2)).getText().toString());
			String strContent3=setFilter(((EditText)findViewById(R.id.participate_name3)).getText().toString());
			String strContent4=setFilter(((EditText)findViewById(R.id.participate_name4)).getText().toString());
			String strContent5=setFilter(((EditText)findViewById(R.id.participate_name5)).getText().toString());
			String strContent6=setFilter(((EditText)findViewById(R.id.participate_name6)).getText().toString());
			String strContent=setFilter(((EditText)findViewById(R.id.edt_applycontent)).getText().toString());
			

			if(mstrTititle1!=null&&!mstrTititle1.equals("")){
				mMultiFileFormSubmit.mValueMap.put("title1",strContent1);
			}
			if(mstrTititle2!=null&&!mstrTititle2.equals("")){
				mMultiFileFormSubmit.mValueMap.put("title2",strContent2);
			}
			if(mstrTititle3!=null&&!mstrTititle3.equals("")){
				mMultiFileFormSubmit.mValueMap.put("title3",strContent3);
			}
			if(mstrTititle4!=null&&!mstrTititle4.equals("")){
				mMultiFileFormSubmit.mValueMap.put("title4",strContent4);
			}
			if(mstrTititle5!=null&&!mstrTititle5.equals("")){
				mMultiFileFormSubmit.mValueMap.put("title5",strContent5);
			}
			if(mstrTititle6!=null&&!mstrTititle6.equals("")){
				mMultiFileFormSubmit.mValueMap.put("title6",strContent6);
			}
			mMultiFileFormSubmit.mValueMap.put("content1", strContent);
			// m, c and a are routing parameters for the server script and are sent with every
			// submission.
			mMultiFileFormSubmit.mValueMap.put("m", "contribute");
			mMultiFileFormSubmit.mValueMap.put("c", "index");
			mMultiFileFormSubmit.mValueMap.put("a", "put_android");
			mMultiFileFormSubmit.mValueMap.put("userid", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.mValueMap.put("id", mstrID);

			mMultiFileFormSubmit.mstrValueAction="http://www.community-api.example/SheQuApi3.0/shequ/index.php";

			// Picture sources from the grid adapter are queued for the separate file action, which
			// carries the user ID as uid.
			mMultiFileFormSubmit.AddFileList(mPicListAdapter.GetSrcList());

			mMultiFileFormSubmit.mstrFileAction=String.format("http://www.community-api.example/SheQuApi3.0/shequ/index.php?m=contribute&c=index&a=put_android_att&uid=%s", App.GetLoginInfo().strID);
			mMultiFileFormSubmit.UpLoad();
		}
		
	}

	/**
	 * Strips every whitespace character from the text, including inner spaces, tabs and line
	 * breaks: " x y\n" becomes "xy".
	 */
	private String setFilter(String strContent) {
		// 去掉所有空白字符
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(strContent);
		return m.replaceAll("");
	}
	void tips(String Content){
		Toast.makeText(this, Content, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is treated as a picture selection; the "imgs" string is passed to the
		// adapter, which adds the items.
		if(resultCode==1){
			mstrItems=data.getStringExtra("imgs");
			mPicListAdapter.AddItems(mstrItems);
		}
	}
	@Override
	public void OnSubmitFileFiled(String strFileName) {
		// Re-registers the finish button's listener so the user can try the submission again.
		tips("上传文件失败,请重新上传！");
		((HeadView)findViewById(R.id.headview)).SetRightOnClickListener(this);
	}

	@Override
	public void OnSubmitFileSuccess(String strFileName) {
	}

	@Override
	public void OnSubmitFormSuccess(String strJson) {
		String strMsgn=null;
		try {
			// Reads the optional "msg" text from the server reply; a reply that isn't JSON leaves
			// it null.
			JSONObject jRootObj = NBSJSONObjectInstrumentation.init(strJson);
			if(jRootObj.has("msg")){
				strMsgn=jRootObj.getString("msg");
			}
			// Error code 11 brings up the login popup on top of the message.
			if (jRootObj.has("error") && 11 == jRootObj.getInt("error")){
				ToastUtil.initPopupLogion(ParticipateActivity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The message is shown and the screen closes whatever the reply held, even when it carried
		// error 11.
		tips(strMsgn);
		ParticipateActivity.this.finish();
	}

	@Override
	public void OnSubmitFormFailed(String strJson) {
		String strMsgn=null;
		try {
			JSONObject jRootObj = NBSJSONObjectInstrumentation.init(strJson);
			if(jRootObj.has("msg")){
				strMsgn=jRootObj.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Shows the server's "msg" when there is one, otherwise a fixed cancellation message; the
		// screen stays open so the form can be sent again.
		if(strMsgn!=null){
			tips(strMsgn);
		}else{
			tips("取消报名！");
		}
	}

	/**
	 * Upload progress is not shown on this screen.
	 */
	@Override
	public void OnProgressFile(String strFileName) {
	}
}
