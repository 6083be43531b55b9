/*
 * Robolectric tests check that sendNotification(message, delay in seconds, key) keeps one
 * AlarmManager alarm per key, and that firing that alarm posts a notification under the same key.
 * JUnit builds a new instance per test, so each test gets a fresh activity published through
 * UnityPlayer.currentActivity.
 */
package com.norlaza.localnotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest
{
	/**
	 * The chained assignment runs once per test instance, before any sendNotification call.
	 */
	private Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity( Activity.class );
	private ShadowAlarmManager alarms = shadowOf( activity.getSystemService( AlarmManager.class ) );

	@Test
	public void schedulesAlarmAfterDelayAndReplacesItByKey()
	{
		long now = System.currentTimeMillis();
		new LocalNotification().sendNotification( "Stamina", 60, 7 );
		new LocalNotification().sendNotification( "Bonus", 60, 7 );
		// Both calls use key 7, so the second replaces the first and leaves one alarm.
		assertEquals( 1, alarms.getScheduledAlarms().size() );
		var alarm = alarms.getNextScheduledAlarm();
		// 60 s becomes now + 60000 ms; the 1000 ms tolerance covers time spent scheduling.
		assertEquals( now + 60000, alarm.triggerAtTime, 1000 );
		// The later message wins.
		assertEquals( "Bonus", shadowOf( alarm.operation ).getSavedIntent().getStringExtra( "MESSAGE" ) );
	}

	@Test
	public void firedAlarmShowsNotificationByKeyOnlyForVersion2() throws Exception
	{
		// This intent carries no MESSAGE or key, and only one notification is counted later.
		activity.sendBroadcast( new Intent( activity, NotificationReceiver.class ) );
		new LocalNotification().sendNotification( "Stamina", 0, 5 );
		// send() fires the PendingIntent directly instead of advancing the clock.
		alarms.getNextScheduledAlarm().operation.send();
		// Idling the main looper delivers the queued broadcast to the receiver.
		shadowOf( Looper.getMainLooper() ).idle();
		var notifications = shadowOf( activity.getSystemService( NotificationManager.class ) );
		assertEquals( 1, notifications.size() );
		var notification = notifications.getNotification( 5 );
		assertEquals( "Stamina", notification.extras.getString( Notification.EXTRA_TEXT ) );
		assertEquals( android.R.drawable.sym_def_app_icon, notification.icon );
		assertEquals( activity.getComponentName(), shadowOf( notification.contentIntent ).getSavedIntent().getComponent() );
	}
}
