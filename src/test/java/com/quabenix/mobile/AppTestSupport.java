/*
 * Base class for Robolectric tests that drive the app end to end against a PortalServer started
 * fresh for each test. Before each test it grants every permission the app requests, rebuilds
 * PrefsManager, clears SessionManager and closes AudioFileManager so no state carries over between
 * tests, then starts the server and keeps its URL; after each test it restores the fragment state
 * manager and stops the server. The static helpers pump the main looper because server replies
 * come back on other threads. waitForStart drains started intents, and openPortal and signIn chain
 * the screens, so a test reaches the home screen with one call.
 */
package com.quabenix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.quabenix.mobile.login.launchscreen.LaunchScreenActivity;
import com.quabenix.mobile.login.usernamepasswordactivity.UsernamePasswordActivity;

import app.util.PrefsManager;
import app.util.SessionManager;
import portal.PortalServer;
import storage.AudioFileManager;

/**
 * Shared set-up for tests that run the app against the portal stand-in: a fresh portal on a free
 * loopback port, and the app's process-wide singletons bound to this test's Application.
 */
public abstract class AppTestSupport {
    /**
     * Built from the SEED path for each test, so a test can add messages or conversations to it
     * before opening a screen and see only its own changes.
     */
    public PortalServer portal;
    /**
     * Base URL returned by start(0); the organisation URL typed on the launch screen and the media
     * paths the tests expect are built from it.
     */
    public String portalUrl;

    @Before
    public void startPortal() throws Exception {
        // Grants every permission listed in the app's own package info, so the app's permission
        // checks pass without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Each static instance is dropped and rebuilt around this test's Application, since a
        // static field would otherwise outlive the test that set it.
        PrefsManager.instance = null;
        PrefsManager.initializeInstance(RuntimeEnvironment.getApplication());
        SessionManager.instance = null;
        AudioFileManager.closeInstance();
        portal = new PortalServer(Path.of(PortalServer.SEED));
        // Port 0 lets the server pick a free port, so tests never clash over a fixed one.
        portalUrl = portal.start(0);
    }

    @After
    public void stopPortal() {
        // openPulsingScreen turns the new state manager off through a static call, so it is turned
        // back on here before the next test.
        FragmentManager.enableNewStateManager(true);
        portal.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second wall-clock limit; each pass runs what is queued on the main looper and sleeps
        // 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle after the condition holds, so work posted alongside the same reply also
        // runs before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens a screen whose thumbnail pulses without end (its animation restarts itself), which never
     * lets the looper idle: frames wait while it opens, then its running animations are dropped.
     */
    public static void openPulsingScreen(FragmentActivity activity, Runnable open) {
        // A paused choreographer holds back frame callbacks, so the endless animation cannot keep
        // the looper busy while the fragment is added.
        ShadowChoreographer.setPaused(true);
        FragmentManager.enableNewStateManager(false);
        open.run();
        activity.getSupportFragmentManager().executePendingTransactions();
        ((List<?>) ReflectionHelpers.getField(AnimationHandler.getInstance(), "mAnimationCallbacks")).clear();
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper();
    }

    /** Whether the view is drawn on screen with some size, once the frames that a device draws have run. */
    public static boolean onScreen(View view) {
        // Advances the main looper by one second first, so pending layout and drawing frames run
        // before visibility and size are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return view.isShown() && view.getGlobalVisibleRect(new Rect()) && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** Runs the main looper until the activity starts the given screen, and returns that intent. */
    public static Intent waitForStart(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each call pops the next started intent, so the loop drains them all and keeps the
            // last one for the wanted class; intents for other screens are consumed and lost.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) found[0] = started;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the organisation URL screen of the launch screen and logs in there with that organisation. */
    public Intent openPortal(String slug) throws InterruptedException {
        LaunchScreenActivity launch = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        launch.findViewById(R.id.txt_segment_orgurl).performClick();
        ((TextInputEditText) launch.findViewById(R.id.edt_insert_org_url)).setText(portalUrl + "/login/" + slug);
        // The login request reaches the portal on another thread, so the next screen is awaited
        // rather than checked at once.
        launch.findViewById(R.id.btn_login_with_org_url).performClick();
        return waitForStart(launch, UsernamePasswordActivity.class);
    }

    /** From the app's start to the home screen: organisation URL, then username and password. */
    public Intent signIn(String slug, String username, String password) throws InterruptedException {
        // The intent the launch screen started is the one used to build the login screen, so it
        // starts with the same extras as in the app.
        UsernamePasswordActivity login = Robolectric.buildActivity(UsernamePasswordActivity.class, openPortal(slug)).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStart(login, ActivityHome.class);
    }

    /** The message of the latest dialog shown, or null when none is showing. */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null both when no dialog was ever made and when the latest one is already dismissed.
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        // Null as well for a dialog without the standard message view.
        return message == null ? null : message.getText().toString();
    }
}
