/*
 * Hosts the home screen's four tabs (learn, offline, calendar, conversation) in a pager.
 * onCreateView inflates the layout and calls setupTabs, which builds the tabs and links them to
 * the pager. A tab selection first asks the server whether the learner is still active. If so, it
 * switches the page; if not, it clears local data and restarts at the launch screen. onResume
 * reads flags that other screens leave in the PrefsManager and SessionManager singletons, then
 * either forces a page through setCurrentPage or opens a learning URL through loadLearningLink;
 * both replace the adapter.
 */
package app.ui.landing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.quabenix.mobile.ActivityHome;
import com.quabenix.mobile.R;
import com.quabenix.mobile.login.launchscreen.LaunchScreenActivity;
import com.quabenix.mobile.utils.custom.CustomViewPager;

import app.adapters.TabPagerAdapter;
import service.ApiCallback;
import crypto.CryptoUtils;
import app.network.ApiClient;
import app.util.PrefsManager;
import app.util.SessionManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class HomeTabFragment extends Fragment {
/**
 * viewPager, tabLayout and apiClient are assigned only in setupTabs, so the other methods need
 * onCreateView to have run; pagerAdapter is replaced whenever a page is forced.
 */
public CustomViewPager viewPager;
public TabPagerAdapter pagerAdapter;
public TabLayout tabLayout;
public View tabView;
public ApiClient apiClient;

// Deletes everything in the app's data directory except lib, files, databases and shared_prefs
public final void clearAppData() {
    // The data directory is taken as the parent of the cache directory; this needs the fragment to
    // be attached, since getActivity() is dereferenced.
    File dataDir = new File(getActivity().getCacheDir().getParent());
    if (dataDir.exists()) {
        String[] children = dataDir.list();
        for (String child : children) {
            // Names are compared case-insensitively, so an entry such as "Files" is also kept.
            if (!child.equalsIgnoreCase("lib") &&
                    !child.equalsIgnoreCase("files") &&
                    !child.equalsIgnoreCase("databases") &&
                    !child.equalsIgnoreCase("shared_prefs")) {
                deleteRecursively(new File(dataDir, child));
            }
        }
    }
    try {
        Runtime runtime = Runtime.getRuntime();
        runtime.exec("adb shell pm clear com.quabenix.mobile");
    } catch (Exception e) {
        e.printStackTrace();
    }
}


/**
 * Returns true for null. For a plain file it returns the result of delete. For a directory it
 * recurses into every entry and returns true only if each nested call did. The recursive call
 * comes before the && so that one failure does not skip the remaining entries.
 */
public final boolean deleteRecursively(File file) {
    if (file != null) {
        if (file.isDirectory()) {
            String[] children = file.list();
            boolean success = true;
            for (int i = 0; i < children.length; i++) {
                boolean ret = deleteRecursively(new File(file, children[i]));
                success = success && ret;
            }
            return success;
        } else {
            return file.delete();
        }
    } else {
        return true;
    }
}

/**
 * Stores the link in SessionManager, where the new adapter's Learn page reads it, replaces the adapter and
 * moves to tab 0.
 */
public void loadLearningLink(String link) {
    SessionManager.getInstance().setLearningLink(link);
    pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 4);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0, true);
    tabLayout.selectTab((tabLayout.getTabAt(0)));
    tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.ulms_theam_blue_colour), android.graphics.PorterDuff.Mode.SRC_IN);
    tabLayout.getTabAt(1).getIcon().setColorFilter(getResources().getColor(R.color.text_gray_colour), android.graphics.PorterDuff.Mode.SRC_IN);
    pagerAdapter.notifyDataSetChanged();
}

public final void setupTabs(View view) {
    tabLayout = view.findViewById(R.id.tab_layout_activity_home);
    apiClient = ApiClient.getInstance();

    // A stored "ssoclicked" flag hides the tab bar before any tab is added.
    if (PrefsManager.getInstance().getBoolean("ssoclicked")) {
        showHideTabLayout(View.GONE);
    }

    tabLayout.addTab(tabLayout.newTab().setText(getActivity().getResources().getString(R.string.title_learn)).setIcon(R.drawable.ic_learn));
    tabLayout.addTab(tabLayout.newTab().setText(getActivity().getResources().getString(R.string.title_offline)).setIcon(R.drawable.ic_downloads));
    tabLayout.addTab(tabLayout.newTab().setText(getActivity().getResources().getString(R.string.title_calendar)).setIcon(R.drawable.ic_calendar));
    tabLayout.addTab(tabLayout.newTab().setText(getActivity().getResources().getString(R.string.title_conversation)).setIcon(R.drawable.ic_conversation));
    // Tab 0 is tinted here by hand because the selection listener that normally tints tabs is only
    // registered further down.
    tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.ulms_theam_blue_colour), android.graphics.PorterDuff.Mode.SRC_IN);

    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    viewPager = view.findViewById(R.id.viewpager_classroom);
    viewPager.setOffscreenPageLimit(0);
    pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 4);
    viewPager.setAdapter(pagerAdapter);
    pagerAdapter.notifyDataSetChanged();

    // Swipes in the pager select the matching tab. Tab selections come back through the listener
    // below, which moves the pager only after the learner check.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener
            (tabLayout));

    // Each selection clears the host activity's session, which requires the activity to be an
    // ActivityHome. It also forces portrait for every tab except 0, then checks with the server
    // before switching pages.
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            ((ActivityHome) getActivity()).clearSession();
            if (!(tab.getPosition() == 0)) {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            try {
                JSONObject jsonObject = new JSONObject();
                // Client and learner IDs are stored encrypted, so they are decrypted into the JSON
                // and the whole JSON text is encrypted again as the request body.
                jsonObject.put("clientId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")));
                jsonObject.put("learnerId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));
                apiClient.checkLearnerActive(String.class, CryptoUtils.encrypt(jsonObject.toString()), new ApiCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed call opens the tab exactly as an "active" reply does, so a
                        // network error does not block navigation.
                        try {
                            viewPager.setCurrentItem(tab.getPosition());
                            SessionManager.getInstance().setActiveTabFlag(true);
                            tab.getIcon().setColorFilter(getResources().getColor(R.color.ulms_theam_blue_colour), android.graphics.PorterDuff.Mode.SRC_IN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResult(Object data, Boolean isArray) {
                        try {
                            // The reply is decrypted and compared with "active" ignoring case. Any
                            // other text, for example "inactive", takes the logout branch.
                            if (CryptoUtils.decrypt(data.toString()).equalsIgnoreCase("active")) {
                                viewPager.setCurrentItem(tab.getPosition());
                                SessionManager.getInstance().setActiveTabFlag(true);
                                tab.getIcon().setColorFilter(getResources().getColor(R.color.ulms_theam_blue_colour), android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                // Not active any more: wipe local data and go back to the launch screen
                                clearAppData();
                                Intent intent = new Intent(getActivity(), LaunchScreenActivity.class);
                                // CLEAR_TASK together with NEW_TASK empties the back stack, so
                                // back cannot return to this screen after logout.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // If building or sending the request throws, for example when decryption fails,
                // the tab opens without a server check.
                viewPager.setCurrentItem(tab.getPosition());
                SessionManager.getInstance().setActiveTabFlag(true);
                tab.getIcon().setColorFilter(getResources().getColor(R.color.ulms_theam_blue_colour), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.getIcon().setColorFilter(getResources().getColor(R.color.text_gray_colour), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting a tab re-syncs the pager and its tint without contacting the server.
            viewPager.setCurrentItem(tab.getPosition());
            tab.getIcon().setColorFilter(getResources().getColor(R.color.ulms_theam_blue_colour), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    });
}

public final void setCurrentPage(int pageNo) {
    // The same adapter rebuild as in loadLearningLink. pageNo is a tab index: onResume passes 1
    // for offline and 3 for conversation.
    pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 4);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(pageNo, true);
    pagerAdapter.notifyDataSetChanged();
}

@Override
@Nullable
public View onCreateView(@NonNull
                         LayoutInflater inflater, @Nullable
                         ViewGroup container, @Nullable
                         Bundle savedInstanceState) {
    // Tabs are set up before the view is returned, so the fields are non-null from here on.
    tabView = inflater.inflate(R.layout.home_tabview_fragment, null);
    setupTabs(tabView);
    return tabView;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
        case android.R.id.home:
            // The toolbar's home button is forwarded to the activity's back handling; the
            // superclass is still called afterwards.
            getActivity().onBackPressed();

            break;
    }
    return super.onOptionsItemSelected(item);
}

@Override
public void onResume() {
    super.onResume();
    PrefsManager prefsManager = PrefsManager.getInstance();
    SessionManager sessionManager = SessionManager.getInstance();
    boolean isExternalLink = prefsManager.getBoolean("externallink");
    boolean isResumed = prefsManager.getBoolean("resumed");
    String baseUrl = prefsManager.getString("baseurl");

    // On the external link path, currId holds a pending course ID. For example, "42" loads baseUrl
    // + "/lr/my_learning.jsp?currId=42". currId is then set to "" so the next resume does not load
    // it again, and "resumed" is reset whether or not a link was loaded.
    if (isExternalLink) {
        String pendingLink = sessionManager.getCurrId();
        if (pendingLink != null && !pendingLink.isEmpty()) {
            String url = baseUrl + "/lr/my_learning.jsp?currId=" + pendingLink;
            loadLearningLink(url);
            sessionManager.setCurrId("");
        }
        prefsManager.putBoolean("resumed", false);
    } else {
        boolean backPressedFromPlayers = sessionManager.isBackPressedFromPlayers();
        boolean backPressedFromChat = sessionManager.isBackPressedFromChatView();
        // getCameraSource must return non-null here; only the value "list", in any case, counts.
        boolean cameraClickedFromList = sessionManager.getCameraSource().equalsIgnoreCase("list");
        String notificationType = sessionManager.getNotificationEventType();

        String logMessage = String.format(
                "onResume Conditions: Resumed=%s, BackPressedFromPlayers=%s, BackPressedFromChatView=%s, CameraClickedFromList=%s, NotificationEventType=%s",
                isResumed, backPressedFromPlayers, backPressedFromChat, cameraClickedFromList, notificationType
        );

        // Nothing happens unless the pager exists and "resumed" is set. The flag is cleared first
        // so a later resume does nothing. The checks run in priority order: players, then chat,
        // then camera, then notification, and each clears its own trigger.
        if (viewPager != null && isResumed) {
            prefsManager.putBoolean("resumed", false);

            if (backPressedFromPlayers) {
                // Navigate to offline page
                setCurrentPage(1);
                sessionManager.setBackPressedFromPlayers(false);

            } else if (backPressedFromChat) {
                // Navigate to conversation page
                setCurrentPage(3);
                sessionManager.setBackPressedFromChatView(false);

            } else if (cameraClickedFromList) {
                // Navigate to conversation page
                setCurrentPage(3);
                // Selected media, captions and camera source are all reset so the camera case
                // cannot fire on the next resume.
                sessionManager.setSelectedMedia(new ArrayList<>());
                sessionManager.saveCaptions(new ArrayList<>());
                sessionManager.setCameraSource("");

            } else {
                // Handle notification-based navigation
                openLearningFromEvent(baseUrl, notificationType, sessionManager.getCurrId());
            }
        }
    }
}

/**
 * Matches the event type ignoring case. "assesmntReq" opens my_learning with the given id, and
 * "assesmntReqToLM" opens the fixed assessment request page. Any other type falls back to the
 * session's currId, not the id argument, and opens nothing if that is null or empty.
 */
public final void openLearningFromEvent(String baseUrl, String eventType, String id) {
    if ("assesmntReq".equalsIgnoreCase(eventType)) {
        String url = baseUrl + "/lr/my_learning.jsp?currId=" + id;
        loadLearningLink(url);
    } else if ("assesmntReqToLM".equalsIgnoreCase(eventType)) {
        String url = baseUrl + "/lr/m_lrnassessmentrequest.jsp";
        loadLearningLink(url);
    } else if (SessionManager.getInstance().getCurrId() != null && !SessionManager.getInstance().getCurrId().isEmpty()) {
        String learningUrl = baseUrl + "/lr/my_learning.jsp?currId=" + SessionManager.getInstance().getCurrId();
        loadLearningLink(learningUrl);
    }
}

/**
 * Takes a View visibility constant such as GONE or VISIBLE; requires setupTabs to have set
 * tabLayout.
 */
public void showHideTabLayout(int visibility) {
    String logMessage = "showHideTabLayout ====    " + visibility;
    tabLayout.setVisibility(visibility);
}

@Override
public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only landscape on tab 0 hides the tab bar, which fits tab 0 being the only tab not forced to
    // portrait on selection; every other case shows it.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && tabLayout.getSelectedTabPosition() == 0) {
        showHideTabLayout(View.GONE);
    } else {
        showHideTabLayout(View.VISIBLE);
    }
}
}
