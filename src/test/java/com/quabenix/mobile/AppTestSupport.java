package com.quabenix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import app.util.PrefsManager;
import app.util.SessionManager;
import portal.PortalServer;
import storage.AudioFileManager;

/**
 * Shared set-up for tests that run the app against the portal stand-in: a fresh portal on a free
 * loopback port, and the app's process-wide singletons bound to this test's Application.
 */
public abstract class AppTestSupport {
    public PortalServer portal;
    public String portalUrl;

    @Before
    public void startPortal() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        PrefsManager.instance = null;
        PrefsManager.initializeInstance(RuntimeEnvironment.getApplication());
        SessionManager.instance = null;
        AudioFileManager.closeInstance();
        portal = new PortalServer(Path.of(PortalServer.SEED));
        portalUrl = portal.start(0);
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The message of the latest dialog shown, or null when none is showing. */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
