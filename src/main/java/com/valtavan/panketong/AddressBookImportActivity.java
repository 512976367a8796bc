/*
 * Lets the user pick one phone contact or one call-log entry and returns it to the calling
 * activity as a result. onCreate builds a two-page tab, contacts first and call records second,
 * then starts a GetAdressBookTask that loads both lists off the main thread into mContacts and
 * mCallRecords. The task's onPostExecute hides the progress bar and binds both adapters. Tapping a
 * row puts that item into the result intent and finishes. Leaving by the back key or the back
 * button first cancels a still-running task, so its onPostExecute is not run on a closed screen.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtavan.adapter.AddressBookAdapter;
import com.valtavan.adapter.CallRecordsAdapter;
import com.valtavan.bean.CallRecords;
import com.valtavan.bean.Contacts;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.MyPageTab;
import com.valtavan.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录导入
 *
 */
public class AddressBookImportActivity extends PKTBaseActivity implements View.OnClickListener {

    private MyPageTab myTab;
    private LinearLayout tabOvalLayout;
    private List<View> listTabViews;
    private List<String> titles;
    private TextView tv_title;
    private View btnBack;


    /**
     * Written by the background task's doInBackground and read on the main thread in
     * onPostExecute; both stay null until the task has completed.
     */
    private ArrayList<Contacts> mContacts;
    private ArrayList<CallRecords> mCallRecords;
    private ListView lv_adress_book;
    private ListView lv_call_records;
    private AddressBookAdapter mAddressBookAdapter;
    private CallRecordsAdapter mCallRecordsAdapter;
    private View mytab_address_book;
    private View mytab_call_records;
    /**
     * Held so cancelTask can stop it; set to null once cancelled.
     */
    private GetAdressBookTask mGetAdressBookTask;
    /**
     * Lives inside the contacts tab page, not the activity layout, so it is looked up in
     * initTabView and is usable only after that has run.
     */
    private ProgressBar pb_get_address_book;

    @Override
    public boolean isCanScroll() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_address_book);
        initviews();
        getAddressBookAndRecords();
    }

    private void initviews() {
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("通讯录导入");
        tv_title.setVisibility(View.VISIBLE);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        myTab = (MyPageTab) findViewById(R.id.tab_import_address_book);
        tabOvalLayout = (LinearLayout) findViewById(R.id.myhouse_title_llay);

        // initTabView must run first: it fills listTabViews and titles, which the next call hands
        // to myTab. Index 0 of each is the contacts page and index 1 the call-records page.
        initTabView();
        myTab.initTabView(self, listTabViews, titles,
                tabOvalLayout, R.id.tab_button,
                R.drawable.qf_area_menu_bg_normal,
                R.drawable.qf_area_menu_bg_normal,
                R.color.text_color_normal, null);
        myTab.setScanScroll(true);

    }

    // 执行通讯录、通话记录展示
    private void showContactsList(){
        // Adapters are created once and kept; they wrap the lists as they stand when this first
        // runs, which is after the task has filled mContacts and mCallRecords.
        if (mAddressBookAdapter == null) {
            mAddressBookAdapter = new AddressBookAdapter(self,mContacts);
        }

        lv_adress_book.setAdapter(mAddressBookAdapter);

        if (mCallRecordsAdapter == null) {
            mCallRecordsAdapter = new CallRecordsAdapter(self,mCallRecords);
        }

        lv_call_records.setAdapter(mCallRecordsAdapter);
    }

    //开启异步任务获取通讯录和通话记录
    private void getAddressBookAndRecords(){
        // A fresh task object is created per run, since an AsyncTask instance can be executed only
        // once.
        mGetAdressBookTask = new GetAdressBookTask();
        mGetAdressBookTask.execute();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here rather than by the default back behaviour so the load is cancelled before
        // finish(); returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelTask();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initTabView() {
        listTabViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        // Inflated with a null parent; the pages reach the screen only through listTabViews, which
        // initviews passes to myTab.
        mytab_address_book = mInflater.inflate(R.layout.mytab_address_book, null);
        mytab_call_records =  mInflater.inflate(R.layout.mytab_call_records, null);




        lv_adress_book = (ListView) mytab_address_book.findViewById(R.id.lv_adress_book);
        lv_call_records = (ListView) mytab_call_records.findViewById(R.id.lv_call_records);
        pb_get_address_book = (ProgressBar) mytab_address_book.findViewById(R.id.pb_get_address_book);



        lv_adress_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked entry goes back to the caller under SikeAddActivity.IMPORT_CONTACTS_INFO (contacts)
                // or IMPORT_RECORDS_INFO (call records). The caller tells the two kinds apart by that code.
                Contacts contacts = (Contacts) parent.getItemAtPosition(position);
                if (contacts != null) {
                    Intent i = new Intent();
                    // The whole Contacts object travels as an extra under the key "contacts"; the
                    // caller reads it back under that key.
                    i.putExtra("contacts",contacts);
                    setResult(SikeAddActivity.IMPORT_CONTACTS_INFO,i);
                    finish();
                }

            }
        });

        lv_call_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallRecords callRecords = (CallRecords) parent.getItemAtPosition(position);
                if (callRecords != null) {
                    Intent i = new Intent();
                    i.putExtra("callRecords",callRecords);
                    setResult(SikeAddActivity.IMPORT_RECORDS_INFO,i);
                    finish();
                }

            }
        });

        listTabViews.add(mytab_address_book);
        listTabViews.add(mytab_call_records);

        titles = new ArrayList<String>();
        titles.add("通讯录");
        titles.add("通话记录");
    }

    private void cancelTask() {
        // Only a task still in RUNNING state is cancelled; a pending or finished task, or none, is
        // left as is. A cancelled AsyncTask calls onCancelled instead of onPostExecute, so
        // showContactsList is not reached.
        if (mGetAdressBookTask != null && mGetAdressBookTask.getStatus() == AsyncTask.Status.RUNNING) {
            mGetAdressBookTask.cancel(true);
            mGetAdressBookTask = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnBack:
                cancelTask();
                finish();
                break;

        }
    }

    /**
     * The String type parameters carry nothing: execute() gets no arguments, no progress is
     * published and the result is always null. The data travel through the activity's fields
     * instead.
     */
    class GetAdressBookTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner shows for the whole
            // load.
            pb_get_address_book.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            //获取联系人信息
            mContacts = Utils.getContactsInfo(self);
            //获取通话记录信息
            mCallRecords = Utils.getCallRecords(self);
            return null;
        }


        /**
         * 展示 通讯录、通话记录信息
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Back on the main thread: the spinner is hidden before the lists are bound.
            pb_get_address_book.setVisibility(View.GONE);
            showContactsList();
        }
    }



}
