/*
 * Gathers the views of the conversation media-player layout into one object of final fields. These
 * are the audio and volume seek bars, the playback and volume buttons, the start and end time
 * labels, an image, a VideoView and the audio panel. inflate turns the layout into a view tree and
 * hands its root to bind. bind finds each id under that root in a fixed order and only then builds
 * the instance through the private constructor. All twenty child views are required, so every
 * field is non-null once construction succeeds. A missing view stops bind at the first absent id
 * and throws with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;

public final class ConversationMediaPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar audioSeekbar;

  @NonNull
  public final TextView audioSubtitle;

  @NonNull
  public final TextView audioTitle;

  @NonNull
  public final ConstraintLayout constrainAudioPlayer;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final ImageView imgAudioThumbnail;

  @NonNull
  public final ImageView imgConversationMedia;

  /**
   * Typed as RelativeLayout whatever its name suggests, so the view under this id in the layout
   * must be a RelativeLayout, or the lookup in bind fails with a cast error.
   */
  @NonNull
  public final RelativeLayout linearActionbarConversationMediaPlayer;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final LinearLayout playbackControls;

  @NonNull
  public final RelativeLayout relativeAudioSymbol;

  @NonNull
  public final ImageButton reverseButton;

  @NonNull
  public final TextView seekTimeEnd;

  @NonNull
  public final TextView seekTimeStart;

  @NonNull
  public final TextView txtConversationMediaPlayerBackIcon;

  @NonNull
  public final VideoView videoConversationMedia;

  @NonNull
  public final LinearLayout volumeControls;

  @NonNull
  public final ImageButton volumeDown;

  @NonNull
  public final SeekBar volumeSeekbar;

  @NonNull
  public final ImageButton volumeUp;

  /**
   * Only bind calls this, after every child lookup has returned non-null. rootView comes from
   * bind's cast rather than from a lookup.
   */
  private ConversationMediaPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar audioSeekbar, @NonNull TextView audioSubtitle,
      @NonNull TextView audioTitle, @NonNull ConstraintLayout constrainAudioPlayer,
      @NonNull ImageButton forwardButton, @NonNull ImageView imgAudioThumbnail,
      @NonNull ImageView imgConversationMedia,
      @NonNull RelativeLayout linearActionbarConversationMediaPlayer,
      @NonNull ImageButton playPauseButton, @NonNull LinearLayout playbackControls,
      @NonNull RelativeLayout relativeAudioSymbol, @NonNull ImageButton reverseButton,
      @NonNull TextView seekTimeEnd, @NonNull TextView seekTimeStart,
      @NonNull TextView txtConversationMediaPlayerBackIcon,
      @NonNull VideoView videoConversationMedia, @NonNull LinearLayout volumeControls,
      @NonNull ImageButton volumeDown, @NonNull SeekBar volumeSeekbar,
      @NonNull ImageButton volumeUp) {
    this.rootView = rootView;
    this.audioSeekbar = audioSeekbar;
    this.audioSubtitle = audioSubtitle;
    this.audioTitle = audioTitle;
    this.constrainAudioPlayer = constrainAudioPlayer;
    this.forwardButton = forwardButton;
    this.imgAudioThumbnail = imgAudioThumbnail;
    this.imgConversationMedia = imgConversationMedia;
    this.linearActionbarConversationMediaPlayer = linearActionbarConversationMediaPlayer;
    this.playPauseButton = playPauseButton;
    this.playbackControls = playbackControls;
    this.relativeAudioSymbol = relativeAudioSymbol;
    this.reverseButton = reverseButton;
    this.seekTimeEnd = seekTimeEnd;
    this.seekTimeStart = seekTimeStart;
    this.txtConversationMediaPlayerBackIcon = txtConversationMediaPlayerBackIcon;
    this.videoConversationMedia = videoConversationMedia;
    this.volumeControls = volumeControls;
    this.volumeDown = volumeDown;
    this.volumeSeekbar = volumeSeekbar;
    this.volumeUp = volumeUp;
  }

  /**
   * Returns the LinearLayout given to bind. Callers add this view to a hierarchy, not any of the
   * child fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root keeps no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static ConversationMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can generate layout params for the root. Adding the
    // view by hand below keeps the returned view the root, where an attaching inflate would return
    // the parent.
    View root = inflater.inflate(R.layout.fragment_conversation_media_player, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationMediaPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run in the order written, and the block exits at the first failure. Example: if
    // both seek_time_end and volume_up are missing, only seek_time_end is reported, and the ten
    // lookups after it never run.
    missingId: {
      id = R.id.audio_seekbar;
      // The assignment casts the found view to SeekBar. A view of another class under this id
      // therefore throws ClassCastException rather than the missing-view exception below.
      SeekBar audioSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (audioSeekbar == null) {
        break missingId;
      }

      id = R.id.audio_subtitle;
      TextView audioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (audioSubtitle == null) {
        break missingId;
      }

      id = R.id.audio_title;
      TextView audioTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioTitle == null) {
        break missingId;
      }

      id = R.id.constrain_audio_player;
      ConstraintLayout constrainAudioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (constrainAudioPlayer == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.img_audio_thumbnail;
      ImageView imgAudioThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioThumbnail == null) {
        break missingId;
      }

      id = R.id.img_conversation_media;
      ImageView imgConversationMedia = ViewBindings.findChildViewById(rootView, id);
      if (imgConversationMedia == null) {
        break missingId;
      }

      id = R.id.linear_actionbar_conversation_media_player;
      RelativeLayout linearActionbarConversationMediaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (linearActionbarConversationMediaPlayer == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.playback_controls;
      LinearLayout playbackControls = ViewBindings.findChildViewById(rootView, id);
      if (playbackControls == null) {
        break missingId;
      }

      id = R.id.relative_audio_symbol;
      RelativeLayout relativeAudioSymbol = ViewBindings.findChildViewById(rootView, id);
      if (relativeAudioSymbol == null) {
        break missingId;
      }

      id = R.id.reverse_button;
      ImageButton reverseButton = ViewBindings.findChildViewById(rootView, id);
      if (reverseButton == null) {
        break missingId;
      }

      id = R.id.seek_time_end;
      TextView seekTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (seekTimeEnd == null) {
        break missingId;
      }

      id = R.id.seek_time_start;
      TextView seekTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (seekTimeStart == null) {
        break missingId;
      }

      id = R.id.txt_conversation_media_player_back_icon;
      TextView txtConversationMediaPlayerBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtConversationMediaPlayerBackIcon == null) {
        break missingId;
      }

      id = R.id.video_conversation_media;
      // The VideoView is found like any other child. bind only locates it; any media source or
      // playback state is set elsewhere.
      VideoView videoConversationMedia = ViewBindings.findChildViewById(rootView, id);
      if (videoConversationMedia == null) {
        break missingId;
      }

      id = R.id.volume_controls;
      LinearLayout volumeControls = ViewBindings.findChildViewById(rootView, id);
      if (volumeControls == null) {
        break missingId;
      }

      id = R.id.volume_down;
      ImageButton volumeDown = ViewBindings.findChildViewById(rootView, id);
      if (volumeDown == null) {
        break missingId;
      }

      id = R.id.volume_seekbar;
      SeekBar volumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      id = R.id.volume_up;
      ImageButton volumeUp = ViewBindings.findChildViewById(rootView, id);
      if (volumeUp == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout. A different root type fails here
      // only after all twenty lookups have passed.
      return new ConversationMediaPlayerBinding((LinearLayout) rootView, audioSeekbar,
          audioSubtitle, audioTitle, constrainAudioPlayer, forwardButton, imgAudioThumbnail,
          imgConversationMedia, linearActionbarConversationMediaPlayer, playPauseButton,
          playbackControls, relativeAudioSymbol, reverseButton, seekTimeEnd, seekTimeStart,
          txtConversationMediaPlayerBackIcon, videoConversationMedia, volumeControls, volumeDown,
          volumeSeekbar, volumeUp);
    }
    // id still holds the value of the failed lookup, so getResourceName yields its
    // package:type/entry form. Example: a missing volume_up gives a message ending in
    // id/volume_up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
