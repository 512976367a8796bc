/*
 * Lets the user attach a reminder, made of a future date and time plus 2 to 30 characters of text,
 * to the guest passed in the intent extras "guestId" and "guestName". It then schedules an alarm
 * for it and stores it. onCreate wires the views and starts GetRemindTask, which prefills the
 * fields from any stored reminder for that id. Tapping the time row fills one shared wheel popup
 * with year/month/day wheels. Confirming a valid date rebuilds the same popup with hour/minute
 * wheels, and dayStr grows from yyyy-MM-dd to yyyy-MM-dd HH:mm. Save checks dayStr and the text,
 * fills guestRemind and hands it to setRemindAndAlarm.
 */
package com.valtavan.panketong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.bean.base.GuestRemind;
import com.valtavan.broadcast.RemindReceiver;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.MyWheelPopup;
import com.valtavan.util.DateUtils;
import com.valtavan.util.DialogHelper;
import com.valtavan.util.MyLogger;
import com.valtavan.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/***
 * @ClassName:RemindActivity
 * @Description:设置提醒界面
 */
public class RemindActivity extends PKTBaseActivity implements android.view.View.OnClickListener{
    private View btnBack;
    private TextView title;
    private Button btn_right;
    private View rlayRemindtime;
    private TextView inputRemindTime;
    /**
     * Result code passed to setResult only after a successful save, just before finish.
     */
    public static int code=0x12c;
    private EditText et_remindcontent;//提醒信息
    private MyWheelPopup wheelPopupWin;
    private MyLogger mylogger=MyLogger.getLogger();
    /**
     * Empty at start; holds yyyy-MM-dd once the date step passes, and yyyy-MM-dd HH:mm once the
     * time step passes. Save accepts only the second form.
     */
    private String dayStr="";
    private String guestId;//客源编号
    private String guestName;//客源楼盘名
    /**
     * Replaced by the stored record when GetRemindTask finds one, so saving updates that object
     * instead of a fresh one.
     */
    private GuestRemind guestRemind=new GuestRemind();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        guestId=getIntent().getStringExtra("guestId");
        guestName=getIntent().getStringExtra("guestName");
        initViews();
        initListeners();
        new GetRemindTask().execute(guestId);
    }

    private void initViews()
    {
        title = (TextView) findViewById(R.id.title);
        title.setText("提醒设置");
        btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        et_remindcontent=(EditText)findViewById(R.id.et_remindcontent);
        inputRemindTime=(TextView)findViewById(R.id.inputRemindTime);
        rlayRemindtime=findViewById(R.id.rlayRemindtime);
        initPupwin();
    }
    
    private void initListeners() {
        btnBack.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        rlayRemindtime.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    private void initPupwin()
    {
        // Created once and reused: each step calls cleanAction before adding its own wheels.
        wheelPopupWin=new MyWheelPopup(self, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, getResources().getColor(android.R.color.black), null);
    }
    
    /**
     * Because both wheels start at 0, a wheel index equals its value. For example, hour item 9 and
     * minute item 5 give "09" and "05", so time becomes dayStr + " 09:05".
     */
    private void setTimePupwin()
    {
        wheelPopupWin.cleanAction();
        ViewGroup.LayoutParams fillParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,1.0f);
        final WheelView hourWheelview=new WheelView(self);
        hourWheelview.setLayoutParams(fillParams);
        final WheelView minuteWheelview=new WheelView(self);
        minuteWheelview.setLayoutParams(fillParams);
        Calendar calendar=Calendar.getInstance();
        final int startHour=0;
        
        final int hour=calendar.get(Calendar.HOUR_OF_DAY);
        final int startMinute=0;
        final int minute=calendar.get(Calendar.MINUTE);
        hourWheelview.setViewAdapter(new DateNumericAdapter(self, startHour, 23, hour, "%1$01d时"));
        hourWheelview.setCurrentItem(hour);
        minuteWheelview.setViewAdapter(new DateNumericAdapter(self, startMinute, 59, minute, "%1$01d分"));
        minuteWheelview.setCurrentItem(minute);
        // dayStr here is still the bare date chosen in the previous step.
        wheelPopupWin.setDayStr(dayStr+" ");
        wheelPopupWin.addWheelView(hourWheelview, ":", 0);
        wheelPopupWin.addWheelView(minuteWheelview, "", 0);
        wheelPopupWin.setWheelListener();
        wheelPopupWin.setOnWheelChooseOnClickListener(new MyWheelPopup.OnWheelChooseOnClickListener() {
            
            @Override
            public boolean onOKClick() {
                int hour=hourWheelview.getCurrentItem()+startHour;
                int minute=minuteWheelview.getCurrentItem()+startMinute;
                String h=hour<10?"0"+hour:String.valueOf(hour);
                String mh=minute<10?"0"+minute:String.valueOf(minute);
                String time=dayStr+" "+h+":"+mh;
                mylogger.w("dateTime == "+time);
                // Guards the concatenation: dayStr must already be a yyyy-MM-dd date for the full
                // pattern to parse.
                if (!DateUtils.isValidDate("yyyy-MM-dd HH:mm", time)) {
                    DialogHelper.showTip(self, "选择的日期不正确，请重新选择！");
                    return false;
                }
                Date dtDate=DateUtils.getDateFromStr("yyyy-MM-dd HH:mm", time);
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(new Date());
                Calendar calendarT=Calendar.getInstance();
                calendarT.setTime(dtDate);
                mylogger.w(calendar.getTimeInMillis()+"与"+calendarT.getTimeInMillis()+"，日期比较结果  == "+calendar.compareTo(calendarT));
                // compareTo returns 1 when now is later than the chosen time. The parsed time has
                // zero seconds, so a time inside the current minute already counts as past and is
                // rejected.
                if (calendar.compareTo(calendarT) == 1) {
                    DialogHelper.showTip(self, "选择的时间不能小于当前系统时间，请重新选择！");
                    time=dayStr;
                    return false;
                }
                // Only a time that passes both checks is written into dayStr and shown.
                dayStr=time;
                inputRemindTime.setText(dayStr);
                return true;
            }
        });
    }
    
    private void setDatePupwin()
    {
        wheelPopupWin.cleanAction();
        ViewGroup.LayoutParams fillParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,1.0f);
        final WheelView yearWheelview=new WheelView(self);
        yearWheelview.setLayoutParams(fillParams);
        final WheelView monthWheelview=new WheelView(self);
        monthWheelview.setLayoutParams(fillParams);
        final WheelView dayWheelview=new WheelView(self);
        dayWheelview.setLayoutParams(fillParams);
        Calendar calendar=Calendar.getInstance();
        // show yearWheelview with correct value
        final int startYear=calendar.get(Calendar.YEAR)+0;
        final int endYear=calendar.get(Calendar.YEAR)+10;
        final int year=0;
        final int month=calendar.get(Calendar.MONTH);
        final int day=calendar.get(Calendar.DAY_OF_MONTH);
        mylogger.i("year=="+year+",month=="+month+",day=="+day);
        yearWheelview.setViewAdapter(new DateNumericAdapter(self, startYear, endYear, year, "%1$01d年"));
        yearWheelview.setCurrentItem(year);
        // Calendar.MONTH is zero-based, so item MONTH on a 1..12 wheel is the current month. For
        // example, MONTH 3 selects item 3, which shows 4.
        monthWheelview.setViewAdapter(new DateNumericAdapter(self, 1, 12, month, "%1$01d月"));
        monthWheelview.setCurrentItem(month);
        dayWheelview.setViewAdapter(new DateNumericAdapter(self, 1, 31, day, "%1$01d日"));
        dayWheelview.setCurrentItem(day);
        wheelPopupWin.addWheelView(yearWheelview, "-", startYear);
        wheelPopupWin.addWheelView(monthWheelview, "-", 1);
        wheelPopupWin.addWheelView(dayWheelview, "", 1);
        wheelPopupWin.setWheelListener();
        wheelPopupWin.setOnWheelChooseOnClickListener(new MyWheelPopup.OnWheelChooseOnClickListener() {
            
            @Override
            public boolean onOKClick() {
                int pickedYear=yearWheelview.getCurrentItem()+startYear;
                // The month and day wheels start at 1, so the value is the index plus one.
                int pickedMonth=monthWheelview.getCurrentItem()+1;
                int pickedDay=dayWheelview.getCurrentItem()+1;
                String m=pickedMonth<10?"0"+pickedMonth:String.valueOf(pickedMonth);
                String d=pickedDay<10?"0"+pickedDay:String.valueOf(pickedDay);
                // dayStr is overwritten before validation, so a rejected date still replaces the
                // previous value.
                dayStr=pickedYear+"-"+m+"-"+d;
                mylogger.w("dayStr == "+dayStr);
                // The day wheel offers 1 to 31 for every month; impossible dates such as day 31 of
                // a 30-day month are left to DateUtils.isValidDate.
                if (!DateUtils.isValidDate("yyyy-MM-dd", dayStr)) {
                    DialogHelper.showTip(self, "选择的日期不正确，请重新选择！");
                    return false;
                }
                // Compares against 23:59 of the chosen day, so today is still accepted while any
                // earlier day is refused.
                Date dt=DateUtils.getDateFromStr("yyyy-MM-dd HH:mm", dayStr+" 23:59");
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(new Date());
                Calendar calendarT=Calendar.getInstance();
                calendarT.setTime(dt);
                mylogger.w(calendar.getTime()+"与"+dayStr+"，日期比较结果  == "+calendar.compareTo(calendarT));
                if (calendar.compareTo(calendarT) == 1) {
                    DialogHelper.showTip(self, "选择的日期不能小于当前系统日期，请重新选择！");
                    return false;
                }
                // Every path returns false. On success the popup's wheels have already been
                // replaced by the hour/minute wheels.
                setTimePupwin();
                return false;
            }
        });
    }
    
    /**
     * Numeric wheel adapter that sets text size and typeface and colours the entry whose index
     * matches the starting index passed in.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
            super(context, minValue, maxValue, format);
            this.currentValue = current;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(getResources().getColor(R.color.wheel_text_value)); //设置当前item字体颜色
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index before super builds the view, so configureTextView, which the
            // wheel library calls while building it, can compare that index with currentValue.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_right:
            String remindcontent=et_remindcontent.getText().toString();
            // Checks the full date-time form, so a value left at the date stage also fails here.
            if (dayStr==null||"".equals(dayStr)||!DateUtils.isValidDate("yyyy-MM-dd HH:mm", dayStr)) {
                Toast.makeText(this, "请选择提醒时间.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (remindcontent==null||"".equals(remindcontent)) {
                Toast.makeText(this, "请输入提醒内容.", Toast.LENGTH_SHORT).show();
                et_remindcontent.requestFocus();
                return;
            }
            // Length is counted in Java chars. For example, "ok" (2) passes and a 31-char text is
            // refused.
            if (remindcontent.length()<2||remindcontent.length()>30) {
                Toast.makeText(this, "提醒内容长度必须是2~30字.", Toast.LENGTH_SHORT).show();
                et_remindcontent.requestFocus();
                return;
            }
            guestRemind.setFid(guestId);
            guestRemind.setRemindContent(remindcontent);
            guestRemind.setFname(guestName);
            // guestRemind may be the loaded record, so only these four fields are replaced and its
            // others are kept.
            guestRemind.setRemindDate(DateUtils.getDateFromStr("yyyy-MM-dd HH:mm", dayStr));
            MyLogger.getLogger().w("提醒信息  == "+guestRemind);
            // Only a true result reports success, sets the result code and closes the screen.
            boolean b=setRemindAndAlarm(guestRemind);
            if (b) {
                DialogHelper.showTip(self, "提醒设置成功.");
                MobclickAgent.onEvent(self,"um_set_remind");
                setResult(code);
                finish();
            }else {
                DialogHelper.showTip(self, "提醒设置失败.");
            }
            break;
        case R.id.rlayRemindtime:
            // Rebuilds the date wheels on every tap, so the picker always opens at the date step
            // and starts from the current date.
            setDatePupwin();
            wheelPopupWin.showAtBottom(v);
            break;
        case R.id.btnBack:
            finish();
            break;
        default:
            break;
        }
    }
    
    /**
     * Builds an intent for RemindReceiver that carries the guest id as "pid". It schedules it at
     * the remind date through Utils.setAlarm, keyed by the numeric id, then stores the reminder.
     * The returned value is only addRemind's result.
     */
    public boolean setRemindAndAlarm(GuestRemind remind) {
        Intent mIntent = new Intent(self, RemindReceiver.class);
        mIntent.setAction("com.valtavan.panketong.remind");
        mIntent.putExtra("pid", remind.getFid());
        int pid=0;
        try {
            // A fid that is not a plain integer, including null, throws NumberFormatException
            // here, so pid stays 0.
            pid=Integer.parseInt(remind.getFid());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Utils.setAlarm(self, mIntent, pid, remind.getRemindDate());
        return Utils.addRemind(self, remind);
    }
    
    class GetRemindTask extends AsyncTask<String, Void, GuestRemind> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected GuestRemind doInBackground(String... params) {
            // Runs off the UI thread; params[0] is the guestId given to execute in onCreate.
            return Utils.queryForId(self, params[0]);
        }

        @Override
        protected void onPostExecute(GuestRemind result) {
            // A null result leaves the empty fields and the fresh guestRemind untouched.
            if (result!=null) {
                guestRemind=result;
                // Only the views and guestRemind are filled; dayStr stays empty, so Save still
                // needs a time picked through the popup.
                inputRemindTime.setText(DateUtils.getDateStr("yyyy-MM-dd HH:mm", guestRemind.getRemindDate()));
                et_remindcontent.setText(guestRemind.getRemindContent());
            }
        }
    }
}
