/*
 * Builds and posts the system notification for the upgrade download. The constructor prepares one
 * builder with the download icon, the upgrade title and ticker, auto-cancel, and a tap intent that
 * opens MainActivity. Each show method then sets new content text, rebuilds, and posts under the
 * same id, so every call replaces the previous notification rather than adding another.
 */
package tv.brivato.android.main.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import tv.brivato.android.R;
import tv.brivato.android.main.MainActivity;

/**
 * 更新进度 通知类
 */
public class UpdateNotification {
    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    private String text;
    /**
     * The builder is kept and reused, so the constructor's settings carry into every later post.
     */
    private NotificationCompat.Builder builder;

    public UpdateNotification(Context context) {
        this.context = context;
        text = "";
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.stat_download_complete);
        // The large icon needs a Bitmap, so the drawable is cast to BitmapDrawable; the resource
        // must be a bitmap image.
        builder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.stat_download_complete)).getBitmap());
        builder.setContentTitle(context.getResources().getString(R.string.brivato_upgrade));
        builder.setTicker(context.getResources().getString(R.string.brivato_upgrade));
        // Auto-cancel removes the notification when tapped, and non-ongoing lets the user swipe it
        // away.
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(context, MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent instead
        // of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
    }

    public void showCompleted() {
        text = context.getString(R.string.update_completed);
        builder.setContentTitle(context.getResources().getString(R.string.brivato_upgrade));
        builder.setContentText(text);
        builder.setTicker(context.getResources().getString(R.string.brivato_upgrade));
        notification = builder.build();
        // All three methods use this same id, so the newest state overwrites the last.
        notificationManager.notify(20140910, notification);
    }

    public void showProgress(String progress) {
        // Plain text replacement of the %1$s placeholder: progress "45" puts 45 where %1$s stood,
        // and DownloadTask passes "0" first.
        text = context.getString(R.string.update_progress).replace("%1$s", progress);
        builder.setContentTitle(context.getResources().getString(R.string.brivato_upgrade));
        builder.setContentText(text);
        builder.setTicker(context.getResources().getString(R.string.brivato_upgrade));
        notification = builder.build();
        notificationManager.notify(20140910, notification);
    }

    public void showFailed() {
        text = context.getString(R.string.update_failed);
        builder.setContentTitle(context.getResources().getString(R.string.brivato_upgrade));
        builder.setContentText(text);
        builder.setTicker(context.getResources().getString(R.string.brivato_upgrade));
        notification = builder.build();
        notificationManager.notify(20140910, notification);
    }
}
