package com.quabenix.mobile.utils.custom.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the conversation sync's refresh broadcast and runs the given refresh (the conversation
 * list reloads from the store).
 */
public class RefreshConversationDataBroadCastReceiver extends BroadcastReceiver {
    public final Runnable refresh;

    public RefreshConversationDataBroadCastReceiver(Runnable refresh) {
        this.refresh = refresh;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refresh.run();
    }
}
