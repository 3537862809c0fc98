/*
 * Collects a username, asks the server for a password-recovery OTP, and on success opens
 * ActivityRecoverPasswordOTPInput. onCreate colours the status bar from the stored "brandingKeys"
 * JSON and then calls initViews to bind views and listeners. onClick rejects a blank username,
 * shows the loading dialog and calls requestOtp. requestOtp reads the stored "encrypted" flag to
 * choose a request. One sends and receives encrypted JSON; the other gets back an AuthResponse.
 * Both success paths write the token key, encrypted email, language id and first name to
 * PrefsManager before moving on. The link text switches to the recover-by-link screen instead.
 */
package com.quabenix.mobile.forgotpassword.recoverbyotp;

import android.content.Intent;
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import service.ApiCallback;

import com.quabenix.mobile.R;
import com.quabenix.mobile.forgotpassword.recoverbylink.ActivityRecoverPasswordByLink;

import crypto.CryptoUtils;

import app.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import account.AuthResponse;

import dialog.LoadingDialog;

import app.util.AppHelper;
import app.util.PrefsManager;

public class ActivityRecoverPasswordOtpUsername extends AppCompatActivity implements View.OnClickListener {


    public AppCompatEditText usernameInput;
    public AppCompatButton sendOtpButton;
    public TextView linkTextView;
    /**
     * The dialog is shown in onClick just before requestOtp runs. It is dismissed by the request
     * callbacks, by the catch blocks in requestOtp, or by the catch in onClick.
     */
    public LoadingDialog loadingDialog;
    public ApiClient apiClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password_otp_username);
        // The PrefsManager singleton must be initialised here, before the getInstance calls below
        // and in initViews and requestOtp.
        PrefsManager.initializeInstance(this);

        Window window = getWindow();
        // The status bar colour set below only takes effect once the translucent-status flag is
        // cleared and system-bar backgrounds are drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);



        // An empty stored branding value keeps the default colour. Otherwise the JSON's "topBar"
        // value colours both the status bar and the action-bar row.
        if (PrefsManager.getInstance().getString("brandingKeys").isEmpty()) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.prelogin_screen_actionbar_colour));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(PrefsManager.getInstance().getString("brandingKeys"));
                window.setStatusBarColor(Color.parseColor(jsonObject.getString("topBar")));
                findViewById(R.id.linear_actionbar_recover_password_otp_username).setBackgroundColor(Color.parseColor(jsonObject.getString("topBar")));
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }



        initViews();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * The portal logo is decoded from the stored "clientLogo" string.
     */
    public final void initViews(){
        usernameInput = findViewById(R.id.edt_recover_password_otp_username);
        sendOtpButton = findViewById(R.id.btn_recover_password_send_otp);
        linkTextView = findViewById(R.id.txt_recover_password_with_link);
        apiClient = ApiClient.getInstance();

        loadingDialog = new LoadingDialog(this, R.color.ulms_theam_blue_colour);
        AppCompatImageView portalLogo=findViewById(R.id.img_portal_logo_recover_otp);
        portalLogo.setImageBitmap(new AppHelper().decodeBitmap(PrefsManager.getInstance().getString("clientLogo")));

        sendOtpButton.setOnClickListener(this);
        linkTextView.setOnClickListener(this);

        // Block the copy/paste selection menu on the username field
        usernameInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Returning false from onCreateActionMode stops the selection mode from starting,
                // so the other three callbacks are never reached.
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


    }


    /**
     * Exceptions can escape only from the plain branch, where the client key is decrypted outside
     * any try. onClick catches them and dismisses the loading dialog.
     */
    public final void requestOtp() throws Exception {
        // The "encrypted" preference is set by LaunchScreenActivity: true after an encrypted login
        // succeeds, false after the SSO check path.
        if(PrefsManager.getInstance().getBoolean("encrypted")){
            try {
                JSONObject jsonObject=new JSONObject();
                // The client key is stored encrypted, so it is decrypted before going into the
                // payload. The whole payload is then encrypted again as a single string for the
                // secure call.
                jsonObject.put("clientkey",CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientkey")));
                jsonObject.put("username",usernameInput.getText()
                        .toString().trim());
               // In this mode the callback's model is the encrypted response text, not a parsed
               // AuthResponse. It is decrypted and parsed by hand below.
               apiClient.requestRecoveryCodeSecure(AuthResponse.class, CryptoUtils.encrypt(jsonObject.toString()), new ApiCallback() {
                    @Override
                    public void onResult(Object model, Boolean status) {
                        loadingDialog.dismiss();
                        try {
                            if (status) {
                                // Encrypted mode: the response body is an encrypted JSON string
                                JSONObject decoded=new JSONObject(CryptoUtils.decrypt(model.toString()));

                                AuthResponse authResponse =new AuthResponse();
                                // The status is a string, so the case-insensitive comparison
                                // accepts "true", "TRUE" and so on. Any other value leads to the
                                // error branch.
                                authResponse.setStatus(decoded.getString("status"));

                                if(authResponse.getStatus().equalsIgnoreCase("true")){
                                    authResponse.setEmail(decoded.getString("email"));
                                    // Optional keys default to "" when absent, so the token key is
                                    // never null on this path. A response without
                                    // "forgotPwdOTPTokenKey" therefore stores an empty string
                                    // under "loginOTPTokenKey".
                                    authResponse.setForgotPwdOTPTokenKey(decoded.has("forgotPwdOTPTokenKey")?decoded.getString("forgotPwdOTPTokenKey"):"");
                                    // "email" and "languageId" are required. A missing key throws
                                    // JSONException, and the catch below shows the generic message.
                                    authResponse.setLanguageId(decoded.getString("languageId"));
                                    authResponse.setFirstName(decoded.has("firstName")?decoded.getString("firstName"):"");

                                    if (authResponse.getForgotPwdOTPTokenKey() != null) {
                                        PrefsManager.getInstance().putString("loginOTPTokenKey", authResponse.getForgotPwdOTPTokenKey());
                                    }
                                    // The email is stored encrypted, just as the client key is
                                    // read back encrypted above.
                                    PrefsManager.getInstance().putString("email", CryptoUtils.encrypt(authResponse.getEmail()));
                                    PrefsManager.getInstance().putString("languageId", authResponse.getLanguageId());
                                    PrefsManager.getInstance().putBoolean("isMobile", false);
                                    PrefsManager.getInstance().putString("learnerName", authResponse.getFirstName());

                                    // finish() removes this screen, so Back from the OTP input
                                    // screen does not come back to it.
                                    Intent verifyOTPIntent = new Intent(ActivityRecoverPasswordOtpUsername.this,ActivityRecoverPasswordOTPInput.class);
                                    startActivity(verifyOTPIntent);
                                    finish();
                                }else{
                                    // The server's "errorCode" value is shown directly as the
                                    // dialog text. If that key is missing, the catch below shows
                                    // the generic message instead.
                                    new AppHelper().showMessageDialog(ActivityRecoverPasswordOtpUsername.this,decoded.getString("errorCode"));
                                }


                            } else {
                                new AppHelper().showMessageDialog(ActivityRecoverPasswordOtpUsername.this, "Something went wrong!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            new AppHelper().showMessageDialog(ActivityRecoverPasswordOtpUsername.this, "Something went wrong!");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loadingDialog.dismiss();
                        new AppHelper().showMessageDialog(ActivityRecoverPasswordOtpUsername.this, "Something went wrong!");
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        }else {
            // Here the response comes back as an AuthResponse object instead of encrypted text.
            // The username is trimmed the same way as in the encrypted branch.
            apiClient.fetchUserByEmail(AuthResponse.class,CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientkey")), usernameInput.getText().toString().trim(), new ApiCallback() {
                @Override
                public void onResult(Object data, Boolean status) {

                    try {
                        // The dialog is dismissed before any processing. If parsing then throws,
                        // the catch below only logs the error and shows no message.
                        loadingDialog.dismiss();
                        if (status) {
                            AuthResponse model = (AuthResponse) data;
                            if (model.getStatus().equalsIgnoreCase("true")) {

                                // A null token key from the plain response leaves any previously
                                // stored "loginOTPTokenKey" unchanged.
                                if (model.getForgotPwdOTPTokenKey() != null) {
                                    PrefsManager.getInstance().putString("loginOTPTokenKey", model.getForgotPwdOTPTokenKey());
                                }
                                PrefsManager.getInstance().putString("email", CryptoUtils.encrypt(model.getEmail()));
                                PrefsManager.getInstance().putString("languageId", model.getLanguageId());
                                PrefsManager.getInstance().putBoolean("isMobile", false);
                                PrefsManager.getInstance().putString("learnerName", model.getFirstName());

                                Intent verifyOTPIntent = new Intent(ActivityRecoverPasswordOtpUsername.this, ActivityRecoverPasswordOTPInput.class);
                                startActivity(verifyOTPIntent);
                                finish();

                            } else {
                                new AppHelper().showMessageDialog(ActivityRecoverPasswordOtpUsername.this, model.getErrorCode());
                            }

                        } else {
                            new AppHelper().showMessageDialog(ActivityRecoverPasswordOtpUsername.this, "Something went wrong!");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    loadingDialog.dismiss();
                    new AppHelper().showMessageDialog(ActivityRecoverPasswordOtpUsername.this, "Something went wrong!");
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_recover_password_send_otp: {
                // Trimming makes whitespace-only input count as empty. For example, "   " becomes
                // "" and shows the enter-valid-email message without making any request.
                if (usernameInput.getText().toString().trim().isEmpty()) {
                    new AppHelper().showMessageDialog(ActivityRecoverPasswordOtpUsername.this, getResources().getString(R.string.enter_valid_email));
                } else {
                    // The dialog is shown before requestOtp, because that method's callbacks and
                    // catch blocks are what dismiss it.
                    loadingDialog.show();
                    try {
                        requestOtp();
                    }catch (Exception e){
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }

                }
                break;
            }
            case R.id.txt_recover_password_with_link:{
                // Switching to the link-based recovery flow finishes this screen, so Back does not
                // return here.
                startActivity(new Intent(this, ActivityRecoverPasswordByLink.class));
                finish();
                break;
            }

            default:
                break;
        }
    }
}
