package reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Sets and cancels the "come back" reminder alarm that fires the given receiver. */
public final class AlarmScheduler {
    /** How long after the app leaves the foreground the reminder fires: one day. */
    public static long reminderDelay = 24L * 60 * 60 * 1000;

    private AlarmScheduler() {
    }

    public static void scheduleReminder(Context context, Class<?> receiver, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent(context, receiver));
    }

    public static void cancelReminder(Context context, Class<?> receiver) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, receiver));
    }

    private static PendingIntent pendingIntent(Context context, Class<?> receiver) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
