/*
 * Hosts the app's main screen and its lifecycle work. onCreate initialises PrefsManager, which
 * every later preference read depends on, applies stored branding, schedules background sync,
 * installs a process-wide crash handler and fetches learner settings before it shows
 * HomeTabFragment. Each onResume marks presence online, checks Google Play for a flexible update,
 * may show release notes and cancels the reminder. It then registers the device, either directly
 * or after a biometric or device-credential prompt; registration also moves a legacy SQLite
 * database into AudioFileManager. onPause marks presence offline, onStop schedules a reminder and
 * clears cache directories, and state is shared through PrefsManager and SessionManager.
 */
package com.quabenix.mobile;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import service.ApiCallback;
import callbacks.InsertCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quabenix.mobile.utils.LocaleHelper;
import com.quabenix.mobile.utils.connectivity.NetworkSchedulerService;
import com.quabenix.mobile.utils.custom.workmanager.FetchConversationHomeDataWorker;
import com.quabenix.mobile.utils.notifications.AlarmReceiver;

import androidx.core.content.ContextCompat;

import conversation.ConversationHome;
import conversation.ConversationLearner;
import conversation.GroupMember;
import conversation.MediaItem;

import app.util.AppHelper;
import app.util.PrefsManager;
import app.util.SessionManager;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import app.ui.landing.HomeTabFragment;

import navigation.FragmentHost;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import presence.UserPresence;

import track.ReferenceTrack;

import reminders.AlarmScheduler;

import crypto.CryptoUtils;

import storage.AudioFileManager;

import device.DeviceStatus;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public class ActivityHome extends AppCompatActivity implements FragmentHost {

    public static final int UPDATE_REQUEST_CODE = 123;
    public static final Integer DEFAULT_UPDATE_TYPE = 2;
    /**
     * Flexible update options passed to startUpdateFlowForResult in handleUpdateInfo. They match
     * the isUpdateTypeAllowed(FLEXIBLE) check there, so the flow is only started for a type Play
     * reports as allowed.
     */
    public static final AppUpdateOptions UPDATE_OPTIONS = AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE);

    /**
     * Replaced in onCreate with the running package name. fetchReleaseNotes uses it to build the
     * Play Developer API paths, so release notes are read for whatever package is actually
     * installed.
     */
    public String packageName = "com.quabenix.mobile";
    /**
     * Created again on every checkForUpdates call, which runs on each resume. The install listener
     * and onRestartClicked use whichever instance was stored last.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * Kept in a field so that the listener can unregister itself from appUpdateManager once the
     * download has finished.
     */
    public InstallStateUpdatedListener installListener;

    /**
     * These prompt fields are assigned in onResume only when the biometric prompt is shown; on the
     * other path they stay null.
     */
    public Executor executor;
    public BiometricPrompt biometricPrompt;
    public BiometricPrompt.AuthenticationCallback authCallback;
    public BiometricPrompt.PromptInfo promptInfo;

    @RequiresApi(api = Build.VERSION_CODES.P)
    public boolean isBiometricAvailable() {
        // True only when BiometricManager reports that a strong biometric or the device credential
        // (PIN, pattern or password) can be used right now. A device with nothing enrolled returns
        // false, and onResume then registers the device without a prompt.
        return BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG
                | BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * The update check is asynchronous: handleUpdateInfo gets the result on success, and nothing
     * further happens on failure.
     */
    public void checkForUpdates() {
        // Create a new appUpdateManager instance with context

        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Task that resolves to the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // The method reference runs after Play answers, so appUpdateManager has already been
        // assigned when handleUpdateInfo uses it.
        appUpdateInfoTask.addOnSuccessListener(this::handleUpdateInfo);

        // for failure data
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            // The failure listener is empty, so when update info cannot be fetched this resume
            // simply shows no update flow.
            @Override
            public void onFailure(@NonNull Exception e) {


            }
        });
    }

    /**
     * Acts only when an update is available and the flexible type, the one UPDATE_OPTIONS starts,
     * is allowed. Otherwise nothing is stored or shown.
     */
    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

            // Marked true once a flexible flow is about to start; onDestroy sets it back to false.
            PrefsManager.getInstance().putBoolean("alreadychecked",true);

            // The flow starts first and the listener is registered right after. Only the
            // DOWNLOADED state reported to that listener leads to the restart prompt.
            try {
                // Request the update.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, this, UPDATE_OPTIONS, 1);


                // Create a listener to track request state updates.
                installListener = new InstallStateUpdatedListener() {
                    @Override
                    public void onStateUpdate(@NonNull InstallState installState) {

                        // The listener unregisters itself before it shows the snackbar, so later
                        // install state updates from this manager no longer reach it and the
                        // prompt is built once per listener.
                        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                            // After the update is downloaded, show a notification
                            // and request user confirmation to restart the app.
                            appUpdateManager.unregisterListener(installListener);
                            showRestartSnackbar();
                        }
                    }
                };


                // Register the listener for install state updates.
                appUpdateManager.registerListener(installListener);

            } catch (Exception e) {
                // A failure to start the flow or to register the listener is printed, and the
                // activity carries on without an update prompt.
                e.printStackTrace();
            }
        }
    }

    /**
     * Two chained requests: the first creates an edit to get its id, and the second reads the
     * production track of that edit. A missing or empty response at either stage ends the chain
     * silently, and both error callbacks do nothing.
     */
    private void fetchReleaseNotes(String accessToken) {


        // "playapiurl" points the Play Developer API calls at another host; unset, Google's is used.
        String playApi = PrefsManager.getInstance().getString("playapiurl").isEmpty() ? "https://androidpublisher.googleapis.com"
                : PrefsManager.getInstance().getString("playapiurl");

        // The same bearer value, built from the token that AppHelper.fetchAccessToken passes in,
        // authorises both chained requests.
        ApiClient.getInstance().fetchGooglePlayEditId(playApi + "/androidpublisher/v3/applications/"+packageName+"/edits", "Bearer "+accessToken, new ApiCallback() {
            @Override
            public void onResult(Object response, Boolean isCached) {


                try {

                    if(response != null && !response.toString().isEmpty()){

                        // The first response must be JSON with an "id" field. If the field is
                        // missing, getString throws a JSONException, which the catch below prints,
                        // and the second request is never made.
                        JSONObject jsonEditId = new JSONObject(response.toString());

                        // The second path appends the new edit id and the production track to the
                        // same applications path. For an edit id of 42 it ends in
                        // edits/42/tracks/production.
                        ApiClient.getInstance().fetchGooglePlayEdit(playApi + "/androidpublisher/v3/applications/"+packageName+"/edits/"+jsonEditId.getString("id")+"/tracks/production", "Bearer "+accessToken, new ApiCallback() {
                            @Override
                            public void onResult(Object response, Boolean isCached) {

                                try {

                                    if(response != null && !response.toString().isEmpty()){

                                        JSONObject jsonObject = new JSONObject(response.toString());

                                        // Only the first entry of "releases" is read. An empty
                                        // array or a release without "releaseNotes" throws, and
                                        // the catch below prints it.
                                        JSONArray jsonArray = jsonObject.getJSONArray("releases").getJSONObject(0).
                                                getJSONArray("releaseNotes");

                                        // AppHelper.findLocalizedData picks one entry from the
                                        // releaseNotes array. Its "text" field is what the panel
                                        // shows.
                                        JSONObject localizedNote = new AppHelper().findLocalizedData(jsonArray);

                                        // findLocalizedData may return null. In that case, and when
                                        // the text is only whitespace, nothing is shown.
                                        if(localizedNote != null) {

                                            if(!localizedNote.getString("text").trim().isEmpty()){

                                                // "languageId" must parse as an integer.
                                                // fetchAppConfig stores it from the settings
                                                // response; if it is missing or not numeric,
                                                // parseInt throws, the exception is printed and no
                                                // panel appears.
                                                showWhatsNewDialog(localizedNote.getString("text"),
                                                        new AppHelper().mapLanguageId(Integer.parseInt(PrefsManager.getInstance().getString("languageId"))));

                                            }

                                        }

                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();

                                }

                            }

                            @Override
                            public void onError(Throwable error) {

                            }
                        });

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

            @Override
            public void onError(Throwable error) {

            }
        });

    }

    /**
     * Downloads an image from the URL in params[0] on a background thread. On the main thread it
     * stores the result, encoded by AppHelper.encodeBitmap, under "profilepic".
     */
    public class ProfilePicTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            try {
                // decodeStream returns null when the bytes are not an image. Network or URL errors
                // are printed and also yield null.
                bitmap = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            PrefsManager.getInstance().putString("profilepic",new AppHelper().encodeBitmap(result));
        }
    }

    /**
     * Same download as ProfilePicTask, but the result is stored under "clientLogo" only when
     * decoding produced a bitmap, so a failed download leaves the previously stored logo in place.
     */
    public class ClientLogoTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            if(result != null) {
                PrefsManager.getInstance().putString("clientLogo",new AppHelper().encodeBitmap(result));
            }
        }

    }

    private void handleUncaughtException(Thread thread, Throwable e) {
        // The report holds only the message and the cause, joined by " :: ". An exception with
        // message "boom" and no cause gives "boom :: null"; no stack trace is included.
        String exceptionAsString = e.getMessage() + " :: " + e.getCause();
        sendCrashReport(exceptionAsString);
    }

    /**
     * Window in milliseconds for the second back press in confirmExit.
     */
    private static final long DOUBLE_TAP_DELAY = 5000;
    /**
     * Static so that they outlive a single activity instance. previousCrashHandler keeps the
     * handler that was the default before this class installed its own.
     */
    private static Thread.UncaughtExceptionHandler crashHandler, previousCrashHandler;
    /**
     * Time of the last first back press. It starts at 0, so the first press always shows the toast
     * instead of exiting.
     */
    public static long lastBackPressTime = 0;

    private void onRestartClicked(View view) {
        // The flag is set before completeUpdate restarts the app, so that the next onResume sees
        // it and fetches the release notes for the new version.
        PrefsManager.getInstance().putBoolean("updatedapp",true);
        appUpdateManager.completeUpdate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView runs before any findViewById call. Later, showRestartSnackbar and
        // showWhatsNewDialog look up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_layout);
        // Must come before every PrefsManager.getInstance call below and in the lifecycle methods,
        // since all of them read this singleton.
        PrefsManager.initializeInstance(this);
        packageName = getApplicationContext().getPackageName();

        Intent intent = getIntent();
        Uri data = intent.getData();
        // A launch without a data URI, such as from the launcher, skips deep-link routing
        // entirely.
        if (data != null) {
            String host = data.getHost();
            // Only hosts in the trusted list are routed. Any other host is ignored.
            if (isTrustedDomain(host)) {
                // handleDeepLink starts another ActivityHome with the id from the link as an
                // extra. This activity still goes on with the rest of onCreate.
                handleDeepLink(data);
            } else {
                Log.e("testdeep", "Unhandled domain: " + host);
            }
        }


        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor below to have any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // "topBar" must be a colour Color.parseColor accepts, such as "#1A2B3C". Another value,
        // like a JSON error, keeps the default colour and skips the logo.
        if(PrefsManager.getInstance().getString("brandingKeys").isEmpty()) {
            // With no branding stored, the status bar uses the colour of the screen before login,
            // and no logo or profile picture is downloaded.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.prelogin_screen_actionbar_colour));
        } else {
            try {
                JSONObject brandingKeysObject = new JSONObject(PrefsManager.getInstance().getString("brandingKeys"));
                window.setStatusBarColor(Color.parseColor(brandingKeysObject.getString("topBar")));
                String url = PrefsManager.getInstance().getString("baseurl") + brandingKeysObject.getString("clientLogo");
                new ClientLogoTask().execute(url);
                // The profile picture is downloaded only in this branch and only when
                // SessionManager already holds a photo path. A path that fetchAppConfig saves
                // later is used on the next creation.
                if(!SessionManager.getInstance().getPhotoPath().isEmpty()) {
                    new ProfilePicTask().execute(PrefsManager.getInstance().getString("baseurl") + SessionManager.getInstance().getPhotoPath());
                }
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Enqueues a one-time FetchConversationHomeDataWorker run each time the activity is
        // created.
        scheduleConversationSync();
        // Keeps "isConnected" current while the app runs (NetworkSchedulerService listens for changes).
        ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(0,
                new ComponentName(this, NetworkSchedulerService.class)).setMinimumLatency(1000).setOverrideDeadline(2000).build());

        // This replaces the default handler for every thread in the process. An uncaught exception
        // then opens the email chooser through this activity and goes on to the handler that was
        // there before home set its own.
        if (Thread.getDefaultUncaughtExceptionHandler() != crashHandler) {
            // previousCrashHandler is captured only when the current default is not this class's
            // handler. A recreated activity therefore does not record its own earlier lambda,
            // which would chain the handler to itself.
            previousCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // Each creation builds a new lambda bound to the newest activity instance. It starts the
        // crash email first and then passes the exception on to the earlier handler.
        crashHandler = (thread, e) -> {
            ActivityHome.this.handleUncaughtException(thread, e);
            if (previousCrashHandler != null) previousCrashHandler.uncaughtException(thread, e);
        };
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // Online, the decrypted learner id, client id and client key are put into one JSON object,
        // which is encrypted as a whole and sent. In that case the home tab is shown from
        // fetchAppConfig's callback rather than here.
        if(new AppHelper().isNetworkAvailable(this)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("learnerid", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));
                jsonObject.put("clientid", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")));
                jsonObject.put("clientkey", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientkey")));
                fetchAppConfig(CryptoUtils.encrypt(jsonObject.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, the home tab is shown at once, using whatever settings were stored earlier.
            showFragment(new HomeTabFragment());
        }

    }

    public void fetchAppConfig(String parameters) {
        // Whatever the outcome (null, empty, unparseable response or an error), the home tab is
        // shown once the request completes.
        ApiClient.getInstance().fetchLearnerSettings(String.class, parameters, new ApiCallback() {
            @Override
            public void onResult(Object response, Boolean cachedData) {
                try {
                    if(response != null) {
                        if (!response.toString().isEmpty()) {
                            try {
                                // The response is encrypted text. It is decrypted and parsed as
                                // JSON, and a failure here is printed, skipping every store below.
                                JSONObject responseObject = new JSONObject(CryptoUtils.decrypt(response.toString()));
                                // "languageId" is stored first and is required. If it is missing,
                                // getString throws, and the storage keys and photo path in the
                                // same response are not saved.
                                PrefsManager.getInstance().putString("languageId",responseObject.getString("languageId"));
                                // "accessKey" signals that all four storage values are present.
                                // Each one is encrypted with CryptoUtils before it is stored, and
                                // any of them missing throws after the earlier ones have been
                                // written.
                                if(responseObject.has("accessKey")) {
                                    PrefsManager.getInstance().putString("accessKey", CryptoUtils.encrypt(responseObject.getString("accessKey")));
                                    PrefsManager.getInstance().putString("secretKey",CryptoUtils.encrypt(responseObject.getString("secretKey")));
                                    PrefsManager.getInstance().putString("bucketName",CryptoUtils.encrypt(responseObject.getString("bucketName")));
                                    PrefsManager.getInstance().putString("regionName",CryptoUtils.encrypt(responseObject.getString("regionName")));
                                }
                                // The stored photo path is replaced only by a non-empty value, so
                                // a blank "photopath" keeps the previous one.
                                if(responseObject.has("photopath") && !responseObject.getString("photopath").isEmpty()) {
                                    SessionManager.getInstance().setPhotoPath(responseObject.getString("photopath"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached even when parsing failed, because the inner catch absorbs those
                    // errors.
                    ActivityHome.this.showFragment(new HomeTabFragment());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable anError) {
                // A failed request still opens the home tab, with the preferences left as they
                // were.
                ActivityHome.this.showFragment(new HomeTabFragment());
            }

        });

    }

    public final void handleDeepLink(Uri data) {
        // Only exact path matches are routed. The "param" query value, which is null when absent,
        // becomes the "userId" or "productId" extra of a new ActivityHome intent.
        String path = data.getPath();
        String param = data.getQueryParameter("param");
        if ("/user/profile".equals(path)) {
            Intent profileIntent = new Intent(this, ActivityHome.class);
            profileIntent.putExtra("userId", param);
            startActivity(profileIntent);
        } else if ("/product/details".equals(path)) {
            Intent productIntent = new Intent(this, ActivityHome.class);
            productIntent.putExtra("productId", param);
            startActivity(productIntent);
        } else {
            Log.e("DeepLink", "Unhandled path: " + path);
        }
    }

    public final boolean isTrustedDomain(String domain) {
        // List of trusted domains
        List<String> trustedDomains = Arrays.asList("www.example.com", "www.anotherdomain.com");
        return trustedDomains.contains(domain);
    }

    public final void showRestartSnackbar() {
        // Indefinite length keeps the prompt on screen until the user taps RESTART, which calls
        // onRestartClicked and installs the downloaded update.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.activity_home_layout),
                        "An update has just been downloaded. Please click on restart to install it.",
                        Snackbar.LENGTH_INDEFINITE
                );
        snackbar.setAction("RESTART", this::onRestartClicked);
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
        // Ignoring the bottom gesture inset keeps the snackbar from being lifted above the gesture
        // navigation area.
        snackbar.setGestureInsetBottomIgnored(true);
        snackbar.show();
    }


    public void confirmExit() {
        // Exits only when the previous first press was less than 5000 ms ago. A press at 10000 ms
        // shows the toast and records 10000; a press at 13000 ms finishes, since 15000 > 13000,
        // while one at 16000 ms shows the toast again and records 16000.
        if (lastBackPressTime + DOUBLE_TAP_DELAY > System.currentTimeMillis()) {
            finish();
        } else {
            Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    public void updatePresence(UserPresence userPresence) {
        // The presence object is written under the stored client id and then the learner id, both
        // taken as they sit in preferences without the CryptoUtils.decrypt used elsewhere. The
        // success and failure listeners are empty, so the result is ignored.
        new AppHelper().userActiveStatusQuery()
                .child(PrefsManager.getInstance().getString("clientid"))
                .child(PrefsManager.getInstance().getString("learnerid"))
                .setValue(userPresence)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }

    public final void registerFirebaseUser(String email, String password, FirebaseAuth auth) {
        try {
            // The email is decrypted before use, and the password is passed as given. An exception
            // from decryption is rethrown wrapped in a RuntimeException.
            auth.createUserWithEmailAndPassword(CryptoUtils.decrypt(email), password).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // After a successful create, getCurrentUser is the new account, and its
                        // uid is stored as "firebaseuid" before presence is marked online.
                        String firebaseUid = auth.getCurrentUser().getUid();
                        PrefsManager.getInstance().putString("firebaseuid", firebaseUid);
                        updatePresence(new UserPresence(PrefsManager.getInstance().getString("clientid"),
                                "online", new Date().getTime(), PrefsManager.getInstance().getString("learnerid")));
                    } else if (task.getException().getMessage()
                            .contains("The email address is already in use by another account")) {
                        updatePresence(new UserPresence(PrefsManager.getInstance().getString("clientid"),
                                "online", new Date().getTime(), PrefsManager.getInstance().getString("learnerid")));
                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void checkWhatsNew() {

        try {
            // fetchAccessToken receives fetchReleaseNotes as its callback, so the release notes
            // request starts only after a token is available.
            new AppHelper().fetchAccessToken(this, this::fetchReleaseNotes);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped with the saved locale before the activity loads any
        // resources, so strings and layouts follow the stored language.
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));
    }

    public void showWhatsNewDialog(String whatsnew, String language) {

        // The release notes appear in an overlay inside the activity layout, not in a separate
        // dialog window.
        findViewById(R.id.relative_whats_new).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_whats_new_content)).
                setText(whatsnew.replace("\n", System.lineSeparator()));

        findViewById(R.id.txt_whats_new_continue).setOnClickListener(v -> {

            ((TextView) findViewById(R.id.txt_whats_new_content)).setText("");
            // Storing the running version makes the version comparison in onResume equal, so the
            // notes appear once per new version.
            PrefsManager.getInstance().putString("previousversion",new AppHelper().getAppVersion(this));
            findViewById(R.id.relative_whats_new).setVisibility(View.GONE);

        });

    }

    public final void scheduleConversationSync() {

        // The request has no unique name, so each onCreate enqueues another independent run.
        WorkRequest conversationWork = new OneTimeWorkRequest.Builder(FetchConversationHomeDataWorker.class)
                .build();
        WorkManager.getInstance(this).enqueue(conversationWork);

    }

    @Override
    public void onBackPressed() {

        // Portrait orientation is forced on every back press, before the back stack is inspected.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // Back stack names are fragment class names from showFragment. With a single entry left,
        // back never pops it and goes through confirmExit instead.
        if (backStackCount > 1) {

            int index = backStackCount - 1;
            // Leaving a message screen returns to the list, so the conversation flag is cleared
            // and the list flag set. Leaving the list clears both flags, and leaving the info
            // screen shows the conversation again.
            if (getSupportFragmentManager().getBackStackEntryAt(index).getName().contains("ConversationMessageFragment")) {
                SessionManager.getInstance().setConversationVisible(false);
                SessionManager.getInstance().setConversationListVisible(true);
            } else if (SessionManager.getInstance().isConversationListVisible()) {
                SessionManager.getInstance().setConversationVisible(false);
                SessionManager.getInstance().setConversationListVisible(false);
            } else if (SessionManager.getInstance().isConversationInfoVisible()) {
                SessionManager.getInstance().setConversationVisible(true);
                SessionManager.getInstance().setConversationListVisible(false);
            }

            // Nothing above changes the back stack, so the count is still above 1 here and the top
            // entry is always popped.
            if (getSupportFragmentManager().getBackStackEntryCount() != 1) {
                getSupportFragmentManager().popBackStack();
            }

        } else {
            confirmExit();
        }

    }


    /**
     * Handles Configuration Changed event
     *
     * @param newConfig Typical Parameter of Configuration Changed
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every fragment held by the fragment manager is told about the new configuration, not
        // just the visible one.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The AudioFileManager instance is closed, and "alreadychecked" is reset so that the next
        // session starts with it false.
        AudioFileManager.closeInstance();
        PrefsManager.getInstance().putBoolean("alreadychecked", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Presence is written as offline with the current time whenever the activity leaves the
        // foreground; onResume writes it as online again.
        updatePresence(new UserPresence(PrefsManager.getInstance().getString("clientid"),
                "offline",new Date().getTime(),PrefsManager.getInstance().getString("learnerid")));
    }

    @Override
    public void onStop() {
        super.onStop();
        long lastaccessed = System.currentTimeMillis();
        PrefsManager prefs = PrefsManager.getInstance();
        // The reminder time is now plus AlarmScheduler.reminderDelay. It is stored first and read
        // back for scheduling, and onResume cancels it, so it fires only if the app stays unopened
        // until then.
        prefs.putLong("lastaccesseddate",lastaccessed + AlarmScheduler.reminderDelay);
        AlarmScheduler.scheduleReminder(this, AlarmReceiver.class, prefs.getLong("lastaccesseddate"));
        prefs.putBoolean("reminderset",true);

        // Both calls only ask the runtime to collect garbage; neither forces a collection.
        System.gc();
        Runtime.getRuntime().gc();

        // The cache is cleared on every stop, not only when the app closes.
        clearAppCache();

    }

    public final void clearAppCache() {
        try {
            File dir = getCacheDir();
            // Works in the app's data directory, the parent of the cache directory. Every
            // top-level entry except lib, files, databases and shared_prefs (compared ignoring
            // case) is emptied, so stored files, preferences and databases survive.
            File appDir = new File(dir.getParent());

            if (appDir.exists()) {
                String[] children = appDir.list();
                for (String s : children) {
                    if (!s.equalsIgnoreCase("lib") && !s.equalsIgnoreCase("files") && !s.equalsIgnoreCase("databases") && !s.equalsIgnoreCase("shared_prefs")) {
                        deleteRecursively(new File(appDir, s));
                    }
                }
            }

            Runtime runtime = Runtime.getRuntime();
            runtime.exec("adb shell pm clear com.quabenix.mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearSession() {
        // Hides the conversation list and resets the current conversation to an empty string.
        SessionManager.getInstance().setConversationListVisible(false);
        SessionManager.getInstance().setCurrentConversation("");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sets "loggedIn" on every resume, before the presence update and the update check.
        PrefsManager.getInstance().putBoolean("loggedIn",true);
        updatePresence(new UserPresence(PrefsManager.getInstance().getString("clientid"),
                                        "online", new Date().getTime(), PrefsManager.getInstance().getString("learnerid")));
        checkForUpdates();
        // What's new is fetched when the restart flag was set before an update, or when the stored
        // previous version differs from the running one. The flag is cleared once it is used, and
        // closing the dialog stores the current version, which ends the second condition.
        if(PrefsManager.getInstance().getBoolean("updatedapp") || !PrefsManager.getInstance().getString("previousversion").
                equals(new AppHelper().getAppVersion(this))) {
            // The flag is cleared before the fetch begins, so a failed fetch does not try again on
            // the next resume unless the versions still differ.
            PrefsManager.getInstance().putBoolean("updatedapp",false);
            checkWhatsNew();
        }

        // The reminder scheduled in onStop is cancelled while the app is in front.
        AlarmScheduler.cancelReminder(this, AlarmReceiver.class);
        PrefsManager.getInstance().putBoolean("reminderset",false);

        // The prompt is skipped when the user has just come from login, as "fromlogin" marks.
        // Without a usable biometric or credential, registration runs directly.
        if(isBiometricAvailable() && !PrefsManager.getInstance().getBoolean("fromlogin")) {

            executor = ContextCompat.getMainExecutor(this);
            // Callbacks run on the main executor. Any error, including the user cancelling, and
            // every rejected biometric attempt both clear "authenticated" and finish the activity;
            // only success registers the device.
            biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    PrefsManager.getInstance().putBoolean("authenticated",false);
                    Toast.makeText(getApplicationContext(),
                            "Please authenticate using PIN, pattern, password, face, or fingerprint to access QuabeNix app.", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    PrefsManager.getInstance().putBoolean("authenticated", false);
                    Toast.makeText(getApplicationContext(), "Please authenticate using PIN, pattern, password, face, or fingerprint to access QuabeNix app.",
                            Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    try {
                        PrefsManager.getInstance().putBoolean("authenticated", true);
                        registerDevice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Allowing DEVICE_CREDENTIAL lets the system supply its own PIN, pattern or password
            // fallback, which is why no negative button text is set on this builder.
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Unlock QuabeNix")
                    .setSubtitle("Unlock your screen with PIN, pattern, password, face, or fingerprint." )
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG
                            | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                    .build();

            // Device registration on this path waits for onAuthenticationSucceeded.
            biometricPrompt.authenticate(promptInfo);

        } else {
            try {
                registerDevice();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final void registerDevice() throws Exception {

        shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);

        // getToken completes asynchronously, so the upload below reads the token that an earlier
        // call stored, and the new one is saved for the next registration.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }


                        // Get new FCM registration token
                        String token = task.getResult();

                        PrefsManager.getInstance().putString("token",token);
                    }
                });

        if (PrefsManager.getInstance().getString("token") != null) {

            try {

                // "encrypted" selects the form of the upload. Both branches build the same fields,
                // but this one encrypts the whole JSON string, while the other sends the
                // JSONObject as it is.
                if (PrefsManager.getInstance().getBoolean("encrypted")) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "android");
                    // The ids are stored encrypted and are decrypted before they are put into the
                    // payload.
                    jsonObject.put("learnerid", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));
                    jsonObject.put("clientid", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")));
                    jsonObject.put("notification", "yes");
                    jsonObject.put("devicetoken", PrefsManager.getInstance().getString("token"));
                    jsonObject.put("osVersion", Build.VERSION.RELEASE);
                    // isTablet decides the "deviceType" value from the screen size class.
                    if(!isTablet(ActivityHome.this)) {
                        jsonObject.put("deviceType","Phone");
                    } else {
                        jsonObject.put("deviceType","Tablet");
                    }
                    jsonObject.put("appVersion",5.0);

                    uploadEncryptedToken(CryptoUtils.encrypt(jsonObject.toString()));

                } else {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "android");
                    jsonObject.put("learnerid", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));
                    jsonObject.put("clientid", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")));
                    jsonObject.put("notification", "yes");
                    jsonObject.put("devicetoken", PrefsManager.getInstance().getString("token"));
                    jsonObject.put("osVersion", Build.VERSION.RELEASE);
                    if(!isTablet(ActivityHome.this)) {
                        jsonObject.put("deviceType","Phone");
                    } else {
                        jsonObject.put("deviceType","Tablet");
                    }
                    jsonObject.put("appVersion",5.0);

                    uploadToken(jsonObject);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Migration runs only when the legacy database file QuabeNix_3.0.db exists. It is opened
        // read-write.
        if(databaseExists(ActivityHome.this,"QuabeNix_3.0.db")) {
            // Opening read-write is what lets migrateLocalData close the database and delete it
            // once it finishes.
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(getDatabasePath("QuabeNix_3.0.db").getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            if (sqLiteDatabase != null) {
                migrateLocalData(sqLiteDatabase);
            }
        }

    }

    public static boolean isTablet(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The size bits are masked out of screenLayout and compared. NORMAL (2) is below LARGE
        // (3), which gives a phone, while LARGE and XLARGE (4) count as tablets.
        int screenSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void openFragment(Fragment fragment) {
        // The FragmentHost entry point for fragments, routed through showFragment so that the same
        // tag and back-stack rules apply.
        showFragment(fragment);
    }

    public void showFragment(Fragment fragment) {


        // The class name serves as both the tag and the back stack name, so lookups find at most
        // one fragment of each class by tag, and onBackPressed can match on it.
        String backStateName = fragment.getClass().getName();
        PrefsManager.getInstance().putBoolean("resumed",true);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.setReorderingAllowed(true);

        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(backStateName);

        if(existingFragment != null) {

            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            // An existing fragment is replaced by the new instance only when it is hidden and its
            // name is not the top back-stack entry. Calling this with HomeTabFragment while it is
            // on top and visible changes nothing.
            if (!existingFragment.isVisible() && (backStackCount == 0 ||
                    !getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1).getName().equals(backStateName))) { // not the top, recreate it

                transaction.replace(R.id.frame_fragment_container, fragment, backStateName);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            }
        } else {
            // A new fragment is committed only before the state is saved, since commit after
            // onSaveInstanceState throws IllegalStateException.
            if (!getSupportFragmentManager().isStateSaved()) {
                transaction.replace(R.id.frame_fragment_container, fragment, backStateName);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            }
        }

    }

    public static boolean databaseExists(Context context, String databaseName) {
        // Only checks whether the file exists at the app's database path; the database is not
        // opened.
        File dbFile = context.getDatabasePath(databaseName);
        return dbFile.exists();
    }

    /**
     * Copies rows from the legacy tables into the AudioFileManager store in a fixed order: video
     * tracks, references, conversation homes, messages, group members and learners. A bad row is
     * printed and skipped, and its step moves on to the next row. Any other exception ends the
     * migration and closes the legacy database, which is tried again on the next resume. Once every
     * step is done, the legacy database is closed and removed, so its rows are moved only once.
     */
    public final void migrateLocalData(SQLiteDatabase mDatabase) {

        try {

            // video tracking migration
            Cursor videoCursor = mDatabase.rawQuery("SELECT PK_TRACKID, FK_LEARNERID, FK_CLIENTID, FK_VIDEOID, TX_VIDEO_NAME," +
                    " TX_VIDEO_STATUS, TX_TYPE, DT_LAST_ACCESSED_ON, DT_STARTED_ON, DT_COMPLETED_ON, " +
                    "NU_TIME_SPENT, NU_SEEK_TIME, NU_ATTEMPTS, TX_FILE_PATH, NU_CPD_PTS, " +
                    "TX_MANDATORY, DT_SEQUENCE, FK_CURRICULUMID, TX_CURR_NAME, DT_CURR_START_DATE, " +
                    "DT_CURR_END_DATE, TX_CURR_CERTIFICATE, TX_CURR_STATUS, TX_LRN_CURR_STATUS, " +
                    "TX_CONT_SEAK_TIME, TX_PRE_CONT_STATUS, TX_PRE_CONT_TYPE, NU_OFFLINE_TIME_SPENT, " +
                    "NU_OFFLINE_ATTEMPTS, DT_OFFLINE_STARTED_ON, DT_OFFLINE_COMPLETED_ON" +
                    ", TX_TYPE_OF_DOC" +
                    " FROM " + "LRN_VIDEO_TRK_D" +
                    " WHERE FK_LEARNERID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")) +
                    " AND (FK_CLIENTID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")) + " OR FK_CLIENTID = '1')", null);

            // The query keeps rows for the current learner whose client is the current one or '1'.
            // Column indexes follow its SELECT order, so 5 is TX_VIDEO_STATUS, 11 the seek time
            // used as resume position and 31 TX_TYPE_OF_DOC.
            if(videoCursor.moveToFirst()){
                do {
                    try {

                        DeviceStatus deviceStatus = new DeviceStatus();
                        String status;
                        // A null status or the literal text "null" becomes "not started". Any
                        // other status is lowercased, so "Completed" becomes "completed".
                        if (videoCursor.getString(5) != null && !"null".equals(videoCursor.getString(5))) {

                            status = videoCursor.getString(5).toLowerCase();

                        } else {

                            status = "not started";
                        }

                        // The id columns must hold integer text. A non-numeric or null value throws
                        // here, and the row is skipped.
                        deviceStatus.setClientId(Integer.parseInt(videoCursor.getString(2)));
                        deviceStatus.setLearnerId(Integer.parseInt(videoCursor.getString(1)));
                        deviceStatus.setVideoId(Integer.parseInt(videoCursor.getString(3)));
                        deviceStatus.setCurriculumId(Integer.parseInt(videoCursor.getString(17)));
                        deviceStatus.setCurriculumName(videoCursor.getString(18));
                        // Optional numbers become 0 when blank, so "  " gives 0 and "12" gives 12.
                        // A null column throws on trim, and that row is skipped.
                        deviceStatus.setCpdPoints((videoCursor.getString(14).trim().isEmpty()) ? 0 : Integer.parseInt(videoCursor.getString(14)));
                        deviceStatus.setPlayCount(videoCursor.getString(12).trim().isEmpty() ? 0 : Integer.parseInt(videoCursor.getString(12)));
                        // The download path, sync status 1, offline attempts 0 and content type
                        // "video" are fixed for every migrated row rather than copied.
                        deviceStatus.setDownloadPath("");
                        deviceStatus.setTitle(videoCursor.getString(4));
                        deviceStatus.setTypeOfDoc(videoCursor.getString(31));
                        deviceStatus.setResumePosition((videoCursor.getString(11).trim().isEmpty()) ? 0 : Integer.parseInt(videoCursor.getString(11)));
                        deviceStatus.setFilePath(videoCursor.getString(13));
                        deviceStatus.setMandatory(videoCursor.getString(15));
                        deviceStatus.setSequence(videoCursor.getString(16));
                        deviceStatus.setStatus(status);
                        deviceStatus.setCurriculumStatus(videoCursor.getString(22));
                        deviceStatus.setLearnerCurriculumStatus(videoCursor.getString(23));
                        deviceStatus.setCurriculumStartDate(videoCursor.getString(19));
                        deviceStatus.setCurriculumEndDate(videoCursor.getString(20));
                        deviceStatus.setStartDate(videoCursor.getString(8));
                        deviceStatus.setEndDate(videoCursor.getString(9));
                        deviceStatus.setLastAccessDate(videoCursor.getString(7));
                        deviceStatus.setTimeSpent((videoCursor.getString(10).trim().isEmpty()) ? 0 : Integer.parseInt(videoCursor.getString(10)));
                        deviceStatus.setPreContentStatus(videoCursor.getString(25));
                        deviceStatus.setPreContentType(videoCursor.getString(26));
                        deviceStatus.setCurriculumCertificate(videoCursor.getString(21));
                        deviceStatus.setSyncStatus(1);
                        deviceStatus.setOfflineAttempts(0);
                        deviceStatus.setContentType("video");

                        // The insert callback is empty, so the loop neither waits for nor checks
                        // each insert.
                        AudioFileManager.getInstance().insertVideoTrack(deviceStatus, new InsertCallback() {
                            @Override
                            public void onComplete(Class instance) {}
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (videoCursor.moveToNext());
            }

            videoCursor.close();

            // reference tracking migration
            Cursor referenceCursor = mDatabase.rawQuery("SELECT PK_TRACKID, FK_LEARNERID, FK_CLIENTID, FK_REFERENCEID, TX_REFERENCE_NAME," +
                    " TX_REFERENCE_STATUS, TX_ACCESS_TYPE, DT_LAST_ACCESSED_ON, DT_STARTED_ON, DT_COMPLETED_ON, " +
                    "NU_TIME_SPENT, NU_ATTEMPTS, TX_FILE_PATH, NU_CPD_PTS, " +
                    "TX_MANDATORY, DT_SEQUENCE, FK_CURRICULUMID, TX_CURR_NAME, DT_CURR_START_DATE, " +
                    "DT_CURR_END_DATE, TX_CURR_CERTIFICATE, TX_CURR_STATUS, TX_LRN_CURR_STATUS " +
                    ",TX_CONT_SEAK_TIME, TX_PRE_CONT_STATUS, TX_PRE_CONT_TYPE, NU_OFFLINE_TIME_SPENT, " +
                    "NU_OFFLINE_ATTEMPTS, DT_OFFLINE_STARTED_ON, DT_OFFLINE_COMPLETED_ON" +
                    ", NU_CURRENT_PAGE, TX_TYPE_OF_DOC" +
                    " FROM " + "LRN_REFERENCE_TRK_D" +
                    " WHERE FK_LEARNERID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")) +
                    " AND (FK_CLIENTID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")) + " OR FK_CLIENTID = '1')", null);

            // This query lists columns in a different order from the video one. Here 23 is the
            // content seek time and 31 the document type; NU_CURRENT_PAGE at 30 is read but not
            // used, as the current page is set to 0.
            if(referenceCursor.moveToFirst()){

                do {

                    try {

                        ReferenceTrack referenceTrack = new ReferenceTrack();
                        referenceTrack.setClientId(Integer.parseInt(referenceCursor.getString(2)));
                        referenceTrack.setLearnerId(Integer.parseInt(referenceCursor.getString(1)));
                        referenceTrack.setReferenceId(Integer.parseInt(referenceCursor.getString(3)));
                        referenceTrack.setCurriculumId(Integer.parseInt(referenceCursor.getString(16)));
                        referenceTrack.setCurriculumName(referenceCursor.getString(17));
                        referenceTrack.setCpdPoints((referenceCursor.getString(13).trim().isEmpty()) ? 0 : Integer.parseInt(referenceCursor.getString(13)));
                        referenceTrack.setAttempts((referenceCursor.getString(11).trim().isEmpty()) ? 0 : Integer.parseInt(referenceCursor.getString(11)));
                        referenceTrack.setDownloadPath("");
                        referenceTrack.setReferenceName(referenceCursor.getString(4));
                        referenceTrack.setAccessType(referenceCursor.getString(6));
                        // An empty seek time becomes "00:00", while a null value throws and skips
                        // the row.
                        referenceTrack.setContentSeekTime((referenceCursor.getString(23).isEmpty()) ? "00:00" : referenceCursor.getString(23));
                        referenceTrack.setFilePath(referenceCursor.getString(12));
                        referenceTrack.setMandatory(referenceCursor.getString(14));
                        referenceTrack.setSequence(referenceCursor.getString(15));
                        referenceTrack.setReferenceStatus(referenceCursor.getString(5));
                        referenceTrack.setCurriculumStatus(referenceCursor.getString(21));
                        referenceTrack.setLearnerCurriculumStatus(referenceCursor.getString(22));
                        referenceTrack.setCurriculumStartDate(referenceCursor.getString(18));
                        referenceTrack.setCurriculumEndDate(referenceCursor.getString(19));
                        referenceTrack.setStartedOn(referenceCursor.getString(8));
                        referenceTrack.setCompletedOn(referenceCursor.getString(9));
                        referenceTrack.setLastAccessedOn(referenceCursor.getString(7));
                        referenceTrack.setTimeSpent((referenceCursor.getString(10).trim().isEmpty()) ? 0 : Integer.parseInt(referenceCursor.getString(10)));
                        referenceTrack.setPreContentStatus(referenceCursor.getString(24));
                        referenceTrack.setPreContentType(referenceCursor.getString(25));
                        referenceTrack.setCurriculumCertificate(referenceCursor.getString(20));
                        referenceTrack.setSyncStatus(1);
                        referenceTrack.setOfflineAttempts(0);
                        referenceTrack.setCurrentPage(0);

                        // The type comes from the first extension found in the file path, in the
                        // order pdf, xls, docs, ppt. "sheet.xlsx" gives "exel", "deck.pptx" gives
                        // "ppt", "a.pdf.ppt" gives "pdf", and no match gives "document".
                        String referenceType = (referenceCursor.getString(12).contains(".pdf")) ? "pdf" :
                                (referenceCursor.getString(12).contains(".xls")) ? "exel" :
                                        (referenceCursor.getString(12).contains(".docs")) ? "word" :
                                                (referenceCursor.getString(12).contains(".ppt")) ? "ppt" : "document";

                        referenceTrack.setReferenceType(referenceType);

                        AudioFileManager.getInstance().insertReferenceTrack(referenceTrack, new InsertCallback() {
                            @Override
                            public void onComplete(Class instance) {}
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (referenceCursor.moveToNext());
            }
            referenceCursor.close();

            //conversation home migration
            Cursor groupCursor = mDatabase.rawQuery("SELECT TX_GROUP_NAME, FK_GROUP_ID, TX_GROUP_TYPE, TX_PROFILE_PIC," +
                    " NU_GROUP_MEMBERS, FK_MOBILE_CONV_D_ID, NU_UNREAD_MSG_COUNT, TX_GROUP_ACTIVE_STATUS, DT_UPDATEDON, TX_LAST_MSG," +
                    " DT_LAST_MSG, TX_LAST_MSG_TYPE, TX_LAST_MSG_FROM, TX_GROUP_DESCRIPTION" +
                    ", TX_GROUP_MEMBERS_NAMES" +
                    " FROM " + "CONVERSATION_HOME_D" +
                    " WHERE FK_LEARNERID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")) +
                    " AND FK_CLIENTID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")) +
                    " ORDER BY FK_MOBILE_CONV_D_ID DESC", null);

            // Unlike the other steps, conversations are gathered into a list and saved in one
            // saveConversations call after the loop, in descending FK_MOBILE_CONV_D_ID order.
            List<ConversationHome> conversationHomes = new ArrayList<>();

            if(groupCursor.moveToFirst()){

                do {
                    try {

                        ConversationHome conversationHome = new ConversationHome();
                        conversationHome.setGroupId(Integer.parseInt(groupCursor.getString(1)));
                        conversationHome.setGroupName(groupCursor.getString(0));
                        // The learner and client ids come from the stored preferences, not from
                        // the row, since the query already filters on them.
                        conversationHome.setLearnerId(Integer.parseInt(CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid"))));
                        conversationHome.setLastMessageDate(groupCursor.getString(10));
                        conversationHome.setClientId(Integer.parseInt(CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid"))));
                        conversationHome.setStatus(groupCursor.getString(7));
                        conversationHome.setConversationId(Integer.parseInt(groupCursor.getString(5)));
                        conversationHome.setLastMessage(groupCursor.getString(9));
                        conversationHome.setLastMessageType(groupCursor.getString(11));
                        conversationHome.setSenderName(groupCursor.getString(12));
                        conversationHome.setGroupMemberNames(groupCursor.getString(14));
                        conversationHome.setGroupMemberCount(Integer.parseInt(groupCursor.getString(4)));
                        conversationHome.setGroupType(groupCursor.getString(2));
                        // The first character of the stored picture path is dropped and "/" is
                        // added after the base URL. "/pics/g.png" becomes the base URL plus
                        // "/pics/g.png", and a blank path stores "".
                        if(!groupCursor.getString(3).trim().isEmpty()) {
                            conversationHome.setProfilePicUrl(
                                    PrefsManager.getInstance().getString("baseurl") + "/" + groupCursor.getString(3).substring(1)
                            );
                        } else {
                            conversationHome.setProfilePicUrl("");
                        }
                        conversationHome.setGroupDescription(groupCursor.getString(13));
                        conversationHome.setUnreadCount(Integer.parseInt(groupCursor.getString(6)));
                        conversationHome.setSelected(false);

                        conversationHomes.add(conversationHome);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (groupCursor.moveToNext());
            }

            AudioFileManager.getInstance().saveConversations(conversationHomes, new InsertCallback() {
                @Override
                public void onComplete(Class instance) {}
            });

            groupCursor.close();


            //conversation messages migration
            Cursor messageCursor = mDatabase.rawQuery("SELECT FK_MOBILE_CONV_D_ID, FK_LEARNERID, FK_CLIENTID, " +
                    "FK_GROUP_ID, TX_GROUP_TYPE, FK_SENDER_LEARNERID," +
                    " FK_SENDER_CLIENTID, FK_LEARNERNAME, FK_LEARNERPHOTO, TX_MEDIA," +
                    " TX_MEDIA_TYPE, TX_CAPTION, TX_MESSAGE_TIME, TX_MEDIA_THUMBNAIL, NU_MEDIA_SIZE, " +
                    "TX_MEDIA_DURATION, DT_UPDATEDON, FK_REPLY_ID, MEDIA_DOWNLOADED" +
                    ", TX_MESSAGE_DELETED, TX_MESSAGE_DATE, TX_SERVER_THUMBNAIL_PATH" +
                    " FROM " + "CONVERSATION_MSG_D" +
                    " WHERE FK_LEARNERID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")) +
                    " AND FK_CLIENTID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")), null);

            // Messages are filtered by the current learner and client, and each one is inserted as
            // it is read.
            if(messageCursor.moveToFirst()){
                do {
                    try {

                        MediaItem mediaItem = new MediaItem();

                        mediaItem.setFilePath(messageCursor.getString(9));
                        mediaItem.setLearnerId(Integer.parseInt(CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid"))));
                        mediaItem.setClientId(Integer.parseInt(CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid"))));
                        mediaItem.setSenderId(Integer.parseInt(messageCursor.getString(5)));
                        mediaItem.setSenderName(messageCursor.getString(7));
                        mediaItem.setMessageDate(messageCursor.getString(20));
                        mediaItem.setDateTime(messageCursor.getString(12));
                        mediaItem.setCaption(messageCursor.getString(11));
                        mediaItem.setMediaType(messageCursor.getString(10));
                        mediaItem.setThumbnailData(messageCursor.getString(13));
                        // A reply id that is null, empty or the text "null" becomes 0; anything
                        // else must parse as an integer.
                        mediaItem.setReplyId(((messageCursor.getString(17) != null &&
                                !messageCursor.getString(17).isEmpty() &&
                                !messageCursor.getString(17).equalsIgnoreCase("null")) ? Integer.parseInt(messageCursor.getString(17)) : 0));
                        // An empty size becomes "0". Download status 0 and an empty local path
                        // mark the media as not present on the device.
                        mediaItem.setFileSize((messageCursor.getString(14).isEmpty()) ? "0" : messageCursor.getString(14));
                        mediaItem.setDownloadStatus(0);
                        mediaItem.setMessageDeleted(Integer.parseInt(messageCursor.getString(19)));
                        mediaItem.setLocalPath("");
                        mediaItem.setGroupId(Integer.parseInt(messageCursor.getString(3)));
                        mediaItem.setGroupType(messageCursor.getString(4));
                        mediaItem.setUpdatedOn(messageCursor.getString(16));
                        mediaItem.setMessageId(Integer.parseInt(messageCursor.getString(0)));

                        AudioFileManager.getInstance().insertConversationMessage(mediaItem, new InsertCallback() {
                            @Override
                            public void onComplete(Class instance) {}
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (messageCursor.moveToNext());
            }

            messageCursor.close();


            //group members migration
            Cursor memberCursor = mDatabase.rawQuery("SELECT FK_LEARNERID, FK_CLIENTID, FK_GROUP_ID," +
                    " TX_GROUP_TYPE" +
                    " FROM " + "CONVERSATION_GROUP_MEM_D" +
                    " WHERE FK_CLIENTID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")), null);

            // Group members are filtered by client only, so members of every group in the client
            // are copied.
            if(memberCursor.moveToFirst()){
                do {
                    try {

                        GroupMember groupMember = new GroupMember();

                        groupMember.setLearnerId(Integer.parseInt(memberCursor.getString(0)));
                        groupMember.setClientId(Integer.parseInt(memberCursor.getString(1)));
                        groupMember.setGroupId(Integer.parseInt(memberCursor.getString(2)));
                        groupMember.setGroupType(memberCursor.getString(3));

                        AudioFileManager.getInstance().insertGroupMember(groupMember, new InsertCallback() {
                            @Override
                            public void onComplete(Class instance) {}
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (memberCursor.moveToNext());
            }

            memberCursor.close();


            //learners table migration
            Cursor learnerCursor = mDatabase.rawQuery("SELECT FK_LEARNERID, FK_CLIENTID, TX_NAME," +
                    " TX_DESIGNATION, TX_PROFILE_PIC, TX_FIRSTNAME, TX_LASTNAME, TX_EMAIL" +
                    " FROM " + "CONVERSATION_LEARNERS_M" +
                    " WHERE FK_CLIENTID = " + CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")), null);

            // Learners are likewise filtered by client only, and every field except the two ids is
            // copied as text.
            if(learnerCursor.moveToFirst()){
                do {
                    try {

                        ConversationLearner conversationLearner = new ConversationLearner();

                        conversationLearner.setLearnerId(Integer.parseInt(learnerCursor.getString(0)));
                        conversationLearner.setClientId(Integer.parseInt(learnerCursor.getString(1)));
                        conversationLearner.setName(learnerCursor.getString(2));
                        conversationLearner.setDesignation(learnerCursor.getString(3));
                        conversationLearner.setProfilePicUrl(learnerCursor.getString(4));
                        conversationLearner.setFirstName(learnerCursor.getString(5));
                        conversationLearner.setLastName(learnerCursor.getString(6));
                        conversationLearner.setEmail(learnerCursor.getString(7));

                        AudioFileManager.getInstance().insertConversationLearner(conversationLearner, new InsertCallback() {
                            @Override
                            public void onComplete(Class instance) {}
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (learnerCursor.moveToNext());
            }

            learnerCursor.close();
            // The database is closed before deletion. deleteDatabase also removes the journal and
            // companion files next to it, so databaseExists reports false afterwards and the
            // migration does not run again.
            mDatabase.close();
            SQLiteDatabase.deleteDatabase(new File(mDatabase.getPath()));

        }catch (Exception e){
            e.printStackTrace();
            mDatabase.close();
        }

    }

    public boolean uploadEncryptedToken(String tokenData) {
        // Returns true at once, because the request is asynchronous and its outcome arrives only
        // in the callbacks.
        ApiClient.getInstance().registerDeviceSecure(String.class, tokenData, PrefsManager.getInstance().getString("baseurl"), new ApiCallback() {
            @Override
            public void onResult(Object response, Boolean cachedData) {
                try {
                    // The decrypted response is discarded. If decryption throws, for example on a
                    // null response, "refreshedtoken" is not cleared.
                    CryptoUtils.decrypt(response.toString());
                    PrefsManager.getInstance().putBoolean("refreshedtoken",false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable anError) {
            }
        });
        return true;
    }

    public boolean uploadToken(JSONObject tokenData) {

        // Returns true straight away, like uploadEncryptedToken. Here the callback clears
        // "refreshedtoken" on any result, including a null response, while errors leave it
        // unchanged.
        ApiClient.getInstance().registerDevice(String.class, tokenData,
                PrefsManager.getInstance().getString("baseurl"), new ApiCallback() {
                    @Override
                    public void onResult(Object response, Boolean cachedData) {
                        try {
                            PrefsManager.getInstance().putBoolean("refreshedtoken", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable anError) {
                    }
                });
        return true;
    }

    public final boolean deleteRecursively(File file) {

        boolean res = true;
        // A null file returns true. A plain file is deleted, while a directory is walked
        // depth-first and only its files are deleted, so the directories themselves stay in place.
        if (file != null) {
            if (file.isDirectory()) {

                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call is evaluated before "&& res", so every child is still
                    // visited after an earlier failure. The result is false if any delete failed.
                    res = deleteRecursively(new File(file, children[i])) && res;
                }

            } else {
                res = file.delete();
            }
        }

        return res;
    }



    public void sendCrashReport(String crashReport) {

        // A plain-text send intent goes through the chooser. The report is placed in the body
        // after a newline and a space, with a fixed subject and recipient.
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "crashreports@support.example" });

        intent.putExtra(Intent.EXTRA_SUBJECT, "QuabeNix Crash");
        intent.putExtra(Intent.EXTRA_TEXT, "\n " +crashReport);

        startActivity(Intent.createChooser(intent, "Pick an Email provider"));

    }

}
