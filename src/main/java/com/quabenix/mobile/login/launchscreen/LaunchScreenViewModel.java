/*
 * Runs the pre-login configuration flow for the launch screen and reports every outcome through
 * one LiveData of LoginResult. checkSsoEnabled fetches portal data and stores its SSO,
 * OTP-workflow, base-URL and encrypted client-key settings in preferences. It then calls
 * loadSsoConfig with the plain client key. loadSsoConfig picks an encrypted or a plain request
 * according to the "encrypted" preference, which sendEncryptedLogin sets once a sealed reply
 * decrypts. Both paths store SSO, client and branding settings and then post success or failure.
 * Results are posted with setValue, which LiveData accepts only on the main thread.
 */
package com.quabenix.mobile.login.launchscreen;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import config.BlobInfo;
import config.ConfigResponse;

import org.json.JSONObject;

import service.ApiCallback;

import app.util.AppHelper;
import app.util.PrefsManager;
import app.network.ApiClient;
import crypto.CryptoUtils;

public class LaunchScreenViewModel extends ViewModel {
    public AppHelper appHelper = new AppHelper();
    /**
     * Set true after a login reply decrypts, and false when the login or portal-check request
     * reports an error.
     */
    public Boolean loginSuccess = Boolean.FALSE;
    /**
     * A single stream for all three requests, so each posted result replaces the previous one for
     * observers.
     */
    public final MutableLiveData<LoginResult> loginState = new MutableLiveData<>();

    public LiveData<LoginResult> getLoginState() {
        return loginState;
    }

    /**
     * learnerId may be empty, since checkSsoEnabled passes "" here.
     */
    public void loadSsoConfig(String clientKey, String learnerId) {
        if(PrefsManager.getInstance().getBoolean("encrypted")){
            try {
                JSONObject postParam = new JSONObject();
                postParam.put("clientkey", clientKey);
                postParam.put("learnerid", learnerId);
                postParam.put("sessionID", "");
                // The request body is the encrypted JSON text, and the reply is ciphertext that is
                // decrypted before parsing.
                ApiClient.getInstance().fetchConfigSecure(ConfigResponse.class, CryptoUtils.encrypt(postParam.toString()), new ApiCallback() {
                    @Override
                    public void onResult(Object response, Boolean result) {
                        try {
                            if (result) {
                                // Any decrypt or parse failure in this block jumps to the catch
                                // below, which posts ACTION_FAILURE.
                                JSONObject json = new JSONObject(CryptoUtils.decrypt(response.toString()));
                                ConfigResponse configResponse = new ConfigResponse();
                                configResponse.setStatus(json.getString("status"));
                                // ssoenabled is read only when ssourl is present. A reply with
                                // ssourl but no ssoenabled throws, and a failure is posted.
                                if (json.has("ssourl")) {
                                    configResponse.setSsoUrl(json.getString("ssourl"));
                                    configResponse.setSsoEnabled(json.getString("ssoenabled"));
                                } else {
                                    configResponse.setSsoUrl("");
                                    configResponse.setSsoEnabled("");
                                }
                                // An absent twoFactorEnabled key falls back to "off".
                                if (json.has("twoFactorEnabled"))
                                    configResponse.setTwoFactorEnabled(json.getString("twoFactorEnabled"));
                                else
                                    configResponse.setTwoFactorEnabled("off");
                                // languageId goes both into the result and into preferences, with
                                // "1" written to both when the key is absent.
                                if (json.has("languageId")) {
                                    configResponse.setLanguageId(json.getString("languageId"));
                                    PrefsManager.getInstance().putString("languageId", json.getString("languageId"));
                                } else {
                                    configResponse.setLanguageId("1");
                                    PrefsManager.getInstance().putString("languageId", "1");
                                }
                                // clientid and branding are required. If either is missing,
                                // getString throws before any preference write below and a
                                // failure is posted.
                                configResponse.setClientId(json.getString("clientid"));
                                configResponse.setBrandingKeys(json.getString("branding"));


                                // These writes happen before the status check, so a reply whose
                                // status is not "true" still overwrites the stored SSO, client id
                                // and branding values.
                                PrefsManager.getInstance().putString("ssourl", configResponse.getSsoUrl());
                                PrefsManager.getInstance().putString("ssoenabled", configResponse.getSsoEnabled());
                                // The client id is stored encrypted, so readers of "clientid" must
                                // decrypt it.
                                PrefsManager.getInstance().putString("clientid", CryptoUtils.encrypt(configResponse.getClientId()));
                                PrefsManager.getInstance().putString("brandingKeys", configResponse.getBrandingKeys());
                                // The comparison ignores case, so "TRUE" succeeds; any other
                                // status, such as "false", posts a failure with no config
                                // attached.
                                if (configResponse.getStatus().equalsIgnoreCase("true")) {
                                    loginState.setValue(new LoginResult(LoginResult.ACTION_SUCCESS, configResponse, null, null));
                                } else
                                    loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, null, null));
                            } else
                                loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, null, null));
                        } catch (Exception e) {
                            e.printStackTrace();
                            loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, null, null));
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, null, null));
                    }
                });
            }catch (Exception e){
                // A failure while building or encrypting the request is only printed, and no
                // LoginResult is posted, so observers receive nothing.
                e.printStackTrace();
            }
        }else {
            // On this path the client returns an already parsed ConfigResponse. None of the
            // encrypted path's defaults are applied, and fields are stored as received.
            ApiClient.getInstance().fetchLearnerProfileRetry(
                    ConfigResponse.class, clientKey, learnerId,
                    new ApiCallback() {
                        @Override
                        public void onResult(Object response, Boolean result) {
                            try {
                                if (result) {
                                    ConfigResponse resp = (ConfigResponse) response;
                                    PrefsManager.getInstance().putString("ssourl", resp.getSsoUrl());
                                    PrefsManager.getInstance().putString("ssoenabled", resp.getSsoEnabled());
                                    PrefsManager.getInstance().putString("clientid", CryptoUtils.encrypt(resp.getClientId()));
                                    PrefsManager.getInstance().putString("brandingKeys", resp.getBrandingKeys());
                                    // A non-"true" status still carries the response in the
                                    // failure result, so the observer can inspect it, unlike the
                                    // encrypted path.
                                    if (resp.getStatus().equalsIgnoreCase("true"))
                                        loginState.setValue(new LoginResult(LoginResult.ACTION_SUCCESS, (ConfigResponse) response, null, null));
                                    else
                                        loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, (ConfigResponse) response, null, null));
                                } else
                                    loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, null, null));
                            } catch (Exception e) {
                                e.printStackTrace();
                                loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, null, null));
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, null, null));
                        }
                    });
        }
    }

    /**
     * Posts ACTION_COMPLETE both ways: with the decrypted text when the reply decrypts, and with
     * null encData on error. If decryption throws, nothing is posted.
     */
    public boolean sendEncryptedLogin(JSONObject parameters, String orgUrl) {
        ApiClient.getInstance().postEncodedParams(BlobInfo.class,
                parameters, orgUrl,
                new ApiCallback() {
                    @Override
                    public void onResult(Object response, Boolean result) {
                        try {
                            // Set only once a sealed reply decrypts. From then on, loadSsoConfig
                            // and requestVerificationCode take their encrypted paths.
                            String encData = CryptoUtils.decrypt(response.toString());
                            PrefsManager.getInstance().putBoolean("encrypted", true);
                            // Since both outcomes use ACTION_COMPLETE, observers tell success from
                            // error by whether encData is non-null.
                            loginState.setValue(new LoginResult(LoginResult.ACTION_COMPLETE, null, null, encData));
                            loginSuccess = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        loginState.setValue(new LoginResult(LoginResult.ACTION_COMPLETE, null, null, null));
                        loginSuccess = false;

                    }
                });
        return loginSuccess;
    }

    /**
     * The parameters string and orgUrl are forwarded unchanged to fetchBlobData.
     */
    public boolean checkSsoEnabled(String parameters, String orgUrl) {
        ApiClient.getInstance().fetchBlobData(BlobInfo.class,
                parameters, orgUrl,
                new ApiCallback() {
                    @Override
                    public void onResult(Object response, Boolean result) {

                        try {
                            BlobInfo blobInfo = (BlobInfo) response;
                            // A null status is treated like a non-"true" one, and that failure
                            // carries the BlobInfo so the observer can read it.
                            if (blobInfo.getStatus() != null && blobInfo.getStatus().equalsIgnoreCase("true")) {
                                PrefsManager.getInstance().putString("ssourl", blobInfo.getSsoUrl());
                                PrefsManager.getInstance().putString("ssoenabled", blobInfo.getSsoEnabled());
                                PrefsManager.getInstance().putString("otpWorkflow", blobInfo.getOtpWorkflow());
                                // A null base URL throws on trim and lands in the catch below as a
                                // failure.
                                PrefsManager.getInstance().putString("baseurl", blobInfo.getBaseUrl().trim());
                                PrefsManager.getInstance().putString("clientkey", CryptoUtils.encrypt(blobInfo.getClientKey()));
                                // The plain key is passed on while the stored copy is encrypted;
                                // the final result is posted later by loadSsoConfig, not here.
                                loadSsoConfig(blobInfo.getClientKey(), "");
                            } else
                                loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, blobInfo, null));
                        } catch (Exception ex) {
                            // E.g. the unknown-host marker, which is not a BlobInfo.
                            loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, null, null));
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Every portal answers this check, so its failure is the one shown.
                        loginState.setValue(new LoginResult(LoginResult.ACTION_FAILURE, null, null, null));
                        loginSuccess = false;
                    }
                });
        return loginSuccess;
    }

    /**
     * Inner non-static class, so each instance holds a reference to its ViewModel. The config
     * payload comes from loadSsoConfig, the BlobInfo from a failed portal check, and encData from
     * sendEncryptedLogin.
     */
    public class LoginResult {

        public static final int ACTION_PENDING = 1;
        /**
         * ACTION_COMPLETE and ACTION_SUCCESS share the value 0, so an observer tells them apart by
         * which payload is set.
         */
        public static final int ACTION_COMPLETE = 0;
        public static final int ACTION_SUCCESS = 0;
        public static final int ACTION_FAILURE = 3;
        public final BlobInfo response;
        public final ConfigResponse qrCodeResponse;
        public final int action;
        public final String encData;

        public LoginResult(int action, ConfigResponse qrCodeResponse, BlobInfo response, String encData) {
            this.action = action;
            this.response = response;
            this.qrCodeResponse = qrCodeResponse;
            this.encData = encData;
        }

        public BlobInfo getResponse() {
            return response;
        }

        public int getAction() {
            return action;
        }

        public String getEncData() {
            return encData;
        }

        public ConfigResponse getQrCodeResponse() {
            return qrCodeResponse;
        }
    }


}
