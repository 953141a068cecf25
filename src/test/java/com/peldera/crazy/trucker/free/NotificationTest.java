/*
 * Tests for PushNotification and TestPush, which schedule notifications through AlarmManager. They
 * check each alarm's type, first trigger time and repeat interval, then fire the alarm by hand and
 * inspect the notification it posts and the intent that notification opens. TestPush also attaches
 * a random gift amount and picks a random text; the last test samples its random helpers to check
 * their ranges. midnightPlus keeps the current milliseconds and reads the clock separately from
 * the code under test, so trigger times are compared in whole seconds.
 */
package com.peldera.crazy.trucker.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private List<ScheduledAlarm> alarms() {
        return alarmManager().getScheduledAlarms();
    }

    /** Fires the only alarm, as Android does, and returns the notification that its receiver posts. */
    private Notification fire() {
        // Firing sends the alarm's PendingIntent. Idling the main looper lets the receiver run and
        // post its notification before the notifications are read.
        alarmManager().fireAlarm(alarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification must have been posted.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static long midnightPlus(long millis) {
        Calendar calendar = Calendar.getInstance();
        // The milliseconds are left as they are. For example, at 14:05:30.250 this gives
        // 00:00:00.250 today plus millis, which is why callers divide by 1000.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() + millis;
    }

    @Test
    public void repeatingNotificationIsScheduledAndCancelled() {
        // The arguments are id 7, app name, title, text, the time 23:59:59 and an interval of 3600
        // seconds. 23:59:59 is 86399 seconds after midnight, giving 86399000 ms, and the interval
        // in ms is 3600 × 1000 = 3600000.
        PushNotification.ShowNotificationRepeated(7, "app", "tips", "content", 23, 59, 59, 3600);
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(midnightPlus(86399000) / 1000, alarm.triggerAtTime / 1000);
        assertEquals(3600000, alarm.interval);
        // Cancelling by the same id removes the alarm.
        PushNotification.CancelNotification(7);
        assertTrue(alarms().isEmpty());
        // Unlike MainActivity's toasts, this info toast is expected to be short.
        PushNotification.ShowToastInfo("info");
        assertEquals("info", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void pastTimeMovesOnByTheIntervalAtMostFiveTimes() {
        // Midnight today is already past, so with an interval of 86400 seconds the first trigger
        // is expected to move on exactly one day.
        PushNotification.ShowNotificationRepeated(1, "app", "tips", "content", 0, 0, 0, 86400);
        assertEquals(midnightPlus(86400000) / 1000, alarms().get(0).triggerAtTime / 1000);
        PushNotification.ShowNotificationRepeated(1, "app", "tips", "content", 0, 0, 0, 1);
        // Scheduling the same id again leaves one alarm, not two.
        assertEquals(1, alarms().size());
        // With a 1-second interval the expected trigger is midnight plus 5 seconds. The time moves
        // on by the interval at most five times, even if it is still in the past.
        assertEquals(midnightPlus(5000) / 1000, alarms().get(0).triggerAtTime / 1000);
    }

    @Test
    public void alarmPostsTheNotification() {
        PushNotification.ShowNotificationRepeated(7, "app", "tips", "content", 23, 59, 59, 3600);
        Notification notification = fire();
        assertEquals("tips", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("content", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification is expected to open UnityPlayerProxyActivity rather than the game
        // directly.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerProxyActivity.class.getName(), opens.getComponent().getClassName());
        // Creating the proxy from the saved intent shows what it forwards. The expected gift 7
        // equals the id passed to ShowNotificationRepeated.
        Intent forwarded = shadowOf(Robolectric.buildActivity(UnityPlayerProxyActivity.class, opens).create().get())
                .getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(7, forwarded.getIntExtra("gift", -1));
    }

    @Test
    public void giftNotificationOpensTheGameWithAGift() {
        TestPush.ShowNotificationRepeated(3, "app", "tips", "content", 23, 59, 59, 3600);
        // The alarm's own intent is expected to carry a gift of 200, while the posted notification
        // carries a random gift from 150 to 250.
        assertEquals(200, shadowOf(alarms().get(0).operation).getSavedIntent().getIntExtra("gift", -1));
        Notification notification = fire();
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
        assertEquals("tips", notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        // The text is expected to be one of RandomContent(1), RandomContent(2) or
        // RandomContent(3).
        assertTrue(text.equals(TestPush.RandomContent(1)) || text.equals(TestPush.RandomContent(2))
                || text.equals(TestPush.RandomContent(3)));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        int gift = opens.getIntExtra("gift", -1);
        assertTrue(gift >= 150 && gift <= 250);
    }

    @Test
    public void giftTextsAndRewardsStayInRange() {
        // RandomContent(0) is expected to give the same text as RandomContent(2).
        assertEquals(TestPush.RandomContent(2), TestPush.RandomContent(0));
        // The ranges are checked over 500 samples: numbers from 1 to 3 and rewards from 150 to
        // 250, both inclusive.
        for (int i = 0; i < 500; i++) {
            int num = TestPush.RandomNum();
            int reward = TestPush.RandomReward();
            assertTrue(num >= 1 && num <= 3 && reward >= 150 && reward <= 250);
        }
    }
}
