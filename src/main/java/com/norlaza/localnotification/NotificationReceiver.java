/*
 * Handles the alarm broadcast and, only for intents marked version 2, posts a notification that
 * shows the message and opens the app's launch activity when tapped. The key from the intent
 * becomes the notification id.
 */
package com.norlaza.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String		message = intent.getStringExtra( "MESSAGE" );
		int			primary_key = intent.getIntExtra( "PRIMARY_KEY", 0 );
		// Missing extras default to 0, so an intent without VERSION set to 2 is dropped silently.
		int			version = intent.getIntExtra( "VERSION", 0 );
		
		if ( version == 2 )
		{
			// Request code 0 is shared by every notification, since all of them open the same
			// launch activity.
			PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() ), 0 );
			
			PackageManager		packageMgr = context.getPackageManager();
			ApplicationInfo		appInfo;
			try
			{
				// This lookup provides the app's icon; if it fails, nothing is posted.
				appInfo = packageMgr.getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA );
			}
			catch ( PackageManager.NameNotFoundException e )
			{
				e.printStackTrace();
				return;
			}
			
			int icon = appInfo.icon;
			// The same icon resource serves as both the small icon and the decoded large bitmap.
			Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), icon);

			NotificationCompat.Builder		builder;
			builder = new NotificationCompat.Builder( context );
			builder.setContentIntent( pendingIntent );
			builder.setTicker("通知が届きました");
			builder.setSmallIcon(icon );
			builder.setContentTitle("一閃勇者");
			builder.setContentText( message );
			builder.setLargeIcon(largeIcon);
			builder.setWhen( System.currentTimeMillis() );
			builder.setDefaults( Notification.DEFAULT_ALL );
			builder.setAutoCancel( true );
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// A later notification with the same key replaces the one on screen, and auto-cancel
			// removes it once tapped.
			mNotificationManager.notify( primary_key, builder.build() );
		}
	}
}
