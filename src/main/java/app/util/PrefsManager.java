/*
 * Keeps one process-wide wrapper around a private SharedPreferences file; initializeInstance must
 * run before getInstance, which otherwise throws. Reads fall back to false, 0 or an empty string
 * for missing keys. Writes use apply, except clearPreferences, which commits synchronously and
 * returns whether the commit succeeded.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    public static PrefsManager instance;
    public final SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences("com.quabenix.mobile.prefs", Context.MODE_PRIVATE);
    }

    /*
     * Synchronized methods
     */
    public static synchronized PrefsManager getInstance() {
        if (null == instance)
            throw new IllegalStateException(PrefsManager.class.getSimpleName () +
                " is not initialized, call initializeInstance(..) method first.");

        return instance;
    }

    public static synchronized void initializeInstance(Context context) {
        // Later calls keep the first instance and ignore their context.
        if (null == instance) {
            instance = new PrefsManager(context);
        }
    }

    /*
     * Public methods
     */
    public boolean clearPreferences() {
        return prefs.edit().clear().commit();
    }

    public Boolean getBoolean(String keyValue) {
        return prefs.getBoolean(keyValue, false);
    }

    public long getLong(String keyValue) {
        return prefs.getLong(keyValue, 0);
    }

    public String getString(String keyValue) {
        return prefs.getString(keyValue, "");
    }

    public void remove(String key){
        prefs.edit().remove(key).apply();
    }

    public void putBoolean(String keyValue, Boolean value) {
        // A null Boolean is stored as false.
        if (null == value) value = false;
        prefs.edit().putBoolean(keyValue, value).apply();
    }

    public void putLong(String keyValue, long value) {
        prefs.edit().putLong(keyValue, value).apply();
    }

    public void putString(String keyValue, String value) {
        prefs.edit().putString(keyValue, value).apply();
    }
}
