/*
 * Registers the app's notification channel and posts notifications that open MainActivity as a
 * fresh task when tapped. createNotificationChannel builds the channel from the app name strings,
 * registers it, then posts a first notification using those same strings. createNotification can
 * also be called on its own with any title and text.
 */
package org.ralrato.q9

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class NotificationHelper(private val context: Context) {

    companion object {
        const val CHANNEL_ID = "id_q9_channel_new_move"
        /**
         * This id is shared by every instance and is never changed here, so each notify call
         * reuses id 1 and replaces the notification shown before.
         */
        var notificationId = 1

    }

    fun createNotificationChannel() {

        val appName = context.getString(R.string.app_name)
        val appNameLong = context.getString(R.string.app_name_long)

        val channel = NotificationChannel(
            CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = appNameLong
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        // This runs after the channel is registered, because a notification posted to CHANNEL_ID
        // needs that channel to exist.
        createNotification(appName, appNameLong)
    }

    fun createNotification(textTitle: String, textContent: String) {
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setContentTitle(textTitle)
            .setContentText(textContent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(context)
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // If POST_NOTIFICATIONS is not granted, the method returns without posting anything
            // and without asking for the permission.
            return
        }
        val notification: Notification = builder.build()
        notificationManager.notify(notificationId, notification)
    }
}
