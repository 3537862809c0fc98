/*
 * Builds Retrofit clients that all share one OkHttpClient, so its connection pool and timeouts
 * apply whatever the base URL. Every client delivers callbacks on the main thread.
 * getDefaultClient and getOrgClient only pick the base URL, and a new Retrofit is built on every
 * call.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients: scalars first (String bodies and replies), then Gson for the model
 * classes.
 */
public final class RetrofitFactory {
    /** Base of the default client; its two requests (the Play edits) pass absolute URLs. */
    public static final String DEFAULT_BASE_URL = "https://androidpublisher.googleapis.com/";

    /**
     * Each request gets 30 seconds to connect and 60 seconds per read; no write or call timeout is
     * set here, so OkHttp's defaults apply.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private RetrofitFactory() {
    }

    public static Retrofit getClient(String baseUrl) {
        // Converters are tried in the order added: the scalars converter takes String and
        // primitive bodies, and Gson takes the rest. Retrofit rejects a base URL that does not end
        // in '/'.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                // Replies are handed to the callbacks on the main thread, where they update screens.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getDefaultClient() {
        return getClient(DEFAULT_BASE_URL);
    }

    public static Retrofit getOrgClient(String orgUrl) {
        return getClient(orgUrl);
    }
}
