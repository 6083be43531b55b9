/*
 * Schedules a one-shot alarm that, after a delay in seconds, wakes the device and broadcasts an
 * intent to NotificationReceiver carrying the message, a key and a version marker. The current
 * Unity activity supplies the application context.
 */
package com.norlaza.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification
{
	public void sendNotification( String message, int delaySeconds, int primary_key )
	{
		Activity	activity = UnityPlayer.currentActivity;
		Context		context = activity.getApplicationContext();
		Intent		intent = new Intent( context, NotificationReceiver.class );
		intent.putExtra( "MESSAGE", message );
		intent.putExtra( "PRIMARY_KEY", primary_key );
		// NotificationReceiver posts nothing unless this marker equals 2.
		intent.putExtra( "VERSION", 2 );
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The delay is in seconds from now, not an absolute time; 3600 fires one hour
		// later.
		calendar.add(Calendar.SECOND, delaySeconds);
		
		// The key doubles as the request code, so scheduling again with the same key replaces that
		// pending alarm and its extras, while distinct keys give separate alarms.
		PendingIntent sender = PendingIntent.getBroadcast( context, primary_key, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		
		// アラームを設定
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}
}
