/*
 * Screen where the user types a username to request a one-time verification code. onCreate colours
 * the status bar from stored branding JSON, shows the stored logo and base URL, and wires the send
 * button. A tap decrypts the stored client key and calls requestVerificationCode, which picks an
 * encrypted or plain request according to the "encrypted" preference. When the reply's status is
 * "true", both paths store the email (encrypted), language, learner name and OTP token, then open
 * VerificationCodeActivity and close this screen. Otherwise they dismiss the loading dialog and
 * may show the server's error code. Two links replace this screen with password login or QR
 * scanning.
 */
package com.quabenix.mobile.login.loginwithotp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import dialog.LoadingDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quabenix.mobile.R;
import com.quabenix.mobile.login.loginwithqrcode.QRCodeScannerActivity;
import com.quabenix.mobile.login.usernamepasswordactivity.UsernamePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

import service.ApiCallback;
import app.network.ApiClient;
import app.util.AppHelper;
import app.util.PrefsManager;
import crypto.CryptoUtils;
import login.OtpLoginResponse;

public class LoginUsernameActivity extends AppCompatActivity {

    public TextInputEditText usernameInput;
    public AppCompatButton sendCodeButton;
    public TextView portalNameText;
    public ApiClient apiClient;
    /**
     * Shown when a code is requested and dismissed from the reply callbacks of
     * requestVerificationCode.
     */
    public LoadingDialog loadingDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_verification_code);


        // Must run before any PrefsManager.getInstance call below, which all read from this
        // instance.
        PrefsManager.initializeInstance(this);
        apiClient = ApiClient.getInstance();
        loadingDialog = new LoadingDialog(this, R.color.ulms_theam_blue_colour);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // With no stored branding the default pre-login colour is used. Otherwise a bad JSON
        // string or unparseable colour, where Color.parseColor throws IllegalArgumentException, is
        // caught and leaves the bars uncoloured by branding.
        if (PrefsManager.getInstance().getString("brandingKeys").isEmpty()) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.prelogin_screen_actionbar_colour));
        } else {
            JSONObject brandingKeys = null;
            try {
                brandingKeys = new JSONObject(PrefsManager.getInstance().getString("brandingKeys"));
                // The same topBar colour is applied to the status bar and to the screen's action
                // bar strip.
                window.setStatusBarColor(Color.parseColor(brandingKeys.getString("topBar")));
                findViewById(R.id.linear_actionbar_username_otp)
                        .setBackgroundColor(Color.parseColor(brandingKeys.getString("topBar")));
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }



        AppCompatImageView portalLogo = findViewById(R.id.img_portal_logo_username);
        AppHelper appHelper = new AppHelper();
        // The logo comes from the string stored under "clientLogo", decoded by AppHelper.
        Bitmap logo = appHelper.decodeBitmap(PrefsManager.getInstance().getString("clientLogo"));
        portalLogo.setImageBitmap(logo);

        usernameInput = findViewById(R.id.edt_otp_username);
        portalNameText = findViewById(R.id.txt_otp_portal);
        sendCodeButton = findViewById(R.id.btn_send_verification_code);


        // Shows the base URL that the portal check stored in preferences.
        portalNameText.setText(PrefsManager.getInstance().getString("baseurl"));

        sendCodeButton.setOnClickListener(v -> {
            // The text is trimmed, so whitespace-only input counts as empty, and the trimmed value
            // is what gets sent.
            if (!usernameInput.getText().toString().trim().isEmpty()) {
                // username is not empty
                getLoadingDialogOf(LoginUsernameActivity.this).show();
                try {
                    // The client key is stored encrypted by the portal check, so it is decrypted
                    // first; if that throws, no request is sent.
                    requestVerificationCode(CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientkey")), usernameInput.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // username is empty
                usernameInput.setHint(getResources().getString(R.string.mandetory_field));
                usernameInput.setBackground(getResources().getDrawable(R.drawable.baseline_background_error));
                ((TextInputLayout) findViewById(R.id.txt_input_otp_username)).setErrorEnabled(true);
                ((TextInputLayout) findViewById(R.id.txt_input_otp_username)).setErrorIconDrawable(getResources().getDrawable(R.drawable.edttext_error_icon));
            }
        });
        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, so no cut, copy or paste menu appears for the username field.
        usernameInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });


        // Both links finish this activity after starting the next one, so Back does not return
        // here.
        findViewById(R.id.txt_otp_go_to_account)
                .setOnClickListener(v -> {
                    Intent intent = new Intent(LoginUsernameActivity.this, UsernamePasswordActivity.class);
                    startActivity(intent);
                    finish();
                });
        findViewById(R.id.txt_otp_scan_qr)
                .setOnClickListener(v -> {
                    Intent intent = new Intent(LoginUsernameActivity.this, QRCodeScannerActivity.class);
                    startActivity(intent);
                    finish();
                });
    }

    /**
     * Static accessors that hand back the activity's fields without any checks.
     */
    public static TextInputEditText getUsernameInput(LoginUsernameActivity activity) {
        return activity.usernameInput;
    }

    public static LoadingDialog getLoadingDialogOf(LoginUsernameActivity activity) { return activity.loadingDialog; }

    /**
     * clientKey must already be decrypted; login is the trimmed username from the input field.
     */
    public void requestVerificationCode(String clientKey, String login) {
        if (PrefsManager.getInstance().getBoolean("encrypted")) {
            try {
                JSONObject postParam = new JSONObject();
                postParam.put("clientkey", clientKey);
                postParam.put("login", login);
                // The request body is encrypted, but the reply below is parsed as JSON directly
                // with no decrypt step.
                apiClient.submitEncodedBody(
                        OtpLoginResponse.class,
                        CryptoUtils.encrypt(postParam.toString()),
                        new ApiCallback() {
                            @Override
                            public void onResult(Object response, Boolean result) {
                                try {
                                    if (result) {
                                        JSONObject json = new JSONObject(response.toString());
                                        OtpLoginResponse otpLoginResponse = new OtpLoginResponse();
                                        // Every reply must carry languageId and status; a missing
                                        // key throws into the catch, which only prints the stack
                                        // trace.
                                        otpLoginResponse.setLanguageId(json.getString("languageId"));
                                        otpLoginResponse.setStatus(json.getString("status"));
                                        if (otpLoginResponse.getStatus().equalsIgnoreCase("true")) {
                                            getLoadingDialogOf(LoginUsernameActivity.this).dismiss();
                                            // email, firstname and loginOTPTokenKey are read only
                                            // when status is "true", so failure replies may omit
                                            // them.
                                            otpLoginResponse.setEmail(json.getString("email"));
                                            otpLoginResponse.setFirstName(json.getString("firstname"));
                                            otpLoginResponse.setLoginOtpTokenKey(json.getString("loginOTPTokenKey"));
                                            // Both paths write the same preference keys, so
                                            // VerificationCodeActivity sees the same stored state
                                            // whichever request was used.
                                            PrefsManager.getInstance().putString("email", CryptoUtils.encrypt(otpLoginResponse.getEmail()));
                                            PrefsManager.getInstance().putString("languageId", otpLoginResponse.getLanguageId());
                                            PrefsManager.getInstance().putBoolean("isMobile", false);
                                            PrefsManager.getInstance().putString("learnerName", otpLoginResponse.getFirstName());
                                            if (otpLoginResponse.getLoginOtpTokenKey() != null)
                                                PrefsManager.getInstance().putString("loginOTPTokenKey", otpLoginResponse.getLoginOtpTokenKey());
                                            // finish removes this screen from the back stack once
                                            // the code screen starts.
                                            Intent intent = new Intent(LoginUsernameActivity.this, VerificationCodeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // Failure replies must include errorCode; the message
                                            // dialog appears only when that code is non-empty.
                                            otpLoginResponse.setErrorCode(json.getString("errorCode"));
                                            getLoadingDialogOf(LoginUsernameActivity.this).dismiss();
                                            if (otpLoginResponse.getErrorCode() != null && !otpLoginResponse.getErrorCode().isEmpty())
                                                new AppHelper().showMessageDialog(LoginUsernameActivity.this, otpLoginResponse.getErrorCode());
                                        }
                                    } else
                                        getLoadingDialogOf(LoginUsernameActivity.this).dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                getLoadingDialogOf(LoginUsernameActivity.this).dismiss();
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // On the plain path the client returns an already parsed OtpLoginResponse, so no key
            // checks happen here.
            apiClient.verifyLogin(OtpLoginResponse.class,
                    clientKey, login,
                    new ApiCallback() {
                        @Override
                        public void onResult(Object response, Boolean result) {
                            try {
                                if (result) {
                                    OtpLoginResponse otpLoginResponse = (OtpLoginResponse) response;

                                    // A null status throws here, and the catch below only prints
                                    // it.
                                    if (otpLoginResponse.getStatus().equalsIgnoreCase("true")) {
                                        getLoadingDialogOf(LoginUsernameActivity.this).dismiss();
                                        PrefsManager.getInstance().putString("email", CryptoUtils.encrypt(otpLoginResponse.getEmail()));
                                        PrefsManager.getInstance().putString("languageId", otpLoginResponse.getLanguageId());
                                        PrefsManager.getInstance().putBoolean("isMobile", false);
                                        PrefsManager.getInstance().putString("learnerName", otpLoginResponse.getFirstName());
                                        if (otpLoginResponse.getLoginOtpTokenKey() != null)
                                            PrefsManager.getInstance().putString("loginOTPTokenKey", otpLoginResponse.getLoginOtpTokenKey());
                                        Intent intent = new Intent(LoginUsernameActivity.this, VerificationCodeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // As on the encrypted path, the dialog is dismissed first,
                                        // and the error message is shown only for a non-empty
                                        // code.
                                        getLoadingDialogOf(LoginUsernameActivity.this).dismiss();
                                        if (otpLoginResponse.getErrorCode() != null && !otpLoginResponse.getErrorCode().isEmpty())
                                            new AppHelper().showMessageDialog(LoginUsernameActivity.this, otpLoginResponse.getErrorCode());
                                    }
                                } else
                                    getLoadingDialogOf(LoginUsernameActivity.this).dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // A transport error just removes the loading dialog, leaving the user
                            // on this screen to retry.
                            getLoadingDialogOf(LoginUsernameActivity.this).dismiss();
                        }
                    });
        }
    }
}
