/*
 * Posts the result notification of a hotspot run. The constructor configures one builder with
 * icons, auto-cancel, non-ongoing state, a timestamp and a tap action that opens MainActivity.
 * showResultNotification then sets the title, text and ticker for one of two result actions,
 * builds the notification and posts it.
 */
package tv.brivato.android.modules.oil.hotspot;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import tv.brivato.android.R;
import tv.brivato.android.main.MainActivity;

public class DownloadNotifier {
    private Context context;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private NotificationManager notificationManager;

    @SuppressWarnings("deprecation")
    public DownloadNotifier(Context context) {
        super();
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.f_icon);
        // The cast assumes f_icon resolves to a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        builder.setLargeIcon(
                ((BitmapDrawable) context.getResources().getDrawable(R.drawable.f_icon)).getBitmap());
        builder.setAutoCancel(true);

        builder.setOngoing(false);

        // The time is taken once here, so every later notification from this instance shows the
        // construction time.
        builder.setWhen(System.currentTimeMillis());

        PendingIntent intHelp = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intHelp);
    }

    public void showResultNotification(String result) {

        // These strings match the actions sent by HotSpotDownloader.sendFinishedBroadcast. Any
        // other value leaves whatever title and text an earlier call set, or none on a first call.
        if (result.equals("action_hot_spot_all_success")) {

            builder.setContentTitle(context.getResources().getString(R.string.oil_result_title));
            builder.setContentText(context.getResources().getString(R.string.oil_success));
            builder.setTicker(context.getResources().getString(R.string.oil_success));
        } else if (result.equals("action_hot_spot_one_more_failed")) {
            builder.setContentTitle(context.getResources().getString(R.string.oil_result_title));
            builder.setContentText(context.getResources().getString(R.string.oil_one_more_failed));
            builder.setTicker(context.getResources().getString(R.string.oil_one_more_failed));
        }
        notification = builder.build();
        // A fixed id means each result replaces the previous notification instead of adding
        // another.
        notificationManager.notify(20151023, notification);
    }


}
