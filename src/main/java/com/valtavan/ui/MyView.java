/*
 * A base for helper classes that manage part of a PKTBaseActivity's screen. It forwards view
 * lookup, activity starts, receiver registration, lifecycle listeners and application access to
 * the wrapped activity, and adds a Handler for delayed work.
 */
package com.valtavan.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.valtavan.bean.CommonAPP;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;

public class MyView {

    protected LayoutInflater layoutInflater;
    protected PKTBaseActivity activity;
    /**
     * Same object as activity.
     */
    protected PKTBaseActivity self;
    /**
     * Bound to the looper of the thread that constructs this object.
     */
    protected Handler handler;

    public MyView(PKTBaseActivity activity) {
        this.activity = activity;
        self = activity;
        handler = new Handler();
        layoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Searches the activity's whole content hierarchy; this class has no view tree of its own.
     */
    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    public void postDelayed(Runnable r, int delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public QFApplication getMyApplication() {
        return activity.getMyApplication();
    }

    public CommonAPP getXPTAPP() {
        return activity.getXPTAPP();
    }

    public void runOnUiThread(Runnable r) {
        activity.runOnUiThread(r);
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public void addPauseListener(Runnable runnable) {
        activity.addPauseListener(runnable);
    }

    public void addDestroyListener(Runnable runnable) {
        activity.addDestroyListener(runnable);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }
}
