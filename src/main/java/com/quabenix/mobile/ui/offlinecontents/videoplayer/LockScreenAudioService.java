/*
 * Plays one audio stream in a started foreground service and mirrors it in a media-style
 * notification with Rewind, Play/Pause and Forward buttons. Each command arrives as an Intent to
 * onStartCommand, whose action picks resume, pause, release or a relative seek; any other action
 * is treated as a fresh start from a URL and offset. The notification buttons are PendingIntents
 * aimed back at this same service, so every press re-enters through onStartCommand. The player,
 * media session, handler and progress runnable are shared fields. The first notification promotes
 * the service with startForeground, later ones update it in place, and release frees everything
 * and stops the service.
 */
package com.quabenix.mobile.ui.offlinecontents.videoplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.quabenix.mobile.R;

import androidx.annotation.Nullable;


import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

public class LockScreenAudioService extends Service {

    /**
     * Channel created in onCreate and used by every notification this service builds.
     */
    public static final String CHANNEL_ID = "AudioServiceChannel";
    /**
     * One fixed ID, so each updateNotification call replaces the same notification instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final String EXTRA_AUDIO_URL = "audiourl";
    /**
     * Milliseconds: an absolute position for start and resume intents, a signed offset for
     * ACTION_SEEK.
     */
    public static final String EXTRA_SEEK_TIME = "seek_time";
    public static final String ACTION_SEEK = "SEEK_POSITION";

    /**
     * Null until the first start command and again after release; each control method checks it
     * before use.
     */
    public MediaPlayer player;
    public Handler handler;
    /**
     * Reassigned by each scheduleProgressUpdates call; cancelProgressUpdates removes only the
     * instance currently held here.
     */
    public Runnable progressUpdater;
    public static final int SEEK_DELAY_MS = 1000;
    public MediaSessionCompat mediaSession;
    /**
     * Set once the first notification has gone through startForeground; after that,
     * updateNotification uses notify instead.
     */
    public boolean foregroundStarted = false;
    public static final String ACTION_STOP_FOREGROUND = "STOP_FOREGROUND";
    public static final String ACTION_RESUME = "RESUME_AUDIO";
    public static final String ACTION_PAUSE = "PAUSE_AUDIO";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before updateNotification can post to CHANNEL_ID.
        createNotificationChannel();
        // Main-looper handler, so the progress refresh loop runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        // Frees the player and session even when the system destroys the service without a stop
        // command.
        release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent reaches here when the system restarts a sticky service; there is nothing
        // to play, and START_NOT_STICKY stops further restarts.
        if (intent == null) return START_NOT_STICKY;

        String action = intent.getAction();

        try {
            // Only the four named actions get special handling; every other action falls to
            // default and starts playback from the intent's URL and offset.
            switch (action) {
                case ACTION_RESUME:
                    handleResumeIntent(intent);
                    break;
                case ACTION_PAUSE:
                    pause();
                    break;
                case ACTION_STOP_FOREGROUND:
                    release();
                    break;
                case ACTION_SEEK:
                    seekBy(intent.getIntExtra(EXTRA_SEEK_TIME, 0));
                    break;
                default:
                    startPlayback(intent.getStringExtra(EXTRA_AUDIO_URL),
                            intent.getIntExtra(EXTRA_SEEK_TIME, 0));
                    break;
            }
        } catch (Exception e) {
            // Errors are logged and swallowed so one bad command does not end the service, and
            // START_STICKY is still returned.
            Log.e("LockScreenAudioService", "Error handling action: " + action, e);
        }

        return START_STICKY;
    }

    public final void createNotificationChannel() {
        // IMPORTANCE_LOW shows the playback notification without sound.
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "Audio Playback",
                NotificationManager.IMPORTANCE_LOW
        );
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(serviceChannel);
        }
    }

    public final PendingIntent createActionIntent(String action, int time) {
        Intent intent = new Intent(this, LockScreenAudioService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_SEEK_TIME, time);
        // The request code hashes action plus time, for example "SEEK_POSITION-5000" for Rewind
        // and "SEEK_POSITION5000" for Forward. Both buttons share an action, so without distinct
        // codes FLAG_UPDATE_CURRENT would make them one PendingIntent carrying the last extras.
        return PendingIntent.getService(this, (action + time).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The first call builds the player and prepares it asynchronously, seeking and starting in
     * onPrepared. Later calls reuse the player and prepare synchronously before seeking to
     * seekTime and playing.
     */
    public final void startPlayback(String audioUrl, int seekTime) {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(this, Uri.parse(audioUrl));
                player.setOnPreparedListener(mp -> onPrepared(seekTime, mp));
                player.setOnCompletionListener(this::onCompletion);
                player.setOnErrorListener(this::onError);
                player.prepareAsync();

                // The media session is created only alongside the first player; updateNotification
                // returns early while it is null.
                mediaSession = new MediaSessionCompat(this,"LockScreenAudioService");
                mediaSession.setActive(true);

            } else {
                // reset returns the existing player to its idle state so a new data source can be
                // set.
                player.reset();
                player.setDataSource(this, Uri.parse(audioUrl));
                // Synchronous prepare blocks until the source is ready, so the seek and play that
                // follow can run straight away.
                player.prepare();
                player.seekTo(seekTime);
                play();
            }
        } catch (Exception e) {
            Log.e("LockScreenAudioService", "Failed to initialize MediaPlayer", e);
        }
    }

    /**
     * Runs once asynchronous preparation finishes; seekTime is the value captured when
     * startPlayback set the listener.
     */
    private void onPrepared(int seekTime, MediaPlayer mediaPlayer) {
        player.seekTo(seekTime);
        play();
    }

    /**
     * Reaching the end tears down the whole service, not just the player.
     */
    private void onCompletion(MediaPlayer mediaPlayer) {
        release();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also invoke the
     * completion listener.
     */
    private boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("LockScreenAudioService", "MediaPlayer error: " + what + ", " + extra);
        release();
        return true;
    }

    public final void pause() {
        // Acts only while playing, so a repeated pause does nothing. Stopping the updates first
        // leaves the notification showing Play and a frozen position.
        if (player != null && player.isPlaying()) {
            player.pause();
            cancelProgressUpdates();
            updateNotification();
        }
    }

    public final void play() {
        // Starting also restarts the refresh loop and switches the notification button to Pause.
        if (player != null && !player.isPlaying()) {
            player.start();
            scheduleProgressUpdates();
            updateNotification();
        }
    }

    /**
     * The notification's Play action sends the position where playback was paused, so resuming
     * from there continues where Pause left it.
     */
    public final void handleResumeIntent(Intent intent) {
        int seekTime = intent.getIntExtra(EXTRA_SEEK_TIME, 0);
        if (player != null) {
            player.seekTo(seekTime);
            play();
        } else {
            startPlayback(intent.getStringExtra(EXTRA_AUDIO_URL), seekTime);
        }
    }

    public final void seekBy(int delta) {
        if (player != null) {
            // Clamped to the range from 0 to the duration: at 3000 ms, a -5000 delta gives -2000,
            // which becomes 0, and near the end +5000 stops at the duration.
            int newPos = player.getCurrentPosition() + delta;
            newPos = Math.max(0, Math.min(newPos, player.getDuration()));
            player.seekTo(newPos);
            // Refreshes immediately so that a seek while paused still moves the shown position.
            updateNotification();
        }
    }

    public final void scheduleProgressUpdates() {
        // play calls this only after starting a stopped player, which keeps a single loop running
        // at a time.
        progressUpdater = this::updateProgress;
        handler.post(progressUpdater);
    }

    // Refreshes the notification every second while audio is playing
    private void updateProgress() {
        // The loop ends on its own by not reposting once playback pauses or the player is gone.
        if (player != null && player.isPlaying()) {
            updateNotification();
            handler.postDelayed(progressUpdater, SEEK_DELAY_MS);
        }
    }

    public final void updateNotification() {
        // Nothing to show before the first start or after release.
        if (mediaSession == null || player == null) return;

        // The session state gives system media controls the play or pause state and the current
        // position at normal speed.
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                .setState(
                        player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        player.getCurrentPosition(),
                        1.0f
                );
        mediaSession.setPlaybackState(stateBuilder.build());

        // Action order matters, because compact view shows indices 0, 1 and 2 (Rewind, Play/Pause,
        // Forward). Pause sends time 0; Play sends the current position for handleResumeIntent.
        // Progress is a percentage: at 30000 ms of 120000 ms the bar sits at 25.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Audio Playback")
                .setContentText("Media Player")
                .setSmallIcon(R.drawable.audio_icon)
                .setPriority(Color.WHITE)
                .addAction(R.drawable.ic_replay, "Rewind", createActionIntent(ACTION_SEEK, -5000))
                .addAction(player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play_arrow,
                        player.isPlaying() ? "Pause" : "Play",
                        createActionIntent(player.isPlaying() ? ACTION_PAUSE : ACTION_RESUME,
                                player.isPlaying() ? 0 : player.getCurrentPosition()))
                .addAction(R.drawable.ic_forward, "Forward", createActionIntent(ACTION_SEEK, 5000))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0,1,2))
                .setOnlyAlertOnce(true)
                .setProgress(100, (int)((float)player.getCurrentPosition() / player.getDuration() * 100), false);

        Notification notification = builder.build();
        // The first notification must go through startForeground to promote the service; after
        // that the same ID is simply re-notified.
        if (!foregroundStarted) {
            startForeground(NOTIFICATION_ID, notification);
            foregroundStarted = true;
        } else {
            // Updates are skipped without POST_NOTIFICATIONS; the foreground notification itself
            // was already posted by startForeground.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return;
            }
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification);
        }
    }

    public final void cancelProgressUpdates() {
        // Does nothing if no refresh was ever scheduled.
        if (handler != null && progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    public final void release() {
        // true also removes the notification; the service is asked to stop, and the player and
        // session are then freed in this same call.
        stopForeground(true);
        stopSelf();

        if (player != null) {
            // A player in error, or still preparing, cannot stop; release alone ends it.
            try {
                player.stop();
            } catch (IllegalStateException e) {
                Log.e("LockScreenAudioService", "MediaPlayer could not stop", e);
            }
            player.release();
            // Clearing the field lets a later start command build a new player and session.
            player = null;
        }

        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        // Removes any queued refresh; updateProgress would also stop on its own once it sees a
        // null player.
        cancelProgressUpdates();
    }
}
