/*
 * Runs a subclass's onRun on a background thread behind a cancelable loading dialog. start saves
 * the context and executes with one argument, which doInBackground hands to onRun. onPreExecute
 * builds the dialog from the saved context and tip, and onPostExecute dismisses it. Cancelling the
 * dialog cancels the task with interruption. Runnables that need no dialog go to a shared pool of
 * six threads instead.
 */
package com.valtavan.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.DialogHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class MyAsyncTask extends AsyncTask<Object, Integer, Object> {

    public static ExecutorService executor = Executors.newFixedThreadPool(6);

    private Context context;

    private Dialog pdialog;

    AsyncTask<Object, Integer, Object> asyncTask;

    public AsyncTask<Object, Integer, Object> getAsyncTask() {
        return asyncTask;
    }

    public AsyncTask<Object, Integer, Object> start(Context context,
            Object requestUser) {
        // Must come before execute, because execute runs onPreExecute at once on the calling
        // thread, and onPreExecute reads this context.
        this.context = context;
        asyncTask = this.execute(requestUser);
        return this;
    }

    /**
     * Read only in onPreExecute, so setTip affects a task only if it is called before start.
     */
    String tip = "正在努力加载";

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public abstract Object onRun(Object requestUser);

    @Override
    protected Object doInBackground(Object... params) {
        return onRun(params[0]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    /**
     * 任务结束后关闭加载对话框
     */
    @Override
    protected void onPostExecute(Object result) {
        try {
            if (pdialog != null && pdialog.isShowing()) {
                pdialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            pdialog = DialogHelper.creatRequestDialog(context, getTip());
            pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    MyAsyncTask.this.cancel(true);
                }
            });
            pdialog.setCancelable(true);
            pdialog.setCanceledOnTouchOutside(false);
            // The cast fails for a context that is not a PKTBaseActivity; the catch below then
            // leaves the dialog unshown.
            if (!((PKTBaseActivity) context).isClose()) {
                pdialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Future submitTaskNoDialog(Runnable runnable) {
        return executor.submit(runnable);

    }

}
