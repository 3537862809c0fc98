package app.startup;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import com.jakewharton.threetenabp.AndroidThreeTen;

public final class AppInitializer {

    // Thread-safe flag to ensure initialization runs once
    public static final AtomicBoolean initialized = new AtomicBoolean();

    // Prevent instantiation
    public AppInitializer() {
        throw new AssertionError("No instances.");
    }

    /**
     * Call this from Application class to initialize component
     */
    public static void initialize(Application app) {
        init(app);
    }


    /**
     * Runs the initialization only on the first call
     */
    public static void init(Context appContext) {
        // getAndSet is atomic, so only the first caller sees false and runs setup; later calls
        // return at once, even with a different context.
        if (initialized.getAndSet(true)) {
            return; // Already initialized
        }

        AndroidThreeTen.init(appContext);
    }

}
