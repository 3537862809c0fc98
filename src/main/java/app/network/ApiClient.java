/*
 * Wraps a Retrofit service interface in one asynchronous method per backend request, and turns
 * each reply into a call on the caller's ApiCallback. Each method builds a Call from one of three
 * sources: api, which is bound to the stored base URL; fallbackApi, which comes from
 * RetrofitFactory's default client; or a per-request organisation client. It then enqueues the
 * Call and later reports through onResult(value, flag) or onError(throwable). In onResponse, most
 * methods compare the responseType token with the class they expect and report a
 * NullPointerException on a mismatch. Methods differ in what an empty body or an unresolved host
 * produces, so each caller must know the contract of the method it uses. ApiClientHolder keeps one
 * shared instance and rebuilds it when the "baseurl" preference changes.
 */
package app.network;

import app.util.PrefsManager;

import alert.AlertData;

import androidx.annotation.NonNull;

import config.BlobInfo;
import config.ConfigResponse;

import java.net.UnknownHostException;

import storage.AudioFileManager;

import org.json.JSONObject;

import device.DeviceStatus;

import track.ReferenceTrack;

import crypto.CryptoUtils;

import service.ApiCallback;
import service.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import subscription.SubscriptionData;

import account.ApiResponse;
import account.AuthResponse;

import login.CredentialData;
import login.DecodedData;
import login.OtpLoginResponse;

/**
 * Instances are normally obtained through getInstance so that they follow the current base URL. An
 * instance built directly keeps the URL it read at construction, even after the preference
 * changes.
 */
public class ApiClient<T> {
    public Call<T> call;
    /**
     * Proxy for the base URL read at construction. Every method not routed to an organisation URL
     * or to fallbackApi sends through it, so its requests keep going to that URL until the holder
     * replaces this instance.
     */
    public final ApiInterface api;
    /**
     * Proxy from RetrofitFactory's default client, independent of the "baseurl" preference. Only
     * fetchGooglePlayEdit and fetchGooglePlayEditId send through it.
     */
    public final ApiInterface fallbackApi;
    public AudioFileManager sessionStore;
    public int retryCount = 0;
    public int maxRetries = 5;
    /**
     * Holds the preference value with a trailing slash; for example, a preference of "abc" is
     * stored as "abc/". ApiClientHolder compares this string with the current preference plus "/"
     * to decide whether the instance is stale, so both sides must build the suffix the same way.
     */
    public final String baseUrl;
    /**
     * Returns the single shared client held by ApiClientHolder. It is rebuilt when the "baseurl"
     * preference has changed since it was made, so a newly chosen portal is reached.
     */
    public static ApiClient getInstance() {
        return ApiClientHolder.getInstance();
    }

    /**
     * Both service proxies are built here and kept in final fields. The primary one is bound to
     * the base URL stored in preferences at construction time.
     */
    public ApiClient() {
        // The slash is appended here and again in ApiClientHolder.getInstance. If one of the two
        // changed without the other, the holder would see a mismatch on every call and build a new
        // client each time.
        baseUrl = PrefsManager.getInstance().getString("baseurl") + "/";

        // Bound to baseUrl once. A later preference change never reaches this proxy; only a new
        // ApiClient picks it up.
        api = RetrofitFactory.getClient(baseUrl).create(ApiInterface.class);
        // Built eagerly in the constructor. If getDefaultClient throws, the constructor throws too
        // and no instance is made, even for callers that only use api.
        fallbackApi = RetrofitFactory.getDefaultClient().create(ApiInterface.class);

    }

    /**
     * Sends inputData to the requestRecoveryCodeSecure endpoint and passes on the body as a string. A true
     * flag means a body arrived. An unresolved host also gives true, with the Class object as the
     * value.
     */
    public void requestRecoveryCodeSecure(final Class<AuthResponse> responseType, String inputData, final ApiCallback callback) {

        try {
            // A null Call is reported below as onError(NullPointerException) rather than thrown,
            // so the caller still gets a single reply whichever way construction goes.
            Call<String> call = api.requestRecoveryCodeSecure(inputData);
            if (call != null) {
                // enqueue returns at once, and the callbacks below run after this method has
                // returned. Exceptions thrown inside them are therefore not seen by the
                // surrounding try/catch.
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == AuthResponse.class) {
                            // An HTTP error status also lands here. Retrofit leaves body() null
                            // for a non-2xx reply, so the caller gets (null, false) and the error
                            // body is not passed on.
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            // Because the parameter is typed Class<AuthResponse>, this branch is
                            // reached only when responseType is null or an unchecked cast passed
                            // another class.
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        // Only a DNS resolution failure is singled out. Timeouts, refused
                        // connections and TLS errors all fall through to onError with their own
                        // throwable.
                        if (t instanceof UnknownHostException) {
                            // The value here is a Class object, not a body. A caller that treats
                            // true as success must also check that the value is not a Class.
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            // Covers exceptions thrown while the call is built or enqueued, for example by the
            // proxy method itself. In that case the request was never enqueued.
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as requestRecoveryCodeSecure, but Retrofit converts the body, so onResult receives an
     * AuthResponse or null.
     */
    public void fetchUserByEmail(final Class<AuthResponse> responseType, String clientKey, String email, final ApiCallback callback) {

        try {
            // This proxy method is typed Call<AuthResponse>, so the converter parses the body. A
            // body that fails to parse arrives in onFailure as a conversion exception and reaches
            // onError; it is not passed on as null.
            Call<AuthResponse> call = api.fetchUserByEmail(clientKey, email);
            if (call != null) {
                call.enqueue(new Callback<AuthResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AuthResponse> call, @NonNull Response<AuthResponse> response) {
                        if (responseType == AuthResponse.class) {
                            // Here (null, false) means an empty or non-2xx reply. A DNS failure
                            // instead yields (AuthResponse.class, true) from onFailure.
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AuthResponse> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts params to the organisation server at orgUrl instead of baseUrl, using a fresh proxy
     * built from RetrofitFactory.getOrgClient for this one request. orgUrl is passed as given, so
     * it must already be in the form getOrgClient expects; registerDevice, by contrast, appends a
     * slash.
     */
    public void registerDeviceSecure(final Class<String> responseType, String params, String orgUrl, final ApiCallback callback) {
        try {

            // params is sent as a single string. Any exception from getOrgClient or create is
            // caught below and reported through onError without a request being sent.
            Call<String> call = RetrofitFactory.getOrgClient(orgUrl).create(ApiInterface.class).registerDeviceSecure(params);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        if (responseType == String.class) {

                            // An empty or non-2xx reply is treated as an error here, so onResult
                            // from a response always carries a non-null string with true.
                            if (response.body() != null) {
                                callback.onResult(response.body(), Boolean.TRUE);
                            } else {
                                callback.onError(new NullPointerException());
                            }
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            // A DNS failure still produces onResult with the String.class token
                            // and true. Only the type of the value tells it apart from a real
                            // reply.
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (
                Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts device registration fields to orgUrl. An empty body goes to onError, as in
     * registerDeviceSecure.
     */
    public void registerDevice(final Class<String> responseType, JSONObject params, String orgUrl, final ApiCallback callback) {
        try {
            // Each getString throws JSONException when its key is missing, so a params object
            // lacking any of the eight keys sends nothing and goes straight to onError through the
            // catch. The platform argument is fixed to "android", and the other values are passed
            // in the order shown. This is the one organisation-bound method that appends "/" to
            // orgUrl; registerDeviceSecure, postEncodedParams and fetchBlobData pass it unchanged.
            Call<String> call = RetrofitFactory.getOrgClient(orgUrl + "/").create(ApiInterface.class).registerDevice(params.getString("name"), params.getString("learnerid"), params.getString("clientid"), params.getString("notification"), params.getString("devicetoken"), params.getString("deviceType"), "android", params.getString("osVersion"), params.getString("appVersion"));
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        if (responseType == String.class) {

                            if (response.body() != null) {
                                callback.onResult(response.body(), Boolean.TRUE);
                            } else {
                                callback.onError(new NullPointerException());
                            }
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (
                Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Calls the same requestRecoveryCodeSecure endpoint as requestRecoveryCodeSecure with the same handling. Only the
     * expected type token differs.
     */
    public void submitSecondaryInput(final Class<OtpLoginResponse> responseType, String inputData, final ApiCallback callback) {

        try {
            Call<String> call = api.requestRecoveryCodeSecure(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == OtpLoginResponse.class) {
                            // The value is the raw string body, not an OtpLoginResponse object;
                            // parsing it is left to the callback.
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends clientKey and login to the requestLoginCode endpoint and passes on the converted
     * OtpLoginResponse, with the flag tracking a non-null body. A parse failure comes through
     * onFailure and goes to onError. An unresolved host gives (OtpLoginResponse.class, true).
     */
    public void requestLoginCode(final Class<OtpLoginResponse> responseType, String clientKey, String login, final ApiCallback callback) {

        try {
            Call<OtpLoginResponse> call = api.requestLoginCode(clientKey, login);
            if (call != null) {
                call.enqueue(new Callback<OtpLoginResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OtpLoginResponse> call, @NonNull Response<OtpLoginResponse> response) {
                        if (responseType == OtpLoginResponse.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OtpLoginResponse> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);

                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same as requestRecoveryCodeSecure, except an unresolved host is reported with flag false. For this
     * method a true flag therefore always means a body arrived.
     */
    public void fetchByInput(final Class<OtpLoginResponse> responseType, String inputData, final ApiCallback callback) {

        try {
            Call<String> call = api.fetchByInput(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == OtpLoginResponse.class) {
                            // The body is handed on as a raw string, even though the token names
                            // OtpLoginResponse.
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests a code for the given email and mobile number, passing the fixed value "2Factor" as
     * the fourth argument. A converted OtpLoginResponse or null comes back with the flag tracking
     * non-null. An unresolved host gives (OtpLoginResponse.class, false), so here, as in
     * fetchByInput, true always means a body arrived.
     */
    public void requestTwoFactorCode(final Class<OtpLoginResponse> responseType, String clientKey, String email, String mobileNumber, final ApiCallback callback) {
        try {

            Call<OtpLoginResponse> call = api.requestTwoFactorCode(clientKey, email, mobileNumber, "2Factor");
            if (call != null) {

                call.enqueue(new Callback<OtpLoginResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OtpLoginResponse> call, @NonNull Response<OtpLoginResponse> response) {
                        if (responseType == OtpLoginResponse.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OtpLoginResponse> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts a pre-encoded body and decrypts the reply with CryptoUtils.decrypt before handing it
     * on. Decryption runs inside onResponse, so its failures go to onError from the callback, not
     * to the outer catch.
     */
    public void submitEncodedBody(final Class<OtpLoginResponse> responseType, String body, final ApiCallback callback) {

        try {
            Call<String> call = api.submitEncodedBody(body);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        if (responseType == OtpLoginResponse.class) {

                            try {
                                // decrypt is called before the flag is evaluated, so an empty
                                // reply passes null into decrypt. Whatever decrypt does with null
                                // decides whether this reaches onResult with false or ends in
                                // onError.
                                callback.onResult(CryptoUtils.decrypt(response.body()), response.body() != null);
                            } catch (final Exception e) {
                                e.printStackTrace();
                                callback.onError(e);
                            }


                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {

                            // An unresolved host reports the OtpLoginResponse.class token with
                            // true and skips decryption entirely.
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends clientKey and login to verifyLogin and returns the converted OtpLoginResponse with the
     * non-null flag. It shares requestLoginCode's parameters and reply handling, and differs only
     * in the endpoint.
     */
    public void verifyLogin(final Class<OtpLoginResponse> responseType, String clientKey, String login, final ApiCallback callback) {

        try {
            Call<OtpLoginResponse> call = api.verifyLogin(clientKey, login);
            if (call != null) {
                call.enqueue(new Callback<OtpLoginResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<OtpLoginResponse> call, @NonNull Response<OtpLoginResponse> response) {
                        if (responseType == OtpLoginResponse.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<OtpLoginResponse> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Loads the learner's ConfigResponse for clientKey and learnerId from the base URL.
     * refreshLearnerProfile calls the same endpoint with identical handling.
     * fetchLearnerProfileRetry also uses this endpoint but reports empty replies and failures
     * differently.
     */
    public void fetchLearnerProfile(final Class<ConfigResponse> responseType, String clientKey, String learnerId, final ApiCallback callback) {
        try {

            Call<ConfigResponse> call = api.fetchLearnerProfile(clientKey, learnerId);
            if (call != null) {
                call.enqueue(new Callback<ConfigResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ConfigResponse> call, @NonNull Response<ConfigResponse> response) {
                        if (responseType == ConfigResponse.class) {
                            // (null, false) covers both an empty 2xx body and any non-2xx status.
                            // A body the converter can't parse arrives in onFailure instead and
                            // ends in onError.
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ConfigResponse> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same request and callbacks as fetchLearnerProfile: a converted ConfigResponse or null with
     * the non-null flag, and (ConfigResponse.class, true) on an unresolved host. The two are
     * separate copies, so a change to one does not carry over to the other.
     */
    public void refreshLearnerProfile(final Class<ConfigResponse> responseType, String clientKey, String learnerId, final ApiCallback callback) {
        try {

            Call<ConfigResponse> call = api.fetchLearnerProfile(clientKey, learnerId);

            if (call != null) {
                call.enqueue(new Callback<ConfigResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ConfigResponse> call, @NonNull Response<ConfigResponse> response) {
                        if (responseType == ConfigResponse.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ConfigResponse> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }


    /**
     * Posts inputData to resetPasswordSecure and passes on the raw reply string, not an
     * ApiResponse, with the flag tracking non-null. Its typed counterpart, resetPassword, sends
     * clientKey, email and the new password separately and returns a converted ApiResponse.
     */
    public void resetPasswordSecure(final Class<ApiResponse> responseType, String inputData, final ApiCallback callback) {

        try {
            Call<String> call = api.resetPasswordSecure(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == ApiResponse.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends clientKey, email and newPassword as separate arguments and hands on the converted
     * ApiResponse or null. An unresolved host gives (ApiResponse.class, true), the same shape as
     * resetPasswordSecure.
     */
    public void resetPassword(final Class<ApiResponse> responseType, String clientKey, String email, String newPassword, final ApiCallback callback) {

        try {
            Call<ApiResponse> call = api.resetPassword(clientKey, email, newPassword);
            if (call != null) {
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                        if (responseType == ApiResponse.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiResponse> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts an alert payload and forwards the reply string with the flag always true, even when
     * the body is null, so the flag only says that a response arrived. Every failure, an
     * unresolved host included, goes to onError.
     */
    public void sendAlertPayload(final Class<AlertData> responseType, String inputData, final ApiCallback callback) {

        try {
            Call<String> call = api.sendAlertPayload(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == AlertData.class) {
                            // For a non-2xx status body() is null, so the caller can receive
                            // (null, true). It must test the value, not the flag.
                            callback.onResult(response.body(), Boolean.TRUE);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }


    /**
     * Follows the sendAlertPayload contract: the reply string with true even when it is null, and
     * onError for every failure. Only the endpoint and the expected DeviceStatus token differ.
     */
    public void pushDeviceStatus(final Class<DeviceStatus> responseType, String inputData, final ApiCallback callback) {

        try {
            Call<String> call = api.pushDeviceStatus(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == DeviceStatus.class) {
                            callback.onResult(response.body(), Boolean.TRUE);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as sendAlertPayload, sent to the pushSessionStatus endpoint with
     * ReferenceTrack.class as the expected token.
     */
    public void pushSessionStatus(final Class<ReferenceTrack> responseType, String inputData, final ApiCallback callback) {
        try {

            Call<String> call = api.pushSessionStatus(inputData);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == ReferenceTrack.class) {
                            callback.onResult(response.body(), Boolean.TRUE);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (
                Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts inputData and forwards the raw reply string. The flag is true only when a body
     * arrived: an empty or non-2xx reply gives (null, false), and an unresolved host gives
     * (String.class, false), so the flag alone decides success. All other failures go to onError.
     */
    public void fetchGroupMembers(final Class<String> responseType, String inputData, final ApiCallback callback) {
        try {
            Call<String> call = api.fetchGroupMembers(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == String.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            // Reporting false keeps a DNS failure from being read as success. The
                            // value is String.class, not a body.
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }


        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }

    }

    /**
     * Posts inputData, decrypts the reply with CryptoUtils.decrypt and forwards the plaintext. It
     * behaves like submitEncodedBody with DecodedData.class as the expected token: decryption and
     * callback errors go to onError, and an unresolved host gives (DecodedData.class, true).
     */
    public void verifyOtpSecure(final Class<DecodedData> responseType, String inputData, final ApiCallback callback) {
        try {
            Call<String> call = api.verifyOtpSecure(inputData);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        if (responseType == DecodedData.class) {
                            try {
                                // As in submitEncodedBody, an empty reply still goes through
                                // decrypt with null, and the flag is evaluated only after decrypt
                                // returns.
                                callback.onResult(CryptoUtils.decrypt(response.body()), response.body() != null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError(e);
                            }
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * The five arguments are forwarded in the order shown. The body is parsed as DecodedData, and
     * there is no decryption step, unlike verifyOtpSecure.
     */
    public void verifyOtp(final Class<DecodedData> responseType, String clientKey, String email, String otp, String codeType, String tokenFromUser, final ApiCallback callback) {

        try {
            // An unresolved host still yields (DecodedData.class, true), so a true flag alone does
            // not prove that a DecodedData arrived.
            Call<DecodedData> call = api.verifyOtp(clientKey, email, otp, codeType, tokenFromUser);
            if (call != null) {
                call.enqueue(new Callback<DecodedData>() {
                    @Override
                    public void onResponse(@NonNull Call<DecodedData> call, @NonNull Response<DecodedData> response) {
                        if (responseType == DecodedData.class) {
                            // A reply the converter can't parse goes to onFailure and then to
                            // onError; it is not passed to onResult as null.
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DecodedData> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as fetchGroupMembers: a raw string, the flag tracking non-null, and an
     * unresolved host giving false.
     */
    public void loadConversationData(final Class<String> responseType, String inputData, final ApiCallback callback) {
        try {
            Call<String> call = api.loadConversationData(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == String.class) {
                            // No decryption is applied, unlike verifyOtpSecure. The callback gets
                            // the body exactly as the String converter produced it.
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as fetchGroupMembers.
     */
    public void fetchConversationHistory(final Class<String> responseType, String inputData, final ApiCallback callback) {
        try {
            Call<String> call = api.fetchConversationHistory(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == String.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            // Only UnknownHostException is turned into a result. A timeout or
                            // refused connection reaches onError with its own throwable, so the
                            // caller sees two different shapes for a failed request.
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }

                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as fetchGroupMembers.
     */
    public void fetchMessageThread(final Class<String> responseType, String inputData, final ApiCallback callback) {
        try {
            // The reply arrives only after this method has returned, so a caller must act on it
            // inside the callback rather than right after the call.
            Call<String> call = api.fetchMessageThread(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == String.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }

                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as fetchGroupMembers.
     */
    public void fetchChatMessages(final Class<String> responseType, String inputData, final ApiCallback callback) {

        try {
            Call<String> call = api.fetchChatMessages(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == String.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as fetchGroupMembers.
     */
    public void sendConversationMessage(final Class<String> responseType, String inputData, final ApiCallback callback) {
        try {
            // False comes both from a DNS failure and from an empty or non-2xx reply, where the
            // server did answer. The false flag alone therefore doesn't show whether the message
            // reached the server.
            Call<String> call = api.sendConversationMessage(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == String.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as fetchGroupMembers.
     */
    public void checkLearnerActive(final Class<String> responseType, String inputData, final ApiCallback callback) {
        try {
            // False comes both from an empty or non-2xx reply and from a DNS failure. A caller
            // must not read false as the learner being inactive without checking the value.
            Call<String> call = api.checkLearnerActive(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == String.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {

            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Encrypts params.toString() with CryptoUtils.encrypt and posts the result to orgUrl through a
     * fresh organisation proxy. responseType is never compared; it is only echoed back on an
     * unresolved host as (responseType, true). An empty or non-2xx reply goes to onError, so
     * onResult from a response always carries a non-null string and true.
     */
    public void postEncodedParams(final Class<String> responseType, JSONObject params, String orgUrl, final ApiCallback callback) {
        try {
            // Encryption runs synchronously before the call exists. An exception from encrypt is
            // caught below, and nothing is sent.
            Call<String> call = RetrofitFactory.getOrgClient(orgUrl).create(ApiInterface.class).postEncodedParams(CryptoUtils.encrypt(params.toString()));
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }

                    }

                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        // There is no token check here: any non-null body is accepted, whatever
                        // responseType was passed.
                        if (response.body() != null) {
                            callback.onResult(response.body(), Boolean.TRUE);
                        } else {
                            callback.onError(new NullPointerException());
                        }

                    }
                });
            } else {
                callback.onError(new NullPointerException());

            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Fetches a BlobInfo from orgUrl through a fresh organisation proxy and hands on the converted
     * object with true. Its error types differ from the rest of the class: a token mismatch gives
     * IndexOutOfBoundsException and a null Call gives UnknownHostException. A caller that branches
     * on the type of the throwable must expect both.
     */
    public void fetchBlobData(final Class<BlobInfo> responseType, String params, String orgUrl, final ApiCallback callback) {
        try {
            Call<BlobInfo> call = RetrofitFactory.getOrgClient(orgUrl).create(ApiInterface.class).fetchBlobData(params);

            if (call != null) {
                call.enqueue(new Callback<BlobInfo>() {
                    @Override
                    public void onResponse(@NonNull Call<BlobInfo> call, @NonNull Response<BlobInfo> response) {

                        if (responseType == BlobInfo.class) {
                            if (response.body() != null) {

                                callback.onResult(response.body(), Boolean.TRUE);
                            } else {
                                callback.onError(new NullPointerException());
                            }

                        } else {
                            callback.onError(new IndexOutOfBoundsException());
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<BlobInfo> call, Throwable t) {

                        if (t instanceof UnknownHostException) {

                            // A real DNS failure does not reach onError; it becomes
                            // onResult(BlobInfo.class, true). Only the null-Call case below
                            // reaches onError with an UnknownHostException.
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {

                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new UnknownHostException());

            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }


    /**
     * Posts data to the fetchConfigSecure endpoint. responseType is used only for the unresolved-host
     * report. An empty body goes to onError, so an onResult coming from a response always carries
     * a non-null string and true.
     */
    public void fetchConfigSecure(final Class<ConfigResponse> responseType, String data, final ApiCallback callback) {
        try {

            // Posted through the base-URL proxy, unlike the organisation-bound methods. The reply
            // is the raw string, left for the caller to interpret.
            Call<String> call = api.fetchConfigSecure(data);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        if (response.body() != null) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Calls the same endpoint as fetchLearnerProfile but never reports an unresolved host as a
     * result: every failure goes to onError. An empty or non-2xx reply gives the string "null"
     * with false rather than a null value, so the callback never receives a null value from this
     * method.
     */
    public void fetchLearnerProfileRetry(final Class<ConfigResponse> responseType, String clientKey, String learnerId, final ApiCallback callback) {
        try {


            Call<ConfigResponse> call = api.fetchLearnerProfile(clientKey, learnerId);

            if (call != null) {
                call.enqueue(new Callback<ConfigResponse>() {

                    @Override
                    public void onResponse(@NonNull Call<ConfigResponse> call, @NonNull Response<ConfigResponse> response) {
                        // The try also wraps callback.onResult. If the callback throws, its
                        // exception is printed and replaced by a new NullPointerException sent to
                        // onError, so the callback can hear twice about one reply.
                        try {
                            if (responseType == ConfigResponse.class) {
                                if (response.body() != null) {
                                    callback.onResult(response.body(), response.body() != null);
                                } else {
                                    // The value is the four-letter string "null", not a null
                                    // reference. A caller testing value == null will not catch it
                                    // and should test the flag.
                                    callback.onResult("null", Boolean.FALSE);
                                }
                            } else {
                                callback.onError(new NullPointerException());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(new NullPointerException());
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<ConfigResponse> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);

                        }

                    }
                });
            } else {
                callback.onError(new NullPointerException());

            }


        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as sendAlertPayload: the reply string with true even when it is empty, and
     * onError for every failure, with AlertData.class as the expected token.
     */
    public void fetchPresence(final Class<AlertData> responseType, String inputData, final ApiCallback callback) {
        try {

            Call<String> call = api.fetchPresence(inputData);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == AlertData.class) {
                            callback.onResult(response.body(), Boolean.TRUE);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends url and authToken through fallbackApi, so the request ignores the "baseurl"
     * preference. There is no type token: onResponse always reports the body with the non-null
     * flag. An unresolved host gives the literal string "onFailure" with false rather than a
     * Class, and other failures go to onError.
     */
    public void fetchGooglePlayEdit(String url, String authToken, final ApiCallback callback) {
        try {

            Call<String> call = fallbackApi.fetchGooglePlayEdit(url, authToken);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        // With no token check, an empty or non-2xx reply gives (null, false)
                        // directly.
                        callback.onResult(response.body(), response.body() != null);
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            // An empty reply also gives false, so a caller tells this case apart
                            // from an empty reply only by the exact text "onFailure" in the value.
                            callback.onResult("onFailure", Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }

                    }
                });

            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {

            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Forwards the reply string with true and treats an empty or non-2xx reply as
     * onError(NullPointerException). Every failure, an unresolved host included, also goes to
     * onError, so an onResult from this method always means a non-null body.
     */
    public void fetchAccountInfo(final Class<DeviceStatus> responseType, String inputData, final ApiCallback callback) {
        try {

            Call<String> call = api.fetchAccountInfo(inputData);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == DeviceStatus.class) {
                            if (response.body() != null) {
                                callback.onResult(response.body(), Boolean.TRUE);
                            } else {
                                callback.onError(new NullPointerException());
                            }
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {

            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as fetchAccountInfo, against the fetchSessionState endpoint with
     * ReferenceTrack.class as the expected token.
     */
    public void fetchSessionState(final Class<ReferenceTrack> responseType, String inputData, final ApiCallback callback) {
        try {

            Call<String> call = api.fetchSessionState(inputData);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == ReferenceTrack.class) {
                            if (response.body() != null) {
                                callback.onResult(response.body(), Boolean.TRUE);
                            } else {
                                callback.onError(new NullPointerException());
                            }
                        } else {
                            callback.onError(new NullPointerException());
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Forwards the raw reply string with the non-null flag, like fetchGroupMembers. Here, though,
     * an unresolved host gives (String.class, true) rather than false, so true does not prove that
     * a body arrived.
     */
    public void fetchLearnerSettings(final Class<String> responseType, String inputData, final ApiCallback callback) {
        try {

            Call<String> call = api.fetchLearnerSettings(inputData);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == String.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the credentials in the order username, password, clientKey, whereas every other method
     * here that takes a clientKey passes it first. The converted CredentialData or null comes back
     * with the non-null flag, and an unresolved host gives (CredentialData.class, true).
     */
    public void loginWithCredentials(final Class<CredentialData> responseType, String username, String password, String clientKey, final ApiCallback callback) {
        try {
            Call<CredentialData> call = api.loginWithCredentials(username, password, clientKey);

            if (call != null) {
                call.enqueue(new Callback<CredentialData>() {
                    @Override
                    public void onResponse(@NonNull Call<CredentialData> call, @NonNull Response<CredentialData> response) {
                        if (responseType == CredentialData.class) {

                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CredentialData> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as sendAlertPayload: the reply string with true even when it is null, and
     * onError for every failure, with SubscriptionData.class as the expected token.
     */
    public void fetchSubscription(final Class<SubscriptionData> responseType, String inputData, final ApiCallback callback) {
        try {

            Call<String> call = api.fetchSubscription(inputData);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == SubscriptionData.class) {
                            callback.onResult(response.body(), Boolean.TRUE);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {

            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Follows the sendAlertPayload contract. fetchRecoverPasswordLink differs: it tracks a
     * non-null body in its flag and reports an unresolved host as (ApiResponse.class, true).
     */
    public void fetchRecoveryLink(final Class<ApiResponse> responseType, String inputData, final ApiCallback callback) {
        try {
            Call<String> call = api.fetchRecoveryLink(inputData);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == ApiResponse.class) {
                            callback.onResult(response.body(), Boolean.TRUE);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {

            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same handling as fetchGooglePlayEdit, sending packageName and authToken through fallbackApi.
     * An unresolved host gives ("onFailure", false).
     */
    public void fetchGooglePlayEditId(String packageName, String authToken, final ApiCallback callback) {
        try {

            Call<String> call = fallbackApi.fetchGooglePlayEditId(packageName, authToken);

            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        callback.onResult(response.body(), response.body() != null);
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult("onFailure", Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }

                    }
                });

            } else {
                callback.onError(new NullPointerException());
            }

        } catch (
                final Exception e) {

            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as fetchGroupMembers.
     */
    public void fetchSyncData(final Class<String> responseType, String inputData, final ApiCallback callback) {
        try {
            // Sent through the base-URL proxy, so after the preference changes a caller holding
            // this instance keeps syncing with the old server until it fetches a new one from
            // getInstance.
            Call<String> call = api.fetchSyncData(inputData);
            if (call != null) {

                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        if (responseType == String.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }
                    }

                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (
                Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as sendAlertPayload with ApiResponse.class as the expected token: the flag is
     * true for any response, even an empty one, and every failure goes to onError.
     */
    public void fetchTokenStatus(final Class<ApiResponse> responseType, String inputData, final ApiCallback callback) {
        try {
            Call<String> call = api.fetchTokenStatus(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == ApiResponse.class) {
                            callback.onResult(response.body(), Boolean.TRUE);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }

                });
            } else {
                callback.onError(new NullPointerException());
            }
        } catch (
                Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Identical handling to fetchTokenStatus, against the fetchDeviceInfo endpoint.
     */
    public void fetchDeviceInfo(final Class<ApiResponse> responseType, String inputData, final ApiCallback callback) {
        try {
            Call<String> call = api.fetchDeviceInfo(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == ApiResponse.class) {
                            callback.onResult(response.body(), Boolean.TRUE);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onError(t);
                        } else {
                            callback.onError(t);
                        }
                    }

                });

            } else {
                callback.onError(new NullPointerException());
            }

        } catch (
                Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Same contract as fetchGroupMembers.
     */
    public void fetchPendingItems(final Class<String> responseType, String inputData, final ApiCallback callback) {

        try {
            // The only path to onError before this method returns is an exception while the call
            // is built or enqueued; every other outcome is reported later from the callback.
            Call<String> call = api.fetchPendingItems(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == String.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.FALSE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts inputData and forwards the raw reply string with the non-null flag, reporting an
     * unresolved host as (ApiResponse.class, true). fetchRecoveryLink is the variant that always
     * reports true and sends every failure to onError.
     */
    public void fetchRecoverPasswordLink(final Class<ApiResponse> responseType, String inputData, final ApiCallback callback) {

        try {
            Call<String> call = api.fetchRecoverPasswordLink(inputData);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (responseType == ApiResponse.class) {
                            callback.onResult(response.body(), response.body() != null);
                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }


                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends clientKey and email and forwards the converted ApiResponse or null with the non-null
     * flag. Parse errors go through onFailure to onError, and an unresolved host gives
     * (ApiResponse.class, true).
     */
    public void fetchLoginStatus(final Class<ApiResponse> responseType, String clientKey, String email, final ApiCallback callback) {

        try {
            Call<ApiResponse> call = api.fetchLoginStatus(clientKey, email);
            if (call != null) {
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                        if (responseType == ApiResponse.class) {
                            callback.onResult(response.body(), response.body() != null);

                        } else {
                            callback.onError(new NullPointerException());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiResponse> call, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            callback.onResult(responseType, Boolean.TRUE);
                        } else {
                            callback.onError(t);
                        }
                    }
                });
            } else {
                callback.onError(new NullPointerException());
            }

        } catch (final Exception e) {
            callback.onError(e);
            e.printStackTrace();
        }
    }


    /**
     * Initialization-on-demand holder. The JVM initialises this class, and so builds the client,
     * the first time getInstance touches it; getInstance replaces it when the base URL changes.
     */
    public static class ApiClientHolder {
        /**
         * Built on first use. If the constructor throws (e.g. a base URL without a scheme), that
         * call fails with its exception and the next one tries again.
         */
        public static ApiClient instance;

        /**
         * Synchronized on ApiClientHolder.class, so two threads that find the instance stale at
         * the same moment build only one replacement between them.
         */
        public static synchronized ApiClient getInstance() {
            // For example, with "baseurl" set to "abc" the stored baseUrl is "abc/". Once the
            // preference becomes "xyz", "xyz/" no longer equals "abc/", so a new client is built,
            // and its constructor reads the preference again. The old instance is not closed, and
            // callers that kept a reference to it keep sending to "abc/".
            if (instance == null || !instance.baseUrl.equals(PrefsManager.getInstance().getString("baseurl") + "/")) instance = new ApiClient();
            return instance;
        }
    }
}
