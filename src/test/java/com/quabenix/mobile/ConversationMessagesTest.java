/*
 * Drives the message screen of a conversation end to end. A test signs in, opens the conversation
 * tab and taps a row, then checks the transcript rows, sends text and media, and inspects what the
 * portal recorded in its messages and uploads. openMessages builds the home activity once per test
 * and keeps it in the controller and home fields, which reopen, shown and pick then rely on, so
 * reopen must follow an earlier openMessages. Row lookups force a measure and a tall layout of the
 * recycler, so view holders exist for every position of these short transcripts.
 */
package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quabenix.mobile.utils.custom.customservices.AudioService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.adapters.ChatMessageAdapter;
import app.media.conversation.ConversationMediaFragment;
import app.util.SessionManager;
import conversation.ConversationHome;
import storage.AudioFileManager;
import chat.media.MediaPreviewFragment;
import fragments.ConversationMessageFragment;
import fragments.TabFragment;

@RunWith(RobolectricTestRunner.class)
public class ConversationMessagesTest extends AppTestSupport {
    /**
     * Kept so a test can pause, stop and destroy the home activity and check what its open screens
     * do then.
     */
    ActivityController<ActivityHome> controller;
    ActivityHome home;

    /** From the app's start to the message screen of one of jane's conversations, tapped in the list. */
    ConversationMessageFragment openMessages(String conversation) throws Exception {
        // Signs in only on the first call in a test; later calls reuse the same home activity and
        // its session.
        if (home == null) {
            controller = Robolectric.buildActivity(ActivityHome.class, signIn("acme", "jane", "Secret#2024")).setup();
            home = controller.get();
        }
        TabFragment list = ConversationTabTest.openConversations(home);
        ConversationTabTest.row(list, conversation).performClick();
        return shown(ConversationMessageFragment.class);
    }

    /** Opens a conversation's messages again, as the list's row tap does. */
    ConversationMessageFragment reopen(String conversation) throws Exception {
        // Puts the stored conversation with the given name into the session, as a row tap would,
        // because the message screen takes its conversation from there. With no match the session
        // keeps whatever conversation it already had.
        for (ConversationHome stored : AudioFileManager.getInstance().records("conversation", ConversationHome.class)) {
            if (stored.getGroupName().equals(conversation)) SessionManager.getInstance().setConversation(stored);
        }
        // A pending back press finishes first, so the new screen is not added over a half-done
        // change.
        home.getSupportFragmentManager().executePendingTransactions();
        home.openFragment(new ConversationMessageFragment());
        return shown(ConversationMessageFragment.class);
    }

    <T> T shown(Class<T> screen) throws InterruptedException {
        // Screens are looked up by a tag equal to their class name; the wait covers a screen that
        // is only added after a network reply.
        home.getSupportFragmentManager().executePendingTransactions();
        Object[] found = new Object[1];
        waitFor(() -> (found[0] = home.getSupportFragmentManager().findFragmentByTag(screen.getName())) != null);
        return screen.cast(found[0]);
    }

    static ChatMessageAdapter.MessageViewHolder row(ConversationMessageFragment messages, int position) {
        // A measure then a 1000 by 20000 layout gives every row of the transcript a holder, so
        // findViewHolderForAdapterPosition returns one rather than null for the lower positions.
        messages.recycler.measure(0, 0);
        messages.recycler.layout(0, 0, 1000, 20000);
        return (ChatMessageAdapter.MessageViewHolder) messages.recycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void transcriptShowsOwnAndOthersMessagesRepliesMediaCardAndDateHeaders() throws Exception {
        // An image message with empty text and a caption is added before the screen opens, so the
        // transcript holds the six seeded rows plus this one: seven, the new one at position 6.
        portal.messages.add(new JSONObject().put("messageId", 19).put("groupId", 9).put("senderId", 502).put("senderName", "Omar")
                .put("text", "").put("caption", "Crane base").put("mediaType", "IMG").put("filePath", "/images/site-map.png")
                .put("dateTime", "2026-12-04T09:20:00.000Z"));
        ConversationMessageFragment messages = openMessages("Site crew");
        waitFor(() -> messages.items.size() == 7);
        assertEquals("Morning all", row(messages, 0).clientMessage.getText().toString());
        // Date headers show on row 0 and on row 3 and stay hidden on row 1, so a header marks only
        // a row that starts a new date.
        assertEquals(View.VISIBLE, row(messages, 0).messageDateSort.getVisibility());
        assertEquals("On my way", row(messages, 1).userMessage.getText().toString());
        assertEquals(View.GONE, row(messages, 1).messageDateSort.getVisibility());
        assertEquals(View.VISIBLE, row(messages, 2).clientChatMessageReplyCard.getVisibility());
        assertEquals("Bring the plans", row(messages, 2).clientSentMessageReply.getText().toString());
        assertEquals(View.VISIBLE, row(messages, 3).clientChatMultipleMediaCard.getVisibility());
        assertEquals(View.VISIBLE, row(messages, 3).messageDateSort.getVisibility());
        assertEquals(View.VISIBLE, row(messages, 4).userChatSingleMediaCard.getVisibility());
        assertEquals("Walkthrough", row(messages, 4).userSingleMediaCaption.getText().toString());
        assertEquals(View.VISIBLE, row(messages, 5).clientChatSingleAudioCard.getVisibility());
        assertEquals("briefing.wav", row(messages, 5).clientSingleAudioFilename.getText().toString());
        assertEquals("Crane base", row(messages, 6).clientSingleMediaCaption.getText().toString());
        // Tapping the added image opens the viewer and puts that message's media item in the
        // session, which is why its id must be 19.
        row(messages, 6).clientSingleGroupChatImage.performClick();
        shown(ConversationMediaFragment.class);
        assertEquals(19, SessionManager.getInstance().getMediaItem().getMessageId());

        // Two messages a minute apart: only the first has a date header.
        home.onBackPressed();
        ConversationMessageFragment safety = reopen("Safety team");
        waitFor(() -> safety.items.size() == 2);
        assertEquals(View.GONE, row(safety, 1).messageDateSort.getVisibility());
    }

    @Test
    public void typedTextIsSentAndShownButAnEmptyOneIsNot() throws Exception {
        ConversationMessageFragment messages = openMessages("Site crew");
        // Counted before sending, so the check below finds exactly one new portal message even
        // though two sends were tapped.
        int before = portal.messages.size();
        // Spaces only; this send tap must post nothing to the portal.
        messages.messageInput.setText("   ");
        messages.getView().findViewById(R.id.txt_send_message).performClick();
        messages.messageInput.setText("Helmets on");
        messages.getView().findViewById(R.id.txt_send_message).performClick();
        // Six seeded rows plus the one sent make seven; the sent text must also be the portal's
        // message at index before.
        waitFor(() -> messages.items.size() == 7);
        assertEquals(before + 1, portal.messages.size());
        assertEquals("Helmets on", portal.messages.get(before).getString("text"));
        assertEquals("Helmets on", row(messages, 6).userMessage.getText().toString());
    }

    @Test
    public void audioIsDownloadedFirstThenPlaysAndPauses() throws Exception {
        ConversationMessageFragment messages = openMessages("Site crew");
        waitFor(() -> messages.items.size() == 6);
        // The path where the test expects the downloaded copy: the chatmessage folder under the
        // app's files directory, named as the row shows the file.
        File local = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "chatmessage"), "briefing.wav");
        // Registers a 60-second clip with no preparation delay for that path, so the shadow player
        // can prepare and play the downloaded file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        row(messages, 5).singleAudioClientPlay.performClick();
        // The play tap downloads the file first, off the main thread, then starts the adapter's
        // player, so the wait covers both steps.
        waitFor(() -> messages.adapter.mediaPlayer != null && messages.adapter.mediaPlayer.isPlaying());
        assertTrue(local.length() > 0);
        // Download status 1 and a non-empty file show the download finished before playback.
        assertEquals(1, messages.items.get(5).getMediaItem().getDownloadStatus());
        // Three seconds of looper time let the seek bar's updates run, so its progress moves above
        // 0.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(row(messages, 5).clientSingleAudioSeekBar.getProgress() > 0);

        row(messages, 5).singleAudioClientPause.performClick();
        // Pause releases the player: the adapter's field returns to null and the bar to 0.
        assertEquals(null, messages.adapter.mediaPlayer);
        assertEquals(0, row(messages, 5).clientSingleAudioSeekBar.getProgress());

        // Reopened, the portal's history is stored again and the audio keeps its downloaded copy.
        portal.messages.add(new JSONObject().put("messageId", 20).put("groupId", 9).put("senderId", 502).put("senderName", "Omar")
                .put("text", "Tea break").put("mediaType", "TXT").put("dateTime", "2026-12-04T10:00:00.000Z"));
        home.onBackPressed();
        ConversationMessageFragment again = reopen("Site crew");
        waitFor(() -> again.items.size() == 7);
        assertEquals(1, again.items.get(5).getMediaItem().getDownloadStatus());
        assertEquals(local.getAbsolutePath(), again.items.get(5).getMediaItem().getLocalPath());
    }

    @Test
    public void tappingMediaOpensTheViewerAndLeavingPlayingAudioHandsItOn() throws Exception {
        ConversationMessageFragment messages = openMessages("Site crew");
        waitFor(() -> messages.items.size() == 6);
        // Row 3's multi-media card opens the viewer with message 13 in the session.
        row(messages, 3).clientChatMultipleMediaCard.performClick();
        ConversationMediaFragment image = shown(ConversationMediaFragment.class);
        assertEquals(13, SessionManager.getInstance().getMediaItem().getMessageId());
        assertTrue(onScreen(image.binding.txtConversationMediaPlayerBackIcon) && onScreen(image.binding.imgConversationMedia));
        // The image must take the full width of the window's decor view.
        assertEquals(home.getWindow().getDecorView().getWidth(), image.binding.imgConversationMedia.getWidth());
        home.onBackPressed();
        // The back press is applied at once, so the next shown call finds the message screen
        // again.
        home.getSupportFragmentManager().executePendingTransactions();

        row(shown(ConversationMessageFragment.class), 4).userChatSingleMediaCard.performClick();
        ConversationMediaFragment video = shown(ConversationMediaFragment.class);
        assertEquals("/media/walkthrough.mp4", SessionManager.getInstance().getMediaItem().getFilePath());
        ShadowVideoView shadowVideo = shadowOf(video.binding.videoConversationMedia);
        // The video plays straight from the portal: its path is the base URL plus the media item's
        // file path.
        assertEquals(portalUrl + "/media/walkthrough.mp4", shadowVideo.getVideoPath());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        // The video view is sized to the display's full width in pixels.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, video.binding.videoConversationMedia.getLayoutParams().width);

        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        ConversationMessageFragment back = shown(ConversationMessageFragment.class);
        // The viewer plays audio from its downloaded copy: the row's play fetches it first.
        File local = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "chatmessage"), "briefing.wav");
        // The same file is registered both as a plain path and as a file URI, so whichever form
        // the row's player and the viewer's player use can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Playing from the row first downloads the file and leaves audio playing when the viewer
        // opens.
        row(back, 5).singleAudioClientPlay.performClick();
        waitFor(() -> back.adapter.mediaPlayer != null && back.adapter.mediaPlayer.isPlaying());
        // The audio card's viewer has the endlessly pulsing thumbnail, so it is opened through
        // openPulsingScreen.
        openPulsingScreen(home, () -> row(back, 5).clientChatSingleAudioCard.performClick());
        ConversationMediaFragment audio = shown(ConversationMediaFragment.class);
        assertEquals(View.VISIBLE, audio.binding.constrainAudioPlayer.getVisibility());
        audio.playPauseButton.performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
        // Pausing the home activity while the viewer plays must start AudioService, which
        // OfflineContentTest.startedService looks for among the started services.
        controller.pause();
        assertNotNull(OfflineContentTest.startedService(AudioService.class));
        // Gone, the viewer lets its player go.
        controller.stop().destroy();
        assertNull(audio.mediaPlayer);
    }

    @Test
    public void audioNotYetDownloadedPlaysFromThePortalInTheViewer() throws Exception {
        ConversationMessageFragment messages = openMessages("Site crew");
        waitFor(() -> messages.items.size() == 6);
        // Only the portal URL is registered, so the viewer can play only if it uses the portal
        // address for audio that has no downloaded copy.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(portalUrl + "/media/briefing.wav"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        openPulsingScreen(home, () -> row(messages, 5).clientChatSingleAudioCard.performClick());
        ConversationMediaFragment audio = shown(ConversationMediaFragment.class);
        audio.playPauseButton.performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
    }

    /** Hands the message screen media as the system picker would. */
    void pick(ConversationMessageFragment messages, int count) throws Exception {
        // Builds a result with no data and one ClipData item per photo, the form a multi-select
        // pick takes; each photo is a real 4 by 4 PNG in the files directory, so the app can read
        // it.
        Intent picked = new Intent();
        picked.setData(null);
        android.content.ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (clip == null) clip = android.content.ClipData.newRawUri("media", Uri.fromFile(photo));
            else clip.addItem(new android.content.ClipData.Item(Uri.fromFile(photo)));
        }
        picked.setClipData(clip);
        // The attach tap must ask for content with ACTION_GET_CONTENT; the result is then handed
        // straight to onActivityResult with the PICK_MEDIA code.
        messages.getView().findViewById(R.id.txt_attach_media).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        messages.onActivityResult(ConversationMessageFragment.PICK_MEDIA, Activity.RESULT_OK, picked);
    }

    @Test
    public void chosenMediaIsPreviewedWithACaptionSentAndShownInTheTranscript() throws Exception {
        ConversationMessageFragment messages = openMessages("Site crew");
        pick(messages, 3);
        MediaPreviewFragment preview = shown(MediaPreviewFragment.class);
        // The same caption on the first two photos, the second typed key by key, and the last
        // page's caption on its own.
        assertTrue(onScreen(preview.binding.edtMediaCaption) && onScreen(preview.binding.txtSendMediapreview));
        preview.binding.edtMediaCaption.setText("North gate");
        preview.binding.pagerMediaPreview.setCurrentItem(1);
        // Appended one key at a time, so each change reaches the caption field as a separate edit
        // rather than one replacement.
        for (char key : "North gate".toCharArray()) preview.binding.edtMediaCaption.append(String.valueOf(key));
        preview.binding.pagerMediaPreview.setCurrentItem(2);
        preview.binding.edtMediaCaption.setText("North gate");
        int before = portal.messages.size();
        preview.binding.txtSendMediapreview.performClick();
        // Three photos give three portal messages, each an IMG with the caption and an upload
        // stored under its filePath.
        waitFor(() -> portal.messages.size() == before + 3);
        for (JSONObject sent : portal.messages.subList(before, before + 3)) {
            assertEquals("IMG", sent.getString("mediaType"));
            assertEquals("North gate", sent.getString("caption"));
            assertTrue(portal.uploads.containsKey(sent.getString("filePath")));
        }

        // The preview must close by itself after sending before the screen is reopened.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(MediaPreviewFragment.class.getName()) == null);
        ConversationMessageFragment again = reopen("Site crew");
        // Six seeded rows plus three sent make nine, the last at position 8.
        waitFor(() -> again.items.size() == 9);
        assertEquals("North gate", row(again, 8).userSingleMediaCaption.getText().toString());
    }

    @Test
    public void aChosenVideoIsPreviewedAndItsBytesReachThePortal() throws Exception {
        ConversationMessageFragment messages = openMessages("Site crew");
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // Fixed bytes written as the video file; the upload must come back identical, so the
        // sending path may not change a single byte.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', '%', 'z', 'z', (byte) 0xff, '&', 'a', '=', '%'};
        java.nio.file.Files.write(clip.toPath(), bytes);
        messages.getView().findViewById(R.id.txt_attach_media).performClick();
        // A single pick arrives as the intent's data rather than as ClipData.
        messages.onActivityResult(ConversationMessageFragment.PICK_MEDIA, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        MediaPreviewFragment preview = shown(MediaPreviewFragment.class);
        assertEquals(View.VISIBLE, preview.binding.pagerMediaPreview.findViewById(R.id.video_mediapreview).getVisibility());
        // The preview's video view is sized to the display's full width.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, preview.binding.pagerMediaPreview.findViewById(R.id.video_mediapreview).getLayoutParams().width);
        int before = portal.messages.size();
        preview.binding.txtSendMediapreview.performClick();
        waitFor(() -> portal.messages.size() == before + 1);
        assertEquals("VID", portal.messages.get(before).getString("mediaType"));
        assertTrue(Arrays.equals(bytes, portal.uploads.get(portal.messages.get(before).getString("filePath"))));
    }

    @Test
    public void choosingMoreThanTheLimitShowsItsToast() throws Exception {
        ConversationMessageFragment messages = openMessages("Site crew");
        // Five photos are picked; with these chosen, the preview's gallery tap must refuse more
        // and show the limit toast.
        pick(messages, 5);
        MediaPreviewFragment preview = shown(MediaPreviewFragment.class);
        preview.binding.txtGalleryMediapreview.performClick();
        assertEquals(home.getString(R.string.cant_share_media_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediaTakenFromTheListIsSentToEveryChosenConversation() throws Exception {
        // The home screen is built directly, without openMessages, since the media comes from the
        // list's camera button and no conversation is open.
        controller = Robolectric.buildActivity(ActivityHome.class, signIn("acme", "jane", "Secret#2024")).setup();
        home = controller.get();
        TabFragment list = ConversationTabTest.openConversations(home);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crane.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        list.binding.txtCameraChatList.performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        // Delivers the photo as the result of the request the camera button made on the home
        // activity.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        MediaPreviewFragment preview = shown(MediaPreviewFragment.class);
        preview.binding.edtMediaCaption.setText("New crane");
        preview.binding.txtSendMediapreview.performClick();

        // After the send tap, the list opens in a choosing mode with all three conversations and a
        // send button.
        TabFragment choose = shown(TabFragment.class);
        waitFor(() -> choose.adapter.getItemCount() == 3);
        assertEquals(View.VISIBLE, choose.binding.txtSendFileToSelectedGroup.getVisibility());
        ConversationTabTest.row(choose, "Safety team").performClick();
        ConversationTabTest.row(choose, "Site crew").performClick();
        int before = portal.messages.size();
        choose.binding.txtSendFileToSelectedGroup.performClick();
        // Two conversations were chosen, so exactly two portal messages must appear, one per
        // conversation.
        waitFor(() -> portal.messages.size() == before + 2);
        for (JSONObject sent : portal.messages.subList(before, before + 2)) {
            assertEquals("New crane", sent.getString("caption"));
            assertTrue(Arrays.asList(7, 9).contains(sent.getInt("groupId")));
        }
        // The two messages go to different groups, so neither of the chosen conversations receives
        // both.
        assertTrue(portal.messages.get(before).getInt("groupId") != portal.messages.get(before + 1).getInt("groupId"));
    }
}
