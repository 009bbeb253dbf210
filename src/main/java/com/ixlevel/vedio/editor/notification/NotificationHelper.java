/*
 * Keeps one lazily created instance tied to the application context. Its constructor registers the
 * low-importance "screen_record" channel on Android O and later. Each createBuilder call returns a
 * new builder already bound to that channel, the app icon and the current time, and callers set
 * the rest and post it themselves.
 */
package com.ixlevel.vedio.editor.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;

/**
 * Makes notification builders on the app's one channel, which it creates on first use.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "screen_record";
    private static final String CHANNEL_NAME = "录屏";
    private static NotificationHelper instance;
    private final Context context;

    private NotificationHelper(Context context) {
        // The application context is kept so that the shared, long-lived instance does not hold on
        // to a screen.
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * synchronized so that two first calls cannot both construct an instance and register the
     * channel.
     */
    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper(App.getInstance());
        }
        return instance;
    }

    /** A builder on the app's channel with the app icon. */
    public NotificationCompat.Builder createBuilder() {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis());
    }
}
