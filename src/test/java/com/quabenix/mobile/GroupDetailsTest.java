package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.media.conversation.ConversationMediaFragment;
import app.util.SessionManager;
import fragments.ConversationGroupDetailsFragment;
import fragments.ConversationMessageFragment;
import fragments.GroupMediaFragment;
import fragments.TabFragment;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest extends AppTestSupport {
    ActivityHome home;

    <T> T shown(Class<T> screen) throws InterruptedException {
        home.getSupportFragmentManager().executePendingTransactions();
        Object[] found = new Object[1];
        waitFor(() -> (found[0] = home.getSupportFragmentManager().findFragmentByTag(screen.getName())) != null
                && home.getSupportFragmentManager().findFragmentByTag(screen.getName()).isResumed());
        return screen.cast(found[0]);
    }

    /** From the list to the messages of "Site crew", then its header to the group's details. */
    ConversationGroupDetailsFragment openDetails() throws Exception {
        home = Robolectric.buildActivity(ActivityHome.class, signIn("acme", "jane", "Secret#2024")).setup().get();
        TabFragment list = ConversationTabTest.openConversations(home);
        ConversationTabTest.row(list, "Site crew").performClick();
        ConversationMessageFragment messages = shown(ConversationMessageFragment.class);
        waitFor(() -> messages.items.size() == 6);
        messages.getView().findViewById(R.id.txt_conversation_name).performClick();
        return shown(ConversationGroupDetailsFragment.class);
    }

    @Test
    public void detailsShowTheGroupItsMembersAndRecentMediaAndBackReturnsToTheMessages() throws Exception {
        ConversationGroupDetailsFragment details = openDetails();
        assertEquals("Site crew", details.binding.txtChatDetailClientName.getText().toString());
        assertEquals("2 members", details.binding.txtChatDetailGroupMembersCount.getText().toString());
        assertTrue(onScreen(details.binding.txtChatDetailGroupMembersCount) && onScreen(details.binding.txtConversationGroupDetailsBackIcon));
        assertEquals("Photos and notes from the site", details.binding.txtGroupDetailsDescription.getText().toString());
        waitFor(() -> details.members.size() == 2);
        assertEquals(2, details.binding.listMembers.getAdapter().getCount());
        View omar = details.binding.listMembers.getAdapter().getView(1, null, details.binding.listMembers);
        assertEquals("omar@acme.test", ((TextView) omar.findViewById(R.id.txt_member_email)).getText().toString());

        // Six media: two tiles, then one that counts the other four.
        assertEquals(3, details.binding.gridRecentMedia.getAdapter().getCount());
        View overflow = details.binding.gridRecentMedia.getAdapter().getView(2, null, details.binding.gridRecentMedia);
        assertEquals(View.VISIBLE, overflow.findViewById(R.id.linear_group_detail_extra_media).getVisibility());
        assertEquals("4", ((TextView) overflow.findViewById(R.id.txt_group_detail_media_count)).getText().toString());

        // Shown again after the viewer: each media item once, and a member who left the group on the portal is gone.
        portal.conversations.get("9").getJSONArray("members").remove(1);
        details.binding.gridRecentMedia.performItemClick(null, 1, 1);
        shown(ConversationMediaFragment.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the fade ends and the details' view goes
        home.onBackPressed();
        ConversationGroupDetailsFragment again = shown(ConversationGroupDetailsFragment.class);
        assertEquals(6, again.media.size());
        waitFor(() -> again.members.size() == 1);
        assertEquals("Jane", again.members.get(0).getName());

        home.onBackPressed();
        assertNotNull(shown(ConversationMessageFragment.class));
    }

    @Test
    public void theOverflowTileOpensTheMediaGridWhoseTilesOpenTheViewer() throws Exception {
        ConversationGroupDetailsFragment details = openDetails();
        details.binding.gridRecentMedia.performItemClick(null, 2, 2);
        GroupMediaFragment grid = shown(GroupMediaFragment.class);
        assertEquals(6, grid.grid.getAdapter().getCount());
        grid.grid.performItemClick(null, 2, 2);
        ConversationMediaFragment viewer = shown(ConversationMediaFragment.class);
        assertEquals(16, SessionManager.getInstance().getMediaItem().getMessageId());
        assertEquals(View.VISIBLE, viewer.binding.imgConversationMedia.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.onBackPressed();
        assertEquals(6, shown(GroupMediaFragment.class).grid.getAdapter().getCount());
    }
}
