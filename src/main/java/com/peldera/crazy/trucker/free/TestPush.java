/*
 * Uses the same alarm scheduling as PushNotification, but fixes the stored gift at 200. On each
 * broadcast it picks one of three random texts and a random reward from 150 to 250. It shows a
 * notification whose tap opens MainActivity with that reward as the "gift" extra, which
 * MainActivity.onNewIntent forwards to Unity. The content and gift given to the scheduler are
 * carried on the alarm intent, but onReceive reads only the title and app name.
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

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Random;

public class TestPush extends BroadcastReceiver {
    /**
     * Nothing reassigns this, so every content intent shares request code 1.
     */
    private static int m_nLastID = 1;
    public static String RandomContent(int num)
    {
        // This maps 1 to 3 to a text. Any other number falls back to the same text as case 2.
        switch (num)
        {
            case 1:
                return "嗨！司机兄弟，你有一笔奖金可以领取！还不快来？";
            case 2:
                return "立即打开游戏，领取礼物开始你的货车司机生涯吧！";
            case 3:
                return "你有一笔丰厚的奖金还没领取~立即打开游戏驾驶真实货车吧！";
        }
        return "立即打开游戏，领取礼物开始你的货车司机生涯吧！";
    }

    public static int RandomNum()
    {
        Random random = new Random();
        int ret = random.nextInt(3)+1;//生成0-2的随机数，再加1，即1-3的随机数
        return ret;
    }

    public static int RandomReward()
    {
        Random random = new Random();
        // nextInt(101) yields 0 to 100, so the reward ranges from 150 to 250.
        int ret = random.nextInt(101)+150;
        return ret;
    }
    public static void ShowNotificationRepeated(int nCallbackId, String appName, String tips, String content, int hour, int min, int sec, int intervalSec)
    {
        Activity _activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(_activity, TestPush.class);
        intent.putExtra("appname", appName);
        intent.putExtra("title", tips);
        intent.putExtra("content", content);
        // The caller's nCallbackId still keys the alarm PendingIntent, so CancelNotification-style
        // matching works by that id.
        intent.putExtra("gift", 200);
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(_activity, nCallbackId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mAlarmManager;
        mAlarmManager = (AlarmManager) _activity.getSystemService(Context.ALARM_SERVICE);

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

            while (selectTime < systemTime) {
                if (daysNum == wantDaysNum) {
                    break;
                }

                selectTime += (1000 * intervalSec) ;
                daysNum++;
            }

        }

        // The int multiply overflows when intervalSec exceeds 2147483.
        long alarmInterval =  intervalSec * 1000 ;

        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, selectTime, alarmInterval, mAlarmSender);//循环要间隔的时间

        Log.d("Unity","repeat finish");
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String appName = intent.getStringExtra("appname");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");

        Log.d("Unity","NotificationHelper.onReceive");
        // rand chooses both the text and the notification id, so at most three of these
        // notifications exist at once.
        int rand = RandomNum();

        try {
            // The loaded class is only checked for here. The tap target is MainActivity.
            context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerProxyActivity");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.putExtra("gift", RandomReward());
        // With the shared request code, FLAG_UPDATE_CURRENT rewrites the extras, so tapping any
        // visible notification delivers the most recently drawn reward.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, m_nLastID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setTicker("显示第二个通知");
        builder.setContentTitle(title);
        builder.setContentText(RandomContent(rand));

        builder.setWhen(System.currentTimeMillis());

        // DEFAULT_ALL already includes sound and vibration, so the later ORs leave defaults
        // unchanged.
        builder.setDefaults(Notification.DEFAULT_ALL); //设置默认声音和震动
        // Unlike PushNotification, a tap removes the notification.
        builder.setAutoCancel(true);//点击后取消

        builder.setContentIntent(contentIntent);

        Notification notification = builder.build(); //使用Notification.Builder 创建通知

        notification.defaults |= Notification.DEFAULT_SOUND;

        notification.defaults |= Notification.DEFAULT_VIBRATE;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(rand, notification);
        Log.d("Unity","receiver finish");
    }
}
