/*
 * Shows the follow-up records for one customer, named by the "guestId" intent extra, and lets the
 * user add a new one. Submit sends the typed text in a POST through a SinglerNetTask. A "C0000"
 * result code clears the input, shows a tip and re-attaches the list helper so the list reloads;
 * any other result shows a failure tip. The list helper pages 15 records at a time and shows each
 * record's message with its update time, which arrives as a millisecond timestamp string.
 */
package com.valtavan.panketong;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTEnumsResult;
import com.valtavan.bean.jsonresult.PKTFollowUpListResult;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.net.QFJSONResult;
import com.valtavan.net.QFJSONResultParser;
import com.valtavan.net.ResultParser;
import com.valtavan.net.ResultStatusHandler;
import com.valtavan.net.SinglerNetTask;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.DialogHelper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import me.maxwin.view.XListView;

public class SikeGenJingActivity extends PKTBaseActivity {

	private XListViewHelper<PKTFollowUpListResult.TKBFollowUp> followUpListViewHelper;
	private XListView listView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sike_gen_jing);
		
		listView1 = (XListView) findViewById(R.id.listView1);
		

		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("跟进详情");

		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				fixRepeatSubmit(v);
				
				final String content = ((EditText)findViewById(R.id.editText1)).getText().toString();
				// Null or empty text shows a tip and sends nothing; whitespace-only text still
				// passes.
				if (TextUtils.isEmpty(content)){
					DialogHelper.showTip(self, "请输入跟进内容！");
					return;
				}
				// Hides the keyboard before the request so the result tip is not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
				imm.hideSoftInputFromWindow(findViewById(R.id.editText1).getWindowToken(),0);
				
				new SinglerNetTask() {

					@Override
					public String onBuilderUrl(Context context) {
						// The guest id and the typed content both go to the URL builder; nothing
						// is sent as a separate body map.
						return getXPTAPP().urlRes.addGenJing(getIntent().getStringExtra("guestId"),content);
					}

					@Override
					public boolean isPost() {
						return true;
					}

					@Override
					public ResultParser getResultFormatParser() {
						return new QFJSONResultParser(this){

							@Override
							public boolean isJSONResultSuccess() {
								// Success needs a parsed result whose code is exactly "C0000"; a
								// null result or any other code does not count as success.
								return this.taskBase.handledResult != null
										&& "C0000".equals(((QFJSONResult)this.taskBase.handledResult).getCode());
							}

							@Override
							public Type getDefineType() {
								return new TypeToken<QFJSONResult<String>>(){}.getType();
							}
							@Override
					        protected ResultStatusHandler getResultStutusHandler() {
								return new ResultStatusHandler(context){
					            	@Override
					            	public void onResultSuccessedInOtherThread() {
											super.onResultSuccessedInOtherThread();
											// Views are touched only inside runOnUiThread in these
											// callbacks.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													((EditText)findViewById(R.id.editText1)).setText("");
													DialogHelper.showTip(self, "添加成功!");
													// Re-attaching the list to its helper reloads it, so
													// the new record appears.
													followUpListViewHelper.setListView(listView1);
												}
											});
					            	}
								};
							}
					        
					        @Override
					        public void onJSONResultErrorInOtherThread() {
					        	super.onJSONResultErrorInOtherThread();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogHelper.showTip(self, "添加失败!");
									}
								});
					        }
						};
					}
				}.execute(self,true);
			}
			
		});
		
		
		followUpListViewHelper = new XListViewHelper<PKTFollowUpListResult.TKBFollowUp>(self, mQueue)
		{

			// One formatter per helper instance, used only while binding rows; it formats in the
			// device's default time zone.
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			@Override
			public String getUrl() {
				// Page numbers sent are getPage() plus one, so page 0 is requested as "1", with 15
				// records per page.
				return getXPTAPP().urlRes.getFollowUpList(getIntent().getStringExtra("guestId"),String.valueOf(getPage()+1),"15");
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {
				// The anonymous TypeToken subclass keeps the generic type for Gson parsing.
				return new TypeToken<PKTFollowUpListResult>(){}.getType();
			}

			@Override
			public void finishParse() {
			}
			
			@Override
			public boolean isShowOtherItem() {
				return false;
			}
			@Override
			public View getItemView(int position, View convertView,ViewGroup parent) {

				if (convertView == null)
				{
					convertView = LayoutInflater.from(SikeGenJingActivity.this.self).inflate(R.layout.tkb_genjing_item, parent, false);
					convertView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}
				
				PKTFollowUpListResult.TKBFollowUp  followUp = getItem(position);
				
				((TextView) convertView.findViewById(R.id.textView1)).setText( followUp.fmessage);
				// fupdateDate must be a decimal millisecond string; a null or non-numeric value
				// makes Long.parseLong throw while the row is bound.
				Date date = new Date(Long.parseLong(followUp.fupdateDate));
				((TextView) convertView.findViewById(R.id.textView2)).setText( formatter.format(date));
				convertView.setTag(position);
				return convertView;
			}
		};
		// Attaching the list view to the helper hands it the view that it loads records into.
		followUpListViewHelper.setListView(listView1);
	}

}
