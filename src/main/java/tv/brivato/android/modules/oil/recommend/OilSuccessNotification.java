/*
 * Builds and re-posts one auto-cancelling system notification that gathers item titles, and
 * tapping it opens MainActivity. The constructor sets up a shared NotificationCompat.Builder once.
 * Each addItem prepends a title to the running text, rebuilds the notification and posts it under
 * a fixed id, so it replaces the earlier one instead of stacking. reset clears the gathered text
 * but leaves the posted notification in place.
 */
package tv.brivato.android.modules.oil.recommend;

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

public class OilSuccessNotification {

    private Notification notification;
    private NotificationManager notificationManager;
    private Context context;
    private NotificationCompat.Builder builder;
    private String titles;

    public OilSuccessNotification(Context context) {
        this.context = context;
        // The text starts empty and grows with each addItem until reset.
        titles = "";
        notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
        // This assumes the launcher icon resource loads as a BitmapDrawable, since otherwise the
        // cast throws.
        builder.setLargeIcon(((BitmapDrawable) drawable).getBitmap());
        builder.setContentTitle(context.getResources().getString(R.string
                .oil_success));
        builder.setContentText(titles);
        builder.setTicker(context.getResources().getString(R.string
                .oil_success));
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setWhen(System.currentTimeMillis());

        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one matching PendingIntent and updates
        // it, not creating new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
    }

    public void addItem(String title) {
        // Newest title goes first: addItem("A") then addItem("B") gives "A " then "B A ".
        titles = title + " " + titles;
        builder.setContentTitle(context.getResources().getString(R.string
                .oil_success));
        builder.setContentText(titles);
        // The title is joined straight to the success string, with no separator.
        builder.setTicker(title + context.getResources().getString(R.string
                .oil_success));
        notification = builder.build();
        // Reusing the same id replaces the shown notification with the updated text.
        notificationManager.notify(20140910, notification);
    }

    public void reset() {
        // Only the text is cleared, so the next addItem starts a fresh list.
        titles = "";
    }
}
