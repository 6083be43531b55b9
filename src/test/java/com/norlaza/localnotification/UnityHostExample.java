/*
 * Runs a Robolectric session that schedules notifications from a list and prints each alarm it
 * fires, then each notification that results.
 */
package com.norlaza.localnotification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Plays the game's calls, then fires each alarm and prints what is shown.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run() throws Exception
	{
		Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity( Activity.class );
		// The "notify" system property replaces the default list. Entries are split by ';' and
		// fields by '|' as message|delay seconds|key. A missing field or non-numeric delay or key
		// throws.
		for ( String item : System.getProperty( "notify", "Stamina is full|60|1;Daily bonus|3600|2" ).split( ";" ) )
		{
			String[] part = item.split( "\\|" );
			new LocalNotification().sendNotification( part[0], Integer.parseInt( part[1] ), Integer.parseInt( part[2] ) );
		}
		for ( var alarm : shadowOf( activity.getSystemService( AlarmManager.class ) ).getScheduledAlarms() )
		{
			var intent = shadowOf( alarm.operation ).getSavedIntent();
			// The printed delay is rounded to whole seconds, so a 3600 s entry prints about 3600.
			// A missing PRIMARY_KEY prints 0.
			System.out.println( "Alarm " + intent.getIntExtra( "PRIMARY_KEY", 0 ) + " in " + Math.round( ( alarm.triggerAtTime - System.currentTimeMillis() ) / 1000.0 ) + " s: " + intent.getStringExtra( "MESSAGE" ) );
			alarm.operation.send();
		}
		// Every fired broadcast waits on the main looper, so one idle delivers them all.
		shadowOf( Looper.getMainLooper() ).idle();
		for ( Notification notification : shadowOf( activity.getSystemService( NotificationManager.class ) ).getAllNotifications() )
		{
			System.out.println( "Shown: " + notification.extras.get( Notification.EXTRA_TITLE ) + " / " + notification.extras.get( Notification.EXTRA_TEXT ) + " / " + notification.tickerText );
		}
	}
}
