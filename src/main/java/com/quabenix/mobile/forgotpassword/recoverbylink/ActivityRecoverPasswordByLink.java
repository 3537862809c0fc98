/*
 * onCreate binds the username field, the result text and the send button. sendLink checks the
 * input, builds a JSON request from the stored client key and the username, and passes it to
 * ApiClient. The 'encrypted' preference decides both whether the request is encrypted and whether
 * the reply is decrypted. It is read once per send, so both sides use the same value. The loading
 * dialog is shown before the call and dismissed on every outcome.
 */
package com.quabenix.mobile.forgotpassword.recoverbylink;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quabenix.mobile.R;

import org.json.JSONObject;

import account.ApiResponse;
import app.network.ApiClient;
import app.util.AppHelper;
import app.util.PrefsManager;
import crypto.CryptoUtils;
import dialog.LoadingDialog;
import service.ApiCallback;

/** Asks the portal to e-mail a password-reset link for a username and shows what it answers. */
public class ActivityRecoverPasswordByLink extends AppCompatActivity {
    public EditText usernameInput;
    public TextView resultText;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password_by_link);
        // Preferences are also set up here, so they are ready before sendLink reads the client key
        // and the 'encrypted' flag.
        PrefsManager.initializeInstance(this);
        loadingDialog = new LoadingDialog(this, R.color.ulms_theam_blue_colour);
        usernameInput = findViewById(R.id.edt_recover_link_username);
        resultText = findViewById(R.id.txt_recover_link_result);
        findViewById(R.id.btn_send_recover_link).setOnClickListener(v -> sendLink());
    }

    public void sendLink() {
        // Trimmed, so input of only spaces counts as empty and stops at a dialog before any
        // request is sent.
        String username = usernameInput.getText().toString().trim();
        if (username.isEmpty()) {
            new AppHelper().showMessageDialog(this, getString(R.string.enter_valid_email));
            return;
        }
        // Final, so the callback decrypts the reply only if the request was encrypted.
        final boolean encrypted = PrefsManager.getInstance().getBoolean("encrypted");
        loadingDialog.show();
        try {
            // The stored client key is decrypted before use, so the JSON carries it as plain text,
            // e.g. {"clientkey":"k","username":"u1"}. A failure while building the request goes to
            // the outer catch.
            String request = new JSONObject().put("clientkey", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientkey")))
                    .put("username", username).toString();
            ApiClient.getInstance().fetchRecoverPasswordLink(ApiResponse.class, encrypted ? CryptoUtils.encrypt(request) : request, new ApiCallback() {
                @Override
                public void onResult(Object value, Boolean hasBody) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject reply = new JSONObject(encrypted ? CryptoUtils.decrypt(value.toString()) : value.toString());
                        // Success means status equals "true", ignoring case, and the message is
                        // shown in place; any other status shows the message in a dialog. Invalid
                        // JSON, a missing field or a failed decrypt shows the generic error
                        // instead.
                        if ("true".equalsIgnoreCase(reply.getString("status"))) {
                            resultText.setText(reply.getString("message"));
                        } else {
                            new AppHelper().showMessageDialog(ActivityRecoverPasswordByLink.this, reply.getString("message"));
                        }
                    } catch (Exception e) {
                        new AppHelper().showMessageDialog(ActivityRecoverPasswordByLink.this, getString(R.string.something_went_wrong_try_again));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    loadingDialog.dismiss();
                    new AppHelper().showMessageDialog(ActivityRecoverPasswordByLink.this, getString(R.string.something_went_wrong_try_again));
                }
            });
        } catch (Exception e) {
            // If the request cannot be built, the dialog is dismissed and only the stack trace is
            // logged; the user sees no message.
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }
}
