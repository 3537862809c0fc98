/*
 * Checks what two home tab pages show: the Learn tab's WebView request and the Calendar tab's
 * date. openHome builds home and returns its tab fragment once it is added. Robolectric's WebView
 * renders nothing, so learnPage replays the WebView's last URL and extra headers with
 * HttpURLConnection and returns the portal's answer as text.
 */
package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CalendarView;

import com.quabenix.mobile.ui.calendar.CalendarFragment;
import com.quabenix.mobile.ui.lmswebview.LMSWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;

import app.ui.landing.HomeTabFragment;
import app.util.PrefsManager;
import app.util.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTabPagesTest extends AppTestSupport {

    HomeTabFragment openHome(Intent intent) throws InterruptedException {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
        waitFor(() -> HomeScreenTest.homeTabs(home) != null);
        return HomeScreenTest.homeTabs(home);
    }

    /** What the Learn tab's WebView asked the portal for, fetched as the WebView would. */
    static String learnPage(HomeTabFragment tabs) throws Exception {
        // Takes the pager's page at position 0 as the Learn fragment and gets the shadow of its
        // WebView.
        ShadowWebView web = shadowOf(((LMSWebViewFragment) tabs.pagerAdapter.instantiateItem(tabs.viewPager, 0)).webView);
        HttpURLConnection page = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        // The WebView's extra headers are copied over so the replayed request matches the one the
        // page made.
        for (Map.Entry<String, String> header : web.getLastAdditionalHttpHeaders().entrySet()) page.setRequestProperty(header.getKey(), header.getValue());
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void learnTabShowsTheLearnersPageOrTheLinkedCurriculum() throws Exception {
        Intent intent = signIn("acme", "jane", "Secret#2024");
        String page = learnPage(openHome(intent));
        assertTrue(page, page.contains("Jane's learning") && page.contains("Site safety") && page.contains("First week"));

        // An external link to a curriculum: HomeTabFragment loads that curriculum's page.
        PrefsManager.getInstance().putBoolean("externallink", true);
        // With externallink set, the current curriculum id picks the page: 31 gives a page listing
        // the PDF manual and not the learner's own items.
        SessionManager.getInstance().setCurrId("31");
        page = learnPage(openHome(intent));
        assertTrue(page, page.contains("Site manual (PDF)") && !page.contains("First week"));
    }

    @Test
    public void calendarTabShowsThisMonth() throws Exception {
        HomeTabFragment tabs = openHome(signIn("acme", "jane", "Secret#2024"));
        // Tab 2 is the calendar page.
        tabs.tabLayout.getTabAt(2).select();
        waitFor(() -> tabs.viewPager.getCurrentItem() == 2);
        CalendarView calendar = (CalendarView) ((CalendarFragment) tabs.pagerAdapter.instantiateItem(tabs.viewPager, 2)).getView();
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(calendar.getDate());
        // Only the month and day are compared, because the view's date need not be the same
        // instant as the test's clock.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), shown.get(Calendar.MONTH));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), shown.get(Calendar.DAY_OF_MONTH));
    }
}
