/*
 * Returns a context whose configuration uses the language saved in PrefsManager under
 * "languageId", and sets that language as the process default. With no saved language, or a
 * non-numeric one, the given context comes back unchanged.
 */
package com.quabenix.mobile.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import app.util.AppHelper;
import app.util.PrefsManager;

/** Applies the language saved under "languageId" to a context before its resources load. */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context applySavedLocale(Context context) {
        // PrefsManager is initialised here instead of relying on an earlier screen, using the
        // application context when there is one.
        PrefsManager.initializeInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        String languageId = PrefsManager.getInstance().getString("languageId");
        // An empty saved value means no language was chosen; storeLearner only ever writes
        // non-empty ids.
        if (languageId.isEmpty()) return context;
        try {
            // The stored id is numeric; AppHelper.mapLanguageId turns it into the language tag
            // used to build the Locale.
            Locale locale = new Locale(new AppHelper().mapLanguageId(Integer.parseInt(languageId)));
            // Changes the default Locale for the whole process, not just for the returned context.
            Locale.setDefault(locale);
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            // Only the returned context carries the new locale; callers must use it in place of
            // the one they passed in.
            return context.createConfigurationContext(configuration);
        } catch (NumberFormatException e) {
            return context;
        }
    }
}
