/*
 * Plays one remote audio track at a time in a started foreground service and mirrors its state to
 * a media session and a media-style notification. A start intent with a URL goes to preparePlayer,
 * which prepares asynchronously; once prepared, startPlayback starts the player, publishes
 * metadata, shows the notification and begins a once-per-second progress loop. Notification
 * buttons re-enter onStartCommand with an action, and media session callbacks call the same toggle
 * and seek methods. The mediaPlayer, isPlaying flag and handler are shared by all these paths, and
 * setupMediaSession must run in onCreate before anything touches mediaSession.
 */
package com.quabenix.mobile.utils.custom.customservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.quabenix.mobile.R;

import androidx.annotation.Nullable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

import androidx.core.app.NotificationCompat;

public class AudioService extends Service {

    public static final String CHANNEL_ID = "AudioServiceChannel";
    public static final String EXTRA_AUDIO_URL = "audiourl";

    public static final String EXTRA_AUDIO_DATA = "audio_data";
    public static final String EXTRA_SEEK_TIME = "seek_time";
    public static final String ACTION_PLAY_PAUSE = "PLAY_PAUSE";
    public static final String ACTION_FORWARD = "FORWARD";
    public static final String ACTION_REVERSE = "REVERSE";
    public static final int PROGRESS_INTERVAL_MS = 1000; // Update progress every second
    public static final int SEEK_STEP_MS = 5000; // 5 seconds for forward/reverse

    /**
     * Null until preparePlayer runs, and set back to null only on destroy or a failed data source,
     * so most methods check it before use.
     */
    public MediaPlayer mediaPlayer;
    public MediaSessionCompat mediaSession;
    /**
     * Kept apart from MediaPlayer.isPlaying() so the session state, notification icon and progress
     * loop agree; set true on prepare or resume, false on pause, completion or a new track.
     */
    public boolean isPlaying = false;
    public Handler handler = new Handler();

    /**
     * Runs from the prepared listener, so the player is ready; position is in milliseconds and is
     * 0 for a fresh start.
     */
    private void startPlayback(int position, String url, MediaPlayer player) {
        isPlaying = true;
        player.start();
        player.seekTo(position);
        updatePlaybackState();
        // Uses the last path segment as the title, e.g. a URL ending in /audio/lesson.mp3 gives
        // lesson.mp3; with no slash lastIndexOf returns -1 and the whole string is kept.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        updateMetadata(fileName);
        showNotification();
        startProgressUpdates();
    }

    /**
     * The player stays assigned after completion, so a later toggle calls start on this same
     * player instead of preparing a new one.
     */
    private void onPlaybackCompleted(MediaPlayer player) {
        isPlaying = false;
        updatePlaybackState();
        // Passing true also removes the notification, while the service itself keeps running.
        stopForeground(true);
        sendPlaybackBroadcast("completed");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupMediaSession();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Always set here, because onCreate builds the session unconditionally.
        mediaSession.release();
        // Drops any pending progress tick so it cannot touch the released player.
        handler.removeCallbacksAndMessages(null); // Stop updates
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the sticky service; then only the
        // notification is rebuilt.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_PLAY_PAUSE.equals(action)) {
                togglePlayPause(intent);
            } else if (ACTION_FORWARD.equals(action)) {
                seekForward();
            } else if (ACTION_REVERSE.equals(action)) {
                seekBackward();
            } else {
                // Any intent without a known action is treated as a new track request; without a
                // URL nothing but the notification refresh happens.
                String audioUrl = intent.getStringExtra(EXTRA_AUDIO_URL);
                String seekTime = intent.getStringExtra(EXTRA_SEEK_TIME);
                if (audioUrl != null) {
                    preparePlayer(audioUrl, seekTime);
                }
            }
        }
        // Runs for every command so the service stays in the foreground and the play/pause icon
        // matches isPlaying.
        showNotification();
        return START_STICKY; // Ensures the service restarts if killed
    }

    /**
     * Called on each showNotification; registering a channel id that already exists does not add a
     * second channel.
     */
    public final void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Audio Playback",
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("Channel for audio playback");
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds a tap target that restarts this service with the given action, so notification
     * buttons arrive in onStartCommand.
     */
    public final PendingIntent createActionIntent(String action, int requestCode) {
        Intent intent = new Intent(this, AudioService.class);
        intent.setAction(action);
        return PendingIntent.getService(this, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void setupMediaSession() {
        mediaSession = new MediaSessionCompat(this, "AudioService");
        mediaSession.setActive(true);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
                // Both onPlay and onPause toggle, so the outcome depends only on isPlaying; with a
                // null intent and no player nothing starts.
                togglePlayPause(null); // Toggle play/pause
            }

            @Override
            public void onPause() {
                super.onPause();
                togglePlayPause(null); // Toggle play/pause
            }

            @Override
            public void onRewind() {
                super.onRewind();
                seekBackward(); // Rewind 5 seconds
            }

            @Override
            public void onFastForward() {
                super.onFastForward();
                seekForward(); // Fast forward 5 seconds
            }
        });
        // No player exists yet, so the first published state is paused at position 0.
        updatePlaybackState();
    }

    public final void seekBackward() {
        // Seeks only while actually playing; a paused or still-preparing player ignores rewind and
        // forward.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Clamps at the start, e.g. 3000 ms minus 5000 gives 0 rather than -2000.
            mediaPlayer.seekTo(Math.max(currentPosition - SEEK_STEP_MS, 0));
            updatePlaybackState();
        }
    }

    public final void seekForward() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Adds 5000 ms, e.g. 12000 becomes 17000; only seekBackward applies a bound.
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + SEEK_STEP_MS);
            updatePlaybackState();
        }
    }

    public final void sendPlaybackBroadcast(String status) {
        // The action string comes from a resource, and LocalBroadcastManager delivers only to
        // receivers registered with it in this process.
        Intent intent = new Intent(getResources().getString(R.string.audio_service_broadcast_completed));
        intent.putExtra(EXTRA_AUDIO_DATA, status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void showNotification() {
        createNotificationChannel();

        PendingIntent playPauseIntent = createActionIntent(ACTION_PLAY_PAUSE, 1);
        PendingIntent forwardIntent = createActionIntent(ACTION_FORWARD, 2);
        PendingIntent reverseIntent = createActionIntent(ACTION_REVERSE, 3);

        // setShowActionsInCompactView(0, 1, 2) refers to rewind, play/pause and forward in the
        // order they are added, so reordering the addAction calls changes the compact buttons.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("")
                .setContentText(getResources().getString(R.string.app_name))
                .setPriority(1)
                .setVisibility(1)
                .addAction(R.drawable.ic_replay, "Rewind", reverseIntent)
                .addAction(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play_arrow, isPlaying ? "Pause" : "Play", playPauseIntent)
                .addAction(R.drawable.ic_forward, "Forward", forwardIntent)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mediaSession.getSessionToken()))
                .setOngoing(true);

        Notification notification = builder.build();
        // Reusing id 1 means each call replaces the current notification instead of adding
        // another.
        startForeground(1, notification);
    }

    /**
     * Each tick reposts itself while the player exists and isPlaying is true; the first failed
     * check ends the chain, and startPlayback begins a new one.
     */
    public final void startProgressUpdates() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && isPlaying) {
                    updatePlaybackState();
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        }, PROGRESS_INTERVAL_MS);
    }

    /**
     * Releases any previous player and cancels its progress ticks before preparing the next track.
     */
    public final void preparePlayer(String audioUrl, String seekTime) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The old track's state and progress chain end with it.
        isPlaying = false;
        handler.removeCallbacksAndMessages(null);
        // seekTime is milliseconds as text: "12000" starts at 12000, while null, "" or "null" in
        // any case start at 0; other non-numeric text makes parseInt throw before a player is
        // created.
        int startSeekTime = (seekTime != null && !seekTime.isEmpty() && !seekTime.equalsIgnoreCase("null")) ? Integer.parseInt(seekTime) : 0;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioUrl);

            mediaPlayer.setOnPreparedListener(mp -> startPlayback(startSeekTime, audioUrl, mp));
            mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
            // Returns at once; the prepared listener above calls startPlayback when preparation
            // finishes.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // The new player is released and the field cleared, so a later toggle with a URL
            // prepares again.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void togglePlayPause(Intent intent) {

        // With no player, a toggle can only load one, and only when the intent carries a URL.
        if (mediaPlayer == null) {
            if (intent != null) {
                String audioUrl = intent.getStringExtra(EXTRA_AUDIO_URL);
                String seekTime = intent.getStringExtra(EXTRA_SEEK_TIME);
                if (audioUrl != null) {
                    preparePlayer(audioUrl, seekTime);
                } else {
                    Log.e("AudioService", "No audio URL provided");
                }
            } else {
                Log.e("AudioService", "Nullllll ============================ ");
            }
        } else {
            if (isPlaying) {
                mediaPlayer.pause();
                isPlaying = false;
            } else {
                mediaPlayer.start();
                isPlaying = true;
            }
            // Refreshed after flipping both player and flag, so the session and button icon follow
            // the new state.
            updatePlaybackState();
            showNotification();
        }
    }

    /**
     * Duration is read from the player in milliseconds, or 0 when none exists.
     */
    public final void updateMetadata(String title) {
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                        mediaPlayer != null ? mediaPlayer.getDuration() : 0)
                .build();
        mediaSession.setMetadata(metadata);
    }

    /**
     * There is no stopped state here, so a completed or unloaded track shows as paused.
     */
    public final void updatePlaybackState() {
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SEEK_TO |
                        PlaybackStateCompat.ACTION_REWIND |
                        PlaybackStateCompat.ACTION_FAST_FORWARD)
                .setState(
                        isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0,
                        1.0f // playback speed
                )
                .build();

        mediaSession.setPlaybackState(state);
    }
}
