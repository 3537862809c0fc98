package service;

import account.ApiResponse;
import account.AuthResponse;
import config.BlobInfo;
import config.ConfigResponse;
import login.CredentialData;
import login.DecodedData;
import login.OtpLoginResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The portal's REST endpoints. A String body is an encrypted (CryptoUtils) or plain text payload
 * sent as it is; the form endpoints serve portals that do not encrypt.
 */
public interface ApiInterface {
    @POST("rest/mobile/recovery/otp") Call<String> requestRecoveryCodeSecure(@Body String body);
    @FormUrlEncoded @POST("rest/mobile/recovery/user") Call<AuthResponse> fetchUserByEmail(@Field("clientkey") String clientKey, @Field("username") String email);
    @POST("rest/mobile/device/register/secure") Call<String> registerDeviceSecure(@Body String body);
    @FormUrlEncoded @POST("rest/mobile/device/register") Call<String> registerDevice(@Field("name") String name, @Field("learnerid") String learnerId, @Field("clientid") String clientId, @Field("notification") String notification, @Field("devicetoken") String deviceToken, @Field("deviceType") String deviceType, @Field("platform") String platform, @Field("osVersion") String osVersion, @Field("appVersion") String appVersion);
    @FormUrlEncoded @POST("rest/mobile/login/code") Call<OtpLoginResponse> requestLoginCode(@Field("clientkey") String clientKey, @Field("login") String login);
    @POST("rest/mobile/login/lookup") Call<String> fetchByInput(@Body String body);
    @FormUrlEncoded @POST("rest/mobile/login/twofactor") Call<OtpLoginResponse> requestTwoFactorCode(@Field("clientkey") String clientKey, @Field("email") String email, @Field("mobile") String mobileNumber, @Field("codeType") String codeType);
    @POST("rest/mobile/login/otp/secure") Call<String> submitEncodedBody(@Body String body);
    @FormUrlEncoded @POST("rest/mobile/login/otp") Call<OtpLoginResponse> verifyLogin(@Field("clientkey") String clientKey, @Field("login") String login);
    @FormUrlEncoded @POST("rest/mobile/config") Call<ConfigResponse> fetchLearnerProfile(@Field("clientkey") String clientKey, @Field("learnerid") String learnerId);
    @POST("rest/mobile/password/reset/secure") Call<String> resetPasswordSecure(@Body String body);
    @FormUrlEncoded @POST("rest/mobile/password/reset") Call<ApiResponse> resetPassword(@Field("clientkey") String clientKey, @Field("email") String email, @Field("newpwd") String newPassword);
    @POST("rest/mobile/alert") Call<String> sendAlertPayload(@Body String body);
    @POST("rest/mobile/device/status") Call<String> pushDeviceStatus(@Body String body);
    @POST("rest/mobile/session/status") Call<String> pushSessionStatus(@Body String body);
    @POST("rest/mobilechat/chat/status") Call<String> fetchGroupMembers(@Body String body);
    @POST("rest/mobile/otp/verify/secure") Call<String> verifyOtpSecure(@Body String body);
    @FormUrlEncoded @POST("rest/mobile/otp/verify") Call<DecodedData> verifyOtp(@Field("clientkey") String clientKey, @Field("email") String email, @Field("otp") String otp, @Field("codeType") String codeType, @Field("token") String tokenFromUser);
    @POST("rest/mobilechat/chat/conversations") Call<String> loadConversationData(@Body String body);
    @POST("rest/mobilechat/chat/history") Call<String> fetchConversationHistory(@Body String body);
    @POST("rest/mobilechat/chat/thread") Call<String> fetchMessageThread(@Body String body);
    @POST("rest/mobilechat/chat/messages") Call<String> fetchChatMessages(@Body String body);
    @POST("rest/mobilechat/chat/sendMessage") Call<String> sendConversationMessage(@Body String body);
    @POST("rest/mobile/learner/active") Call<String> checkLearnerActive(@Body String body);
    @POST("rest/mobile/org/secure") Call<String> postEncodedParams(@Body String body);
    @POST("rest/mobile/org") Call<BlobInfo> fetchBlobData(@Body String orgUrl);
    @POST("rest/mobile/config/secure") Call<String> fetchConfigSecure(@Body String body);
    @POST("rest/mobile/presence") Call<String> fetchPresence(@Body String body);
    @GET Call<String> fetchGooglePlayEdit(@Url String url, @Header("Authorization") String authorization);
    @POST("rest/mobile/account/secure") Call<String> fetchAccountInfo(@Body String body);
    @POST("rest/mobile/session/state") Call<String> fetchSessionState(@Body String body);
    @POST("rest/mobile/learner/settings") Call<String> fetchLearnerSettings(@Body String body);
    @FormUrlEncoded @POST("rest/mobile/login") Call<CredentialData> loginWithCredentials(@Field("username") String username, @Field("password") String password, @Field("clientkey") String clientKey);
    @POST("rest/mobile/subscription") Call<String> fetchSubscription(@Body String body);
    @POST("rest/mobile/recovery/link/secure") Call<String> fetchRecoveryLink(@Body String body);
    @POST Call<String> fetchGooglePlayEditId(@Url String url, @Header("Authorization") String authorization);
    @POST("rest/mobile/sync") Call<String> fetchSyncData(@Body String body);
    @POST("rest/mobile/token/status") Call<String> fetchTokenStatus(@Body String body);
    @POST("rest/mobile/device/info") Call<String> fetchDeviceInfo(@Body String body);
    @POST("rest/mobile/pending") Call<String> fetchPendingItems(@Body String body);
    @POST("rest/mobile/recovery/link") Call<String> fetchRecoverPasswordLink(@Body String body);
    @FormUrlEncoded @POST("rest/mobile/login/status") Call<ApiResponse> fetchLoginStatus(@Field("clientkey") String clientKey, @Field("email") String email);
}
