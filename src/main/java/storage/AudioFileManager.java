package storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.quabenix.mobile.MobileApplication;

import java.util.List;

import callbacks.ClassCallback;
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

    public void insertVideoTrack(DeviceStatus status, ClassCallback callback) {
        put("video", status.getLearnerId() + ":" + status.getVideoId(), 0, status);
        callback.onComplete(DeviceStatus.class);
    }

    public void insertReferenceTrack(ReferenceTrack track, ClassCallback callback) {
        put("reference", track.getLearnerId() + ":" + track.getReferenceId(), 0, track);
        callback.onComplete(ReferenceTrack.class);
    }

    public void insertConversationHomes(List<ConversationHome> conversations, ClassCallback callback) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ConversationHome conversation : conversations) {
                put("conversation", String.valueOf(conversation.getGroupId()), conversation.getGroupId(), conversation);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        callback.onComplete(ConversationHome.class);
    }

    public void insertConversationMessage(MediaItem message, ClassCallback callback) {
        put("message", String.valueOf(message.getMobileConversationId()), message.getGroupId(), message);
        callback.onComplete(MediaItem.class);
    }

    public void insertGroupMember(GroupMember member, ClassCallback callback) {
        put("member", member.getGroupId() + ":" + member.getLearnerId(), member.getGroupId(), member);
        callback.onComplete(GroupMember.class);
    }

    public void insertConversationLearner(ConversationLearner learner, ClassCallback callback) {
        put("learner", String.valueOf(learner.getLearnerId()), 0, learner);
        callback.onComplete(ConversationLearner.class);
    }
}
