package com.valtavan.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtavan.bean.base.GuestRemind;
import com.valtavan.panketong.R;
import com.valtavan.panketong.SikeInfoActivity;
import com.valtavan.util.Utils;

/**
 * Fired by the alarm that RemindActivity sets (action "com.valtavan.panketong.remind", extra "pid"
 * = guest id): shows the reminder as a notification that opens the customer, then deletes the
 * reminder, which has now been given.
 */
public class RemindReceiver extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		String pid = intent.getStringExtra("pid");
		GuestRemind remind = Utils.queryForId(context, pid);
		// Deleted in the meantime, or unreadable: nothing to show.
		if (remind == null) {
			return;
		}
		// The same number as the alarm's request code, so each customer has its own notification.
		int id = 0;
		// A pid that is not a number falls back to 0. All such reminders then share one
		// notification and one PendingIntent slot.
		try {
			id = Integer.parseInt(pid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Intent info = new Intent(context, SikeInfoActivity.class);
		info.putExtra("guestId", pid);
		info.putExtra("fromRemind", true);
		info.putExtra("isRunningForeground", Utils.isRunningForeground(context));
		info.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT with request code id replaces the old extras when the same customer
		// is reminded again, rather than reusing stale ones.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(remind.getFname())
				.setContentText(remind.getRemindContent())
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, info, PendingIntent.FLAG_UPDATE_CURRENT))
				.getNotification();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
		// The reminder is removed only after notify, so an exception before this point leaves it
		// stored.
		Utils.removeGuestRemindById(context, pid);
	}
}
