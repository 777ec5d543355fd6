/*
 * Shows the user's settings screen and keeps three on/off notification flags in step with the
 * server. On create it posts the stored token and user id, encrypted with MyUtil.aes, to the
 * status endpoint, then paints the voice, information and SMS buttons from the reply. Each toggle
 * click flips its local flag, repaints the button and posts all three current flags back; after a
 * 200 reply, push registration follows msgStatus. A 402 code from either request shows the error,
 * opens LoginActivity and closes this screen. The version row downloads update info on a
 * background thread and hands it to a Handler, which compares versions and may offer a dialog that
 * starts DownloadService.
 */
package cn.com.syvovik.ac;

import cn.com.syvovik.Config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.SetEntity;
import cn.com.syvovik.service.DownloadService;
import cn.com.syvovik.util.HttpDownload;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends Activity implements OnClickListener{
	private RelativeLayout rl_alterPwd,rl_setExit,rl_setSuggest,rl_setVersion;
	private Button btn_setVoice,btn_setMessage,btn_setNote;
	private TextView tv_title,tv_setVersionNumber;
	private int userId;
	private String token;
	private SetEntity parseSet;
	/**
	 * Each flag is 0 (close drawable) or 1 (open drawable). All three start at 0 until the status
	 * reply arrives, so a toggle clicked before then turns its flag on.
	 */
	private int voiceStatus,msgStatus,smsStatus;
	/**
	 * SUCCESS and FAIL are the message codes that the download thread sends to the update handler.
	 */
	private static final int SUCCESS = 1;
	private static final int FAIL = 2;
	/**
	 * Assigned in update() before downUpdateInfo starts its thread, so the thread always has a
	 * handler to send to.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		initWidget();
		// The reply callback writes to the button fields, so it runs only after initWidget has
		// looked them up.
		initSendSet();
		KApplication.getInstance().addActivity(this);
	}
	private void initWidget() {
		findViewById(R.id.logoImage).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.center_set);
		btn_setVoice = (Button) findViewById(R.id.btn_setVoice);
		btn_setMessage = (Button) findViewById(R.id.btn_setMessage);
		btn_setNote = (Button) findViewById(R.id.btn_setNote);
		rl_alterPwd = (RelativeLayout)findViewById(R.id.rl_alterPwd);
		rl_setExit = (RelativeLayout)findViewById(R.id.rl_setExit);
		rl_setSuggest = (RelativeLayout)findViewById(R.id.rl_setSuggest);
		rl_setVersion = (RelativeLayout)findViewById(R.id.rl_setVersion);
		tv_setVersionNumber = (TextView) findViewById(R.id.tv_setVersionNumber);
		rl_alterPwd.setOnClickListener(this);
		btn_setVoice.setOnClickListener(this);
		btn_setMessage.setOnClickListener(this);
		btn_setNote.setOnClickListener(this);
		rl_setExit.setOnClickListener(this);
		rl_setSuggest.setOnClickListener(this);
		rl_setVersion.setOnClickListener(this);	
		// All buttons show as off until the status reply repaints them.
		btn_setVoice.setBackgroundResource(R.drawable.close);
		btn_setMessage.setBackgroundResource(R.drawable.close);
		btn_setNote.setBackgroundResource(R.drawable.close);
		tv_setVersionNumber.setText("v"+MyUtil.getAppVersionName(SetActivity.this));
	}
	private void initSendSet() {
		userId=MyUtil.getSharedUserInfo(this).getUser_id();
		token=MyUtil.getSharedUserInfo(this).getToken();
		// The two-argument SetEntity carries only the credentials for the read request;
		// getSendSetData uses the five-argument form to add the flags.
		SetEntity setEntity = new SetEntity(token, userId);
		String jsonString = null;
		try {
			jsonString = MyUtil.aes(MyUtil.createJsonString(setEntity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient setGetClient=new AsyncHttpClient();
		RequestParams setGetParams=new RequestParams();
		// Both requests send the encrypted JSON in the form field "info".
		setGetParams.put("info", jsonString);
		setGetClient.post(Config.ACTION_GET_SET_STATUS, setGetParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString=new String(responseBody);
				// An empty body is ignored without any toast.
				if(jsonString!=null&&!"".equals(jsonString)){
					parseSet=ParseDataUtil.parseSet(jsonString);
					// A flag value other than 0 or 1 leaves that button's drawable unchanged.
					if (parseSet.getCode()==200) {
						voiceStatus=parseSet.getVoice_status();
						msgStatus=parseSet.getInformation_status();
						smsStatus=parseSet.getSms_status();
						if(voiceStatus==0){
						btn_setVoice.setBackgroundResource(R.drawable.close);
						}else if(voiceStatus==1){
						btn_setVoice.setBackgroundResource(R.drawable.open);
						}
						if(msgStatus==0){
						btn_setMessage.setBackgroundResource(R.drawable.close);
						}else if(msgStatus==1){
						btn_setMessage.setBackgroundResource(R.drawable.open);
						}
						if(smsStatus==0){
						btn_setNote.setBackgroundResource(R.drawable.close);
						}else if(smsStatus==1){
						btn_setNote.setBackgroundResource(R.drawable.open);
						}
					}else if(parseSet.getCode()==402){
						MyUtil.showToast(SetActivity.this, parseSet.getError_code());
						startActivity(new Intent(SetActivity.this, LoginActivity.class));
						finish();
					}else{
						MyUtil.showToast(SetActivity.this, parseSet.getError_code());
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A transport failure only shows a toast; the flags keep their defaults.
				MyUtil.showToastInt(SetActivity.this, R.string.intent_fail);
			}
		});
		
	}
	private void getSendSetData(int smsStatus,int voiceStatus,int msgStatus) {
		// The constructor takes the flags in the order sms, msg, voice, while this method receives
		// sms, voice, msg, so keep that mapping when editing either signature.
		SetEntity setEntity = new SetEntity(token, userId, smsStatus, msgStatus, voiceStatus);
		String jsonS = MyUtil.createJsonString(setEntity);
		try {
			// If encryption throws, the trace is printed and nothing is sent.
			sendSet(MyUtil.aes(jsonS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void sendSet(String jsonString) {
		AsyncHttpClient setClient=new AsyncHttpClient();
		RequestParams setParams=new RequestParams();
		setParams.put("info", jsonString);
		setClient.post(Config.ACTION_SET_STATUS, setParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String returnSet=new String(responseBody);
				if (returnSet!=null&&!"".equals(returnSet)) {
					parseSet=ParseDataUtil.parseSet(returnSet);
					if (parseSet.getCode()==200) {
						// Registration follows the local msgStatus field when the reply arrives,
						// which is the value set by the latest click, not a value read from this
						// reply.
						if (msgStatus==1) {
							XGPushManager.registerPush(getApplicationContext());
						}else if(msgStatus==0){
							XGPushManager.unregisterPush(SetActivity.this);
						}
					}else if(parseSet.getCode()==402){
						MyUtil.showToast(SetActivity.this, parseSet.getError_code());
						startActivity(new Intent(SetActivity.this, LoginActivity.class));
						finish();
					}else if(parseSet.getCode()==200){
					}else{
						MyUtil.showToast(SetActivity.this,parseSet.getError_code());
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				MyUtil.showToastInt(SetActivity.this, R.string.intent_fail);
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; every listener set in initWidget lands here.
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		case R.id.rl_alterPwd:
			Intent intent_alterPwd = new Intent();
			// Reuses RegisterActivity, passing the extra "whichOne" with the value "alter".
			intent_alterPwd.putExtra("whichOne", "alter");
			intent_alterPwd.setClass(SetActivity.this, RegisterActivity.class);
			startActivity(intent_alterPwd);
			break;

		case R.id.btn_setVoice:
			// Each toggle repaints first, then sends the full set of three flags. The reply
			// handler never repaints, so the button keeps its new state even if the server rejects
			// it.
			if(voiceStatus==1){
			btn_setVoice.setBackgroundResource(R.drawable.close);
			voiceStatus=0;
			getSendSetData(smsStatus, voiceStatus, msgStatus);
			}else if(voiceStatus==0){
			btn_setVoice.setBackgroundResource(R.drawable.open);
			voiceStatus=1;
			getSendSetData(smsStatus, voiceStatus, msgStatus);
			}
			break;
		case R.id.btn_setMessage:
			if(msgStatus==1){
				btn_setMessage.setBackgroundResource(R.drawable.close);
				msgStatus=0;
				getSendSetData(smsStatus, voiceStatus, msgStatus);
			}else if(msgStatus==0){
				btn_setMessage.setBackgroundResource(R.drawable.open);
				msgStatus=1;
				getSendSetData(smsStatus, voiceStatus, msgStatus);
			}
			break;
		case R.id.btn_setNote:
			if(smsStatus==1){
				btn_setNote.setBackgroundResource(R.drawable.close);
				smsStatus=0;
				getSendSetData(smsStatus, voiceStatus, msgStatus);
			}else if(smsStatus==0){
				btn_setNote.setBackgroundResource(R.drawable.open);
				smsStatus=1;
				getSendSetData(smsStatus, voiceStatus, msgStatus);
			}
			break;
		case R.id.rl_setVersion:
			update();
			break;	
		case R.id.rl_setSuggest:
			startActivity(new Intent(this, Opinion.class));
			break;
		case R.id.rl_setExit:
			MyUtil.exitApp(this);
			break;
		}
	}
	private void downUpdateInfo(){
		new Thread(){
			// One Message per thread; it is filled and sent exactly once.
			Message msg=new Message();
			@Override
			public void run() {
				// Runs off the main thread. The literal result "error" marks a failed download;
				// any other text is passed on as the JSON body.
				String update_info=new HttpDownload().download(Config.UPDATE_PATH);
				if(update_info.equals("error")){
					msg.what=FAIL;
					handler.sendMessage(msg);
				}else {
					msg.obj=update_info;
					msg.what=SUCCESS;
					handler.sendMessage(msg);
				}
			}
		}.start();			
	}	
	private void update() {
		// Each click on the version row creates a fresh Handler on the UI thread and replaces the
		// previous one, so the dialog code runs on the UI thread.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case SUCCESS:
					String update_json=(String) msg.obj;
					try {
						// Expects an object with a "result" member holding "version", "filesize"
						// and "updatetext".
						JSONObject jsonObject =new JSONObject(update_json).getJSONObject("result");
						final String version=jsonObject.getString("version");
						// Any mismatch in the version string opens the dialog, even when the
						// installed version is the newer one. Equal strings show a toast instead.
						if(!version.equals(MyUtil.getAppVersionName(SetActivity.this))){				
							final AlertDialog myDialog=new AlertDialog.Builder(SetActivity.this).create();
							myDialog.setCanceledOnTouchOutside(false);
							myDialog.show();
							// The dialog's window content is replaced only after show(), and the
							// buttons and text views are then looked up in that replaced layout.
							myDialog.getWindow().setContentView(R.layout.dialog_update);
							myDialog.getWindow().findViewById(R.id.button_back).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									myDialog.dismiss();
								}
							});
							myDialog.getWindow().findViewById(R.id.button_ok).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent=new Intent(SetActivity.this,DownloadService.class);
									// Confirming starts DownloadService and closes the dialog; the
									// download itself happens outside this screen.
									startService(intent);
									myDialog.dismiss();
								}
							});
							TextView tv_version = (TextView) myDialog.getWindow().findViewById(R.id.tv_version);
							tv_version.setText("软件版本："+version);
							TextView tv_filesize = (TextView) myDialog.getWindow().findViewById(R.id.tv_filesize);
							tv_filesize.setText("文件大小："+jsonObject.getString("filesize"));
							TextView tv_update_text = (TextView) myDialog.getWindow().findViewById(R.id.tv_update_text);
							tv_update_text.setText("更新内容："+"\n"+jsonObject.getString("updatetext"));
						}else{
							MyUtil.showToast(SetActivity.this, "已经是最新版本");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case FAIL:
					MyUtil.showToastInt(SetActivity.this, R.string.intent_fail);
					break;
				}
			};
		};
		downUpdateInfo();
	}	
	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent hooks are paired in onResume and onPause to bracket each visible
		// period.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
