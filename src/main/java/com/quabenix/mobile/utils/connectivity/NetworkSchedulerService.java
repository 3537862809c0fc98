/*
 * Runs as a scheduled job that listens for connectivity broadcasts while active and stores the
 * latest connected state in shared preferences. onCreate builds the receiver with this service as
 * its listener, onStartJob registers it and onStopJob unregisters it, so registration follows the
 * job's lifetime. A helper that creates a notification channel for a foreground notification is
 * also provided.
 */
package com.quabenix.mobile.utils.connectivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import storage.AudioFileManager;

import app.util.PrefsManager;

public class NetworkSchedulerService extends JobService implements ConnectivityReceiver.ConnectivityListener{

    public AudioFileManager listener = null;
    public ConnectivityReceiver connectivityReceiver;
    public static final String TAG = "NetworkSchedulerService";

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning true keeps the job running after this method returns, so the receiver stays
        // registered until onStopJob.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        unregisterReceiver(connectivityReceiver);
        // Returning true asks the scheduler to reschedule the job.
        return true;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Built here so the receiver exists before onStartJob registers it.
        connectivityReceiver = new ConnectivityReceiver(this);
    }

    @Override
    public int onStartCommand(Intent intent,int flags, int startId){
        return START_NOT_STICKY;
    }



    @Override
    public void onConnectivityChanged(boolean isConnected) {
        PrefsManager prefsManager = PrefsManager.getInstance();
        // Each change overwrites the stored isConnected value.
        prefsManager.putBoolean("isConnected",isConnected);
        prefsManager.getString("learnerID");
    }


    @RequiresApi(Build.VERSION_CODES.O)
    public final String createForegroundChannel(NotificationManager notificationManager) {
        String channelId = "my_service_channelid";
        String channelName = "My Foreground Service";
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
// IMPORTANCE_NONE keeps the channel free of visual and audible interruptions
        chan.setImportance(NotificationManager.IMPORTANCE_NONE);
        notificationManager.createNotificationChannel(chan);
        return channelId;
    }
}
