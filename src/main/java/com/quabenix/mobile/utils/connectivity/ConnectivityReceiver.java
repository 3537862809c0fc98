/*
 * A BroadcastReceiver that forwards a fresh connectivity check to its listener on every broadcast
 * it receives.
 */
package com.quabenix.mobile.utils.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppHelper;

/** Tells its listener whether a network is available each time connectivity changes. */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }

    public final ConnectivityListener listener;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored. Each broadcast re-checks availability, so two
        // broadcasts in a row can report the same value twice.
        listener.onConnectivityChanged(new AppHelper().isNetworkAvailable(context));
    }
}
