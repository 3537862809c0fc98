/*
 * Checks the two background sync services in order. The conversation service stores the signed-in
 * learner's conversations and then starts the chat-data service; the test captures that intent and
 * runs the second service itself to store the messages. Robolectric does not run started services,
 * so each one is built and started by hand.
 */
package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quabenix.mobile.utils.custom.customservices.FetchConversationBackgroundService;
import com.quabenix.mobile.utils.custom.customservices.FetchConversationChatDataInBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import conversation.ConversationHome;

import storage.AudioFileManager;
import storage.AudioFileManagerTest;

@RunWith(RobolectricTestRunner.class)
public class ConversationSyncTest extends AppTestSupport {

    @Test
    public void syncStoresTheLearnersConversationsThenTheirMessages() throws Exception {
        signIn("acme", "jane", "Secret#2024");
        // Runs the conversation service here; its network reply arrives on another thread.
        Robolectric.buildService(FetchConversationBackgroundService.class).create().startCommand(0, 1);
        // The list is saved 2 s after it arrives; then the chat-data service is started.
        Intent[] chat = new Intent[1];
        waitFor(() -> {
            // Half a second of looper time per pass moves the delayed save forward; started
            // services are popped one at a time, and only the chat-data one is kept.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(FetchConversationChatDataInBackgroundService.class.getName())) chat[0] = started;
            return chat[0] != null;
        });
        assertEquals("Safety team", AudioFileManagerTest.stored("conversation", "7", ConversationHome.class).getGroupName());
        assertEquals("Jane, Omar", AudioFileManagerTest.stored("conversation", "7", ConversationHome.class).getGroupMemberNames());

        // The captured intent is passed on, so the service gets whatever extras the conversation
        // service put in it.
        Robolectric.buildService(FetchConversationChatDataInBackgroundService.class, chat[0]).create().startCommand(0, 2);
        // The latest stored media of conversation 7 must reach message 2, with one item stored for
        // it; for conversation 8 the latest caption is checked.
        waitFor(() -> AudioFileManager.getInstance().findLatestMedia(7, 501, 0, "LEARNER").getMessageId() == 2);
        assertEquals(1, AudioFileManager.getInstance().findMediaItems(7, 501, 0, "LEARNER").size());
        assertEquals("Site map", AudioFileManager.getInstance().findLatestMedia(8, 501, 0, "LEARNER").getCaption());
    }
}
