/*
 * Shows a paged, filterable list of customer entries, built on XListViewHelper, with the request
 * URL made from three filter values held in the application's shared selChoise object. A pull-down
 * menu lets the user change those filter values one at a time, and hiding its panel reloads the
 * list with the new values. Each row can open a detail screen, be deleted through a POST task that
 * fades the row out and then reloads, or start a phone call. A bar showing the server's record
 * count slides out of view when the list moves forward and slides back in when it moves back.
 */
package com.valtavan.panketong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.QFAreaEnum;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult.PrivateGuestItem;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult.PKTKEYValue;
import com.valtavan.helper.EmunNetHelper;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.net.ASYNResultHandler;
import com.valtavan.net.MyAsyncTask;
import com.valtavan.net.QFJSONResult;
import com.valtavan.net.QFJSONResultParser;
import com.valtavan.net.ResultParser;
import com.valtavan.net.ResultStatusHandler;
import com.valtavan.net.SinglerNetTask;
import com.valtavan.net.TaskEnginer;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.ui.MarqueeTextView;
import com.valtavan.ui.MulPullDownMenu;
import com.valtavan.ui.PullDownPanel;
import com.valtavan.ui.SmoofBackLinearLayout2;
import com.valtavan.ui.SmoofBackLinearLayout2.MoveEventHandler;
import com.valtavan.util.DialogHelper;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class SikeManager extends PKTBaseActivity {
	private MyLogger mylogger = MyLogger.getLogger();
	private View btnBack;
	/**
	 * Owns paging, parsing and row binding for listView1; reLoad is called after a delete and
	 * whenever the filter panel hides.
	 */
	private XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem> guestListViewHelper;
	private XListView listView1;
	/**
	 * Shows the record count from the last parsed page, as HTML text.
	 */
	private MarqueeTextView pushMessageTxt;

	@Override
	public boolean isCanScroll() {
		return false;
	}
	

	@Override
	public View getNetErrView() {
		return findViewById(R.id.rlay_neterr);
	}


	/**
	 * Sends a POST to the URL from urlRes.delGuest(guestId); view is the row to fade out. Success
	 * and error callbacks arrive off the UI thread, so each one posts its UI work to the main
	 * thread.
	 */
	public void delGuest(final String guestId, final View view) {
		new SinglerNetTask() {

			@Override
			public String onBuilderUrl(Context context) {
				return SikeManager.this.getXPTAPP().urlRes.delGuest(guestId);
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public TaskEnginer getTaskEnginer() {
				return new TaskEnginer() {

					@Override
					public void runOnOtherThread(Context contx) {
						super.runOnOtherThread(contx);
						onRun(contx);
					}

					@Override
					public MyAsyncTask getMyAsyncTask(Runnable layAllTask) {
						MyAsyncTask task = super.getMyAsyncTask(layAllTask);
						// Tip text for the task, set on the task returned by the base class.
						task.setTip("删除中请勿重复操作");
						return task;
					}

				};
			}

			@Override
			public ResultParser getResultFormatParser() {
				return new QFJSONResultParser(this) {

					@Override
					public Type getDefineType() {

						// The reply is read as a QFJSONResult carrying a String; only its success
						// or failure is used here.
						return new TypeToken<QFJSONResult<String>>() {
						}.getType();
					}

					@Override
					protected ResultStatusHandler getResultStutusHandler() {
						return new ResultStatusHandler(context) {

							@Override
							public void onResultSuccessedInOtherThread() {
								super.onResultSuccessedInOtherThread();
								SikeManager.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {

										Animation ani = AnimationUtils
												.loadAnimation(
														SikeManager.this.self,
														R.anim.common_fade_out);
										ani.setAnimationListener(new AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {

											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {

											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												// The list is reloaded only when the fade ends, so
												// the row finishes fading before the list is
												// refreshed from the server.
												guestListViewHelper.reLoad();
											}
										});
										view.startAnimation(ani);
										DialogHelper.showTip(SikeManager.this.self, "删除成功!");
									}
								});
							}
						};
					}

					@Override
					public boolean isJSONResultSuccess() {
						// Leaves the success test to the base parser.
						return super.isJSONResultSuccess();
					}

					@Override
					public void onJSONResultErrorInOtherThread() {
						super.onJSONResultErrorInOtherThread();
						SikeManager.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogHelper.showTip(SikeManager.this.self, "删除失败!");
							}
						});
					}

				};
			}
		}.execute(self, true);

	}

	/**
	 * Sets the title, makes Back finish the activity, and makes the right button open
	 * SikeAddActivity for a result. That result comes back through onActivityResult under
	 * SikeAddActivity.code.
	 */
	public void initViews() {
		((TextView) findViewById(R.id.title))
				.setText(getString(R.string.str_sike_tab));
		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button addGuestBtn = (Button) findViewById(R.id.btn_right);
		addGuestBtn.setText("新增");
		addGuestBtn.setVisibility(View.VISIBLE);
		addGuestBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, SikeAddActivity.class);
				// The request code is checked in onActivityResult.
				startActivityForResult(intent, SikeAddActivity.code);
			}
		});

	}

	/**
	 * Loads the option lists for the filter menu entries.
	 */
	EmunNetHelper enumNetHelper;
	/**
	 * Count bar whose top margin the scroll listener animates; hidden until a page reports a
	 * non-empty count.
	 */
	View pushMessageContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sike);
		pushMessageTxt = (MarqueeTextView) findViewById(R.id.pushMessage);
		pushMessageContainer = findViewById(R.id.pushMessageContainer);
		// Same view as pushMessageContainer, hidden until finishParse reports a count.
		View pushButton = findViewById(R.id.pushMessageContainer);
		pushButton.setVisibility(View.GONE);
		listView1 = (XListView) findViewById(R.id.listView1);

		// slides the record-count bar in or out depending on the scroll direction
		listView1.setOnScrollListener(new OnScrollListener() {
			// Starts at 0, so the first time the first visible index changes, the direction is
			// measured against row 0.
			int lastFirstVisibleItem;
			float orginY;
			// true means show the bar (margin toward 0); false means hide it (margin toward minus
			// its height).
			boolean isUp;
			boolean isRun = false;

			// Moves topMargin 10 px per run and re-posts itself until it reaches the target.
			// Example: hiding a 45 px bar from margin 0 goes 0, -10, -20, -30, -40, then -50 is
			// clamped to -45, which takes five runs. If the margin is already at the target, the
			// run does nothing.
			Runnable action = new Runnable() {

				@Override
				public void run() {
					isRun = true;
					if (isUp) {
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pushMessageContainer
								.getLayoutParams();
						if (layoutParams.topMargin < 0) {
							layoutParams.topMargin += 10;
							if (layoutParams.topMargin > 0) {
								layoutParams.topMargin = 0;
								pushMessageContainer
										.setLayoutParams(layoutParams);
								isRun = false;
								return;
							} else {
								pushMessageContainer
										.setLayoutParams(layoutParams);
								listView1.post(this);
							}

						}
					} else {
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pushMessageContainer
								.getLayoutParams();
						// The measured height sets how far up the bar can go, so it must already
						// be laid out; a height of 0 makes the target margin 0.
						int areaMenuHeight = pushMessageContainer
								.getMeasuredHeight();
						if (layoutParams.topMargin > -areaMenuHeight) {
							layoutParams.topMargin -= 10;
							if (layoutParams.topMargin < -areaMenuHeight) {
								layoutParams.topMargin = -areaMenuHeight;
								pushMessageContainer
										.setLayoutParams(layoutParams);
								isRun = false;

								return;

							} else {
								pushMessageContainer
										.setLayoutParams(layoutParams);
								listView1.post(this);
							}
						}

					}
					// Also reached after a re-post, so isRun is false between frames of a running
					// animation.
					isRun = false;
				}
			};

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Only reacts when the first visible row index changes. A larger index starts
				// hiding the bar, a smaller one starts showing it.
				if (lastFirstVisibleItem != firstVisibleItem) {

					if (firstVisibleItem > lastFirstVisibleItem) {

						isUp = false;
						if (!isRun) {
							pushMessageContainer.post(action);
						}
					}

					else if (firstVisibleItem < lastFirstVisibleItem) {
						isUp = true;

						if (!isRun) {
							pushMessageContainer.post(action);
						}
					}
					lastFirstVisibleItem = firstVisibleItem;
				}

			}
		});

		guestListViewHelper = new XListViewHelper<PrivateGuestItem>(self, mQueue) {

			// The three filter values come from the shared selChoise. The page size is fixed at
			// "15", and getPage gives the page being requested.
			@Override
			public String getUrl() {

				QFApplication qfApplication = (QFApplication) SikeManager.this.self
						.getApplication();

				return qfApplication
						.getXptapp().urlRes.getTKBCustomerList(
								qfApplication.getXptapp().selChoise.tkbRequest.value,
								qfApplication.getXptapp().selChoise.tkbFangXing.value,
								qfApplication.getXptapp().selChoise.tkbOrigin.value,
								"15", String.valueOf(getPage()));

			}

			@Override
			public int getMethod() {
				// getParam returns null, so all parameters are sent in the URL.
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {

				// Each page reply is parsed into PKTCustomerPagerResult.
				return new TypeToken<PKTCustomerPagerResult>() {
				}.getType();
			}

			// Reads recordCount from the parsed page and updates the count bar on the UI thread.
			// With an empty or null count the bar is hidden; a null count would still put "null"
			// into the text.
			@Override
			public void finishParse() {
				List<PrivateGuestItem> items = (List) ((PKTCustomerPagerResult) handledResult)
						.getData();
				final String counts = ((PKTCustomerPagerResult) handledResult).recordCount;
				SikeManager.this.self.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pushMessageTxt.setText(Html
								.fromHtml("<b>已录入客户<font color='#DE3E2A'>"
										+ counts + "</font>名 </b> "));
						// The bar's visibility follows the latest page's count, so every loaded
						// page can show or hide it again.
						if (TextUtils.isEmpty(counts)) {
							View pushButton = SikeManager.this.findViewById(R.id.pushMessageContainer);
							pushButton.setVisibility(View.GONE);
						} else {
							View pushButton = SikeManager.this.findViewById(R.id.pushMessageContainer);
							pushButton.setVisibility(View.VISIBLE);
						}
					}
				});

			}

			@Override
			public boolean isShowOtherItem() {
				return false;
			}

			@Override
			public boolean isShowDivider() {
				return false;
			}

			// Click listeners are attached only when a row is first inflated. They find their item
			// through the view's tag, which is reset to the current position on every bind, so a
			// recycled row acts on the item it shows now.
			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(SikeManager.this.self).inflate(
							R.layout.tkb_guest_list_item, parent, false);
					final View convertViewItem = convertView;
					convertViewItem.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SikeManager.this.self,
									SikeInfoActivity.class);
							// The tag holds the position from the latest bind of this row.
							int index = (Integer) convertViewItem.getTag();
							PrivateGuestItem guest = getItem(index);
							intent.putExtra("guestId", guest.id);
							// Marks that the detail screen was opened from this list.
							intent.putExtra("fromSikeManager", true);
							startActivityForResult(intent, SikeInfoActivity.code);

						}
					});

					// 删除
					convertViewItem.findViewById(R.id.delLay).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									fixRepeatSubmit(v);

									// The whole row view is passed on, so the fade animation runs
									// on the row and not on the button.
									int index = (Integer) convertViewItem
											.getTag();
									PrivateGuestItem guestInfo = getItem(index);
									delGuest(guestInfo.id, convertViewItem);

								}
							});

					// 拨号
					convertViewItem.findViewById(R.id.callLay).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									int index = (Integer) convertViewItem
											.getTag();
									PrivateGuestItem guestInfo = getItem(index);

									// A null, empty or whitespace-only phone number only shows a
									// tip. Otherwise an ACTION_CALL intent is started with the
									// trimmed number, and that action needs the CALL_PHONE
									// permission.
									if (guestInfo.fphone == null
											|| guestInfo.fphone.trim().length() == 0) {
										DialogHelper.showTip(SikeManager.this.self, "电话为空,不能拔出电话!");
									} else {
										Intent phoneIntent = new Intent(
												"android.intent.action.CALL",
												Uri.parse("tel:"
														+ guestInfo.fphone
																.trim()));
										startActivity(phoneIntent);
									}

								}
							});

				}
				SmoofBackLinearLayout2 scroll = (SmoofBackLinearLayout2) convertView
						.findViewById(R.id.scroll1);
				// While a row is being swiped, list scrolling is turned off; it is turned back on
				// when the swipe stops.
				scroll.setMoveEventHandler(new MoveEventHandler() {

					@Override
					public void handleStop() {
						listView1.isCanSctoll(true);

					}

					@Override
					public void handleMove() {
						listView1.isCanSctoll(false);

					}
				});
				// Reset on every bind, since the row may be recycled from another position.
				scroll.reset();
				PrivateGuestItem tkPrivateGuest = getItem(position);

				// Picks the icon from fintentionId; any other value leaves the image's background
				// as it was.
				if ("RENT".equals(tkPrivateGuest.fintentionId)) {
					((ImageView) convertView.findViewById(R.id.imgRequirement))
							.setBackgroundResource(R.drawable.sike_rent);
				} else if ("SALE".equals(tkPrivateGuest.fintentionId)) {
					((ImageView) convertView.findViewById(R.id.imgRequirement))
							.setBackgroundResource(R.drawable.sike_sale);
				} else if ("DEMAND_RENT".equals(tkPrivateGuest.fintentionId)) {
					((ImageView) convertView.findViewById(R.id.imgRequirement))
							.setBackgroundResource(R.drawable.sike_hire);
				} else if ("DEMAND_BUY".equals(tkPrivateGuest.fintentionId)) {
					((ImageView) convertView.findViewById(R.id.imgRequirement))
							.setBackgroundResource(R.drawable.sike_purchase);
				}

				((TextView) convertView.findViewById(R.id.name))
						.setText(tkPrivateGuest.fname);

				((TextView) convertView.findViewById(R.id.phone))
						.setText(tkPrivateGuest.fphone);

				((TextView) convertView.findViewById(R.id.require))
						.setText(tkPrivateGuest.guestMsg);

				((TextView) convertView.findViewById(R.id.date))
						.setText(tkPrivateGuest.fupdateDate);

				// Read by the click listeners above to find the item for this row.
				convertView.setTag(position);
				return convertView;
			}
		};
		guestListViewHelper.setListView(listView1);

		enumNetHelper = new EmunNetHelper(self);

		// Built after guestListViewHelper exists, because the panel's hide calls
		// guestListViewHelper.reLoad.
		areaMulPullDownMenu = getBeanAreaMulPullDownMenu();

		initViews();

		initListeners();

	}

	MulPullDownMenu areaMulPullDownMenu;

	/**
	 * Builds the filter menu with four header items. The first three each load an option list
	 * through enumNetHelper and save the picked option into selChoise. The fourth opens
	 * SikeSearchActivity.
	 */
	MulPullDownMenu getBeanAreaMulPullDownMenu() {
		return new MulPullDownMenu(self) {

			View areaItem;
			View sellPriceItem;
			View huxinItem;
			View proportionItem;

			@Override
			protected PullDownPanel getPullDownPanel() {
				return new PullDownPanel(self) {
					@Override
					public void hide() {
						// Every hide clears all header selections and reloads the list with the
						// current selChoise values.
						super.hide();
						unSelectedAll();
						guestListViewHelper.reLoad();
					};

					@Override
					protected void initItemTitle() {
						// Shows the chosen option's name, or a fixed label when the choice is
						// "不限". This needs tkbRequest, tkbFangXing and tkbOrigin and their names
						// to be non-null.
						if (!getXPTAPP().selChoise.tkbRequest.name.equals("不限")) {
							((TextView) areaItem.findViewById(R.id.txt)).setText(getXPTAPP().selChoise.tkbRequest.name);
						} else {
							((TextView) areaItem.findViewById(R.id.txt)).setText("需求");
						}

						if (!getXPTAPP().selChoise.tkbFangXing.name.equals("不限")) {
							((TextView) sellPriceItem.findViewById(R.id.txt))
									.setText(getXPTAPP().selChoise.tkbFangXing.name);
						} else {
							((TextView) sellPriceItem.findViewById(R.id.txt)).setText("意向");
						}

						if (!getXPTAPP().selChoise.tkbOrigin.name.equals("不限")) {
							((TextView) huxinItem.findViewById(R.id.txt)).setText(getXPTAPP().selChoise.tkbOrigin.name);
						} else {
							((TextView) huxinItem.findViewById(R.id.txt)).setText("来源");
						}

					};
				};
			}

			public void unSelectedAll() {
				areaItem.setSelected(false);
				sellPriceItem.setSelected(false);
				huxinItem.setSelected(false);
				proportionItem.setSelected(false);
			};

			@Override
			public void init() {
				super.init();

				areaMenu = findViewById(R.id.qf_area_menu);
				areaItem = findViewById(R.id.areaItem); // 需求
				sellPriceItem = findViewById(R.id.sellPriceItem); //意向
				huxinItem = findViewById(R.id.huxinItem); // 来源
				proportionItem = findViewById(R.id.proportionItem);



				areaItem.setOnClickListener(new SingleListViewClickListener() {
					ListView listView = new ListView(self);

					@Override
					public void onClick(View v) {
						unSelectedAll();
						v.setSelected(true);
						super.onClick(v);

						// Options are fetched each time the item is tapped; a null result becomes
						// an empty list, so refresh never shows the previous item's options.
						enumNetHelper.loadTKBRequest(new ASYNResultHandler() {
							@Override
							public void run() {
								super.run();
								if (getResult() != null) {
									List items = (List) getResult();
									dataSource = items;
								}else{
									ArrayList items = new ArrayList();
									dataSource = items;
								}
								refresh();
								
							};
						});



					}

					@Override
					protected void onListViewItemClick(View v) {
						// The tag is the position set in setValue. The choice is only stored in
						// selChoise here; the list is reloaded when the panel hides.
						PKTKEYValue option = (PKTKEYValue) dataSource.get((Integer) v.getTag());
						getXPTAPP().selChoise.tkbRequest = option;
						refresh();
						super.onListViewItemClick(v);
					}

					@Override
					public boolean setValue(int position, View convertView, TextView txt, ImageView checkedFlag) {
						convertView.setTag(position);
						PKTKEYValue option = (PKTKEYValue) dataSource.get(position);
						txt.setText(option.name);
						// Returns whether this option matches the current choice by name, for the
						// row's checked state.
						return option.name.equals(getXPTAPP().selChoise.tkbRequest.name);
					}

				});

				sellPriceItem.setOnClickListener(new SingleListViewClickListener() {
					ListView listView = new ListView(self);

					@Override
					public void onClick(View v) {
						unSelectedAll();
						v.setSelected(true);
						super.onClick(v);
						// Same flow as the first item, but it fills tkbFangXing from
						// loadTKBIntention.
						enumNetHelper.loadTKBIntention(new ASYNResultHandler() {
							@Override
							public void run() {
								super.run();
								if (getResult() != null) {
									List items = (List) getResult();
									dataSource = items;
								}else{
									ArrayList items = new ArrayList();
									dataSource = items;
								}
								refresh();
							};
						});
					}

					@Override
					protected void onListViewItemClick(View v) {
						PKTKEYValue option = (PKTKEYValue) dataSource.get((Integer) v.getTag());
						getXPTAPP().selChoise.tkbFangXing = option;
						refresh();
						super.onListViewItemClick(v);
					}

					@Override
					public boolean setValue(int position, View convertView, TextView txt, ImageView checkedFlag) {
						convertView.setTag(position);
						PKTKEYValue option = (PKTKEYValue) dataSource.get(position);
						txt.setText(option.name);
						return option.name.equals(getXPTAPP().selChoise.tkbFangXing.name);
					}

				});
				
				
				huxinItem.setOnClickListener(new SingleListViewClickListener() {

					@Override
					public void onClick(View v) {
						unSelectedAll();
						v.setSelected(true);
						super.onClick(v);
						// Same flow again, filling tkbOrigin from loadTKBOrigin.
						enumNetHelper.loadTKBOrigin(new ASYNResultHandler() {
							@Override
							public void run() {
								super.run();
								if (getResult() != null) {
									List items = (List) getResult();
									dataSource = items;
									
								}else{
									ArrayList items = new ArrayList();
									dataSource = items;
								}

								refresh();
								
							};
						});
					}

					@Override
					public boolean setValue(int position, View convertView, TextView txt, ImageView checkedFlag) {
						convertView.setTag(position);
						PKTKEYValue qfHuxinEnum = (PKTKEYValue) dataSource.get(position);
						txt.setText(qfHuxinEnum.name);
						return qfHuxinEnum.name.equals(getXPTAPP().selChoise.tkbOrigin.name);
					}

					@Override
					protected void onListViewItemClick(View v) {
						PKTKEYValue qfHuxinEnum = (PKTKEYValue) dataSource.get((Integer) v.getTag());
						getXPTAPP().selChoise.tkbOrigin = qfHuxinEnum;
						refresh();
						super.onListViewItemClick(v);
					}
				});
				
					
				proportionItem.setOnClickListener(new SingleListViewClickListener() {
					@Override
					public void onClick(View v) {
						unSelectedAll();
						v.setSelected(true);
						// This hide runs the override above, which clears the selection just set
						// and reloads the list before the search screen opens.
						pullDownPanel.hide();
						Intent intent = new Intent(self, SikeSearchActivity.class);
						startActivity(intent);
					}
					
					@Override
					public boolean setValue(int position, View convertView, TextView txt, ImageView checkedFlag) {
						convertView.setTag(position);
						QFAreaEnum option = (QFAreaEnum) dataSource.get(position);
						txt.setText(option.getDesc());
						// Matches by description against selChoise.areaSel, which getUrl does not
						// read.
						return option.getDesc().equals(getXPTAPP().selChoise.areaSel.getDesc());
					}
					
					@Override
					protected void onListViewItemClick(View v) {
						
						QFAreaEnum option = (QFAreaEnum) dataSource.get((Integer) v.getTag());
						getXPTAPP().selChoise.areaSel = option;
						refresh();
						super.onListViewItemClick(v);
					}
					
				});

				
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (SikeAddActivity.code == requestCode) {
			// Runs after any return from the add screen, whatever resultCode is. Results from the
			// detail screen are not handled here.
			guestListViewHelper.setListView(listView1);
		}

	}

	/**
	 * Called last in onCreate and registers nothing.
	 */
	public void initListeners() {
	}

}
