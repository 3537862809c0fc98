/*
 * Exercises AudioFileManager's local store under Robolectric. Conversations, chat media and video
 * progress are saved through its methods, then read back either through its finders or straight
 * from the table with stored(). Every save takes a callback, and the tests pass completed::add, so
 * completed records one class per finished call; the assertions check that list as well as the
 * rows. The shared instance is closed before and after each test, so no test starts with one left
 * open by another.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import conversation.ConversationHome;
import conversation.MediaItem;
import device.DeviceStatus;

@RunWith(RobolectricTestRunner.class)
public class AudioFileManagerTest {
    /**
     * Classes handed to the save callbacks, one per finished call, in call order; JUnit makes a
     * new test instance per method, so each test starts with an empty list.
     */
    final List<Class> completed = new ArrayList<>();

    @Before
    public void freshStore() {
        AudioFileManager.closeInstance();
    }

    @After
    public void close() {
        AudioFileManager.closeInstance();
    }

    static MediaItem message(int id, int groupId, int senderId) {
        MediaItem item = new MediaItem();
        item.setMessageId(id);
        item.setGroupId(groupId);
        item.setSenderId(senderId);
        item.setText("message " + id);
        return item;
    }

    static ConversationHome conversation(int groupId, String name) {
        ConversationHome home = new ConversationHome();
        home.setGroupId(groupId);
        home.setGroupName(name);
        return home;
    }

    /** The stored record of a kind and key, read back as the given class. */
    public static <T> T stored(String kind, String key, Class<T> type) {
        // Decodes the JSON data column of the row with this kind and record_key through Gson; only
        // the first matching row is read, null when there is none, and the Cursor is closed by
        // try-with-resources.
        try (Cursor cursor = AudioFileManager.getInstance().getReadableDatabase().query(AudioFileManager.TABLE,
                new String[]{"data"}, "kind = ? AND record_key = ?", new String[]{kind, key}, null, null, null)) {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), type) : null;
        }
    }

    @Test
    public void conversationsAreSavedAndFoundWithTheirLatestAndUnreadMedia() {
        AudioFileManager store = AudioFileManager.getInstance();
        store.saveConversations(new ArrayList<>(Arrays.asList(conversation(7, "Team"), conversation(8, "Quiet"))), completed::add);
        store.saveConversations(new ArrayList<>(Arrays.asList(conversation(7, "Team renamed"))), completed::add);
        // Two entries, not three: the callback fires once per saveConversations call, not once per
        // conversation in the list.
        assertEquals(Arrays.asList(ConversationHome.class, ConversationHome.class), completed);
        // Saving group 7 again replaces its record, while group 8, absent from the second list, is
        // kept as it was.
        assertEquals("Team renamed", stored("conversation", "7", ConversationHome.class).getGroupName());
        assertEquals("Quiet", stored("conversation", "8", ConversationHome.class).getGroupName());

        // Message 11 is saved after 12, so the latest is chosen by id and not by save order;
        // message 13 belongs to group 8 and must not count.
        for (MediaItem item : Arrays.asList(message(10, 7, 501), message(12, 7, 502), message(11, 7, 503), message(13, 8, 502))) {
            store.updateMedia(item, completed::add);
        }
        assertEquals(12, store.findLatestMedia(7, 501, 10, "LEARNER").getMessageId());

        // Unread: after the last seen message (10) and not sent by the learner (501) himself.
        ArrayList<MediaItem> unread = store.findMediaItems(7, 501, 10, "LEARNER");
        // 12 (from 502) and 11 (from 503) come after 10; 10 itself and 13 of group 8 are left out.
        assertEquals(2, unread.size());
        store.updateMedia(message(14, 7, 501), completed::add);
        // Message 14 is the learner's own, so the count stays 2; with 14 as the last seen message
        // nothing is unread.
        assertEquals(2, store.findMediaItems(7, 501, 10, "LEARNER").size());
        assertEquals(0, store.findMediaItems(7, 501, 14, "LEARNER").size());

        // A group with no messages yields an empty MediaItem rather than null.
        MediaItem none = store.findLatestMedia(99, 501, 0, "LEARNER");
        assertNotNull(none);
        assertEquals(null, none.getText());
    }

    @Test
    public void mediaUpdatesAndDownloadsReplaceTheStoredMessage() {
        AudioFileManager store = AudioFileManager.getInstance();
        store.updateMedia(message(20, 3, 600), completed::add);
        MediaItem updated = message(20, 3, 600);
        updated.setThumbnailData("thumb");
        // The same id 20 again replaces the stored record, so group 3 still holds one item and it
        // carries the thumbnail.
        store.updateMedia(updated, completed::add);
        // Learner 0 and last seen 0 make message 20 (sender 600) count, so findMediaItems returns
        // exactly that one item.
        assertEquals("thumb", store.findLatestMedia(3, 0, 0, "").getThumbnailData());
        assertEquals(1, store.findMediaItems(3, 0, 0, "").size());

        updated.setFilePath("/data/files/audio/clip.mp3");
        updated.setDownloadStatus(1);
        store.download(updated, completed::add);
        MediaItem downloaded = stored("message", "20", MediaItem.class);
        assertEquals(1, downloaded.getDownloadStatus());
        assertEquals("/data/files/audio/clip.mp3", downloaded.getFilePath());
        // Two updateMedia calls and one download, each reporting MediaItem once.
        assertEquals(Arrays.asList(MediaItem.class, MediaItem.class, MediaItem.class), completed);
    }

    @Test
    public void progressIsSavedUnsyncedAndReadBack() {
        DeviceStatus status = new DeviceStatus();
        status.setLearnerId(501);
        status.setVideoId(42);
        status.setSyncStatus(1);
        AudioFileManager.getInstance().insertVideoTrack(status, completed::add);

        status.setResumePosition(73000);
        status.setPlayCount(2);
        status.setStatus("completed");
        AudioFileManager.getInstance().saveProgress(false, status, completed::add);

        // Video progress records are keyed as learnerId:videoId.
        DeviceStatus back = stored("video", "501:42", DeviceStatus.class);
        assertEquals(73000, back.getResumePosition());
        assertEquals(2, back.getPlayCount());
        assertEquals("completed", back.getStatus());
        // saveProgress with false stores syncStatus 0, though 1 was set before insertVideoTrack.
        assertEquals(0, back.getSyncStatus());
        assertTrue(completed.contains(DeviceStatus.class));
    }
}
