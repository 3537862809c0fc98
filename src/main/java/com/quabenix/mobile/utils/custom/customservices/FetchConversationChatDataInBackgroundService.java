/*
 * Runs as a foreground service for one fetch. It sends the stored client and learner ids,
 * encrypted, to the chat endpoint, then decrypts the reply as a JSON array of messages. Each
 * message is stored through AudioFileManager.updateMedia. Every path, success or failure, ends in
 * stopSelf().
 */
package com.quabenix.mobile.utils.custom.customservices;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.quabenix.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.PrefsManager;
import callbacks.UpdateCallback;
import conversation.MediaItem;
import crypto.CryptoUtils;
import service.ApiCallback;
import storage.AudioFileManager;

/**
 * Foreground service started after the conversation list is saved: fetches the learner's chat
 * messages, stores each one, then stops.
 */
public class FetchConversationChatDataInBackgroundService extends Service {
    /**
     * Differs from AlarmReceiver's 1001, so this service's notification never replaces a reminder.
     */
    public static final int NOTIFICATION_ID = 1235;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Uses the channel id of FetchConversationBackgroundService and creates no channel itself,
        // so that channel must already exist on Android 8 and later.
        Notification notification = new NotificationCompat.Builder(this, FetchConversationBackgroundService.CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.icon)
                .build();
        // Called first in onStartCommand because a service started with startForegroundService
        // must enter the foreground promptly. This overload takes the data-sync service type.
        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        try {
            JSONObject data = new JSONObject();
            // Both ids are decrypted from PrefsManager and placed in plain JSON, and the whole
            // body is encrypted again for the request.
            data.put("clientId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")));
            data.put("learnerId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));
            ApiClient.getInstance().fetchChatMessages(String.class, CryptoUtils.encrypt(data.toString()), new ApiCallback() {
                @Override
                public void onResult(Object result, Boolean hasBody) {
                    try {
                        // A null result or a reply that does not decrypt to a JSON array throws
                        // here. The catch only prints it, and the service still stops below.
                        JSONArray messages = new JSONArray(CryptoUtils.decrypt(result.toString()));
                        for (int i = 0; i < messages.length(); i++) {
                            // Messages are stored one at a time; a bad element stops the loop,
                            // leaving earlier ones stored and later ones skipped.
                            MediaItem message = new Gson().fromJson(messages.getJSONObject(i).toString(), MediaItem.class);
                            AudioFileManager.getInstance().updateMedia(message, new UpdateCallback() {
                                @Override
                                public void onComplete(Class instance) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after any result, parsed or not, so the service never outlives one
                    // fetch.
                    stopSelf();
                }

                @Override
                public void onError(Throwable error) {
                    stopSelf();
                }
            });
        } catch (Exception e) {
            stopSelf();
        }
        // START_NOT_STICKY means the system does not restart the service if it is killed before
        // finishing.
        return START_NOT_STICKY;
    }
}
