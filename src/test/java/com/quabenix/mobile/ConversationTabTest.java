/*
 * Checks the conversation tab of the home screen: the synced list with its unread badges and last
 * messages, filters and search, and the empty state. openConversations selects tab 3, takes the
 * list fragment from the pager adapter, runs the sync service the tab started and waits until the
 * list changes or a broadcast goes out; the message tests reuse it. row and rowsOnScreen lay the
 * recycler out to read rows by group name. Tests may add conversations or messages to the portal
 * before signing in, so the sync brings them in.
 */
package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quabenix.mobile.utils.custom.customservices.FetchConversationBackgroundService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.landing.HomeTabFragment;
import app.util.SessionManager;
import fragments.TabFragment;

@RunWith(RobolectricTestRunner.class)
public class ConversationTabTest extends AppTestSupport {

    /** Signs in, opens the Conversation tab and runs the sync it starts until the list refreshes. */
    TabFragment openConversations(String slug, String username, String password) throws Exception {
        return openConversations(Robolectric.buildActivity(ActivityHome.class, signIn(slug, username, password)).setup().get());
    }

    static TabFragment openConversations(ActivityHome home) throws Exception {
        waitFor(() -> HomeScreenTest.homeTabs(home) != null);
        HomeTabFragment tabs = HomeScreenTest.homeTabs(home);
        // Tab index 3 holds the conversation list; the pager item at the same index is that list's
        // fragment.
        tabs.tabLayout.getTabAt(3).select();
        waitFor(() -> tabs.viewPager.getCurrentItem() == 3);
        TabFragment list = (TabFragment) tabs.pagerAdapter.instantiateItem(tabs.viewPager, 3);
        // The tab only starts the sync service, which Robolectric does not run, so its intent is
        // taken and the service is run here.
        Intent sync = OfflineContentTest.startedService(FetchConversationBackgroundService.class);
        Robolectric.buildService(FetchConversationBackgroundService.class, sync).create().startCommand(0, 1);
        // Item count before the sync; the wait ends when it changes or when any broadcast was
        // sent, which covers a sync that leaves the count unchanged, such as an empty list.
        int before = list.adapter.getItemCount();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return list.adapter.getItemCount() != before || !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty();
        });
        ShadowLooper.idleMainLooper();
        return list;
    }

    static View row(TabFragment list, String name) {
        list.binding.recyclerChatlistData.measure(0, 0);
        // A 1000 by 2000 layout gives every row of these short lists a holder; a name that no row
        // shows fails the test rather than returning null.
        list.binding.recyclerChatlistData.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            View row = list.binding.recyclerChatlistData.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.txt_chat_group_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("No row " + name);
    }

    @Test
    public void syncedConversationsShowWithUnreadBadgeAndLastMessage() throws Exception {
        TabFragment list = openConversations("acme", "jane", "Secret#2024");
        assertEquals(3, list.adapter.getItemCount());
        View safety = row(list, "Safety team");
        assertEquals(View.VISIBLE, safety.findViewById(R.id.txt_chat_unreadCount).getVisibility());
        // The badge shows the unread count as text, here 1 for this conversation.
        assertEquals("1", ((TextView) safety.findViewById(R.id.txt_chat_unreadCount)).getText().toString());
        assertEquals("Thanks!", ((TextView) safety.findViewById(R.id.txt_chat_last_message)).getText().toString());
        assertEquals(View.GONE, row(list, "Onboarding").findViewById(R.id.txt_chat_unreadCount).getVisibility());
    }

    /** A one-to-one conversation of jane's with omar. */
    void addHarbourPilots() throws Exception {
        // Conversation 20, of type INDIVIDUAL with members 501 and 502; added before sign-in, so
        // the first sync brings it and the list has four rows.
        portal.conversations.put("20", new JSONObject().put("groupId", "20").put("org", "acme").put("groupName", "Harbour pilots")
                .put("groupType", "INDIVIDUAL").put("description", "").put("status", "active").put("members", new JSONArray().put("501").put("502")));
    }

    /** The names of the rows that the list draws whole, top to bottom, once the frames a device draws have run. */
    static List<String> rowsOnScreen(TabFragment list) {
        // One second of looper time runs the frames. Only children whose bottom fits within the
        // recycler's height count, sorted by top, so the result follows the drawn order rather
        // than the child order.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView recycler = list.binding.recyclerChatlistData;
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.isShown() && recycler.getChildAt(i).getBottom() <= recycler.getHeight()) rows.add(recycler.getChildAt(i));
        }
        rows.sort(Comparator.comparingInt(View::getTop));
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(((TextView) row.findViewById(R.id.txt_chat_group_name)).getText().toString());
        return names;
    }

    void choose(TabFragment list, String filter) {
        // Opens the filter list, finds the filter's index by name and clicks that item; an unknown
        // name runs past the end of the list and throws.
        list.binding.linearChatFilterSpinner.performClick();
        assertEquals(View.VISIBLE, list.binding.listChatlistTypes.getVisibility());
        int at = 0;
        while (!list.filters.get(at).getName().equals(filter)) at++;
        list.binding.listChatlistTypes.performItemClick(null, at, at);
        assertEquals(filter, list.binding.txtFilterSelectedChatType.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so the rows take their device height
    public void filterAndSearchRedrawTheRowsOnScreen() throws Exception {
        addHarbourPilots();
        portal.messages.add(new JSONObject().put("messageId", 29).put("groupId", 20).put("senderId", 502).put("senderName", "Omar")
                .put("text", "Pilot boat at four").put("mediaType", "TXT").put("dateTime", "2026-12-04T16:00:00.000Z"));
        TabFragment list = openConversations("acme", "jane", "Secret#2024");
        // Four rows with the added conversation; this order is kept so the All filter can be
        // checked against it later.
        List<String> all = rowsOnScreen(list);
        assertEquals(4, all.size());
        // A term that matches nothing shows the no-match text, not the empty-list view.
        list.binding.edtSearchConversationData.setText("chemistry");
        assertEquals(List.of(), rowsOnScreen(list));
        assertEquals(View.VISIBLE, list.binding.txtNoRecordFoundChatList.getVisibility());
        assertEquals("No conversation matches your search.", list.binding.txtNoRecordFoundChatList.getText().toString());
        assertEquals(View.GONE, list.binding.relativeNoChatlistData.getVisibility());
        list.binding.edtSearchConversationData.setText("");

        choose(list, "Unread");
        // Unread keeps only conversations with unread messages: the added one, which has the new
        // portal message, and the seeded one with a badge.
        assertEquals(List.of("Harbour pilots", "Safety team"), rowsOnScreen(list));
        choose(list, "INDIVIDUAL");
        assertEquals(List.of("Harbour pilots"), rowsOnScreen(list));
        choose(list, "GROUP");
        assertEquals(List.of("Safety team", "Onboarding", "Site crew"), rowsOnScreen(list));
        choose(list, "All");
        assertEquals(all, rowsOnScreen(list));
        // The row that the search moves up opens its own conversation.
        list.binding.edtSearchConversationData.setText("onb");
        assertEquals(List.of("Onboarding"), rowsOnScreen(list));
        // Clicking child 0 checks that the row moved to the top by the search opens its own
        // conversation, not the one first shown before searching.
        list.binding.recyclerChatlistData.getChildAt(0).performClick();
        assertEquals("Onboarding", SessionManager.getInstance().getConversation().getGroupName());
    }

    @Test
    public void rowsShowTheirConversationAfterAFilterAfterBackAndAfterARefresh() throws Exception {
        addHarbourPilots();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, signIn("acme", "jane", "Secret#2024")).setup().get();
        TabFragment list = openConversations(home);
        // A seeded conversation whose last message is media shows the word Photo as its last
        // message.
        assertEquals("Photo", ((TextView) row(list, "Onboarding").findViewById(R.id.txt_chat_last_message)).getText().toString());
        choose(list, "INDIVIDUAL");
        assertEquals(1, list.adapter.getItemCount());
        row(list, "Harbour pilots").performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // The row tap puts the chosen conversation in the session before the message screen opens.
        assertEquals("Harbour pilots", SessionManager.getInstance().getConversation().getGroupName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the fade ends and the list's view goes

        // Back on the list, a new message from the portal arrives with the sync that the tab starts.
        home.onBackPressed();
        // Added after the first sync, so only the second openConversations run can bring it in.
        portal.messages.add(new JSONObject().put("messageId", 30).put("groupId", 20).put("senderId", 502).put("senderName", "Omar")
                .put("text", "Tide at six").put("mediaType", "TXT").put("dateTime", "2026-12-05T06:00:00.000Z"));
        TabFragment back = openConversations(home);
        // The chosen filter survives leaving the list and coming back.
        assertEquals("INDIVIDUAL", back.binding.txtFilterSelectedChatType.getText().toString());
        // Repeats until the refreshed row shows its unread badge while the filter still keeps a
        // single row.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return back.adapter.getItemCount() == 1 && row(back, "Harbour pilots").findViewById(R.id.txt_chat_unreadCount).getVisibility() == View.VISIBLE;
        });
        assertEquals("Tide at six", ((TextView) row(back, "Harbour pilots").findViewById(R.id.txt_chat_last_message)).getText().toString());
    }

    @Test
    public void aLearnerWithNoConversationsSeesTheEmptyState() throws Exception {
        // A learner of another organisation with no conversations: zero rows and the empty view
        // shown.
        TabFragment list = openConversations("secureco", "li", "Li$Pass2024");
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.binding.relativeNoChatlistData.getVisibility());
    }
}
