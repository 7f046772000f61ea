/*
 * Posts a system notification saying a hotspot transfer has finished. The constructor prepares a
 * NotificationCompat builder with the launcher icon, auto-cancel, a timestamp and a tap action
 * that opens MainActivity. setTitle picks the text from one of the two action strings that
 * HotSpotDownload broadcasts, then builds and posts the notification.
 */
package tv.brivato.android.modules.oil.hotspot;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import tv.brivato.android.R;
import tv.brivato.android.main.MainActivity;

public class HotSpotFinishedNotification {
	private Context context;
	private NotificationCompat.Builder builder;
	private Notification notification;
	private NotificationManager notificationManager;
	
	public HotSpotFinishedNotification(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
        // The cast assumes the launcher drawable is a BitmapDrawable.
        builder.setLargeIcon(((BitmapDrawable) drawable).getBitmap());
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        // The timestamp is taken when this object is built, not when setTitle posts it.
        builder.setWhen(System.currentTimeMillis());
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent that already
        // exists is reused and its extras are replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
	}
	
	/**
	 * A string matching neither action still builds and posts, with whatever title and text the
	 * builder already has.
	 */
	public void setTitle(String titles) {
		if (titles.equals("action_hot_spot_all_success")) {
            builder.setContentTitle(context.getResources().getString(R.string.station));
            builder.setContentText(context.getResources().getString(R.string.hotspot_tran_completed));
            builder.setTicker(context.getResources().getString(R.string.hotspot_tran_completed));
		} else if (titles.equals("action_hot_spot_one_more_failed")) {
            builder.setContentTitle(context.getResources().getString(R.string.station));
            builder.setContentText(context.getResources().getString(R.string.hotspot_tran_completed_with_some_failed));
            builder.setTicker(context.getResources().getString(R.string.hotspot_tran_completed_with_some_failed));		
		}
		notification = builder.build();
		// A fixed id means each call replaces the previous notification instead of adding another.
		notificationManager.notify(20151023, notification);
	}
}
