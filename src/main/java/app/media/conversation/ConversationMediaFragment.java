package app.media.conversation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.binding.ConversationMediaPlayerBinding;
import app.util.PrefsManager;
import app.util.SessionManager;

import dialog.LoadingDialog;

import com.bumptech.glide.Glide;
import com.quabenix.mobile.ActivityHome;
import com.quabenix.mobile.R;
import com.quabenix.mobile.utils.custom.customservices.AudioService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import conversation.MediaItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for playing media files (audio, video, and images) in a conversation within the app.
 */
public class ConversationMediaFragment extends Fragment {

    /**
     * Set only in initViews, so it stays null for video and image items.
     */
    public MediaPlayer mediaPlayer;

    public TextView audioTitleView;
    public TextView audioSubtitleView;
    public TextView seekTimeStartView;
    public TextView seekTimeEndView;
    public SeekBar audioSeekBar;
    public ImageButton playPauseButton;
    public ImageButton forwardButton;
    public ImageButton reverseButton;
    public ImageButton volumeUpButton;
    public ImageButton volumeDownButton;
    public SeekBar volumeSeekBar;
    public AudioManager audioManager;
    public LoadingDialog loadingDialog;
    public ConversationMediaPlayerBinding binding;
    public MediaItem mediaItem;
    /**
     * The no-argument Handler binds to the looper of the thread constructing the fragment, and
     * posted updates run there.
     */
    public Handler progressHandler = new Handler();
    public boolean playing = false;


    /**
     * This method is called to create the view for the fragment.
     *
     * @param inflater           The LayoutInflater object to inflate views in the fragment.
     * @param container          The parent view that the fragment UI should be attached to.
     * @param savedInstanceState The saved instance state of the fragment.
     * @return The root view of the fragment.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ConversationMediaPlayerBinding.inflate(inflater, container, false);
        LinearLayout root = binding.getRoot();

        // Initialize PrefsManager and LoadingDialog
        PrefsManager.initializeInstance(requireActivity());
        loadingDialog = new LoadingDialog(requireActivity(), R.color.ulms_theam_blue_colour);

        // Retrieve media item from session manager
        mediaItem = SessionManager.getInstance().getMediaItem();
        // Branding applies only when stored keys exist. A JSON error or an invalid colour leaves
        // the layout's default app bar colour.
        if (!PrefsManager.getInstance().getString("brandingKeys").isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(PrefsManager.getInstance().getString("brandingKeys"));
                // Set the background color of the app bar based on branding key
                binding.linearActionbarConversationMediaPlayer.setBackgroundColor(Color.parseColor(jsonObject.getString("topBar")));
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        String url = null;

        // Determine the URL based on the media item type
        if (mediaItem.getSourceType() == 0) {
            url = PrefsManager.getInstance().getString("baseurl") + mediaItem.getFilePath();
        } else if (SessionManager.getInstance().getMediaUrl() == null || SessionManager.getInstance().getMediaUrl().isEmpty()) {
            if (mediaItem.getLocalPath() == null) {
                url = PrefsManager.getInstance().getString("baseurl") + mediaItem.getFilePath();
            } else {
                url = mediaItem.getLocalPath();
            }
        } else {
            url = SessionManager.getInstance().getMediaUrl();
        }

        // Check if the media is a video
        if (url.contains(".mp4")) {
            loadingDialog.showLoading();
            // Hide the image view and show the video view
            binding.imgConversationMedia.setVisibility(View.GONE);
            binding.videoConversationMedia.setVisibility(View.VISIBLE);

            // Configure the video view based on the screen size
            DisplayMetrics displayMetrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.videoConversationMedia.getLayoutParams();
            // Width is the screen width and height is the full screen height, so a 1080x2340 px
            // screen gives a 1080x2340 px video view.
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = displayMetrics.heightPixels;
            layoutParams.leftMargin = 0;
            binding.videoConversationMedia.setLayoutParams(layoutParams);

            // Create a MediaController for controlling the video playback
            MediaController mediaController = new MediaController(requireActivity());
            mediaController.setAnchorView(binding.videoConversationMedia);
            binding.videoConversationMedia.setMediaController(mediaController);
            binding.videoConversationMedia.setKeepScreenOn(true);

            // Set the video source based on the URL type
            if (url.contains("https://")) {
                Uri video = Uri.parse(url);
                binding.videoConversationMedia.setVideoURI(video);
            } else {
                binding.videoConversationMedia.setVideoPath(url);
            }

            // Start playing the video
            binding.videoConversationMedia.start();
            binding.videoConversationMedia.requestFocus();

            // Set OnPreparedListener to hide the loading dialog when the video is prepared
            binding.videoConversationMedia.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    loadingDialog.hideLoading();
                }
            });

            // Nothing happens when the video completes
            binding.videoConversationMedia.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });
        } else if (mediaItem.getMediaType().equalsIgnoreCase("AUD")) {
            binding.constrainAudioPlayer.setVisibility(View.VISIBLE);
            initViews(root);
        } else {
            // Load image using Glide and display it in the image view
            Glide.with(requireActivity()).load(url).into(binding.imgConversationMedia);
        }

        // Handle the click event on the back icon
        binding.txtConversationMediaPlayerBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.hideLoading();
                requireActivity().onBackPressed();
                // The session media item is reset after going back, so a later open does not reuse
                // this item.
                SessionManager.getInstance().setMediaItem(new MediaItem());
            }
        });
        return root;
    }



    /**
     * Scales the thumbnail from 1.0 to 1.5 over 1000 ms, then back over 1000 ms, for a 2 s cycle.
     */
    public final void pulseThumbnail(ImageView thumbnailImageView) {
        // Create scale up and scale down animations for X and Y axes
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(thumbnailImageView, "scaleX", 1f, 1.5f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(thumbnailImageView, "scaleY", 1f, 1.5f);
        scaleX1.setDuration(1000); // Set duration for scaling up
        scaleY1.setDuration(1000);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(thumbnailImageView, "scaleX", 1.5f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(thumbnailImageView, "scaleY", 1.5f, 1f);
        scaleX2.setDuration(1000); // Set duration for scaling down
        scaleY2.setDuration(1000);

        // Combine scale up and scale down animations
        AnimatorSet scaleUpSet = new AnimatorSet();
        scaleUpSet.playTogether(scaleX1, scaleY1);
        AnimatorSet scaleDownSet = new AnimatorSet();
        scaleDownSet.playTogether(scaleX2, scaleY2);

        // Sequence the scale up and scale down animations
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleUpSet, scaleDownSet);
        // An interpolator set on the AnimatorSet applies to all its child animations.
        animatorSet.setInterpolator(new LinearInterpolator()); // Define the interpolation for the animations
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Start the animation again after it ends, while the screen is still shown
                if (getView() != null) animation.start();
            }
        });
        animatorSet.start(); // Start the animation
    }

    /**
     * Called only for audio items, after the audio player layout is made visible.
     */
    public final void initViews(View view) {
        // Initialize various views and UI components
        audioTitleView = view.findViewById(R.id.audio_title);
        audioSubtitleView = view.findViewById(R.id.audio_subtitle);
        seekTimeStartView = view.findViewById(R.id.seek_time_start);
        seekTimeEndView = view.findViewById(R.id.seek_time_end);
        playPauseButton = view.findViewById(R.id.play_pause_button);
        forwardButton = view.findViewById(R.id.forward_button);
        reverseButton = view.findViewById(R.id.reverse_button);
        volumeUpButton = view.findViewById(R.id.volume_up);
        volumeDownButton = view.findViewById(R.id.volume_down);
        audioSeekBar = view.findViewById(R.id.audio_seekbar);
        volumeSeekBar = view.findViewById(R.id.volume_seekbar);

        // The audio player reads the local path, or the server's copy when there is none.
        Uri audioUri = Uri.parse(mediaItem.getLocalPath() == null ? PrefsManager.getInstance().getString("baseurl") + mediaItem.getFilePath() : "file://" + mediaItem.getLocalPath());
        mediaPlayer = new MediaPlayer();
        try {
            // Start pulsing the audio thumbnail
            pulseThumbnail(view.findViewById(R.id.img_audio_thumbnail));
            // Set data source for the media player and prepare it
            mediaPlayer.setDataSource(String.valueOf(audioUri));
            // prepare() blocks until the source is ready, so the duration read below is available.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Get the audio title from the media item and set it in the UI
        String audioTitle = mediaItem.getFilePath().substring(mediaItem.getFilePath().lastIndexOf("/") + 1);
        audioTitleView.setText(audioTitle);
        audioSubtitleView.setText(requireContext().getString(R.string.app_name));
        // The seek bar works in milliseconds, so its progress maps straight to player positions.
        audioSeekBar.setMax(mediaPlayer.getDuration());
        seekTimeEndView.setText(formatTime(mediaPlayer.getDuration()));
        audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        playPauseButton.setOnClickListener(v -> togglePlayback(v));
        forwardButton.setOnClickListener(v -> fastForward(v));
        reverseButton.setOnClickListener(v -> rewind(v));
        // Set an OnSeekBarChangeListener to handle seeking the audio
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A programmatic setProgress, such as the one-second update, also reaches this
                // listener. Seeking only on user changes keeps those updates from making the
                // player seek to its own position.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
                // This runs for user and programmatic changes alike, so the elapsed time follows
                // both dragging and playback.
                seekTimeStartView.setText(formatTime(mediaPlayer.getCurrentPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Set an OnSeekBarChangeListener to handle changing the volume
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags of 0 change the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        volumeUpButton.setOnClickListener(v -> increaseVolume(v));
        volumeDownButton.setOnClickListener(v -> decreaseVolume(v));

        // Start updating the progress of the audio seekbar and time display
        startProgressUpdates();
    }


    /**
     * Formats the time in milliseconds to a string in the format mm:ss.
     *
     * @param milliseconds The time in milliseconds.
     * @return The formatted time string.
     */
    public final String formatTime(int milliseconds) {
        // Minutes are not wrapped at 60. 125000 ms gives "02:05" and 3725000 ms gives "62:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Toggles the playback of the audio between play and pause states.
     *
     * @param view The View object that triggered this method.
     */
    private void togglePlayback(View view) {
        // The playing flag decides the action, not the player's own state. Only pausePlayback and
        // startPlayback change it.
        if (playing) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Pauses the audio playback.
     */
    public final void pausePlayback() {
        mediaPlayer.pause();
        playPauseButton.setImageResource(R.drawable.ic_play_arrow);
        playing = false;
    }

    /**
     * Starts the audio playback.
     */
    public final void startPlayback() {
        mediaPlayer.start();
        playPauseButton.setImageResource(R.drawable.ic_pause);
        playing = true;
    }

    /**
     * Fast forwards the audio playback by 10 seconds.
     *
     * @param view The View object that triggered this method.
     */
    private void fastForward(View view) {
        // The new position is clamped to the duration. At 55000 of 60000 ms, 65000 becomes 60000.
        int newPosition = mediaPlayer.getCurrentPosition() + 10000; // Skipping ahead 10 seconds
        if (newPosition <= mediaPlayer.getDuration()) {
            mediaPlayer.seekTo(newPosition);
        } else {
            mediaPlayer.seekTo(mediaPlayer.getDuration());
        }
    }

    /**
     * Rewinds the audio playback by 10 seconds.
     *
     * @param view The View object that triggered this method.
     */
    private void rewind(View view) {
        // The new position is clamped at zero. At 4000 ms, -6000 becomes 0.
        int newPosition = mediaPlayer.getCurrentPosition() - 10000; // Going back 10 seconds
        if (newPosition >= 0) {
            mediaPlayer.seekTo(newPosition);
        } else {
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * Increases the volume.
     */
    private void increaseVolume(View view) {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);
            // Setting the bar also fires its listener, which writes the same volume to the stream
            // again.
            volumeSeekBar.setProgress(volume + 1);
        }
    }

    /**
     * Decreases the volume.
     */
    private void decreaseVolume(View view) {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume > 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume - 1, 0);
            volumeSeekBar.setProgress(volume - 1);
        }
    }


    /**
     * Stops the local playback and hands the audio file and position over to the AudioService.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Get the URL of the audio file
        String url = mediaItem.getLocalPath() == null ? PrefsManager.getInstance().getString("baseurl") + mediaItem.getFilePath() : "file://" + mediaItem.getLocalPath();
        try {
            // Get the current position of the media player
            int seekPosition = mediaPlayer.getCurrentPosition();

            // If the media player is not null and currently playing, stop the playback
            if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                // Local playback stops before the service starts, so both do not play at once. It
                // stops only while playing.
                mediaPlayer.stop();
            }

            // Create an intent to start the AudioService
            Intent serviceIntent = new Intent(requireActivity(), AudioService.class);

            // Pass the audio URL and seek position to the service intent
            serviceIntent.putExtra("audiourl", url);
            // The position is passed as a string in milliseconds under "seek_time".
            serviceIntent.putExtra("seek_time", seekPosition + "");

            // Start the AudioService with the intent
            ((ActivityHome) requireActivity()).startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts updating the progress of the audio seekbar and time display at regular intervals.
     */
    public final void startProgressUpdates() {
        // The first update comes one second after start, then one per second.
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && playing) {
                    audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    seekTimeStartView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                }
                // The runnable reposts itself every second whether or not audio is playing. It
                // updates the views only while playing is true.
                progressHandler.postDelayed(this, 1000); // Update every second
            }
        }, 1000); // Initial delay of 1 second before starting updates
    }

    /**
     * Stops the AudioService.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Create an intent to stop the AudioService
        Intent serviceIntent = new Intent(requireActivity(), AudioService.class);

        // Stop the AudioService with the intent
        requireActivity().stopService(serviceIntent);
    }

    /**
     * Ends the progress updates and releases the player when the screen goes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
