/*
 * Schedules local notifications through AlarmManager and shows them when the alarm broadcast
 * arrives. ShowNotificationRepeated stores the text and a gift id as extras on a broadcast
 * PendingIntent keyed by nCallbackId and sets a repeating alarm. On each firing, onReceive builds
 * a notification whose tap launches UnityPlayerProxyActivity, carrying the same gift value.
 * CancelNotification removes an alarm by rebuilding a matching PendingIntent with the same request
 * code.
 */
package com.peldera.crazy.trucker.free;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class PushNotification extends BroadcastReceiver{

	public PushNotification()
	{
		Log.d("Unity","push init");
	}


	public static void CancelNotification(int nID)
	{
		Activity _activity = UnityPlayer.currentActivity;
		// Matching uses the request code and the intent's component. Extras are ignored, so a bare
		// intent with nID cancels the alarm set with nCallbackId == nID.
		PendingIntent intent = PendingIntent.getBroadcast(_activity, nID, new Intent(_activity, PushNotification.class), 0);
		AlarmManager manager = (AlarmManager) _activity.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(intent);
	}

	public static void ShowNotificationRepeated(int nCallbackId, String appName, String tips, String content, int hour, int min, int sec, int intervalSec)
	{
		Log.d("Unity","shownotify:"+nCallbackId+appName+tips+content+hour+min+sec+intervalSec);
		Activity _activity = UnityPlayer.currentActivity;
		Intent intent = new Intent(_activity, PushNotification.class);
		intent.putExtra("appname", appName);
		intent.putExtra("title", tips);
		intent.putExtra("content", content);
		intent.putExtra("gift", nCallbackId);
		// FLAG_CANCEL_CURRENT drops an earlier PendingIntent with this id, so the new extras are
		// the ones delivered.
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(_activity, nCallbackId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mAlarmManager;
		mAlarmManager = (AlarmManager) _activity.getSystemService(Context.ALARM_SERVICE);

		// This is today's date at hour:min:sec. Milliseconds are left from the current time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, sec);

		long systemTime = System.currentTimeMillis();

		long selectTime = calendar.getTimeInMillis();

		// 已过设定时间时按间隔向后推，最多推5次
		if (selectTime < systemTime) {

			int wantDaysNum = 5;
			int daysNum = 0;

			// This pushes a past time forward by the interval at most 5 times. For example, at
			// 20:00 with a target of 08:00 and an interval of 86400, one step gives tomorrow
			// 08:00. With an interval of 3600, the cap stops at 13:00, which is still past, and
			// AlarmManager fires a past trigger at once.
			while (selectTime < systemTime) {
				if (daysNum == wantDaysNum) {
					break;
				}

				// This uses int arithmetic, so an intervalSec above 2147483 overflows before
				// widening to long.
				selectTime += (1000 * intervalSec) ;
				daysNum++;
			}

		}

		long alarmInterval =  intervalSec * 1000 ;

		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, selectTime, alarmInterval, mAlarmSender);//循环要间隔的时间
	}

	public static void ShowToastInfo(final String info)
	{
		final Activity _activity = UnityPlayer.currentActivity;

		_activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(_activity, info, Toast.LENGTH_SHORT).show();
			}
		});


	}


	@Override
	public void onReceive(Context context, Intent intent)
	{
		String appName = intent.getStringExtra("appname");
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		int gift = intent.getIntExtra("gift", -1);

		Log.d("Unity","NotificationHelper.onReceive"+gift);

		Class clsActivity = null;
		try {
			Log.d("Unity","getclass");
			// If this class is missing, no notification is shown.
			clsActivity = context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerProxyActivity");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Unity","error:" + e);
			return;
		}

		PackageManager pm = context.getPackageManager();
		try {
			Log.d("Unity","getpackage");
			// The result is discarded; the call only aborts the method if the lookup throws.
			pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Unity","error:" + e);
			return;
		}

		try {
			final Intent notificationIntent = new Intent(context, clsActivity);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.putExtra("gift", gift);
			// The gift value is the request code. With flags 0, an existing matching PendingIntent
			// keeps its old extras.
			final PendingIntent contentIntent = PendingIntent.getActivity(context, gift, notificationIntent, 0);

			final Notification notification = new Notification.Builder(context).setAutoCancel(false)
					.setOngoing(false)
					.setContentTitle(title)
					.setContentText(content)
					.setTicker("")
					.setContentIntent(contentIntent)
					.setWhen(System.currentTimeMillis()).build();
			// These assignments replace what the builder set: sound is the only default, and
			// FLAG_NO_CLEAR keeps the notification from being swiped away.
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.contentIntent = contentIntent;

			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Using the gift as the id means a later notification with the same gift replaces the
			// earlier one.
			notificationManager.notify(gift, notification);

			Log.d("Unity","gift" + gift);
		} catch (Exception e) {
			Log.d("Unity","notification"+e);
		}
	}
}
