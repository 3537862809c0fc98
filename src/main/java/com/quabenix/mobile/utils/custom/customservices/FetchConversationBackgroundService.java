/*
 * Runs as a foreground data-sync service that pulls the learner's conversation list from the
 * server, stores it, and then hands off to the chat data service. onStartCommand shows the
 * required notification and calls fetchConversations, which sends an encrypted request built from
 * stored ids and, on a result, decrypts it into ConversationHome objects held in the conversations
 * field. Two seconds later those are saved through AudioFileManager; when saving completes, the
 * chat data service is started if any conversations arrived and a refresh broadcast goes out.
 * PrefsManager must be initialized in onCreate before the stored ids are read.
 */
package com.quabenix.mobile.utils.custom.customservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;

import com.quabenix.mobile.R;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import conversation.ConversationHome;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.app.NotificationCompat;

import app.network.ApiClient;

import service.ApiCallback;
import callbacks.InsertCallback;

import app.util.PrefsManager;

import crypto.CryptoUtils;

import storage.AudioFileManager;

public class FetchConversationBackgroundService extends Service {
    public static final String CHANNEL_ID = "ForegroundServiceChannel";

    public static final int NOTIFICATION_ID = 1234;

    /**
     * Filled by the API callback and read by the delayed save, which reads this field when it runs
     * rather than a copy taken at scheduling.
     */
    public ArrayList<ConversationHome> conversations;

    public ApiClient apiClient;

    public Handler handler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede fetchConversations, which reads clientid, learnerid and baseurl through
        // PrefsManager.getInstance().
        PrefsManager.initializeInstance(this);
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String notificationText = "Performing operations";

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(notificationText)
                .setSmallIcon(R.drawable.icon)
                .setPriority(-1)
                .setVisibility(-1)
                .setSound(null)
                .setVibrate(null)
                .build();

        // Enters the foreground before the network call; every start command triggers a fresh
        // fetch.
        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        fetchConversations();

        return START_STICKY;
    }

    public final void fetchConversations() {
        try {
            apiClient = ApiClient.getInstance();
            JSONObject data = new JSONObject();
            // Stored ids are kept encrypted, so they are decrypted here and the whole request body
            // is encrypted again before sending.
            data.put("clientId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")));
            data.put("learnerId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));
            apiClient.loadConversationData(String.class, CryptoUtils.encrypt(data.toString()), new ApiCallback() {
                @Override
                public void onResult(Object result, Boolean cacheStatus) {
                    try {
                        String encryptedData = result.toString();
                        // The response is an encrypted JSON array of conversation objects; a
                        // decrypt or parse failure lands in the catch below and nothing is saved.
                        String decryptedData = CryptoUtils.decrypt(encryptedData);
                        JSONArray dataArray = new JSONArray(decryptedData);
                        conversations = new ArrayList<>();

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject entry = dataArray.getJSONObject(i);

                            ConversationHome conversationHome = new ConversationHome();
                            // Numeric fields arrive as strings and go through parseInt; a missing
                            // key or non-numeric value throws, which abandons the whole batch
                            // because the save is scheduled only after the loop.
                            conversationHome.setGroupId(Integer.parseInt(entry.getString("groupId")));
                            conversationHome.setGroupName(entry.getString("groupName"));
                            // Learner and client ids come from stored preferences, not from the
                            // entry, so every row gets the same pair.
                            conversationHome.setLearnerId(Integer.parseInt(CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid"))));
                            conversationHome.setLastMessageDate(entry.getString("lastMsgTime"));
                            conversationHome.setClientId(Integer.parseInt(CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid"))));
                            conversationHome.setStatus(entry.getString("status"));
                            conversationHome.setLastGroupMessageId(Integer.parseInt(entry.getString("lastGroupMessageId")));
                            conversationHome.setLastMessage(entry.getString("lastMessage"));
                            conversationHome.setLastMessageType(entry.getString("lastMsgType"));
                            // senderName is the only optional key; every other key read here must
                            // be present.
                            if (entry.has("senderName")) {
                                conversationHome.setSenderName(entry.getString("senderName"));
                            } else {
                                conversationHome.setSenderName("");
                            }
                            conversationHome.setGroupMemberNames(entry.getString("groupMembers"));
                            conversationHome.setGroupMemberCount(Integer.parseInt(entry.getString("groupMembersCount")));
                            conversationHome.setGroupType(entry.getString("groupType"));
                            // The logo path's first character is dropped and the rest joined to
                            // the base URL with a slash, e.g. base B and logo /img/g.png give
                            // B/img/g.png; a blank logo gives an empty URL.
                            if (!entry.getString("groupLogo").trim().isEmpty()) {
                                conversationHome.setProfilePicUrl(PrefsManager.getInstance().getString("baseurl") + "/" + entry.getString("groupLogo").substring(1));
                            } else {
                                conversationHome.setProfilePicUrl("");
                            }

                            conversationHome.setGroupDescription(entry.getString("description"));
                            conversationHome.setUnreadCount(Integer.parseInt(entry.getString("unreadMessageCount")));
                            conversationHome.setSelected(false);

                            conversations.add(conversationHome);
                        }

                        // The no-argument Handler binds to the looper of the thread delivering
                        // this result.
                        handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Code to run after 2 seconds
                                AudioFileManager.getInstance().saveConversations(conversations, new InsertCallback() {
                                    @Override
                                    public void onComplete(Class className) {
                                        try {
                                            // The chat data service starts only when the fetched
                                            // list is non-empty; otherwise only the refresh
                                            // broadcast is sent.
                                            if (conversations.size() != 0) {
                                                Intent intent = new Intent(FetchConversationBackgroundService.this, FetchConversationChatDataInBackgroundService.class);
                                                startForegroundService(intent);
                                            }
                                            conversations = new ArrayList<>();

                                            Intent broadcastIntent = new Intent(getResources().getString(R.string.refresh_conversation_broadcast));
                                            // A regular app-wide broadcast, unlike the local one
                                            // AudioService uses.
                                            sendBroadcast(broadcastIntent);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        };

                        // Schedule the Runnable to be executed after 2000ms (2 seconds)
                        handler.postDelayed(runnable, 2000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Request errors are ignored: no save is scheduled and no broadcast is sent.
                @Override
                public void onError(Throwable throwable) {
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
