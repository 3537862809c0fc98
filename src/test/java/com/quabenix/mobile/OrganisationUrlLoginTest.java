/*
 * Drives the launch screen's organisation-URL login under Robolectric against the test portal at
 * portalUrl. Each test types a URL through enterUrl, which only clicks and returns, so the
 * portal's answer arrives later and the tests wait on a condition before asserting. Results are
 * read from the next started activity, the activity's finishing state, the loading dialog, the
 * latest shown message and the values PrefsManager holds. The tests cover plain and encrypted
 * portals, refusals made on the device, refusals sent by the portal, and hosts that cannot be
 * reached.
 */
package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quabenix.mobile.login.launchscreen.LaunchScreenActivity;
import com.quabenix.mobile.login.usernamepasswordactivity.UsernamePasswordActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsManager;
import crypto.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
public class OrganisationUrlLoginTest extends AppTestSupport {

    /**
     * Clicks the organisation-URL segment, types the URL and presses the login button, then
     * returns at once, so callers must wait for anything the network answer produces.
     */
    LaunchScreenActivity enterUrl(String url) {
        LaunchScreenActivity activity = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        activity.findViewById(R.id.txt_segment_orgurl).performClick();
        ((TextInputEditText) activity.findViewById(R.id.edt_insert_org_url)).setText(url);
        activity.findViewById(R.id.btn_login_with_org_url).performClick();
        return activity;
    }

    /**
     * Peeks without removing the intent, so waitFor can call it repeatedly and the assertions
     * after it still see the same started screen; null means nothing has started yet.
     */
    static Intent nextScreen(LaunchScreenActivity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void plainPortalStoresItsConfigurationAndOpensUsernamePassword() throws Exception {
        // A plain portal: the stored base URL is the portal root without the /login/acme path, the
        // client key and id are stored encrypted and compared after CryptoUtils.decrypt, and the
        // encrypted flag stays false.
        LaunchScreenActivity activity = enterUrl(portalUrl + "/login/acme");
        waitFor(() -> nextScreen(activity) != null);

        assertEquals(UsernamePasswordActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        PrefsManager prefs = PrefsManager.getInstance();
        assertEquals(portalUrl, prefs.getString("baseurl"));
        assertEquals("false", prefs.getString("ssoenabled"));
        assertEquals("email", prefs.getString("otpWorkflow"));
        assertEquals("acme-client-key", CryptoUtils.decrypt(prefs.getString("clientkey")));
        assertEquals("11", CryptoUtils.decrypt(prefs.getString("clientid")));
        assertEquals("#0A7D5A", new JSONObject(prefs.getString("brandingKeys")).getString("topBar"));
        assertEquals("1", prefs.getString("languageId"));
        assertFalse(prefs.getBoolean("encrypted"));
    }

    @Test
    public void encryptedPortalIsRecordedAsEncrypted() throws Exception {
        LaunchScreenActivity activity = enterUrl(portalUrl + "/login/secureco");
        // The wait covers both the started screen and the stored encrypted flag, so the assertions
        // below see both already set.
        waitFor(() -> nextScreen(activity) != null && PrefsManager.getInstance().getBoolean("encrypted"));

        assertEquals(UsernamePasswordActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        PrefsManager prefs = PrefsManager.getInstance();
        assertEquals("secureco-client-key", CryptoUtils.decrypt(prefs.getString("clientkey")));
        assertEquals("22", CryptoUtils.decrypt(prefs.getString("clientid")));
        assertEquals("#7A1F5C", new JSONObject(prefs.getString("brandingKeys")).getString("topBar"));
        assertEquals("3", prefs.getString("languageId"));
    }

    @Test
    public void badInputAndNoNetworkAreRefusedOnTheDevice() {
        // Input without a scheme is refused on the device: the field is cleared, its hint becomes
        // the error text, the layout shows an error and no screen starts, all checked without
        // waiting.
        LaunchScreenActivity activity = enterUrl("portal.example.org/acme");
        TextInputEditText field = activity.findViewById(R.id.edt_insert_org_url);
        assertEquals("", field.getText().toString());
        assertEquals("Incorrect URL", field.getHint().toString());
        assertTrue(((TextInputLayout) activity.findViewById(R.id.txt_insert_org_url)).isErrorEnabled());
        assertNull(nextScreen(activity));

        // Pressing login again with the now empty field starts nothing and leaves the field empty.
        activity.findViewById(R.id.btn_login_with_org_url).performClick();
        assertEquals("", field.getText().toString());

        // With no active network the click shows the no_internet toast, and baseurl still reads as
        // empty, so no configuration was stored.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        field.setText(portalUrl + "/login/acme");
        activity.findViewById(R.id.btn_login_with_org_url).performClick();
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsManager.getInstance().getString("baseurl"));
    }

    @Test
    public void portalRefusalsShowTheServersMessage() throws Exception {
        // An unknown slug shows the portal's own message and stores no client key; a disabled
        // organisation shows its message and stores no learner id.
        LaunchScreenActivity unknown = enterUrl(portalUrl + "/login/nobody");
        waitFor(() -> shownMessage() != null);
        assertEquals("No organisation is registered at this URL.", shownMessage());
        assertEquals("", PrefsManager.getInstance().getString("clientkey"));
        assertNull(nextScreen(unknown));

        LaunchScreenActivity closed = enterUrl(portalUrl + "/login/closedco");
        waitFor(() -> "This organisation's account is disabled.".equals(shownMessage()));
        assertNull(nextScreen(closed));
        assertEquals("", PrefsManager.getInstance().getString("learnerid"));

        // On a device that signed in to an encrypted portal before, that portal's settings request
        // fails: the wait ends with the generic message.
        PrefsManager.getInstance().putBoolean("encrypted", true);
        // Removing this route from the test portal is what makes the encrypted settings request
        // fail.
        portal.routes.remove("/rest/mobile/config/secure");
        LaunchScreenActivity failed = enterUrl(portalUrl + "/login/secureco");
        waitFor(() -> "Something went wrong!".equals(shownMessage()));
        // Even on failure the loading dialog must be dismissed.
        assertFalse(failed.loadingDialog.isShowing());
        assertNull(nextScreen(failed));
    }

    @Test
    public void unreachablePortalDismissesTheDialogWithAMessage() throws Exception {
        // Two unreachable inputs: the portal address with its scheme stripped, and a host under
        // the reserved .invalid domain, which never resolves; each must end in the generic
        // message, a closed dialog, no next screen and the encrypted flag still false.
        String noScheme = portalUrl.replace("http://", "");
        for (String url : new String[]{noScheme + "/login/acme", "http://no-such-portal.invalid/login/acme"}) {
            LaunchScreenActivity activity = enterUrl(url);
            waitFor(() -> "Something went wrong!".equals(shownMessage()));
            assertFalse(activity.loadingDialog.isShowing());
            assertNull(nextScreen(activity));
            assertFalse(PrefsManager.getInstance().getBoolean("encrypted"));
        }
    }
}
