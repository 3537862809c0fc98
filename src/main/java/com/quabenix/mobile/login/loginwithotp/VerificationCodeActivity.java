/*
 * Takes the one-time code typed on this screen and checks it with the portal. The request is built
 * from values earlier screens left in PrefsManager: client key, email and the token under
 * loginOTPTokenKey. verify() sends them either as one encrypted JSON body or as separate fields,
 * depending on the stored "encrypted" flag. Its callback turns the reply into DecodedData. A reply
 * whose status is "true" goes to onVerified; any other reply shows the reply's error code.
 */
package com.quabenix.mobile.login.loginwithotp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quabenix.mobile.ActivityHome;
import com.quabenix.mobile.R;

import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppHelper;
import app.util.PrefsManager;
import crypto.CryptoUtils;
import dialog.LoadingDialog;
import login.DecodedData;
import service.ApiCallback;

/**
 * Where the learner enters the one-time code sent for the username given on LoginUsernameActivity.
 * A correct code signs the learner in and opens the home screen; a wrong one shows the portal's
 * message.
 */
public class VerificationCodeActivity extends AppCompatActivity {
    public EditText codeInput;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        PrefsManager.initializeInstance(this);
        loadingDialog = new LoadingDialog(this, R.color.ulms_theam_blue_colour);
        codeInput = findViewById(R.id.edt_verification_code);
        ((TextView) findViewById(R.id.txt_verification_name)).setText(PrefsManager.getInstance().getString("learnerName"));
        // The button is the only trigger for verify(); nothing sends the code automatically.
        findViewById(R.id.btn_verify_code).setOnClickListener(v -> verify());
    }

    /** What the code is for, as the portal names it. */
    public String codeType() {
        return "login";
    }

    public void verify() {
        String code = codeInput.getText().toString().trim();
        // An empty or all-blank entry stops here, before the loading dialog is shown or any
        // request is made.
        if (code.isEmpty()) {
            new AppHelper().showMessageDialog(this, getString(R.string.mandetory_field));
            return;
        }
        loadingDialog.show();
        // Each branch of this callback dismisses the loading dialog first, so the dialog never
        // outlives the request.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResult(Object value, Boolean hasBody) {
                loadingDialog.dismiss();
                try {
                    // The client may deliver a parsed DecodedData or another object whose
                    // toString() is JSON. A null or non-JSON value throws here and ends at the
                    // generic message below.
                    DecodedData reply = value instanceof DecodedData ? (DecodedData) value
                            : new Gson().fromJson(new JSONObject(value.toString()).toString(), DecodedData.class);
                    // The status compares without regard to case, so "TRUE" and "true" both count
                    // as success.
                    if ("true".equalsIgnoreCase(reply.getStatus())) {
                        onVerified(reply);
                    } else {
                        new AppHelper().showMessageDialog(VerificationCodeActivity.this, reply.getErrorCode());
                    }
                } catch (Exception e) {
                    // Exceptions thrown by onVerified also land here, so a failing encrypt of the
                    // learner id shows the generic message instead of opening home.
                    new AppHelper().showMessageDialog(VerificationCodeActivity.this, getString(R.string.something_went_wrong_try_again));
                }
            }

            @Override
            public void onError(Throwable error) {
                loadingDialog.dismiss();
                new AppHelper().showMessageDialog(VerificationCodeActivity.this, getString(R.string.something_went_wrong_try_again));
            }
        };
        // The stored clientkey and email are passed through CryptoUtils.decrypt before use in
        // either request form.
        try {
            PrefsManager prefs = PrefsManager.getInstance();
            String clientKey = CryptoUtils.decrypt(prefs.getString("clientkey"));
            String email = CryptoUtils.decrypt(prefs.getString("email"));
            // With the flag set, all five fields travel inside one JSON object that is encrypted
            // whole. Otherwise verifyOtp receives them as separate plain arguments.
            if (prefs.getBoolean("encrypted")) {
                JSONObject request = new JSONObject().put("clientkey", clientKey).put("email", email).put("otp", code)
                        .put("codeType", codeType()).put("token", prefs.getString("loginOTPTokenKey"));
                ApiClient.getInstance().verifyOtpSecure(DecodedData.class, CryptoUtils.encrypt(request.toString()), callback);
            } else {
                ApiClient.getInstance().verifyOtp(DecodedData.class, clientKey, email, code, codeType(), prefs.getString("loginOTPTokenKey"), callback);
            }
        } catch (Exception e) {
            // A failure while building or sending the request only closes the dialog and prints
            // the trace; no message is shown to the learner.
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    /** Signs the learner in as the other login screens do and opens the home screen. */
    public void onVerified(DecodedData reply) throws Exception {
        // Stored through CryptoUtils.encrypt, the same form UsernamePasswordActivity.storeLearner
        // writes and OfflineContentFragment decrypts back to an int. Unlike storeLearner, this
        // path leaves email, learnerName and languageId as they already are.
        PrefsManager.getInstance().putString("learnerid", CryptoUtils.encrypt(reply.getLearnerId()));
        PrefsManager.getInstance().putBoolean("fromlogin", true);
        startActivity(new Intent(this, ActivityHome.class));
        // finish() drops this screen from the back stack, so Back from home does not return to the
        // code entry.
        finish();
    }
}
