package storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.quabenix.mobile.MobileApplication;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import callbacks.InsertCallback;
import callbacks.UpdateCallback;
import conversation.ConversationHome;
import conversation.ConversationLearner;
import conversation.GroupMember;
import conversation.MediaItem;
import device.DeviceStatus;
import track.ReferenceTrack;

/**
 * The app's local store (SQLite): tracked content, conversations, messages, members and learners.
 * Each record is kept as JSON under its kind and key; the group column lets a conversation's records
 * be found together.
 */
public class AudioFileManager extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "quabenix_store.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE = "records";

    public static AudioFileManager instance;
    public final Gson gson = new Gson();

    public AudioFileManager() {
        super(MobileApplication.instance, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized AudioFileManager getInstance() {
        if (instance == null) instance = new AudioFileManager();
        return instance;
    }

    public static synchronized void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (kind TEXT NOT NULL, record_key TEXT NOT NULL, group_id INTEGER,"
                + " data TEXT NOT NULL, PRIMARY KEY (kind, record_key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Writes one record, replacing the one with the same kind and key. */
    public void put(String kind, String key, int groupId, Object record) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("record_key", key);
        values.put("group_id", groupId);
        values.put("data", gson.toJson(record));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertVideoTrack(DeviceStatus status, InsertCallback callback) {
        put("video", status.getLearnerId() + ":" + status.getVideoId(), 0, status);
        callback.onComplete(DeviceStatus.class);
    }

    public void insertReferenceTrack(ReferenceTrack track, InsertCallback callback) {
        put("reference", track.getLearnerId() + ":" + track.getReferenceId(), 0, track);
        callback.onComplete(ReferenceTrack.class);
    }

    /** Stores the conversation list: each conversation replaces the stored one of its group. */
    public void saveConversations(List<ConversationHome> conversations, InsertCallback callback) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ConversationHome conversation : conversations) updateConversation(conversation);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        callback.onComplete(ConversationHome.class);
    }

    public void updateConversation(ConversationHome conversation, UpdateCallback callback) {
        updateConversation(conversation);
        callback.onComplete(ConversationHome.class);
    }

    void updateConversation(ConversationHome conversation) {
        put("conversation", String.valueOf(conversation.getGroupId()), conversation.getGroupId(), conversation);
    }

    public void insertConversationMessage(MediaItem message, InsertCallback callback) {
        put("message", String.valueOf(message.getMessageId()), message.getGroupId(), message);
        callback.onComplete(MediaItem.class);
    }

    /** Replaces the stored message with its new state (e.g. a thumbnail or a local copy). */
    public void updateMedia(MediaItem message, UpdateCallback callback) {
        put("message", String.valueOf(message.getMessageId()), message.getGroupId(), message);
        callback.onComplete(MediaItem.class);
    }

    /** Records that a message's media was downloaded (its local path and download status). */
    public void download(MediaItem message, UpdateCallback callback) {
        updateMedia(message, callback);
    }

    /** The newest message of a group, or an empty one when the group has none. */
    public MediaItem findLatestMedia(int groupId, int userId, int conversationId, String userRole) {
        ArrayList<MediaItem> messages = messages(groupId);
        MediaItem latest = new MediaItem();
        for (MediaItem message : messages) if (message.getMessageId() >= latest.getMessageId()) latest = message;
        return latest;
    }

    /**
     * The group's messages that came after the last one the conversation has seen (conversationId)
     * and were sent by someone else: the unread ones.
     */
    public ArrayList<MediaItem> findMediaItems(int groupId, int userId, int conversationId, String userRole) {
        ArrayList<MediaItem> unread = new ArrayList<>();
        for (MediaItem message : messages(groupId)) {
            if (message.getMessageId() > conversationId && message.getSenderId() != userId) unread.add(message);
        }
        return unread;
    }

    /** Every stored record of a kind (e.g. "video", "reference"), read back as the given class. */
    public <T> ArrayList<T> records(String kind, Class<T> type) {
        ArrayList<T> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, "kind = ?", new String[]{kind}, null, null, null)) {
            while (cursor.moveToNext()) records.add(gson.fromJson(cursor.getString(0), type));
        }
        return records;
    }

    /** A group's stored messages, in no set order. */
    public ArrayList<MediaItem> messages(int groupId) {
        ArrayList<MediaItem> messages = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, "kind = ? AND group_id = ?",
                new String[]{"message", String.valueOf(groupId)}, null, null, null)) {
            while (cursor.moveToNext()) messages.add(gson.fromJson(cursor.getString(0), MediaItem.class));
        }
        return messages;
    }

    /** Stores the player's progress on a tracked item; synced tells whether the portal has it already. */
    public void saveProgress(boolean synced, DeviceStatus status, UpdateCallback callback) {
        status.setSyncStatus(synced ? 1 : 0);
        put("video", status.getLearnerId() + ":" + status.getVideoId(), 0, status);
        callback.onComplete(DeviceStatus.class);
    }

    /** Forgets a group's stored members. */
    public void removeGroupMembers(int groupId) {
        getWritableDatabase().delete(TABLE, "kind = ? AND group_id = ?", new String[]{"member", String.valueOf(groupId)});
    }

    public void insertGroupMember(GroupMember member, InsertCallback callback) {
        put("member", member.getGroupId() + ":" + member.getLearnerId(), member.getGroupId(), member);
        callback.onComplete(GroupMember.class);
    }

    public void insertConversationLearner(ConversationLearner learner, InsertCallback callback) {
        put("learner", String.valueOf(learner.getLearnerId()), 0, learner);
        callback.onComplete(ConversationLearner.class);
    }
}
