/*
 * Collects a feedback text and an 11-digit mobile number, checks them, and submits them as a user
 * reply on a FeedbackAgent conversation. onCreate creates the agent, then initViews reads the
 * app's AgentInfo2 to prefill the phone, and initListeners routes the back and submit buttons to
 * onClick. On submit, the phone and, when agent info exists, the city are merged into the agent's
 * stored contact map. The text is then queued on the default conversation, and a progress dialog
 * stays up until the sync callback reports the reply sent, which closes the screen. UserRegardTask
 * is a separate background path that posts two strings through PKTJsonService.
 */
package com.valtavan.panketong;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;
import com.valtavan.util.Utils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends PKTBaseActivity implements View.OnClickListener {

	private TextView title;
	private View btnBack;
	private Button btn_right;
	private EditText et_suggestion, et_phone;
	private FeedbackAgent agent;
	/**
	 * Read once in initViews and reused in onClick to add the city, so it stays null for the whole
	 * screen when the app has no agent info.
	 */
	private AgentInfo2 agentInfo;
	
	private MyLogger mylogger = MyLogger.getLogger();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		agent = new FeedbackAgent(self);
		initViews();
		initListeners();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText("用户反馈");
		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("提交");
		et_suggestion = (EditText) findViewById(R.id.et_suggestion);
		et_phone = (EditText) findViewById(R.id.et_phone);
		// The phone field is prefilled only when agent info exists; the city is attached on submit
		// only when agentInfo is present.
		agentInfo = getXPTAPP().getAgentInfo2();
		if (agentInfo != null) {
			et_phone.setText(agentInfo.getPhone());
		}
	}

	private void initListeners() {
		btnBack.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right: // 提交
			String content = et_suggestion.getText().toString();
			String phone = et_phone.getText().toString();
			
			// The checks run in order: content, then phone presence, then phone format. The first
			// failure shows a toast, focuses its field and breaks out, so nothing is sent. Only
			// the exact empty string is rejected, so whitespace-only content passes.
			if (content == null || "".equals(content)) {
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				et_suggestion.requestFocus();
				break;
			}
			if (phone == null || "".equals(phone)) {
				Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
				et_phone.requestFocus();
				break;
			}

			// The pattern needs exactly eleven digits with a leading 1; a ten-digit number, or one
			// starting with 2, fails here.
			if( !Utils.checkRegex("^1\\d{10}$",phone))
			{
				Toast.makeText(this, "联系电话格式不正确，必须为11位手机号码.", Toast.LENGTH_SHORT).show();
				et_phone.requestFocus();
				break;
			}

			//用友盟接口
			UserInfo mUserInfo = agent.getUserInfo();
			if(null == mUserInfo){
				mUserInfo = new UserInfo();
			}
			Map<String,String> contact = mUserInfo.getContact();
			if(null == contact){
				contact = new HashMap<String,String>();
			}
			contact.put("phone", phone);
			if (agentInfo != null) {
				contact.put("city", agentInfo.getCity());
			}
			mUserInfo.setContact(contact);
			agent.setUserInfo(mUserInfo);
			
			// The reply is only queued locally here; the sync call below is what sends it.
			Conversation conversation = agent.getDefaultConversation();
			conversation.addUserReply(content);
			showRequestDialog("正在提交...");
			// The dialog is closed and the activity finished only from onSendUserReply; developer
			// replies received during the same sync are only logged.
			agent.getDefaultConversation().sync(new Conversation.SyncListener() {
				@Override
				public void onSendUserReply(List<Reply> replyList) {
					mylogger.w(">>>>>>>>>>>>>>>>>>>>>>>>>>>");
					canceRequestDialog();
					Toast.makeText(self, "反馈信息提交成功！", Toast.LENGTH_LONG).show();
					finish();
				}
				@Override
				public void onReceiveDevReply(List<DevReply> replyList) {
					mylogger.w("========================");
				}
			});

			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Run with at least two string arguments, since params[0] and params[1] are passed straight to
	 * userFeedback on the worker thread.
	 */
	class UserRegardTask extends
			AsyncTask<String, Void, PKTBaseResult> {

		public UserRegardTask() {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在提交...");
		}

		@Override
		protected PKTBaseResult doInBackground(String... params) {
			PKTJsonService service = new PKTJsonService();
			return service.userFeedback(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(PKTBaseResult response) {
			canceRequestDialog();
			if (response != null) {
				// Only a code of "C0000" shows the server message and finishes after 1000 ms. Any
				// other code shows the message and keeps the screen open, and a null response
				// shows a generic failure toast.
				if ("C0000".equals(response.getCode())) {
					Toast.makeText(self, response.getMsg(), Toast.LENGTH_LONG).show();
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				}
				else
					Toast.makeText(self, response.getMsg(), Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(self, "提交反馈信息失败", Toast.LENGTH_LONG).show();
		}
	}
}
