/*
 * Tests the Offline tab, its media player, the background audio services and sync, with one
 * signed-in home per test. openOfflineTab writes legacy rows into the app's database before home
 * starts, because home migrates them at start, and then opens tab 1. It keeps controller and home
 * in fields so tests can pause and resume the activity later. Playback runs on Robolectric's
 * ShadowMediaPlayer with the clip length that wav registers. Saved progress is read back with
 * AudioFileManagerTest.stored under the key learner:item, such as 501:42. Services are found with
 * startedService and then built by hand from their intents.
 */
package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.quabenix.mobile.ui.offlinecontents.OfflineContentFragment;
import com.quabenix.mobile.ui.offlinecontents.videoplayer.LockScreenAudioService;
import com.quabenix.mobile.utils.connectivity.NetworkSchedulerService;
import com.quabenix.mobile.utils.custom.customservices.AudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.player.OfflineMediaPlayerFragment;
import app.ui.landing.HomeTabFragment;
import app.util.PrefsManager;
import device.DeviceStatus;
import storage.AudioFileManagerTest;

@RunWith(RobolectricTestRunner.class)
public class OfflineContentTest extends AppTestSupport {
    /**
     * The legacy tracking table that home migrates rows from.
     */
    static final String VIDEO = "LRN_VIDEO_TRK_D";
    /**
     * Column list passed with the table name to HomeBackgroundJobsTest.table; the inserts fill
     * only some of these columns.
     */
    static final String VIDEO_COLUMNS = "PK_TRACKID, FK_LEARNERID, FK_CLIENTID, FK_VIDEOID, TX_VIDEO_NAME, TX_VIDEO_STATUS, TX_TYPE, "
            + "DT_LAST_ACCESSED_ON, DT_STARTED_ON, DT_COMPLETED_ON, NU_TIME_SPENT, NU_SEEK_TIME, NU_ATTEMPTS, TX_FILE_PATH, NU_CPD_PTS, "
            + "TX_MANDATORY, DT_SEQUENCE, FK_CURRICULUMID, TX_CURR_NAME, DT_CURR_START_DATE, DT_CURR_END_DATE, TX_CURR_CERTIFICATE, "
            + "TX_CURR_STATUS, TX_LRN_CURR_STATUS, TX_CONT_SEAK_TIME, TX_PRE_CONT_STATUS, TX_PRE_CONT_TYPE, NU_OFFLINE_TIME_SPENT, "
            + "NU_OFFLINE_ATTEMPTS, DT_OFFLINE_STARTED_ON, DT_OFFLINE_COMPLETED_ON, TX_TYPE_OF_DOC";

    ActivityController<ActivityHome> controller;
    ActivityHome home;
    /**
     * The current test's WAV file; the audio row holds its path.
     */
    File audio;

    /** A short silent WAV: the decoder is Robolectric's media shadow, told the clip's length. */
    File wav(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Only a 44-byte header with the RIFF and WAVE fmt tags is written, the rest left zero,
        // because the media shadow supplies the length, not the file.
        byte[] header = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
        System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
        Files.write(file.toPath(), header);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + file.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return file;
    }

    /** Signs jane in with legacy offline rows (an audio item and a video), so home migrates them, and opens the Offline tab. */
    OfflineContentFragment openOfflineTab(boolean withContent) throws Exception {
        Intent intent = signIn("acme", "jane", "Secret#2024");
        audio = wav("welcome.wav");
        // The file name must match the database the app opens.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("QuabeNix_3.0.db"), null)) {
            HomeBackgroundJobsTest.table(db, VIDEO, VIDEO_COLUMNS);
            if (withContent) {
                // Two rows: item 42 is the audio file and item 43 is a video known only by its
                // path.
                for (String[] row : new String[][]{{"42", "Welcome talk", audio.getPath()}, {"43", "Safety basics", "/sdcard/safety.mp4"}}) {
                    // Both rows belong to learner 501 at client 11, the ids that acme sign-in
                    // stores; the counters are empty strings and the status is not started.
                    db.execSQL("INSERT INTO " + VIDEO + " (FK_LEARNERID, FK_CLIENTID, FK_VIDEOID, TX_VIDEO_NAME, TX_FILE_PATH, FK_CURRICULUMID, "
                            + "NU_CPD_PTS, NU_ATTEMPTS, NU_SEEK_TIME, NU_TIME_SPENT, TX_VIDEO_STATUS) VALUES ('501', '11', ?, ?, ?, '3', '', '', '', '', 'not started')", row);
                }
            }
        }
        // The controller is kept so tests can pause and resume home later.
        controller = Robolectric.buildActivity(ActivityHome.class, intent).setup();
        home = controller.get();
        waitFor(() -> HomeScreenTest.homeTabs(home) != null);
        HomeTabFragment tabs = HomeScreenTest.homeTabs(home);
        tabs.tabLayout.getTabAt(1).select();
        waitFor(() -> tabs.viewPager.getCurrentItem() == 1);
        // Position 1 is the Offline tab.
        return (OfflineContentFragment) tabs.pagerAdapter.instantiateItem(tabs.viewPager, 1);
    }

    static TextView row(OfflineContentFragment offline, int position, int id) {
        // The list has no real size under Robolectric, so it is measured and laid out at 1000 by
        // 1000 to create view holders before one is looked up.
        offline.binding.recyclerOfflineData.measure(0, 0);
        offline.binding.recyclerOfflineData.layout(0, 0, 1000, 1000);
        return offline.binding.recyclerOfflineData.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    OfflineMediaPlayerFragment openPlayer(OfflineContentFragment offline, String title) {
        // Searches the shown rows by title; if none matches, the test fails.
        for (int i = 0; i < offline.shown.size(); i++) {
            if (row(offline, i, R.id.txt_offline_content_name).getText().toString().equals(title)) {
                int row = i;
                // The row click runs through openPulsingScreen with home; the player is then found
                // by its class-name tag.
                openPulsingScreen(home, () -> offline.binding.recyclerOfflineData.findViewHolderForAdapterPosition(row).itemView.performClick());
                return (OfflineMediaPlayerFragment) home.getSupportFragmentManager().findFragmentByTag(OfflineMediaPlayerFragment.class.getName());
            }
        }
        throw new AssertionError("No row " + title);
    }

    /** The service the app started last of this kind (home starts the conversation sync too). */
    static Intent startedService(Class<?> service) {
        Intent found = null;
        // getNextStartedService removes each entry it returns, so this drains the whole queue,
        // keeps the last match, and later calls see only newer starts.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(service.getName())) found = started;
        }
        return found;
    }

    @Test
    public void offlineTabListsTheStoredContentAndSearchNarrowsIt() throws Exception {
        OfflineContentFragment offline = openOfflineTab(true);
        // Both migrated rows are listed, so the empty state is hidden.
        assertEquals(2, offline.shown.size());
        assertEquals(View.GONE, offline.binding.relativeNoOfflineData.getVisibility());

        // Search narrows the list as the text changes, and ignores case: "safety" finds "Safety
        // basics".
        offline.binding.edtSearchOfflineData.setText("safety");
        assertEquals(1, offline.shown.size());
        assertEquals("Safety basics", row(offline, 0, R.id.txt_offline_content_name).getText().toString());
        // With no match, the search empty state shows and the list is hidden.
        offline.binding.edtSearchOfflineData.setText("chemistry");
        assertEquals(View.VISIBLE, offline.binding.relativeNoOfflineDataBySearch.getVisibility());
        assertEquals(home.getString(R.string.no_offline_content_found), text(offline.binding.relativeNoOfflineDataBySearch));
        assertEquals(View.GONE, offline.binding.recyclerOfflineData.getVisibility());
    }

    @Test
    public void aLearnerWithNoContentSeesTheEmptyState() throws Exception {
        OfflineContentFragment offline = openOfflineTab(false);
        // No rows at all gives the general empty state, not the search one.
        assertEquals(View.VISIBLE, offline.binding.relativeNoOfflineData.getVisibility());
        assertEquals(home.getString(R.string.no_offline_content), text(offline.binding.relativeNoOfflineData));
        assertEquals(View.GONE, offline.binding.relativeNoOfflineDataBySearch.getVisibility());
    }

    /** The text that an empty state shows. */
    static String text(ViewGroup state) {
        // The message is the state's first child.
        return ((TextView) state.getChildAt(0)).getText().toString();
    }

    @Test
    public void audioPlayedToItsEndPlaysAgainFromItsStartOnPlay() throws Exception {
        OfflineMediaPlayerFragment player = openPlayer(openOfflineTab(true), "Welcome talk");
        // Seeking to 59 s of a 60 s clip and idling 2 s plays it to its end.
        player.mediaPlayer.seekTo(59_000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(!player.mediaPlayer.isPlaying());
        assertEquals("Completed", AudioFileManagerTest.stored("video", "501:42", DeviceStatus.class).getStatus());

        // Play after completion starts again from 0, so after 3 s of idling the position is 3000.
        player.btnPlayPause.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(3_000, player.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void audioPlaysWithItsControlsAndBackSavesProgressThatTheListShows() throws Exception {
        OfflineContentFragment offline = openOfflineTab(true);
        OfflineMediaPlayerFragment player = openPlayer(offline, "Welcome talk");
        assertTrue(player.mediaPlayer.isPlaying());
        // The end label shows the 60000 ms length as mm:ss.
        assertEquals("01:00", player.textViewSeekEnd.getText().toString());

        shadowOf(player.mediaPlayer).setCurrentPosition(15_000);
        // Forward adds 10 s (15000 to 25000); each reverse takes 10 s off, so two bring it to
        // 5000.
        player.btnForward.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(25_000, player.mediaPlayer.getCurrentPosition());
        player.btnReverse.performClick();
        ShadowLooper.idleMainLooper();
        player.btnReverse.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5_000, player.mediaPlayer.getCurrentPosition());
        player.btnPlayPause.performClick();
        assertTrue(!player.mediaPlayer.isPlaying());
        player.btnPlayPause.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        AudioManager audioManager = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // Volume up raises the music stream by one step, from 3 to 4.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        player.btnVolumeUp.performClick();
        assertEquals(4, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        shadowOf(player.mediaPlayer).setCurrentPosition(33_000);
        // Back saves progress and returns to home on the Offline tab: Started, one play, sync
        // status 0 (not synced), resume at 33000 ms.
        player.videoTxtBack.performClick();
        waitFor(() -> HomeScreenTest.homeTabs(home) != null);
        DeviceStatus saved = AudioFileManagerTest.stored("video", "501:42", DeviceStatus.class);
        assertEquals("Started", saved.getStatus());
        assertEquals(1, saved.getPlayCount());
        assertEquals(0, saved.getSyncStatus());
        assertEquals(33_000, saved.getResumePosition());
        HomeTabFragment tabs = HomeScreenTest.homeTabs(home);
        waitFor(() -> tabs.viewPager.getCurrentItem() == 1);
        OfflineContentFragment list = (OfflineContentFragment) tabs.pagerAdapter.instantiateItem(tabs.viewPager, 1);
        // The list fragment is created again, so the test waits until it is bound and filled.
        waitFor(() -> list.binding != null && !list.shown.isEmpty());
        assertEquals("Started", row(list, 0, R.id.txt_offline_content_status).getText().toString());
        // The row shows the saved 33000 ms as 00:33, and opening the item again resumes there.
        assertEquals("00:33", row(list, 0, R.id.txt_offline_content_seek_time).getText().toString());
        assertEquals(33_000, openPlayer(list, "Welcome talk").mediaPlayer.getCurrentPosition());
    }

    @Test
    public void videoPlaysInTheVideoView() throws Exception {
        OfflineMediaPlayerFragment player = openPlayer(openOfflineTab(true), "Safety basics");
        ShadowVideoView video = shadowOf(player.myVideoView);
        assertEquals("file:///sdcard/safety.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("Safety basics", player.videoTxtName.getText().toString());
        assertTrue(onScreen(player.videoTxtBack));

        // Once the header has hidden, a tap on the video shows the controls, and Pause pauses.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A touch on the video at (10, 100) brings the controls back.
        player.myVideoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        View pause = player.getView().findViewById(R.id.txt_video_user_pause);
        assertTrue(onScreen(pause));
        pause.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void leavingPlayingAudioHandsItToTheBackgroundServiceAndComingBackStopsIt() throws Exception {
        OfflineMediaPlayerFragment player = openPlayer(openOfflineTab(true), "Welcome talk");
        shadowOf(player.mediaPlayer).setCurrentPosition(12_000);
        // Pausing home while audio plays starts AudioService with the position as the string
        // seek_time and stops the in-app player.
        controller.pause();
        Intent handoff = startedService(AudioService.class);
        assertEquals("12000", handoff.getStringExtra("seek_time"));
        assertTrue(!player.mediaPlayer.isPlaying());

        // Built from the handed-off intent, the service shows a foreground notification with three
        // actions, Rewind first and Forward last.
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, handoff).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(3, notification.actions.length);
        assertEquals("Rewind", notification.actions[0].title.toString());
        assertEquals("Forward", notification.actions[2].title.toString());

        // Played to its end, the service no longer reports playing.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(service.get().isPlaying);
        // The test sends the completed broadcast itself; home, which is still alive, then stores
        // Completed for 501:42.
        service.get().sendPlaybackBroadcast("completed");
        ShadowLooper.idleMainLooper();
        assertEquals("Completed", AudioFileManagerTest.stored("video", "501:42", DeviceStatus.class).getStatus());

        controller.resume();
        // Resuming home stops the service.
        assertEquals(AudioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withTheScreenLockedTheLockScreenServicePlaysOnAndAnswersItsActions() throws Exception {
        OfflineMediaPlayerFragment player = openPlayer(openOfflineTab(true), "Welcome talk");
        // With the keyguard locked, pausing hands off to LockScreenAudioService instead of
        // AudioService.
        shadowOf((KeyguardManager) home.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        shadowOf(player.mediaPlayer).setCurrentPosition(20_000);
        controller.pause();
        Intent handoff = startedService(LockScreenAudioService.class);

        LockScreenAudioService service = Robolectric.buildService(LockScreenAudioService.class, handoff).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        assertTrue(service.player.isPlaying());
        // The service resumes at the handed-off 20000 ms.
        assertEquals(20_000, service.player.getCurrentPosition());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Rewind and forward need distinct PendingIntents; if they were equal, both buttons would
        // fire the same one.
        assertNotEquals(notification.actions[0].actionIntent, notification.actions[2].actionIntent);

        // ACTION_SEEK adds EXTRA_SEEK_TIME to the position: 20000 + 5000 = 25000.
        service.onStartCommand(new Intent(LockScreenAudioService.ACTION_SEEK).putExtra(LockScreenAudioService.EXTRA_SEEK_TIME, 5000), 0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(25_000, service.player.getCurrentPosition());
        // Pausing reposts the notification with Play as its middle action; replaying that action's
        // saved intent resumes at the same position.
        service.onStartCommand(new Intent(LockScreenAudioService.ACTION_PAUSE), 0, 3);
        assertTrue(!service.player.isPlaying());
        Notification paused = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Play", paused.actions[1].title.toString());
        service.onStartCommand(shadowOf(paused.actions[1].actionIntent).getSavedIntent(), 0, 4);
        assertTrue(service.player.isPlaying());
        assertEquals(25_000, service.player.getCurrentPosition());

        controller.resume();
        boolean stopped = false;
        // Other services may be stopped as well, so the whole queue is scanned for this one.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            stopped |= intent.getComponent().getClassName().equals(LockScreenAudioService.class.getName());
        }
        assertTrue(stopped);
    }

    @Test
    public void syncSendsProgressSavedOfflineAndMarksItSynced() throws Exception {
        OfflineContentFragment offline = openOfflineTab(true);
        OfflineMediaPlayerFragment player = openPlayer(offline, "Welcome talk");
        player.videoTxtBack.performClick();
        waitFor(() -> HomeScreenTest.homeTabs(home) != null);
        HomeTabFragment tabs = HomeScreenTest.homeTabs(home);
        waitFor(() -> tabs.viewPager.getCurrentItem() == 1);
        OfflineContentFragment back = (OfflineContentFragment) tabs.pagerAdapter.instantiateItem(tabs.viewPager, 1);
        waitFor(() -> back.binding != null && !back.content.isEmpty());
        // Sync posts the unsynced progress to the portal, and then the stored sync status of
        // 501:42 becomes 1.
        back.binding.relativeSyncData.performClick();
        waitFor(() -> AudioFileManagerTest.stored("video", "501:42", DeviceStatus.class).getSyncStatus() == 1);
        assertEquals(1, portal.progress.size());
        assertEquals("Started", portal.progress.get(0).getString("status"));
    }

    @Test
    public void homeSchedulesTheConnectivityJobWhichStoresConnectivityChanges() throws Exception {
        openOfflineTab(false);
        JobScheduler jobs = (JobScheduler) home.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Home schedules a job that runs NetworkSchedulerService.
        assertNotNull(jobs.getAllPendingJobs().stream()
                .filter(job -> job.getService().getClassName().equals(NetworkSchedulerService.class.getName())).findFirst().orElse(null));

        PrefsManager.getInstance().putBoolean("isConnected", true);
        NetworkSchedulerService service = Robolectric.buildService(NetworkSchedulerService.class).create().get();
        // The job is started with null parameters; after that, losing the network and broadcasting
        // the change turns isConnected from true to false.
        service.onStartJob(null);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(!PrefsManager.getInstance().getBoolean("isConnected"));
    }
}
