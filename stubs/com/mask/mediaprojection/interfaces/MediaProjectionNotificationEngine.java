// Stands in for the screen-capture library's notification source (MediaProjectionNotificationEngine),
// which no registry serves.
package com.mask.mediaprojection.interfaces;

import android.app.Notification;

/** Supplies the notification shown while a capture runs. */
public interface MediaProjectionNotificationEngine {
    Notification getNotification();
}
