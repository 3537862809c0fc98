package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.database.FirebaseDatabase;
import com.quabenix.mobile.utils.custom.customservices.FetchConversationBackgroundService;
import com.quabenix.mobile.utils.custom.workmanager.FetchConversationHomeDataWorker;
import com.quabenix.mobile.utils.notifications.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;

import app.network.RetrofitFactory;
import app.util.PrefsManager;
import conversation.ConversationHome;
import conversation.ConversationLearner;
import conversation.GroupMember;
import conversation.MediaItem;
import device.DeviceStatus;
import org.json.JSONObject;
import play.PlayServer;
import presence.UserPresence;
import storage.AudioFileManagerTest;
import track.ReferenceTrack;

@RunWith(RobolectricTestRunner.class)
public class HomeBackgroundJobsTest extends AppTestSupport {

    /** Hands the test's own update manager to the app in place of the Play Store's. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        static AppUpdateManager manager;

        @Implementation
        public static AppUpdateManager create(Context context) {
            return manager;
        }
    }

    /** Hands the test's own service-account key to the app as its asset; every other asset is read as usual. */
    @Implements(AssetManager.class)
    public static class ShadowServiceAccountAsset extends ShadowArscAssetManager14 {
        static String key;
        @RealObject AssetManager realAssets;

        @ForType(AssetManager.class)
        interface AssetManagerReflector {
            @Direct InputStream open(String fileName);
        }

        @Implementation
        protected InputStream open(String fileName) {
            if (key != null && fileName.equals("upsidelmshybrid_playstore_api_service.json")) {
                return new ByteArrayInputStream(key.getBytes(StandardCharsets.UTF_8));
            }
            return reflector(AssetManagerReflector.class, realAssets).open(fileName);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();

    ActivityController<ActivityHome> openHome() throws Exception {
        return Robolectric.buildActivity(ActivityHome.class, signIn("acme", "jane", "Secret#2024")).setup();
    }

    static View viewWithText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void presenceIsOnlineWhileHomeIsShownAndOfflineAfterPause() throws Exception {
        ActivityController<ActivityHome> home = openHome();
        PrefsManager prefs = PrefsManager.getInstance();
        String path = "UserActiveStatus/" + prefs.getString("firebaseuid") + "/" + prefs.getString("clientid") + "/" + prefs.getString("learnerid");
        assertEquals("online", ((UserPresence) FirebaseDatabase.getInstance().values.get(path)).getStatus());
        home.pause();
        UserPresence offline = (UserPresence) FirebaseDatabase.getInstance().values.get(path);
        assertEquals("offline", offline.getStatus());
        assertEquals(prefs.getString("learnerid"), offline.getLearnerId());
    }

    @Test
    public void biometricGateRegistersTheDeviceOnlyAfterSuccess() throws Exception {
        signIn("acme", "jane", "Secret#2024");
        PrefsManager.getInstance().putBoolean("fromlogin", false);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        ActivityHome succeeded = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        ShadowLooper.idleMainLooper();
        assertTrue(portal.devices.isEmpty());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitFor(() -> portal.devices.size() == 1);
        assertTrue(PrefsManager.getInstance().getBoolean("authenticated"));
        assertFalse(succeeded.isFinishing());

        ActivityHome failed = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ShadowBiometricPrompt.failCurrentSessionOnce();
        waitFor(failed::isFinishing);
        assertFalse(PrefsManager.getInstance().getBoolean("authenticated"));

        ActivityHome cancelled = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE, "Cancelled");
        waitFor(cancelled::isFinishing);
        assertEquals(1, portal.devices.size());

        // Nothing enrolled: no prompt, the device is registered at once.
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        ShadowBiometricPrompt.reset();
        Robolectric.buildActivity(ActivityHome.class).setup();
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        waitFor(() -> portal.devices.size() == 2);
    }

    @Test
    public void leavingHomeSetsTheReminderComingBackCancelsItAndItPostsANotification() throws Exception {
        ActivityController<ActivityHome> home = openHome();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.get().getSystemService(Context.ALARM_SERVICE));
        assertNull(alarms.peekNextScheduledAlarm());

        long before = System.currentTimeMillis();
        home.pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 24L * 60 * 60 * 1000);
        assertTrue(PrefsManager.getInstance().getBoolean("reminderset"));

        home.restart().resume();
        assertNull(alarms.peekNextScheduledAlarm());

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(AlarmReceiver.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.reminder_text), reminder.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void conversationSyncWorkFillsTheStoreFromThePortal() throws Exception {
        signIn("acme", "jane", "Secret#2024");
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, ((MobileApplication) app).getWorkManagerConfiguration(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true));
        Robolectric.buildActivity(ActivityHome.class).setup();
        waitFor(() -> {
            try {
                List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(FetchConversationHomeDataWorker.class.getName()).get();
                return work.size() == 1 && work.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(FetchConversationBackgroundService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(FetchConversationBackgroundService.class, sync).create().startCommand(0, 1);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            return AudioFileManagerTest.stored("conversation", "7", ConversationHome.class) != null;
        });
        assertEquals("Safety team", AudioFileManagerTest.stored("conversation", "7", ConversationHome.class).getGroupName());
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void anAvailableUpdateStartsTheFlowAndADownloadedOneAsksToRestart() throws Exception {
        FakeAppUpdateManager updates = new FakeAppUpdateManager(app);
        ShadowAppUpdateManagerFactory.manager = updates;
        updates.setUpdateAvailable(51, AppUpdateType.FLEXIBLE);
        ActivityHome home = openHome().get();
        waitFor(updates::isConfirmationDialogVisible);

        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();
        ShadowLooper.idleMainLooper();
        assertNotNull(viewWithText(home.getWindow().getDecorView(), "An update has just been downloaded. Please click on restart to install it."));
        viewWithText(home.getWindow().getDecorView(), "RESTART").performClick();
        assertTrue(updates.isInstallSplashScreenVisible());
        assertTrue(PrefsManager.getInstance().getBoolean("updatedapp"));
    }

    @Test
    @Config(shadows = ShadowServiceAccountAsset.class)
    public void whatsNewFetchesTheNoteInTheLearnersLanguageFromPlay() throws Exception {
        PlayServer play = new PlayServer(Path.of(PlayServer.SEED));
        String playUrl = play.start(0);
        // No key ships: the Play host refuses the call and home stays, with no panel.
        ShadowServiceAccountAsset.key = null;
        Intent intent = signIn("secureco", "li", "Li$Pass2024");
        PrefsManager.getInstance().putString("playapiurl", playUrl);
        ActivityHome keyless = Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
        waitFor(() -> play.refused == 1 && RetrofitFactory.httpClient.dispatcher().runningCallsCount() == 0);
        assertFalse(keyless.isFinishing());
        assertEquals(View.GONE, keyless.findViewById(R.id.relative_whats_new).getVisibility());

        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        play.serviceAccounts.put("notes@quabenix-test.example", key.getPublic());
        ShadowServiceAccountAsset.key = new JSONObject().put("type", "service_account").put("project_id", "quabenix-test")
                .put("private_key_id", "test-key").put("client_email", "notes@quabenix-test.example").put("client_id", "1")
                .put("private_key", "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(key.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n")
                .put("token_uri", playUrl + "/token").toString();
        try {
            ActivityHome home = Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
            waitFor(() -> home.findViewById(R.id.relative_whats_new).getVisibility() == View.VISIBLE);
            assertTrue(((TextView) home.findViewById(R.id.txt_whats_new_content)).getText().toString().startsWith("Les vidéos hors ligne"));
            assertEquals(1, play.edits.size());

            // After a restart into an update the notes show once: closed, they stay closed on the next resume.
            home.findViewById(R.id.txt_whats_new_continue).performClick();
            PrefsManager.getInstance().putBoolean("updatedapp", true);
            Robolectric.buildActivity(ActivityHome.class, intent).setup();
            waitFor(() -> play.edits.size() == 2);
            assertFalse(PrefsManager.getInstance().getBoolean("updatedapp"));
        } finally {
            play.stop();
        }
    }

    static void table(SQLiteDatabase db, String name, String columns, Object... values) {
        db.execSQL("CREATE TABLE " + name + " (" + String.join(" TEXT DEFAULT '', ", columns.split(",\\s*")) + " TEXT DEFAULT '')");
        row(db, name, columns, values);
    }

    static void row(SQLiteDatabase db, String name, String columns, Object... values) {
        String[] names = columns.split(",\\s*");
        String[] row = new String[names.length];
        java.util.Arrays.fill(row, "");
        for (int i = 0; i < values.length; i += 2) row[java.util.Arrays.asList(names).indexOf(values[i])] = (String) values[i + 1];
        db.execSQL("INSERT INTO " + name + " (" + columns + ") VALUES (" + "?,".repeat(names.length - 1) + "?)", row);
    }

    @Test
    public void legacyDatabaseRowsMoveIntoTheStore() throws Exception {
        Intent intent = signIn("acme", "jane", "Secret#2024");
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("QuabeNix_3.0.db"), null)) {
            table(db, "LRN_VIDEO_TRK_D", "PK_TRACKID, FK_LEARNERID, FK_CLIENTID, FK_VIDEOID, TX_VIDEO_NAME, TX_VIDEO_STATUS, TX_TYPE, "
                    + "DT_LAST_ACCESSED_ON, DT_STARTED_ON, DT_COMPLETED_ON, NU_TIME_SPENT, NU_SEEK_TIME, NU_ATTEMPTS, TX_FILE_PATH, NU_CPD_PTS, "
                    + "TX_MANDATORY, DT_SEQUENCE, FK_CURRICULUMID, TX_CURR_NAME, DT_CURR_START_DATE, DT_CURR_END_DATE, TX_CURR_CERTIFICATE, "
                    + "TX_CURR_STATUS, TX_LRN_CURR_STATUS, TX_CONT_SEAK_TIME, TX_PRE_CONT_STATUS, TX_PRE_CONT_TYPE, NU_OFFLINE_TIME_SPENT, "
                    + "NU_OFFLINE_ATTEMPTS, DT_OFFLINE_STARTED_ON, DT_OFFLINE_COMPLETED_ON, TX_TYPE_OF_DOC",
                    "FK_LEARNERID", "501", "FK_CLIENTID", "11", "FK_VIDEOID", "42", "FK_CURRICULUMID", "3",
                    "TX_VIDEO_NAME", "Safety basics", "TX_VIDEO_STATUS", "Completed", "NU_ATTEMPTS", "2", "NU_SEEK_TIME", "73");
            // Another learner's row under client 1 stays out; a row with no curriculum id is skipped alone.
            row(db, "LRN_VIDEO_TRK_D", "FK_LEARNERID, FK_CLIENTID, FK_VIDEOID, FK_CURRICULUMID", "FK_LEARNERID", "502", "FK_CLIENTID", "1",
                    "FK_VIDEOID", "44", "FK_CURRICULUMID", "3");
            row(db, "LRN_VIDEO_TRK_D", "FK_LEARNERID, FK_CLIENTID, FK_VIDEOID", "FK_LEARNERID", "501", "FK_CLIENTID", "11", "FK_VIDEOID", "45");
            table(db, "LRN_REFERENCE_TRK_D", "PK_TRACKID, FK_LEARNERID, FK_CLIENTID, FK_REFERENCEID, TX_REFERENCE_NAME, TX_REFERENCE_STATUS, "
                    + "TX_ACCESS_TYPE, DT_LAST_ACCESSED_ON, DT_STARTED_ON, DT_COMPLETED_ON, NU_TIME_SPENT, NU_ATTEMPTS, TX_FILE_PATH, NU_CPD_PTS, "
                    + "TX_MANDATORY, DT_SEQUENCE, FK_CURRICULUMID, TX_CURR_NAME, DT_CURR_START_DATE, DT_CURR_END_DATE, TX_CURR_CERTIFICATE, "
                    + "TX_CURR_STATUS, TX_LRN_CURR_STATUS, TX_CONT_SEAK_TIME, TX_PRE_CONT_STATUS, TX_PRE_CONT_TYPE, NU_OFFLINE_TIME_SPENT, "
                    + "NU_OFFLINE_ATTEMPTS, DT_OFFLINE_STARTED_ON, DT_OFFLINE_COMPLETED_ON, NU_CURRENT_PAGE, TX_TYPE_OF_DOC",
                    "FK_LEARNERID", "501", "FK_CLIENTID", "11", "FK_REFERENCEID", "9", "FK_CURRICULUMID", "3",
                    "TX_REFERENCE_NAME", "Site manual", "TX_FILE_PATH", "/docs/manual.pdf");
            table(db, "CONVERSATION_HOME_D", "TX_GROUP_NAME, FK_GROUP_ID, TX_GROUP_TYPE, TX_PROFILE_PIC, NU_GROUP_MEMBERS, "
                    + "FK_MOBILE_CONV_D_ID, NU_UNREAD_MSG_COUNT, TX_GROUP_ACTIVE_STATUS, DT_UPDATEDON, TX_LAST_MSG, DT_LAST_MSG, "
                    + "TX_LAST_MSG_TYPE, TX_LAST_MSG_FROM, TX_GROUP_DESCRIPTION, TX_GROUP_MEMBERS_NAMES, FK_LEARNERID, FK_CLIENTID",
                    "TX_GROUP_NAME", "Old team", "FK_GROUP_ID", "70", "NU_GROUP_MEMBERS", "2", "FK_MOBILE_CONV_D_ID", "12",
                    "NU_UNREAD_MSG_COUNT", "1", "TX_PROFILE_PIC", "/img/team.png", "FK_LEARNERID", "501", "FK_CLIENTID", "11");
            table(db, "CONVERSATION_MSG_D", "FK_MOBILE_CONV_D_ID, FK_LEARNERID, FK_CLIENTID, FK_GROUP_ID, TX_GROUP_TYPE, "
                    + "FK_SENDER_LEARNERID, FK_SENDER_CLIENTID, FK_LEARNERNAME, FK_LEARNERPHOTO, TX_MEDIA, TX_MEDIA_TYPE, TX_CAPTION, "
                    + "TX_MESSAGE_TIME, TX_MEDIA_THUMBNAIL, NU_MEDIA_SIZE, TX_MEDIA_DURATION, DT_UPDATEDON, FK_REPLY_ID, MEDIA_DOWNLOADED, "
                    + "TX_MESSAGE_DELETED, TX_MESSAGE_DATE, TX_SERVER_THUMBNAIL_PATH",
                    "FK_MOBILE_CONV_D_ID", "12", "FK_LEARNERID", "501", "FK_CLIENTID", "11", "FK_GROUP_ID", "70",
                    "FK_SENDER_LEARNERID", "502", "TX_CAPTION", "See you at nine", "TX_MESSAGE_DELETED", "0");
            table(db, "CONVERSATION_GROUP_MEM_D", "FK_LEARNERID, FK_CLIENTID, FK_GROUP_ID, TX_GROUP_TYPE",
                    "FK_LEARNERID", "502", "FK_CLIENTID", "11", "FK_GROUP_ID", "70");
            table(db, "CONVERSATION_LEARNERS_M", "FK_LEARNERID, FK_CLIENTID, TX_NAME, TX_DESIGNATION, TX_PROFILE_PIC, TX_FIRSTNAME, "
                    + "TX_LASTNAME, TX_EMAIL", "FK_LEARNERID", "502", "FK_CLIENTID", "11", "TX_NAME", "Omar Haddad");
        }

        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class, intent).setup();
        DeviceStatus video = AudioFileManagerTest.stored("video", "501:42", DeviceStatus.class);
        assertEquals("completed", video.getStatus());
        assertEquals(73, video.getResumePosition());
        assertNull(AudioFileManagerTest.stored("video", "502:44", DeviceStatus.class));
        assertEquals("pdf", AudioFileManagerTest.stored("reference", "501:9", ReferenceTrack.class).getReferenceType());
        assertEquals(portalUrl + "/img/team.png", AudioFileManagerTest.stored("conversation", "70", ConversationHome.class).getProfilePicUrl());
        assertEquals("See you at nine", AudioFileManagerTest.stored("message", "12", MediaItem.class).getCaption());
        assertEquals(502, AudioFileManagerTest.stored("member", "70:502", GroupMember.class).getLearnerId());
        assertEquals("Omar Haddad", AudioFileManagerTest.stored("learner", "502", ConversationLearner.class).getName());

        // Moved once: progress saved since stays through a pause and resume of home.
        assertFalse(app.getDatabasePath("QuabeNix_3.0.db").exists());
        video.setResumePosition(900);
        video.setStatus("Completed");
        storage.AudioFileManager.getInstance().saveProgress(false, video, instance -> { });
        home.pause().resume();
        assertEquals(900, AudioFileManagerTest.stored("video", "501:42", DeviceStatus.class).getResumePosition());
    }
}
