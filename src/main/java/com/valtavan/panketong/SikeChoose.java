/*
 * Shows a paged, filterable list of customers loaded over the network, lets the user tick any
 * number of them, and on confirm opens an SMS composer addressed to the ticked phones, with the
 * text taken from the "smsContent" intent extra. The list helper builds each page request from the
 * three filter values kept in the application's selChoise. Its finishParse hands the loaded items
 * to dataChange, which rebuilds checkedData from each item's checked flag. Row taps flip a flag
 * and call dataChange again, so checkedData is what the confirm button reads. The pull-down menu
 * writes new filter choices into selChoise and reloads the list when its panel hides.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult.PrivateGuestItem;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult;
import com.valtavan.helper.EmunNetHelper;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.net.ASYNResultHandler;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.ui.MulPullDownMenu;
import com.valtavan.ui.PullDownPanel;
import com.valtavan.util.MyLogger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 选择客户
 *
 */
public class SikeChoose extends PKTBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();

    private View btnBack;
    
    /**
     * Filter bar built in onCreate by getBeanAreaMulPullDownMenu; its choices feed getUrl through
     * selChoise.
     */
    MulPullDownMenu areaMulPullDownMenu;

	/**
	 * Owns paging and the loaded item list; dataChange and the row click listener both work on its
	 * items.
	 */
	private XListViewHelper<PrivateGuestItem> guestListViewHelper;
	private XListView listView1;
	private EmunNetHelper enumNetHelper;
	/**
	 * Read once in onCreate and passed unchanged as the sms_body extra of the SENDTO intent.
	 */
	private String smsContent;
	
	
	/**
	 * Stays null until the first page is parsed; dataChange walks it and the row click logs its
	 * size, so both must only run after finishParse has set it.
	 */
	private List<PrivateGuestItem> mList4check;//存储列表的数据, 用于多选
	/**
	 * Rebuilt from mList4check on every toggle and every load and never edited in place, so it
	 * mirrors the items whose checked flag is set.
	 */
	private List<String> checkedData = new ArrayList<>();//存储选中的电话
    
	@Override
	public boolean isCanScroll() {
		return false;
	}
	
	@Override
	public View getNetErrView() {
		return findViewById(R.id.rlay_neterr);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_sike);
		
		//短信内容
		Bundle extras = getIntent().getExtras(); 
		
		// The starting intent must carry extras, because getExtras() returns null without any; a
		// missing key only leaves smsContent null, which then becomes the SMS body.
		smsContent = extras.getString("smsContent");
		
		mylogger.i("短信内容 ==" + smsContent);
		
		listView1 = (XListView) findViewById(R.id.listView1);
		
		guestListViewHelper = new XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem>(self, mQueue)
		{

			@Override
			public String getUrl() {
				QFApplication qfApplication = (QFApplication) SikeChoose.this.self.getApplication();
				// Filters come from the shared selChoise, the page size is fixed at "15", and the
				// page number is getPage() as is, with no offset added.
				return qfApplication.getXptapp().urlRes.getTKBCustomerList(
						qfApplication.getXptapp().selChoise.tkbRequest.value,
						qfApplication.getXptapp().selChoise.tkbFangXing.value,
						qfApplication.getXptapp().selChoise.tkbOrigin.value,
						"15",
						String.valueOf(getPage())
						);
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				// No parameter map is supplied; getUrl puts every filter and paging value into the
				// URL.
				return null;
			}

			@Override
			public Type getDefineType() {
				// The anonymous TypeToken subclass keeps the generic type so Gson can parse the
				// whole pager result.
				return new TypeToken<PKTCustomerPagerResult>(){}.getType();
			}

			@Override
			public void finishParse() {
				// The selection source is the helper's own item list, which holds every loaded page;
				// the checked phones are collected from it again, so a reload drops those it cleared.
				mList4check = getItems();
				dataChange();
			}
			@Override
			public boolean isShowDivider() {
				return false;
			}
			@Override
			public boolean isShowOtherItem() {
				return false;
			}
			@Override
			public View getItemView(int position, View convertView,ViewGroup parent) {

				// Only a freshly inflated row gets a click listener; recycled rows keep theirs,
				// and that listener reads the position from the tag rather than capturing it,
				// because the row is reused for other positions.
				if (convertView == null)
				{
					convertView = LayoutInflater.from(SikeChoose.this.self).inflate(R.layout.list_guest_item, parent, false);
					convertView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//更新选中状态
							final int index = (Integer) v.getTag();
							
							mylogger.i("选中与取消,位置 :: " + index + ",列表数量 :: " +  mList4check.size());
							
							PrivateGuestItem item = getItem(index);
							// The flag lives on the data item, not on the view, so it survives row
							// recycling and is what dataChange collects.
							item.checked = !item.checked; 
							
							//多选的数据
							dataChange();
						}
					});
				}
				
				CheckBox ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
				
				PKTCustomerPagerResult.PrivateGuestItem  tkPrivateGuest = getItem(position);
				
				// Set on every bind because a recycled row still shows the previous item's
				// checkbox state.
				ckb_item.setChecked(tkPrivateGuest.isChecked());
				
				((TextView) convertView.findViewById(R.id.name)).setText(tkPrivateGuest.fname);
				
				ImageView imgRequirement = (ImageView) convertView.findViewById(R.id.imgRequirement);
				
				// Four intention codes map to icons; any other value sets no background, so the
				// view keeps whatever it last had.
				if("RENT".equals(tkPrivateGuest.fintentionId))
				{
					imgRequirement.setBackgroundResource(R.drawable.sike_rent);
				}
				else if("SALE".equals(tkPrivateGuest.fintentionId))
				{
					imgRequirement.setBackgroundResource(R.drawable.sike_sale);
				}
				else if("DEMAND_RENT".equals(tkPrivateGuest.fintentionId)){
					imgRequirement.setBackgroundResource(R.drawable.sike_hire);
				}
				else if("DEMAND_BUY".equals(tkPrivateGuest.fintentionId)){
					imgRequirement.setBackgroundResource(R.drawable.sike_purchase);
				}
				
				((TextView) convertView.findViewById(R.id.phone)).setText(tkPrivateGuest.fphone);
				((TextView) convertView.findViewById(R.id.require)).setText( tkPrivateGuest.guestMsg);

				((TextView) convertView.findViewById(R.id.date)).setText( tkPrivateGuest.fupdateDate);
				
				// Set on every bind so the shared click listener resolves the current item, not
				// the one the row first showed.
				convertView.setTag(position);
				return convertView;
			}
		};
		guestListViewHelper.setListView(listView1);
		enumNetHelper = new EmunNetHelper(self);
		areaMulPullDownMenu = getBeanAreaMulPullDownMenu();
		
		initViews();
		initListeners();
	}
	
	/**
	 * Rebuilds checkedData from scratch: for items A (checked, phone 111), B (unchecked) and C
	 * (checked, phone 333) it yields [111, 333]. Two checked items with the same phone both add
	 * it. It then asks the helper to redraw so the checkboxes follow the flags.
	 */
	private void dataChange() {
		checkedData.clear();
		for (PrivateGuestItem item :mList4check) {
			if(item.checked){
				checkedData.add(item.fphone);
			}
		}
		guestListViewHelper.notifyDataSetChanged();
	}

    /**
     * Sets the title and the back button, and wires the confirm button that turns the selection
     * into an SMS intent.
     */
    public void initViews(){
    	((TextView) findViewById(R.id.title)).setText("选择客户");
    	btnBack = findViewById(R.id.btnBack);
    	btnBack.setVisibility(View.VISIBLE);	
    	btnBack.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			SikeChoose.this.finish();
    		}
    	});
    	
    	Button OKBtn = (Button) findViewById(R.id.btn_right);
    	OKBtn.setText("确定");
    	OKBtn.setVisibility(View.VISIBLE);
    	
    	OKBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// checkedData starts as an empty list and is only cleared and refilled, so in
				// practice only the empty case shows the toast and stops here.
				if(checkedData == null || checkedData.size() <= 0){
					Toast.makeText(self, "请选择客户", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Joins the phones with commas and drops the final character: [111, 333] gives
				// "111,333," and then "111,333". This is safe because the size check above
				// guarantees at least one trailing comma.
				StringBuffer phonesbuf = new StringBuffer("");
				for (String phone :checkedData) {
					phonesbuf.append(phone);
					phonesbuf.append(",");
				}
				String phones = phonesbuf.toString();
				phones = phones.substring(0, phones.length() - 1);
				
				mylogger.i("分享到私客phones :: "+ phones);
				
				//只统计次数,没有参数
				MobclickAgent.onEvent(self, "um_share_sike");
				
				// An ACTION_SENDTO intent with an smsto: URI listing the phones asks an SMS app to
				// compose to all of them; the sms_body extra prefills the text.
				Uri uri = Uri.parse("smsto:"+phones);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				
				it.putExtra("sms_body",  smsContent);
				
				self.startActivity(it);
			}
		});
    }
    
    public void initListeners(){
    }

	
	
	/**
	 * Builds the filter menu with three visible items (request, intention, origin); the fourth is
	 * hidden. Each visible item loads its options over the network when clicked and stores the
	 * chosen option in selChoise, which getUrl reads on the next load.
	 */
	MulPullDownMenu getBeanAreaMulPullDownMenu() {
		MulPullDownMenu cityBean = new MulPullDownMenu(self) {

			// Assigned in init, and unSelectedAll and initItemTitle dereference them, so init must
			// run before either.
			View areaItem;
			View sellPriceItem;
			View huxinItem;
			View proportionItem;

            @Override
            protected PullDownPanel getPullDownPanel() {
                return new PullDownPanel(self) {

                    // Closing the panel clears the highlights and reloads the list from the first
                    // page with the current selChoise values, whether or not a choice changed.
                    @Override
                    public void hide() {
                        super.hide();
                        unSelectedAll();
                    	guestListViewHelper.reLoad();
                    }
                    
                    // Each label shows the chosen option's name, or its default caption when the
                    // choice is "不限" (no limit); for example an unrestricted origin shows "来源".
                    protected void initItemTitle() {
                        if (!getXPTAPP().selChoise.tkbRequest.name.equals("不限"))
                            ((TextView) areaItem.findViewById(R.id.txt)).setText(getXPTAPP().selChoise.tkbRequest.name);
                        else
                            ((TextView) areaItem.findViewById(R.id.txt)).setText("需求");

                        if (!getXPTAPP().selChoise.tkbFangXing.name.equals("不限"))
                            ((TextView) sellPriceItem.findViewById(R.id.txt)).setText(getXPTAPP().selChoise.tkbFangXing.name);
                        else
                            ((TextView) sellPriceItem.findViewById(R.id.txt)).setText("意向");

                        if (!getXPTAPP().selChoise.tkbOrigin.name.equals("不限"))
                            ((TextView) huxinItem.findViewById(R.id.txt)).setText(getXPTAPP().selChoise.tkbOrigin.name);
                        else
                            ((TextView) huxinItem.findViewById(R.id.txt)).setText("来源");
                    }
                };
            }
			
			// Clears the highlight on the three visible items; the hidden proportionItem is not
			// touched.
			public void unSelectedAll() {
				areaItem.setSelected(false);
				sellPriceItem.setSelected(false);
				huxinItem.setSelected(false);
			}
			
			@Override
			public void init() {
				super.init();
				areaMenu = findViewById(R.id.qf_area_menu);
				areaItem = findViewById(R.id.areaItem);
				sellPriceItem = findViewById(R.id.sellPriceItem);
				huxinItem = findViewById(R.id.huxinItem);
				proportionItem = findViewById(R.id.proportionItem);
				// The fourth filter is not used on this screen, and the view is hidden.
				proportionItem.setVisibility(View.GONE);
				
				areaItem.setOnClickListener(new SingleListViewClickListener() {
					ListView listView = new ListView(self);
					@Override
					public void onClick(View v) {
						// Only the tapped item stays highlighted before its panel content is
						// loaded.
						unSelectedAll();
						v.setSelected(true);
						super.onClick(v);
						// The options load asynchronously; the panel is refreshed when the handler
						// runs, not when this call returns.
						enumNetHelper.loadTKBRequest(new ASYNResultHandler() {
							
							@Override
							public void run() {
								super.run();
								// A null result becomes an empty list, so setValue and refresh
								// never see a null dataSource.
								if (this.getResult() != null) {
									dataSource = (List<PKTEnumInfoResult.PKTKEYValue> ) this.getResult();
								}else
									dataSource = new ArrayList<PKTEnumInfoResult.PKTKEYValue>();
								refresh();
							}
						});
					}
					
					@Override
					protected void onListViewItemClick(View v) {
						// The tag set in setValue is the row's index into dataSource; the chosen
						// option replaces the shared selection, and refresh redraws the marks.
						PKTEnumInfoResult.PKTKEYValue option = (PKTEnumInfoResult.PKTKEYValue) dataSource.get((Integer) v.getTag());
						getXPTAPP().selChoise.tkbRequest = option;
						refresh();
						super.onListViewItemClick(v);
					}

					@Override
					public boolean setValue(int position,View convertView, TextView txt,
							ImageView checkBox) {
						convertView.setTag(position);
						PKTEnumInfoResult.PKTKEYValue option = (PKTEnumInfoResult.PKTKEYValue) dataSource.get(position);
						txt.setText(option.name);
						// Returning true marks this row as the current choice; the match is by
						// name, so two options with the same name would both be marked.
						return (option.name.equals(getXPTAPP().selChoise.tkbRequest.name)) ;
					}
				});
				
				sellPriceItem.setOnClickListener(new SingleListViewClickListener() {
					ListView listView = new ListView(self);
					@Override
					public void onClick(View v) {
						unSelectedAll();
						v.setSelected(true);
						super.onClick(v);
						// Same flow as the request filter, but it loads intention options and
						// writes tkbFangXing.
						enumNetHelper.loadTKBIntention(new ASYNResultHandler() {
							
							@Override
							public void run() {
								super.run();
								if (this.getResult() != null) {
									dataSource = (List<PKTEnumInfoResult.PKTKEYValue> ) this.getResult();
								}else
									dataSource = new ArrayList<PKTEnumInfoResult.PKTKEYValue>();
								refresh();
							}
						});
					}
					
					@Override
					protected void onListViewItemClick(View v) {
						PKTEnumInfoResult.PKTKEYValue option = (PKTEnumInfoResult.PKTKEYValue) dataSource.get((Integer) v.getTag());
						// Stores the chosen intention; getUrl sends its value as the second
						// filter.
						getXPTAPP().selChoise.tkbFangXing = option;
						refresh();
						super.onListViewItemClick(v);
					}

					@Override
					public boolean setValue(int position,View convertView, TextView txt,
							ImageView checkBox) {
						convertView.setTag(position);
						PKTEnumInfoResult.PKTKEYValue option = (PKTEnumInfoResult.PKTKEYValue) dataSource.get(position);
						txt.setText(option.name);
						return (option.name.equals(getXPTAPP().selChoise.tkbFangXing.name)) ;
					}
				});
				
				huxinItem.setOnClickListener(new SingleListViewClickListener() {
					
					@Override
					public void onClick(View v) {
						unSelectedAll();
						v.setSelected(true);
						super.onClick(v);
						// Same flow again for the origin options, which end up in tkbOrigin.
						enumNetHelper.loadTKBOrigin(new ASYNResultHandler() {
							
							@Override
							public void run() {
								super.run();
								if (this.getResult() != null) {
									dataSource = (List<PKTEnumInfoResult.PKTKEYValue> ) this.getResult();
								}else
									dataSource = new ArrayList<PKTEnumInfoResult.PKTKEYValue>();
								refresh();
							}
						});
					}
					
					@Override
					public boolean setValue(int position, View convertView, TextView txt,
							ImageView checkBox) {
						convertView.setTag(position);
						PKTEnumInfoResult.PKTKEYValue qfHuxinEnum = (PKTEnumInfoResult.PKTKEYValue) dataSource.get(position);
						txt.setText(qfHuxinEnum.name);
						return (qfHuxinEnum.name.equals(getXPTAPP().selChoise.tkbOrigin.name)) ;
					}
					
					@Override
					protected void onListViewItemClick(View v) {
						PKTEnumInfoResult.PKTKEYValue qfHuxinEnum = (PKTEnumInfoResult.PKTKEYValue) dataSource.get((Integer) v.getTag());
						// Stores the chosen origin; getUrl sends its value as the third filter.
						getXPTAPP().selChoise.tkbOrigin = qfHuxinEnum;
						refresh();
						super.onListViewItemClick(v);
					}
				});
				
				
				
			}
			
			
			
		};
		return cityBean;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//更新列表
		if(SikeAddActivity.code == requestCode || SikeInfoActivity.code==requestCode){
			guestListViewHelper.setListView(listView1);//更新列表
		}
		
	}
}
