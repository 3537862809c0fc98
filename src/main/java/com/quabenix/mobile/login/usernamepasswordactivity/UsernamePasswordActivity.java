/*
 * Logs a learner in with a username and password for the portal stored under "baseurl". It also
 * links to the OTP login, QR scan and password recovery screens; each of these replaces this
 * screen. login() sends the credentials with the stored client key. On a reply whose status is
 * "true", storeLearner writes the learner's id, email, name and language into PrefsManager, and
 * then the home screen opens. Any other reply shows the portal's message or a generic error.
 */
package com.quabenix.mobile.login.usernamepasswordactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quabenix.mobile.ActivityHome;
import com.quabenix.mobile.R;
import com.quabenix.mobile.forgotpassword.recoverbyotp.ActivityRecoverPasswordOtpUsername;
import com.quabenix.mobile.login.loginwithotp.LoginUsernameActivity;
import com.quabenix.mobile.login.loginwithqrcode.QRCodeScannerActivity;

import app.network.ApiClient;
import app.util.AppHelper;
import app.util.PrefsManager;
import crypto.CryptoUtils;
import dialog.LoadingDialog;
import login.CredentialData;
import service.ApiCallback;

/**
 * Username and password login for the portal chosen on the launch screen. A successful login stores
 * the learner as the other login screens do and opens the home screen.
 */
public class UsernamePasswordActivity extends AppCompatActivity {
    public EditText usernameInput;
    public EditText passwordInput;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_password);
        PrefsManager.initializeInstance(this);
        loadingDialog = new LoadingDialog(this, R.color.ulms_theam_blue_colour);

        usernameInput = findViewById(R.id.edt_login_username);
        passwordInput = findViewById(R.id.edt_login_password);
        ((TextView) findViewById(R.id.txt_login_portal)).setText(PrefsManager.getInstance().getString("baseurl"));

        // The three text links go through open(), which finishes this screen, so Back from any of
        // them leaves the login flow rather than returning here.
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.txt_login_with_otp).setOnClickListener(v -> open(LoginUsernameActivity.class));
        findViewById(R.id.txt_login_scan_qr).setOnClickListener(v -> open(QRCodeScannerActivity.class));
        findViewById(R.id.txt_forgot_password).setOnClickListener(v -> open(ActivityRecoverPasswordOtpUsername.class));
    }

    /**
     * Starts the given screen and closes this one.
     */
    public void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    public void login() {
        String username = usernameInput.getText().toString().trim();
        // The password is not trimmed, unlike the username, so leading or trailing spaces are sent
        // as typed.
        String password = passwordInput.getText().toString();
        // Both fields are required; either one empty stops before the dialog or request.
        if (username.isEmpty() || password.isEmpty()) {
            new AppHelper().showMessageDialog(this, getString(R.string.mandetory_field));
            return;
        }
        loadingDialog.show();
        try {
            // The stored clientkey passes through CryptoUtils.decrypt and is sent with the
            // credentials.
            ApiClient.getInstance().loginWithCredentials(CredentialData.class, username, password,
                    CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientkey")), new ApiCallback() {
                        @Override
                        public void onResult(Object response, Boolean result) {
                            loadingDialog.dismiss();
                            // Success needs all three: the flag passed as result is true, the
                            // response is CredentialData, and its status equals "true" ignoring
                            // case.
                            if (result && response instanceof CredentialData && "true".equalsIgnoreCase(((CredentialData) response).getStatus())) {
                                storeLearner((CredentialData) response);
                                startActivity(new Intent(UsernamePasswordActivity.this, ActivityHome.class));
                                finish();
                            } else {
                                // A CredentialData reply shows the portal's own message; anything
                                // else, such as null, gets the generic text.
                                new AppHelper().showMessageDialog(UsernamePasswordActivity.this,
                                        response instanceof CredentialData ? ((CredentialData) response).getMessage() : getString(R.string.something_went_wrong_try_again));
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            loadingDialog.dismiss();
                            new AppHelper().showMessageDialog(UsernamePasswordActivity.this, getString(R.string.something_went_wrong_try_again));
                        }
                    });
        } catch (Exception e) {
            // Reached only if building or sending the request throws; the dialog closes and no
            // message is shown.
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Writes the learner in the forms the other screens read back: id and email through
     * CryptoUtils.encrypt, first name and language id as plain strings.
     */
    public void storeLearner(CredentialData learner) {
        try {
            PrefsManager prefs = PrefsManager.getInstance();
            prefs.putString("learnerid", CryptoUtils.encrypt(learner.getLearnerId()));
            prefs.putString("email", CryptoUtils.encrypt(learner.getEmail()));
            prefs.putString("learnerName", learner.getFirstName());
            // A null or empty language id leaves the stored one untouched, so the language
            // LocaleHelper applies carries over from the previous login.
            if (learner.getLanguageId() != null && !learner.getLanguageId().isEmpty()) {
                prefs.putString("languageId", learner.getLanguageId());
            }
            // The same flag VerificationCodeActivity.onVerified sets before opening home.
            prefs.putBoolean("fromlogin", true);
        } catch (Exception e) {
            // Exceptions stop the writes partway but stay inside this method. Keys already written
            // remain, and the caller still opens the home screen.
            e.printStackTrace();
        }
    }
}
