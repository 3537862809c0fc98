/*
 * Builds and shows one reminder notification each time its broadcast arrives. Tapping the
 * notification opens the launch screen.
 */
package com.quabenix.mobile.utils.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quabenix.mobile.R;
import com.quabenix.mobile.login.launchscreen.LaunchScreenActivity;

/** Shows the reminder notification when the alarm set by AlarmScheduler fires. */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "reminders";
    public static final int NOTIFICATION_ID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 on. Creating one that already exists with this id
        // does not add a second channel, so running this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one PendingIntent.
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, LaunchScreenActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1001 makes each new reminder replace the one before instead of stacking;
        // setAutoCancel removes it when tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_learn)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
