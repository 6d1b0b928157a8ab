/*
 * Replacement for the shrunk support-library NotificationCompat that NotificationReceiver calls.
 * No served package has these short method names; each one hands on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Content intent. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Small icon. */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** When. */
        public Builder a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Title. */
        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Ticker. */
        public Builder c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Defaults. */
        public Builder b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** Auto-cancel. */
        public Builder b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Build. */
        public Notification a() {
            return builder.build();
        }
    }
}
