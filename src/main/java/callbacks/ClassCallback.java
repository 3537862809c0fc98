package callbacks;

/** Completion of one local-store write; the store passes the class of the record it wrote. */
public interface ClassCallback {
    void onComplete(Class instance);
}
