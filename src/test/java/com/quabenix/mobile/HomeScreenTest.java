/*
 * Robolectric tests of ActivityHome after sign-in. Each test signs in against the fake portal,
 * builds home with the returned intent, and waits until the tab fragment is added before it checks
 * anything. homeTabs is the shared lookup that HomeTabPagesTest and OfflineContentTest also use;
 * it returns null until the fragment is attached, so callers wait on it with waitFor. The tests
 * cover portal colour and locale, tab selection with its learner-active check, the back-press
 * exit, deep links, the crash mail handler and the what's-new panel.
 */
package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.quabenix.mobile.login.launchscreen.LaunchScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.landing.HomeTabFragment;
import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestSupport {

    /**
     * Looks the tab fragment up by its class name used as tag, and returns null unless it is both
     * that type and added, so a missing fragment and one still being attached read the same.
     */
    public static HomeTabFragment homeTabs(ActivityHome home) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(HomeTabFragment.class.getName());
        return fragment instanceof HomeTabFragment && fragment.isAdded() ? (HomeTabFragment) fragment : null;
    }

    ActivityHome openHome(Intent intent) throws InterruptedException {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
        // Home adds its tabs after setup returns, so tests must wait here before reading homeTabs.
        waitFor(() -> homeTabs(home) != null);
        return home;
    }

    @Test
    public void homeStartsWithPortalColourSettingsAndOneTabScreen() throws Exception {
        ActivityHome home = openHome(signIn("secureco", "li", "Li$Pass2024"));

        // The secureco portal's own status-bar colour and French locale are applied; the acme
        // portal's colour is checked in the offline test.
        assertEquals(Color.parseColor("#7A1F5C"), home.getWindow().getStatusBarColor());
        assertEquals("fr", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The tab screen is pushed exactly once, so the back stack holds one entry.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("3", PrefsManager.getInstance().getString("languageId"));
        // The client logo and the device registration arrive asynchronously, so they are waited
        // for rather than asserted at once.
        waitFor(() -> !PrefsManager.getInstance().getString("clientLogo").isEmpty());
        waitFor(() -> portal.devices.size() == 1);
        // Only one device entry is posted, and it carries this portal learner's id.
        assertEquals("601", portal.devices.get(0).getString("learnerid"));

        TabLayout tabs = homeTabs(home).tabLayout;
        assertEquals(4, tabs.getTabCount());
        assertEquals("Learn", tabs.getTabAt(0).getText().toString());
        assertEquals("Conversation", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void offlineHomeShowsTheTabsAtOnce() throws Exception {
        Intent intent = signIn("acme", "jane", "Secret#2024");
        // The active network is cleared before home is built, so the tabs must be present right
        // after setup with no wait, and the portal colour must still be applied.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
        assertNotNull(homeTabs(home));
        assertEquals(Color.parseColor("#0A7D5A"), home.getWindow().getStatusBarColor());
    }

    @Test
    public void selectingATabAsksWhetherTheLearnerIsStillActive() throws Exception {
        ActivityHome active = openHome(signIn("acme", "jane", "Secret#2024"));
        HomeTabFragment tabs = homeTabs(active);
        // For an active learner, selecting a tab moves the pager and home stays open.
        tabs.tabLayout.getTabAt(2).select();
        waitFor(() -> tabs.viewPager.getCurrentItem() == 2);
        assertFalse(active.isFinishing());

        // No answer from the portal: the page switches all the same.
        portal.stop();
        tabs.tabLayout.getTabAt(1).select();
        waitFor(() -> tabs.viewPager.getCurrentItem() == 1);
        // The portal is started again, and its new address goes into portalUrl for the later
        // sign-ins.
        portalUrl = portal.start(0);

        // The portal treats this account as inactive. A tab tap then starts the launch screen with
        // the task cleared and finishes home, and the pager stays on page 0.
        ActivityHome inactive = openHome(signIn("acme", "omar", "Omar#Pass99"));
        homeTabs(inactive).tabLayout.getTabAt(3).select();
        Intent launch = waitForStart(inactive, LaunchScreenActivity.class);
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(inactive.isFinishing());
        assertEquals(0, homeTabs(inactive).viewPager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinFiveSecondsExits() throws Exception {
        ActivityHome home = openHome(signIn("acme", "jane", "Secret#2024"));
        // lastBackPressTime is static and shared across tests; resetting it makes this press count
        // as the first, whatever an earlier test left behind.
        ActivityHome.lastBackPressTime = 0;
        home.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press inside the five-second window finishes home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void deepLinksFromTrustedHostsRelaunchHome() throws Exception {
        // The link must resolve to ActivityHome through the manifest filter when it is limited to
        // the app's own package.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/user/profile?param=77"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ActivityHome.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        signIn("acme", "jane", "Secret#2024");
        // From a trusted host, home starts a new ActivityHome with the param query value as
        // userId, for example param=77 gives userId "77".
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, link).setup().get();
        assertEquals("77", waitForStart(home, ActivityHome.class).getStringExtra("userId"));

        // The same path on any other host starts nothing.
        ActivityHome other = Robolectric.buildActivity(ActivityHome.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.elsewhere.test/user/profile?param=77"))).setup().get();
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void uncaughtExceptionOpensTheMailChooserWithMessageAndCause() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // This handler records what home hands on; the assertions show that home's handler passes
        // the error on to the handler that was default before it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            ActivityHome home = openHome(signIn("acme", "jane", "Secret#2024"));
            // Calls the handler that home installed directly on the test thread, with an error
            // that has a cause.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom", new RuntimeException("root")));
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The mail body is a newline, a space, the message, " :: " and then the cause's
            // toString.
            assertEquals("\n boom :: java.lang.RuntimeException: root", mail.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("boom", handedOn[0].getMessage());
        } finally {
            // The default handler is JVM-wide, so it is restored to keep later tests unaffected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void whatsNewPanelShowsTheNotesUntilContinue() throws Exception {
        ActivityHome home = openHome(signIn("acme", "jane", "Secret#2024"));
        // The panel is opened directly with the notes text and a language code.
        home.showWhatsNewDialog("Faster downloads", "en");
        assertEquals(View.VISIBLE, home.findViewById(R.id.relative_whats_new).getVisibility());
        assertEquals("Faster downloads", ((TextView) home.findViewById(R.id.txt_whats_new_content)).getText().toString());

        home.findViewById(R.id.txt_whats_new_continue).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.relative_whats_new).getVisibility());
        // Continue hides the panel and stores the app's version name as previousversion.
        assertEquals("5.0", PrefsManager.getInstance().getString("previousversion"));
    }
}
