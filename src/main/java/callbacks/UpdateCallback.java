/*
 * Same shape as InsertCallback: onComplete receives a raw Class object, not the record.
 */
package callbacks;

/** Completion of a local-store update or a download; the store passes the class of the record. */
public interface UpdateCallback {
    void onComplete(Class instance);
}
