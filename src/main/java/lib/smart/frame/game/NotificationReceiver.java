/*
 * A broadcast receiver that builds and posts a notification from intent extras: the id, title,
 * text, small icon resource and the activity class to open on tap.
 */
package lib.smart.frame.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the id or icon extra is missing, it defaults to 0.
        int id = intent.getIntExtra("notification_id", 0);
        String title = intent.getStringExtra("notification_title");
        String text = intent.getStringExtra("notification_text");
        int resIdIcon = intent.getIntExtra("notification_res_id_icon", 0);
        Class cls = (Class) intent.getSerializableExtra("notification_boot_class");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the notification id as the request code gives each id its own pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, new Intent(context, cls), 0);
        if (contentIntent != null) {
            // Auto-cancel removes the notification when it is tapped, and the title also serves as
            // the ticker text.
            Notification notification = new NotificationCompat.Builder(context).setContentIntent(contentIntent).setSmallIcon(resIdIcon).setWhen(System.currentTimeMillis()).setTicker(title).setContentTitle(title).setContentText(text).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setAutoCancel(true).build();
            if (notification != null) {
                // Posting again with the same id replaces the earlier notification that has that
                // id.
                notificationManager.notify(id, notification);
            }
        }
    }
}
