/*
 * A WorkManager worker that only starts FetchConversationBackgroundService as a foreground service
 * and reports success.
 */
package com.quabenix.mobile.utils.custom.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quabenix.mobile.utils.custom.customservices.FetchConversationBackgroundService;

/** Background job that refreshes the conversation list by starting the conversation sync service. */
public class FetchConversationHomeDataWorker extends Worker {
    public FetchConversationHomeDataWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The application context is used because the worker has no activity; ContextCompat picks
        // the foreground or plain start call that fits the Android version.
        ContextCompat.startForegroundService(getApplicationContext(),
                new Intent(getApplicationContext(), FetchConversationBackgroundService.class));
        // Success is reported as soon as the service has been started, not when its fetch
        // completes, so a failed fetch does not make WorkManager retry.
        return Result.success();
    }
}
