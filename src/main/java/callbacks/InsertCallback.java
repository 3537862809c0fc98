/*
 * Single-method callback whose argument is a Class object rather than the written record.
 */
package callbacks;

/** Completion of one local-store write; the store passes the class of the record it wrote. */
public interface InsertCallback {
    void onComplete(Class instance);
}
