package service;

/**
 * Result of one ApiClient request: onResult with the value and a flag whose meaning each ApiClient
 * method documents, or onError with the failure.
 */
public interface ApiCallback {
    void onResult(Object value, Boolean flag);

    void onError(Throwable error);
}
