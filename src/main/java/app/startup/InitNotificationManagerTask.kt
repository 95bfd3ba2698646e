/*
 * Registers three notification channels at startup: "ring", "message" and "default". Each one is
 * built, configured and added to one list, and that list goes to the notification manager in a
 * single batch call; if getSystemService returns null, the safe call skips it and no channel is
 * created.
 */
package app.startup

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.jaltatia.ipc.R
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.superapp.app.IPCApplication
import tracelog.MethodTrace

class InitNotificationManagerTask : StartupTask("task_init_notification_manager", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48180)
        val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val channels = ArrayList<NotificationChannel>()

        // The ring channel has high importance, vibrates with IPCApplication.pollIntervals as its
        // pattern, shows on the lock screen, shows no badge and has its sound set to none.
        val ringChannel = NotificationChannel(
            "ring",
            application.getString(R.string.notification_channel_name_ring),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableVibration(true)
            vibrationPattern = IPCApplication.pollIntervals
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setShowBadge(false)
            setSound(null, null)
        }
        channels.add(ringChannel)

        // Apart from high importance and its label, this channel keeps the platform defaults.
        val messageChannel = NotificationChannel(
            "message",
            application.getString(R.string.notification_channel_name_message),
            NotificationManager.IMPORTANCE_HIGH
        )
        channels.add(messageChannel)

        // Minimum importance, secret lock screen visibility, no badge and no sound; the label
        // switches to a Vivo-specific string when TPSystemUtils.isBrandVivo() is true.
        val defaultChannel = NotificationChannel(
            "default",
            application.getString(
                if (TPSystemUtils.isBrandVivo()) R.string.notification_channel_name_default_vivo
                else R.string.notification_channel_name_default
            ),
            NotificationManager.IMPORTANCE_MIN
        ).apply {
            lockscreenVisibility = Notification.VISIBILITY_SECRET
            setShowBadge(false)
            setSound(null, null)
        }
        channels.add(defaultChannel)

        notificationManager?.createNotificationChannels(channels)
        MethodTrace.end(48180)
    }
}
