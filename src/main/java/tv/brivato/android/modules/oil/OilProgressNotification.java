/*
 * Shows one download progress notification under progress_id, built either with
 * Notification.Builder or, on the legacy path, with a raw Notification and a custom RemoteViews
 * layout. The constructor chosen sets isAndroid2_3 and every later method branches on it, so the
 * builder or notification field of the other path stays null. A caller posts the notification with
 * oilStart, updates its size text and 0 to 100 bar through notifyProgress, and removes it with
 * oilEnd. Sizes are shown in K, M or G with two decimals.
 */
package tv.brivato.android.modules.oil;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import java.text.DecimalFormat;

import tv.brivato.android.R;
import tv.brivato.android.main.MainActivity;

import tv.brivato.android.modules.log.DebugLog;
public class OilProgressNotification {
	private static final String TAG = OilProgressNotification.class.getSimpleName();

	/**
	 * Notification id used to post, update and cancel the progress notification on both paths.
	 */
	public static final int progress_id = 20140901;
	public static final int hot_spot_id = 20151023;
	public static final int success_id = 20140910;
	/**
	 * Byte divisors for the K, M and G size units in setProgress.
	 */
	private final int K = 1024;
	private final int M = 1024 * 1024;
	private final int G = 1024 * 1024 * 1024;
	
	private Context context;
	private NotificationManager mNotificationManager;
	private Notification.Builder builder;
	private DecimalFormat format;
	
	/**
	 * compatible with android 2.3
	 */
	private boolean isAndroid2_3;
	/**
	 * Legacy notification, assigned only by the PendingIntent constructor and used only when
	 * isAndroid2_3 is true.
	 */
	@SuppressWarnings("deprecation")
	private Notification notification;

	public OilProgressNotification(Context context) {
		this.context = context;
		
		this.format = new DecimalFormat("0.00");

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.ic_launcher);
		Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
		if (drawable != null) {
			// The cast requires the launcher drawable to be a BitmapDrawable; any other drawable
			// type throws ClassCastException.
			builder.setLargeIcon(((BitmapDrawable)drawable).getBitmap());
		}
		builder.setContentTitle(context.getResources().getString(R.string.oil_notification_update));
		builder.setTicker(context.getResources().getString(R.string.oil_start));
		builder.setAutoCancel(true);
		builder.setOngoing(false);
		builder.setWhen(System.currentTimeMillis());
		
		// A bar maximum of 100 matches the percentage computed in setProgress.
		builder.setProgress(100, 0, false);
		Intent intent = new Intent(context, MainActivity.class);
		builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		this.isAndroid2_3 = false;
	}
	
	public OilProgressNotification(Context context, PendingIntent pendingIntent) {
		this.context = context;
		
		this.format = new DecimalFormat("0.00");

		this.mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notification = new Notification();
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.oil_notification);
		notification.icon = R.drawable.ic_launcher;
		if (pendingIntent != null) {
			notification.contentIntent = pendingIntent;
		}
		this.isAndroid2_3 = true;
	}

	public void oilStart() {
		if (!isAndroid2_3) {
			// Sound is set only for this first post and cleared right after, so progress updates
			// built from the same builder stay silent.
			builder.setDefaults(Notification.DEFAULT_SOUND);
			DebugLog.debug(TAG, "oilStart");
			mNotificationManager.notify(progress_id, builder.build());
			builder.setDefaults(0);
		} else {
			DebugLog.debug(TAG, "oilStart");
			
			// start
			notification.tickerText = context.getResources().getString(R.string.oil_start);
			notification.defaults = Notification.DEFAULT_SOUND;
			// These flags make the legacy notification unswipeable and ongoing; nothing here
			// clears them, so they stay set through progress updates.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.contentView.setTextViewText(R.id.title, context.getString(R.string.oil_start));
			mNotificationManager.notify(progress_id, notification);
		}
	}
	
	public void oilEnd() {
		DebugLog.debug(TAG, "oilEnd");
		// Cancelling by id removes the notification on either path.
		mNotificationManager.cancel(progress_id);
	}
	
	private void setProgress(long downloadSize, long totalSize, String speed) {
		// Clamp so the text and percentage never pass the total; for example, 1100 of 1000 becomes
		// 1000 of 1000, which is 100%.
		if (downloadSize > totalSize) {
			downloadSize = totalSize;
		}
		
		String downloadSizeStr = "";
		// The unit is picked by magnitude: 1536 bytes gives 1.50K, and 5242880 gives 5.00M.
		if (downloadSize >= M && downloadSize < G) {
			downloadSizeStr = format.format(downloadSize * 1.0f / M) + "M";
		} else if (downloadSize < M) {// k
			downloadSizeStr = format.format(downloadSize * 1.0f / K) + "K";
		} else if (downloadSize >= G) {// g
			downloadSizeStr = format.format(downloadSize * 1.0f / G) + "G";
		}

		String totalSizeStr = "";
		if (totalSize >= M && totalSize < G) {
			totalSizeStr = format.format(totalSize * 1.0f / M) + "M";
		} else if (totalSize < M && totalSize > 0) {
			totalSizeStr = format.format(totalSize * 1.0f / K) + "K";
		} else if (totalSize >= G) {
			totalSizeStr = format.format(totalSize * 1.0f / G) + "G";
		}
		
		String progress = "";
		// Without a known total, the content text stays empty.
		if (totalSize > 0) {
			progress = context.getResources().getString(R.string.oil_progress,
					downloadSizeStr, totalSizeStr);
		}
		
		int progressProportion = 0;
		// Guards against division by zero; for example, 512000 of 1024000 gives 50.
		if (totalSize != 0) {
			progressProportion = (int)(downloadSize * 100 / totalSize);
		}
		
		if (!isAndroid2_3) {
			builder.setProgress(100, progressProportion, false);
			builder.setContentText(progress);
			mNotificationManager.notify(progress_id, builder.build());
		} else {
			notification.contentView.setTextViewText(R.id.downloadSize, progress);
			// Only the legacy layout shows the speed text; the builder path ignores it.
			notification.contentView.setTextViewText(R.id.downloadSpeed, speed);
			notification.contentView.setProgressBar(R.id.downloadProgress, 100, progressProportion, false);
			// Clears the start sound so each progress update is silent.
			notification.defaults = 0;
			mNotificationManager.notify(progress_id, notification);
		}
	}
	
	/**
	 * 
	 * @param downloadSize
	 * @param totalSize
	 * @param speed 与OilProgressReceiver.ACTION_PROGRESS的时候速度同步
	 */
	public void notifyProgress(long downloadSize, long totalSize, String speed) {
		setProgress(downloadSize, totalSize, speed);
	}

	public static final String Key_title = "title";
	public static final String Key_speed = "speed";
	public static final String Key_downloadSize = "downloadSize";
	public static final String Key_totalSize = "totalSize";
}
