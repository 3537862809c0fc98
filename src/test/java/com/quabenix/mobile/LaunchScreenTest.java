/*
 * Tests the launch screen before any portal is chosen. They check that the package's launcher
 * intent opens LaunchScreenActivity under MobileApplication, that the QR and organisation-URL
 * segments swap their panels (also after recreation), and that each how-to link opens one shared
 * dialog layout showing only its own info panel. No sign-in or fake portal is involved, so each
 * test builds the activity directly.
 */
package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quabenix.mobile.login.launchscreen.LaunchScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

    @Test
    public void appStartsAtLaunchScreenWithBothSegments() {
        // The launcher intent comes from the manifest's main launcher entry for the package.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quabenix.mobile");
        assertEquals(LaunchScreenActivity.class.getName(), launcher.getComponent().getClassName());

        LaunchScreenActivity activity = Robolectric.buildActivity(LaunchScreenActivity.class, launcher).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MobileApplication);
        assertEquals("QR Code", ((TextView) activity.findViewById(R.id.txt_segment_qr)).getText().toString());
        assertEquals("Organisation URL", ((TextView) activity.findViewById(R.id.txt_segment_orgurl)).getText().toString());
        // The QR panel is shown by default.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_qr_code).getVisibility());
        // The hint shows the version name, the same 5.0 that home stores as previousversion.
        assertEquals("Version 5.0", ((TextView) activity.findViewById(R.id.txt_hint_qr_code_version)).getText().toString());
    }

    @Test
    public void segmentsSwitchThePanels() {
        LaunchScreenActivity activity = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();

        // A segment click shows its own panel and hides the other; each panel has its own version
        // hint.
        activity.findViewById(R.id.txt_segment_orgurl).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_org_url).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_qr_code).getVisibility());
        assertEquals("Version 5.0", ((TextView) activity.findViewById(R.id.txt_hint_org_url_version)).getText().toString());

        activity.findViewById(R.id.txt_segment_qr).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.linear_org_url).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_qr_code).getVisibility());

        // After a rotation the segments still answer.
        LaunchScreenActivity rotated = Robolectric.buildActivity(LaunchScreenActivity.class).setup().recreate().get();
        rotated.findViewById(R.id.txt_segment_orgurl).performClick();
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.linear_org_url).getVisibility());
    }

    @Test
    public void howToOpensItsDialogAndCloseDismissesIt() {
        LaunchScreenActivity activity = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();

        // Both links open the same dialog layout; the title and the visible info panel depend on
        // which link was clicked.
        activity.findViewById(R.id.txt_how_to_fine_qr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("How to Login with QR code?", ((TextView) dialog.findViewById(R.id.txt_dialogue_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_qr_code_info).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_orgurl_code_info).getVisibility());

        dialog.findViewById(R.id.txt_close_dialogue).performClick();
        // The main looper is idled so that any posted dismissal runs before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.txt_how_to_find_org_url).performClick();
        Dialog orgDialog = ShadowDialog.getLatestDialog();
        assertEquals("How to find Organisation URL?", ((TextView) orgDialog.findViewById(R.id.txt_dialogue_title)).getText().toString());
        assertEquals(View.VISIBLE, orgDialog.findViewById(R.id.linear_orgurl_code_info).getVisibility());
    }
}
