/*
 * Plays the offline media item held by SessionManager, choosing by whether its file path contains
 * ".mp4". Such paths go to a full-screen landscape VideoView, and all others to a MediaPlayer with
 * custom audio controls, a seek bar and volume buttons. Seeking is allowed only when the item is
 * already complete or its seek restriction reads "no". Completion, reported either by a player
 * listener or by a local broadcast from the audio service, marks the item Completed and saves it
 * through AudioFileManager. onPause passes playing audio to a background service unless
 * finishPlayback has marked the player closed; finishPlayback stores position, play count and
 * status before going back.
 */
package app.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quabenix.mobile.R;
import com.quabenix.mobile.ui.offlinecontents.videoplayer.LockScreenAudioService;
import com.quabenix.mobile.utils.custom.customservices.AudioService;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PrefsManager;
import app.util.SessionManager;

import storage.AudioFileManager;

import device.DeviceStatus;

import callbacks.UpdateCallback;

/**
 * Nearly all state is kept in fields because the anonymous listeners and Handler runnables set up
 * below read and change it after the methods that created them have returned. deviceStatus,
 * savedPosition, TimePlayed and isCompleted together feed what finishPlayback saves.
 */
public class OfflineMediaPlayerFragment extends Fragment {
    public final int mode = Context.MODE_PRIVATE;
    public final boolean isActive = true;
    public View v;
    public Timer t = new Timer();
    public TextView videoTxtName;
    public boolean isCompleted = false;
    public DeviceStatus deviceStatus;
    /**
     * savedPosition is the video position in milliseconds; startProgressUpdates refreshes it each
     * second and completion resets it to 0. duration is the video length in milliseconds from
     * onPrepared, and a value of 0 stops the progress loop. TimePlayed counts one-second timer
     * ticks from the last onResume. setDuration is one hundredth of duration, so 180000 ms gives
     * 1800.
     */
    public int savedPosition,duration = 0,TimePlayed,setDuration = 0;
    public Animation slideUpAnimation, slideDownAnimation;
    public ProgressBar videoProgress,progressBar;

    public VideoView myVideoView;

    public ImageButton btnPlayPause, btnForward, btnReverse, btnVolumeUp, btnVolumeDown;
    public SeekBar seekBar, seekBarVolume;
    /**
     * mediaPlayer is created only by setupAudioPlayer, so it stays null for video; finishPlayback
     * and onPause rely on that to tell the two paths apart, and onDestroyView releases and nulls
     * it. backgroundMediaPlayer is only ever stopped, in finishPlayback.
     */
    public MediaPlayer backgroundMediaPlayer, mediaPlayer; // MediaPlayer instance
    public AudioManager audioManager;
    public TextView textViewTitle, textViewSubtitle, textViewSeekStart, textViewSeekEnd,videoTxtBack;
    /**
     * Changed only by playAudio, pauseAudio and the two audio completion handlers. The seek bar
     * loop moves the bar only while it is true, and togglePlayPause picks its action from it.
     */
    public boolean isPlaying = false; // Track if music is playing

    /**
     * Runs on first display as well as on every return, so each step here must be safe to repeat:
     * background services are stopped, the played-time counter restarts from zero, and the
     * orientation or audio playback is set again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // Only the audio path has a MediaPlayer; for video this is skipped and the VideoView
            // keeps its own state.
            mediaPlayer.start();
        }
        Intent serviceIntent = new Intent(getActivity(), AudioService.class);
        // Both background services are stopped on every resume, so audio handed over in onPause
        // (to either of them) does not keep playing alongside this player.
        getActivity().stopService(serviceIntent);
        getActivity().stopService(new Intent(getActivity(), LockScreenAudioService.class));

        // TimePlayed restarts at 0, so finishPlayback adds only the seconds counted since the
        // latest resume. startTimer then installs a new mHandler, which the tick loop needs in
        // order to keep re-posting.
        TimePlayed = 0;
        startTimer();

     // Marks the player as open in the shared session; finishPlayback later sets the separate
     // closed flag that onPause checks.
     SessionManager.getInstance().setPlayerOpen(true);


        // Uses the same ".mp4" substring test as setupViews, so a path is treated as video here
        // exactly when it was set up as video. Any other path, whatever its extension, is played
        // as audio, which also switches the play button to its pause icon.
        if (deviceStatus.getFilePath().contains(".mp4")){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // open in landscape mode
        }else {
              playAudio();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // With a null root the attach flag has no effect, so the inflated layout is returned
        // unattached and the fragment machinery adds it to its container.
        v = inflater.inflate(R.layout.fragment_video_player, null, true);
        // If the branding JSON is missing or malformed, or its colour invalid, the action bar
        // keeps its layout background.
        if (!(PrefsManager.getInstance().getString("brandingKeys").isEmpty())) {
            try {
                JSONObject data = new JSONObject(PrefsManager.getInstance().getString("brandingKeys"));
                // The "topBar" string must be a colour that Color.parseColor understands, such as
                // "#RRGGBB". A missing key throws JSONException and a bad colour throws
                // IllegalArgumentException.
                v.findViewById(R.id.linear_actionbar_offline_video_player).setBackgroundColor(Color.parseColor((data.getString("topBar"))));
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // setupViews reads the current media item and builds either player before the receiver is
        // registered. Because the receiver is registered on each view creation, onDestroyView must
        // unregister it each time.
        setupViews(v);
        registerCompletionReceiver();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView. Stopping AudioService
        // keeps audio handed over in onPause from outliving the player view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(completionReceiver);
        Intent intent = new Intent(getActivity(), AudioService.class);
        getActivity().stopService(intent);

        // Stopping and releasing frees the audio player's resources. Setting the field to null
        // makes the later null checks in onResume, onPause and finishPlayback treat this view as
        // having no audio player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The seek-bar loop ends with the view.
        seekBarHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // finishPlayback sets the closed flag before it navigates back, so leaving through the
        // back control pauses without a hand-over. Other pauses, such as switching apps or locking
        // the screen, pass the audio to a service.
        if ((!SessionManager.getInstance().isPlayerClosed())) {
            // Hand the running audio over to the background service
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Only three escapes are decoded, %20, %28 and %29, so "My%20Song%28live%29"
                // becomes "My Song(live)". Any other percent escape stays in the path, which then
                // gets the file scheme prefix.
                String audioUrl = deviceStatus.getFilePath().replace("%20", " ").replace("%28", "(").replace("%29", ")");
                audioUrl = "file://" + audioUrl;
                // Position in milliseconds at the moment of the hand-over, passed to whichever
                // service is started.
                int seekTime = mediaPlayer.getCurrentPosition();
                Intent serviceIntent = new Intent(getActivity(), AudioService.class);
                serviceIntent.putExtra("audiourl", audioUrl);
                // AudioService receives the position as a string, so 42000 ms is sent as "42000".
                serviceIntent.putExtra("seek_time", "" + seekTime);
                // With the screen locked the lock-screen service plays on; it takes the position
                // as an int.
                if (((KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()) {
                    serviceIntent = new Intent(getActivity(), LockScreenAudioService.class).setAction(LockScreenAudioService.ACTION_RESUME)
                            .putExtra(LockScreenAudioService.EXTRA_AUDIO_URL, audioUrl)
                            .putExtra(LockScreenAudioService.EXTRA_SEEK_TIME, seekTime);
                }
                // The service is started with the captured position before the local player
                // pauses. The player is paused, not released, so onResume can start it again after
                // stopping the services there.
                getActivity().startService(serviceIntent);
                mediaPlayer.pause();
            }
        }

    }

    /**
     * Loads the fade animations, binds the shared views and reads the current item from
     * SessionManager, then hands off to setupVideoPlayer or setupAudioPlayer. It also wires the
     * back, play and pause controls; the play and pause buttons drive the VideoView only. Any
     * exception in these steps is caught and printed, so setup stops at that point and the screen
     * stays partly built.
     */
    public final void setupViews(View v) {
        try {
            slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            myVideoView = v.findViewById(R.id.video_offline_content);
            videoTxtBack = v.findViewById(R.id.txt_video_player_back_icon);
            videoTxtName = v.findViewById(R.id.txt_video_name_player);
            videoProgress = v.findViewById(R.id.progress_video_user);
            // The manual play button starts hidden; it shows only after the pause button is
            // pressed or the restarted video completes.
            v.findViewById(R.id.txt_video_user_play).setVisibility(View.GONE);
            // All later reads of path, status, title, dates and resume position come from this
            // object. The completion handlers and finishPlayback change it in place before saving
            // it.
            deviceStatus = SessionManager.getInstance().getCurrentMedia();

            // Records in the session that the item was already complete when opened, before any
            // playback here changes its status.
            if (deviceStatus.getStatus().equalsIgnoreCase("completed")) {
                SessionManager.getInstance().setAlreadyCompleted(true);
            }
            // This is contains, not endsWith, so any path with ".mp4" anywhere in it is treated as
            // video.
            if (deviceStatus.getFilePath().contains(".mp4")) {
                videoTxtName.setText(deviceStatus.getTitle());  // name
                setupVideoPlayer(v);
            }else {
                videoTxtName.setText(getActivity().getResources().getString(R.string.podcast));
                myVideoView.setVisibility(View.GONE);
                v.findViewById(R.id.constrain_audio_player).setVisibility(View.VISIBLE);
                setupAudioPlayer(v);
            }

            // The back control is the route that saves progress and leaves the player; see
            // finishPlayback.
            videoTxtBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishPlayback();
                }
            });

            // Replays the video from savedPosition. It swaps the play and pause buttons, sets the
            // path again, and replaces the completion and prepared listeners set by
            // setupVideoPlayer with ones that also reset the progress bar.
            v.findViewById(R.id.txt_video_user_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v.findViewById(R.id.txt_video_user_pause).startAnimation(slideUpAnimation);
                    v.findViewById(R.id.txt_video_user_pause).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.txt_video_user_play).startAnimation(slideDownAnimation);
                    v.findViewById(R.id.txt_video_user_play).setVisibility(View.GONE);
                    myVideoView.setKeepScreenOn(true);

                    String mediaFileUrl = deviceStatus.getFilePath().replace("%20", " ").replace("%28", "(").replace("%29", ")");
                    mediaFileUrl = "file://" + mediaFileUrl;
                    myVideoView.setVideoPath(mediaFileUrl);
                    myVideoView.start();
                    // savedPosition holds the last position the progress loop recorded, or 0 after
                    // completion, so a paused or finished video restarts from that value.
                    myVideoView.seekTo(savedPosition);

                    myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            v.findViewById(R.id.txt_video_user_play).startAnimation(slideUpAnimation);
                            v.findViewById(R.id.txt_video_user_play).setVisibility(View.VISIBLE);
                            v.findViewById(R.id.txt_video_user_pause).startAnimation(slideDownAnimation);
                            v.findViewById(R.id.txt_video_user_pause).setVisibility(View.GONE);
                            // Setting duration to 0 makes the next tick of startProgressUpdates
                            // take its stop branch, ending the loop even if the bar never reached
                            // 100.
                            duration = 0;
                            setDuration = 0;
                            videoProgress.setProgress(0);
                            isCompleted = true;
                            deviceStatus.setStatus("Completed");
                            savedPosition = 0;
                            Calendar c = Calendar.getInstance();
                            final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS XXX", Locale.ENGLISH);
                            if (deviceStatus.getStartDate().isEmpty()) {
                                // first  when not present
                                deviceStatus.setStartDate(df.format(c.getTime()));
                            }
                            if (deviceStatus.getEndDate().isEmpty()) {
                                deviceStatus.setEndDate((df.format(c.getTime())));
                            }
                            if (deviceStatus.getStatus().equalsIgnoreCase("completed") || (deviceStatus.getStatus().equalsIgnoreCase("complete"))) {
                                if (deviceStatus.getEndDate().isEmpty()) {
                                    deviceStatus.setEndDate((df.format(c.getTime())));
                                }
                            }
                            deviceStatus.setLastAccessDate(df.format(c.getTime()));
                            // saveProgress is called with false and a callback that does nothing,
                            // so nothing here waits for the save to finish.
                            AudioFileManager.getInstance().saveProgress(false, deviceStatus, new UpdateCallback() {
                                @Override
                                public void onComplete(Class obj) {

                                }
                            });
                        }
                    });
                    myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // A fresh progress loop starts on every prepare with the new player,
                            // and it replaces mHandler.
                            duration = mp.getDuration();
                            setDuration = duration / 100;
                            startProgressUpdates(mp);
                        }
                    });
                }
            });

            // Pausing only pauses the VideoView. savedPosition keeps being refreshed by the
            // progress loop, which runs on while mHandler is set.
            v.findViewById(R.id.txt_video_user_pause).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v.findViewById(R.id.txt_video_user_play).startAnimation(slideUpAnimation);
                    v.findViewById(R.id.txt_video_user_play).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.txt_video_user_pause).startAnimation(slideDownAnimation);
                    v.findViewById(R.id.txt_video_user_pause).setVisibility(View.GONE);
                    myVideoView.pause();
                }
            });
        } catch (Exception e) {
            // An error anywhere above, such as a missing view or a null field in the media item,
            // ends the setup at that point and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Sizes the VideoView to the screen, attaches the system MediaController only when seeking is
     * allowed, and starts playback from the stored resume position. It installs listeners that
     * mark completion and run the progress bar. The same seek rule then picks which overlay
     * behaviour the touch listener uses.
     */
    public final void setupVideoPlayer(View v) {
        myVideoView.setVisibility(View.VISIBLE);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myVideoView.getLayoutParams();
        // Width is the screen width, for example 1080 px, while height is the full screen
        // height.
        layoutParams.width = metrics.widthPixels;
        layoutParams.height = metrics.heightPixels;
        layoutParams.leftMargin = 0;
        myVideoView.setLayoutParams(layoutParams);

        // The audio panel is hidden so only the video fills the screen.
        v.findViewById(R.id.constrain_audio_player).setVisibility(View.GONE);

        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(myVideoView);
        // Seeking is allowed when the status is Complete or Completed, in any letter case, or when
        // getSeekRestricted is "no". Without a MediaController the built-in scrubber is not
        // offered.
        if (deviceStatus.getStatus().equalsIgnoreCase("Complete") || (deviceStatus.getStatus().equalsIgnoreCase("Completed")) || (deviceStatus.getSeekRestricted().equalsIgnoreCase("no"))) {
            myVideoView.setMediaController(mediaController);
        } else {
            myVideoView.setMediaController(null);
        }

        myVideoView.setKeepScreenOn(true);
        String mediaFileUrl = deviceStatus.getFilePath().replace("%20", " ").replace("%28", "(").replace("%29", ")");
        mediaFileUrl = "file://" + mediaFileUrl;
        // Uses the same three-escape decoding and file scheme prefix as onPause.
        myVideoView.setVideoURI(Uri.parse(mediaFileUrl));
        // Returning false leaves the error to VideoView's default handling instead of marking it
        // handled here.
        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        // start is followed by seekTo with the stored resume position in milliseconds, so playback
        // begins from where finishPlayback last saved it; 0 starts from the beginning.
        myVideoView.start();
        myVideoView.seekTo(deviceStatus.getResumePosition());
        myVideoView.requestFocus();
        // Records completion. isCompleted lets finishPlayback store 0 and keep the Completed
        // status, and dates are filled only where they are still empty, so an existing start date
        // or end date is never overwritten.
        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isCompleted = true;
                deviceStatus.setStatus("Completed");
                savedPosition = 0;
                Calendar c = Calendar.getInstance();
                // Timestamps use milliseconds padded to four digits, so 45 ms prints as 0045,
                // followed by an ISO offset such as +01:00, or Z at UTC.
                final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS XXX", Locale.ENGLISH);
                if (deviceStatus.getStartDate().isEmpty()) {
                    // first  when not present
                    deviceStatus.setStartDate(df.format(c.getTime()));
                }
                if (deviceStatus.getEndDate().isEmpty()) {
                    deviceStatus.setEndDate((df.format(c.getTime())));
                }
                if (deviceStatus.getStatus().equalsIgnoreCase("completed") || (deviceStatus.getStatus().equalsIgnoreCase("complete")) || (deviceStatus.getSeekRestricted().equalsIgnoreCase("no"))) {
                    if (deviceStatus.getEndDate().isEmpty()) {
                        deviceStatus.setEndDate((df.format(c.getTime())));
                    }
                }
                deviceStatus.setLastAccessDate(df.format(c.getTime()));
                AudioFileManager.getInstance().saveProgress(false, deviceStatus, new UpdateCallback() {
                    @Override
                    public void onComplete(Class obj) {

                    }
                });
            }
        });
        // The length is known only once the video is prepared. For a 180000 ms video, setDuration
        // becomes 1800 and the progress loop computes percentages against 180000.
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration = mp.getDuration();
                setDuration = duration / 100;
                startProgressUpdates(mp);
            }
        });

        // Seekable items hide the custom controller bar and keep the MediaController; restricted
        // items keep that bar and auto-hide it together with the action bar.
        if (deviceStatus.getStatus().equalsIgnoreCase("Complete") || (deviceStatus.getStatus().equalsIgnoreCase("Completed")) || (deviceStatus.getSeekRestricted().equalsIgnoreCase("no"))) {
            setupAudioControls(v);
        } else {
            setupVideoControls(v);
        }
    }

    /**
     * Builds the audio screen. It binds the controls, locks seeking when restricted, prepares a
     * MediaPlayer on the local file, sizes the seek and volume bars, and wires the buttons and the
     * completion listener. It then starts the once-a-second seek bar loop. Playback itself is
     * started by onResume, not here.
     */
    public final void setupAudioPlayer(View v) {
        // Initialize views
        textViewTitle = v.findViewById(R.id.audio_title);
        textViewSubtitle = v.findViewById(R.id.audio_subtitle);
        textViewSeekStart = v.findViewById(R.id.seek_time_start);
        textViewSeekEnd = v.findViewById(R.id.seek_time_end);
        btnPlayPause = v.findViewById(R.id.play_pause_button);
        btnForward = v.findViewById(R.id.img_forward_button);
        btnReverse = v.findViewById(R.id.img_reverse_button);
        btnVolumeUp = v.findViewById(R.id.volume_up);
        btnVolumeDown = v.findViewById(R.id.volume_down);
        seekBar = v.findViewById(R.id.audio_seekbar);
        seekBarVolume = v.findViewById(R.id.volume_seekbar);

        // The empty branch leaves the seek bar and skip buttons enabled for items that are
        // complete or not seek restricted. Every other item gets them disabled, leaving only play,
        // pause and volume.
        if (deviceStatus.getStatus().equalsIgnoreCase("Complete") || (deviceStatus.getStatus().equalsIgnoreCase("Completed")) || (deviceStatus.getSeekRestricted().equalsIgnoreCase("no"))) {

        }else {
            seekBar.setEnabled(false); // Disable interaction
            btnForward.setEnabled(false); // Disable forward button
            btnReverse.setEnabled(false); // Disable reverse button
        }

        // Initialize MediaPlayer
        String mediaFileUrl = deviceStatus.getFilePath().replace("%20", " ").replace("%28", "(").replace("%29", ")");
        mediaFileUrl = "file://" + mediaFileUrl;
        Uri audioUri = Uri.parse(mediaFileUrl);
        // The player is kept in a field so the buttons, the seek bar loop, the receiver, onPause,
        // onResume and onDestroyView all use this same instance.
        mediaPlayer = new MediaPlayer();
        try {

            ImageView thumbnailImageView = v.findViewById(R.id.img_audio_thumbnail);
            // The thumbnail pulse starts before the file is loaded and keeps running while the
            // view exists.
            animateThumbnail(thumbnailImageView);

            mediaPlayer.setDataSource(String.valueOf(audioUri));
            // prepare() runs synchronously on the local file, so the duration read below is
            // already known here, and audio starts at the stored resume position as video does.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(deviceStatus.getResumePosition());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set title and subtitle
        textViewTitle.setText(deviceStatus.getTitle());
        textViewSubtitle.setText(getResources().getString(R.string.app_name));

        // Set up SeekBar
        seekBar.setMax(mediaPlayer.getDuration());
        textViewSeekEnd.setText(formatDuration(mediaPlayer.getDuration()));

        // Set up AudioManager
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The volume bar mirrors the music stream's own steps, for example 0 to 15, and starts at
        // the current level.
        seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Button functionalities
        btnPlayPause.setOnClickListener(this::togglePlayPause);
        // Skips ahead 10 s, clamped to the end. At 175000 ms of a 180000 ms track, 185000 exceeds
        // the length, so it seeks to 180000.
        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                int forwardTime = 10000; // 10 seconds
                if (currentPosition + forwardTime <= duration) {
                    mediaPlayer.seekTo(currentPosition + forwardTime);
                } else {
                    mediaPlayer.seekTo(duration); // Seek to end if out of bounds
                }
            }
        });
        btnReverse.setOnClickListener(this::seekBackward);
        // Only user drags seek the player. Programmatic updates from the seek bar loop just
        // refresh the elapsed-time label.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
                textViewSeekStart.setText(formatDuration(mediaPlayer.getCurrentPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // This listener ignores fromUser, so the setProgress calls in volumeUp and volumeDown also
        // set the stream, to the value those methods just set.
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        btnVolumeUp.setOnClickListener(this::volumeUp);
        btnVolumeDown.setOnClickListener(this::volumeDown);

        // Set up completion listener
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion rewinds the player, which stays prepared, so Play plays the item again
                // from its start, and resets the button. It then records the item as completed with
                // the same date rules as the video path.
                mediaPlayer.seekTo(0);
                btnPlayPause.setImageResource(R.drawable.ic_play_arrow); // Change to play icon
                isPlaying = false;
                isCompleted = true;

                deviceStatus.setStatus("Completed");
                savedPosition = 0;
                Calendar c = Calendar.getInstance();
                final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS XXX", Locale.ENGLISH);
                if (deviceStatus.getStartDate().isEmpty()){
                    // first  when not present
                    deviceStatus.setStartDate(df.format(c.getTime()));
                }
                if (deviceStatus.getEndDate().isEmpty()){
                    deviceStatus.setEndDate((df.format(c.getTime())));
                }
                if (deviceStatus.getStatus().equalsIgnoreCase("completed") || (deviceStatus.getStatus().equalsIgnoreCase("complete")) || (deviceStatus.getSeekRestricted().equalsIgnoreCase("no"))){
                    if (deviceStatus.getEndDate().isEmpty()){
                        deviceStatus.setEndDate((df.format(c.getTime())));
                    }
                }
                deviceStatus.setLastAccessDate(df.format(c.getTime()));
                AudioFileManager.getInstance().saveProgress(false, deviceStatus, new UpdateCallback() {
                    @Override
                    public void onComplete(Class obj) {

                    }
                });

            }
        });

        // Update SeekBar periodically
        startSeekBarUpdates();
    }

    /**
     * Leaves the player and saves progress. The closed flag is set first so that onPause, reached
     * through the back navigation, does not hand audio to a service. The timer and progress loops
     * are stopped before the resume position is computed, and navigation waits until saveProgress
     * reports completion.
     */
    public final void finishPlayback() {
        SessionManager.getInstance().setPlayerClosed(true);
        try {
            if (backgroundMediaPlayer != null && backgroundMediaPlayer.isPlaying()) {
                backgroundMediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Portrait is restored for the screen the user returns to, undoing the landscape request
        // made in onResume for video.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // back to portrait mode
        Calendar c = Calendar.getInstance();
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS XXX", Locale.ENGLISH);
        deviceStatus.setLastAccessDate(df.format(c.getTime()));
        // This value is only a base: for video, TimePlayed is added to it below, and for audio it
        // is replaced by the player's position.
        deviceStatus.setResumePosition(savedPosition);
        String startDate = deviceStatus.getStartDate();
        String endDate = deviceStatus.getEndDate();
        // Each exit counts as one play, so a stored count of 3 becomes 4.
        int playCount = (deviceStatus.getPlayCount() + 1);
        deviceStatus.setPlayCount(playCount);
        // Nulling mHandler stops both the TimePlayed ticks and the video progress loop from
        // re-posting, so TimePlayed and savedPosition settle before they are used below.
        clearProgressHandler();
        // Video: resumePosition was just set to savedPosition, and TimePlayed is added on top of it.
        // For example, a savedPosition of 30000 with TimePlayed 45 stores 30045. Audio stores where
        // its player is, or 0 once it has completed.
        int value = mediaPlayer == null ? deviceStatus.getResumePosition() + TimePlayed
                : isCompleted ? 0 : mediaPlayer.getCurrentPosition();
        deviceStatus.setResumePosition(value);
        // startDate was read before any change here, so an empty value means no start was recorded
        // yet, and it gets the current time.
        if (startDate.isEmpty()) {
            // first  when not present
            deviceStatus.setStartDate(df.format(c.getTime()));
        }
        // isCompleted is set by the completion listeners of both video and audio.
        if (isCompleted) {
            // A completed item keeps its first end date; only an empty one is filled.
            SessionManager.getInstance().setPlaybackCompleted(isCompleted);
            deviceStatus.setStatus("Completed");
            if (endDate.isEmpty()) {
                deviceStatus.setEndDate((df.format(c.getTime())));
            }
        } else {
            SessionManager.getInstance().setPlaybackCompleted(false);
             // Status never moves back from Completed. An item finished earlier and replayed
             // without finishing stays Completed, while any other status becomes Started.
             if(!deviceStatus.getStatus().equalsIgnoreCase("completed")) {
                 deviceStatus.setStatus("Started");
             }

        }
        // HomeTabFragment returns to the Offline page when it sees this flag.
        SessionManager.getInstance().setBackPressedFromPlayers(true);
        // getActivity is checked because the save may report after the fragment has been detached.
        // Going back is deferred until the save reports completion.
        AudioFileManager.getInstance().saveProgress(false, deviceStatus, new UpdateCallback() {
            @Override
            public void onComplete(Class obj) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }




    /**
     * Listens on the local broadcast channel for the audio service's completed event, whose action
     * string comes from resources. It applies the same steps as the audio player's own completion
     * listener: rewind, reset the button, mark Completed, fill empty dates and save.
     */
    public final void registerCompletionReceiver() {
        completionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is skipped. The action is compared again even though the filter
                // already limits delivery to this one action.
                if (intent != null && intent.getAction().equals(getActivity().getResources().getString(R.string.audio_service_broadcast_completed))){
                    String audioData = intent.getStringExtra("audio_data");
                    // Only an audio_data value of "completed", in any letter case, is acted on;
                    // other values are ignored.
                    if (audioData.equalsIgnoreCase("completed")){

                        // The bar is set to the full length so it shows the end, even though the
                        // player is then rewound to 0.
                        seekBar.setProgress(mediaPlayer.getDuration());
                        // Rewound, not stopped, so Play plays the item again from its start.
                        mediaPlayer.seekTo(0);
                        btnPlayPause.setImageResource(R.drawable.ic_play_arrow); // Change to play icon
                        isPlaying = false;
                        isCompleted = true;

                        deviceStatus.setStatus("Completed");
                        savedPosition = 0;
                        Calendar c = Calendar.getInstance();
                        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS XXX", Locale.ENGLISH);
                        if (deviceStatus.getStartDate().isEmpty()){
                            // first  when not present
                            deviceStatus.setStartDate(df.format(c.getTime()));
                        }
                        if (deviceStatus.getEndDate().isEmpty()){
                            deviceStatus.setEndDate((df.format(c.getTime())));
                        }
                        if (deviceStatus.getStatus().equalsIgnoreCase("completed") || (deviceStatus.getStatus().equalsIgnoreCase("complete")) || (deviceStatus.getSeekRestricted().equalsIgnoreCase("no"))){
                            if (deviceStatus.getEndDate().isEmpty()){
                                deviceStatus.setEndDate((df.format(c.getTime())));
                            }
                        }
                        deviceStatus.setLastAccessDate(df.format(c.getTime()));
                        AudioFileManager.getInstance().saveProgress(false, deviceStatus, new UpdateCallback() {
                            @Override
                            public void onComplete(Class obj) {

                            }
                        });
                    }
                }
            }
        };

        // The filter uses the same resource string as the action check above, so both follow
        // whatever that resource holds.
        IntentFilter filter = new IntentFilter(getActivity().getResources().getString(R.string.audio_service_broadcast_completed));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((completionReceiver), filter);
    }

    /**
     * Created in registerCompletionReceiver and needed again by onDestroyView to unregister the
     * same instance.
     */
    public BroadcastReceiver completionReceiver;


    /**
     * Pauses the audio player and keeps the button icon and isPlaying in step with it; the seek
     * bar loop stops moving the bar while isPlaying is false.
     */
    public final void pauseAudio() {
        mediaPlayer.pause();
        btnPlayPause.setImageResource(R.drawable.ic_play_arrow); // Change to play icon
        isPlaying = false;
    }

    /**
     * Starts or resumes the audio player from its current position, which is 0 after a completion,
     * and switches the button to its pause icon.
     */
    public final void playAudio() {
        mediaPlayer.start();
        btnPlayPause.setImageResource(R.drawable.ic_pause); // Change to pause icon
        isPlaying = true;
    }

    /**
     * Chooses by isPlaying rather than asking the player, so isPlaying must stay accurate wherever
     * playback starts or stops.
     */
    private void togglePlayPause(View v) {
        if (isPlaying) {
            pauseAudio();
        } else {
            playAudio();
        }
    }

    /**
     * Steps back 10 s, clamped at the start. From 4000 ms the target of -6000 is below 0, so it
     * seeks to 0.
     */
    private void seekBackward(View v) {
        int currentPosition = mediaPlayer.getCurrentPosition();
        int backwardTime = 10000; // 10 seconds
        if (currentPosition - backwardTime >= 0) {
            mediaPlayer.seekTo(currentPosition - backwardTime);
        } else {
            mediaPlayer.seekTo(0); // Seek to start if out of bounds
        }
    }

    /**
     * Raises the music stream one step until its maximum; at 15 of 15 nothing changes. The flags
     * value 0 shows no system volume panel.
     */
    private void volumeUp(View v) {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume < maxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, 0);
            seekBarVolume.setProgress(currentVolume + 1);
        }
    }

    /**
     * Lowers the stream one step, stopping at 0, and moves the volume bar to the new level.
     */
    private void volumeDown(View v) {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume > 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, 0);
            seekBarVolume.setProgress(currentVolume - 1);
        }
    }

    /**
     * Turns milliseconds into minutes and seconds: 125000 ms gives 2 minutes and 125 % 60 = 5
     * seconds, so "02:05". Minutes are not wrapped into hours, so 3725000 ms prints as "62:05".
     */
    public final String formatDuration(int duration) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    // A Handler to update the SeekBar
    public Handler seekBarHandler = new Handler();

    /**
     * Polls the audio player once a second and, while isPlaying is true, moves the seek bar and
     * elapsed-time label to its position.
     */
    public final void startSeekBarUpdates() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && isPlaying) {
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    textViewSeekStart.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                }
                // The runnable re-posts itself every time, even while paused, so updates resume
                // without restarting the loop; onDestroyView ends it.
                seekBarHandler.postDelayed(this, 1000);
            }
        };
        seekBarHandler.postDelayed(runnable, 1000);
    }

    /**
     * Shared by startTimer and startProgressUpdates. Each loop re-posts through whatever Handler
     * this field holds and stops once it is null.
     */
    public Handler mHandler;
    /**
     * Only clears the field. Runnables already queued still run once, then find mHandler null and
     * do not re-post.
     */
    public void clearProgressHandler() {
        if (mHandler != null) {
            mHandler = null;
        }
    }

    /**
     * Adds 1 to TimePlayed each second, starting one second after the call, for as long as
     * mHandler is non-null.
     */
    public void startTimer() {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TimePlayed = TimePlayed + 1;
                if (mHandler != null) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Each second, stores the video position in savedPosition and sets videoProgress to the
     * percentage played. It re-posts until the bar reaches 100 or duration is 0, then clears
     * mHandler. Any exception, such as a call on a released player, silently ends that tick.
     */
    public void startProgressUpdates(MediaPlayer mp) {
        try {
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int value = 0;
                        savedPosition = mp.getCurrentPosition();
                        if (duration != 0 && videoProgress.getProgress() < 100) {
                            // Long arithmetic keeps the product from overflowing an int on long
                            // videos; 45000 ms of 180000 ms gives 4500000 / 180000 = 25.
                            value = (int) ((mp.getCurrentPosition() * 100L) / duration);
                            videoProgress.setProgress(value);
                            if (mHandler != null) {
                                mHandler.postDelayed(this, 1000);
                            }
                        } else {
                            mHandler = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Used for seek-restricted videos. The action bar and custom controller bar fade out 2.5 s
     * after setup, and each touch on the video toggles them; once shown, the pair hides itself 2.5
     * s later.
     */
    public final void setupVideoControls(View v) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    v.findViewById(R.id.linear_actionbar_offline_video_player).startAnimation(slideDownAnimation);
                    v.findViewById(R.id.linear_video_media_controller).startAnimation(slideDownAnimation);
                    v.findViewById(R.id.linear_actionbar_offline_video_player).setVisibility(View.GONE);
                    v.findViewById(R.id.linear_video_media_controller).setVisibility(View.GONE);
                },
                2500
        );
        myVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (v.findViewById(R.id.linear_actionbar_offline_video_player).getVisibility() == View.GONE) {
                    v.findViewById(R.id.linear_actionbar_offline_video_player).startAnimation(slideUpAnimation);
                    v.findViewById(R.id.linear_video_media_controller).startAnimation(slideUpAnimation);
                    v.findViewById(R.id.linear_actionbar_offline_video_player).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.linear_video_media_controller).setVisibility(View.VISIBLE);

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) myVideoView.getLayoutParams();
                    // While the bars show, the video is pushed down by a 40 px top margin, which
                    // returns to 0 when they hide.
                    params.topMargin = 40;
                    myVideoView.setLayoutParams(params);
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    v.findViewById(R.id.linear_actionbar_offline_video_player).startAnimation(slideDownAnimation);
                                    v.findViewById(R.id.linear_video_media_controller).startAnimation(slideDownAnimation);
                                    v.findViewById(R.id.linear_actionbar_offline_video_player).setVisibility(View.GONE);
                                    v.findViewById(R.id.linear_video_media_controller).setVisibility(View.GONE);
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) myVideoView.getLayoutParams();
                                    params.topMargin = 0;
                                    myVideoView.setLayoutParams(params);
                                }
                            },
                            2500
                    );
                } else {
                    v.findViewById(R.id.linear_actionbar_offline_video_player).startAnimation(slideDownAnimation);
                    v.findViewById(R.id.linear_video_media_controller).startAnimation(slideDownAnimation);
                    v.findViewById(R.id.linear_actionbar_offline_video_player).setVisibility(View.GONE);
                    v.findViewById(R.id.linear_video_media_controller).setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) myVideoView.getLayoutParams();
                    params.topMargin = 0;
                    myVideoView.setLayoutParams(params);
                }
                // Returning false leaves the touch unconsumed, so the VideoView still receives it.
                return false;
            }
        });
    }

    /**
     * Used for seekable videos. The custom controller bar stays hidden while the MediaController
     * is attached, and only the action bar fades out after 2.5 s and toggles on touch.
     */
    public final void setupAudioControls(View v) {
        v.findViewById(R.id.linear_video_media_controller).setVisibility(View.GONE);
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    v.findViewById(R.id.linear_actionbar_offline_video_player).startAnimation(slideDownAnimation);
                    v.findViewById(R.id.linear_actionbar_offline_video_player).setVisibility(View.GONE);
                },
                2500
        );
        // Showing the action bar here leaves the top margin unchanged, but hiding it, by touch or
        // after 2.5 s, resets the margin to 0.
        myVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (v.findViewById(R.id.linear_actionbar_offline_video_player).getVisibility() == View.GONE) {
                    v.findViewById(R.id.linear_actionbar_offline_video_player).startAnimation(slideUpAnimation);
                    v.findViewById(R.id.linear_actionbar_offline_video_player).setVisibility(View.VISIBLE);

                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    v.findViewById(R.id.linear_actionbar_offline_video_player).startAnimation(slideDownAnimation);
                                    v.findViewById(R.id.linear_actionbar_offline_video_player).setVisibility(View.GONE);
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) myVideoView.getLayoutParams();
                                    params.topMargin = 0;
                                    myVideoView.setLayoutParams(params);
                                }
                            },
                            2500
                    );
                } else {
                    v.findViewById(R.id.linear_actionbar_offline_video_player).startAnimation(slideDownAnimation);
                    v.findViewById(R.id.linear_actionbar_offline_video_player).setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) myVideoView.getLayoutParams();
                    params.topMargin = 0;
                    myVideoView.setLayoutParams(params);
                }
                return false;
            }
        });
    }

    /**
     * Pulses the thumbnail: it grows to 1.5 times its size over 1000 ms, shrinks back over another
     * 1000 ms, and restarts after each 2 s cycle.
     */
    public final void animateThumbnail(ImageView imageView) {
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.5f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.5f);
        scaleUpX.setDuration(1000);
        scaleUpY.setDuration(1000);

        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.5f, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.5f, 1f);
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.playTogether(scaleUpX, scaleUpY);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleDownX, scaleDownY);

        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially runs the grow set fully before the shrink set, and the linear
        // interpolator applies to both.
        animatorSet.playSequentially(scaleUp, scaleDown);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The loop restarts from onAnimationEnd only while the fragment still has a view, so it
        // ends after the cycle in which the view is destroyed.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restart the animation to create a continuous loop, while the view is shown
                if (getView() != null) animation.start();
            }
        });

        animatorSet.start();
    }
}
