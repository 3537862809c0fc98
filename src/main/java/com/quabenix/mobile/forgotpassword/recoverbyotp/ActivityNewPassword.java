/*
 * Lets a user set a new password during password recovery, then signs them in by opening the home
 * screen. onCreate colours the status bar from saved branding, shows the saved client logo and
 * calls bindViews. bindViews blocks the text-selection menu on the password field and wires the
 * save button. The button first checks the password with the nested PasswordStrength enum, which
 * reads its rules from saved preferences. Only a password rated STRONG or higher reaches
 * submitNewPassword, which picks an encrypted or plain reset call depending on a saved flag.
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

import dialog.LoadingDialog;

import com.quabenix.mobile.ActivityHome;
import com.quabenix.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

import service.ApiCallback;
import account.ApiResponse;
import app.network.ApiClient;
import crypto.CryptoUtils;
import app.util.AppHelper;
import app.util.PrefsManager;

public class ActivityNewPassword extends AppCompatActivity {

    public AppCompatEditText passwordInput;
    public AppCompatButton saveButton ;
    public TextView usernameText;

    public ApiClient apiClient;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

        // The preferences singleton must be set up before any getInstance call, including the ones
        // that initialize PasswordStrength's static rules the first time the button is pressed.
        PrefsManager.initializeInstance(ActivityNewPassword.this);

        apiClient = ApiClient.getInstance();
        loadingDialog = new LoadingDialog(ActivityNewPassword.this, R.color.ulms_theam_blue_colour);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // With no saved branding the default colour is used; otherwise "topBar" must hold a colour
        // string that Color.parseColor accepts.
        if(PrefsManager.getInstance().getString("brandingKeys").isEmpty()){
            window.setStatusBarColor(ContextCompat.getColor(ActivityNewPassword.this, R.color.prelogin_screen_actionbar_colour));
        }
        else{
            try {
                JSONObject brandingKeys = new JSONObject(PrefsManager.getInstance().getString("brandingKeys"));
                window.setStatusBarColor(Color.parseColor(brandingKeys.getString("topBar")));
                findViewById(R.id.linear_actionbar_new_password).setBackgroundColor(Color.parseColor(brandingKeys.getString("topBar")));
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        ((AppCompatImageView) findViewById(R.id.img_portal_logo_new_password)).setImageBitmap(new AppHelper().decodeBitmap(PrefsManager.getInstance().getString("clientLogo")));

        bindViews();
    }

    /**
     * Views are looked up after setContentView, so this must run only once the layout is set.
     */
    public final void bindViews() {
        usernameText = findViewById(R.id.txt_new_password_username);
        passwordInput = findViewById(R.id.edt_new_password_input);
        saveButton = findViewById(R.id.btn_save_n_signin);

        // Restricting the copy paste directly in the editext
        passwordInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here stops the selection action mode from starting, so no cut,
                // copy or paste menu appears for the password field.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only WEAK (0) and MEDIUM (1) fall below STRONG (2); STRONG and VERY_STRONG both
                // go on to submission.
                if (PasswordStrength.calculateStrength(passwordInput.getText().toString().trim()).getValue() < PasswordStrength.STRONG.getValue()) {
                    // The literal digits "8" and "20" in the resource text are swapped for the
                    // saved minimum and maximum lengths. String.replace changes every occurrence,
                    // so any other "8" or "20" in the text changes too.
                    String strengthMessage = getResources().getString(R.string.new_password_validation).replace("8", PrefsManager.getInstance().getString("pwdMinLength")).replace("20", PrefsManager.getInstance().getString("pwdMaxLength"));
                    new AppHelper().showMessageDialog(ActivityNewPassword.this, strengthMessage);
                } else {
                    loadingDialog.show();
                    // The loading dialog is shown before the call; each result, error and
                    // exception path below hides it.
                    try {
                        submitNewPassword();
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.hide();
                    }
                }
            }
        });
    }

    /**
     * The saved "encrypted" flag picks the route. The encrypted route sends one encrypted JSON
     * body and decrypts the reply. The plain route passes the fields separately and gets an
     * ApiResponse back.
     */
    public final void submitNewPassword() throws Exception {
        if(PrefsManager.getInstance().getBoolean("encrypted")) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Email and client key are stored encrypted in preferences, so both are decrypted
                // before they go into the request body.
                jsonObject.put("email", CryptoUtils.decrypt(PrefsManager.getInstance().getString("email")));
                jsonObject.put("clientkey", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientkey")));
                jsonObject.put("newpwd", passwordInput.getText().toString().trim());

                apiClient.resetPasswordSecure(ApiResponse.class, CryptoUtils.encrypt(jsonObject.toString()), new ApiCallback() {
                    @Override
                    public void onError(Throwable error) {
                        loadingDialog.hide();
                        new AppHelper().showMessageDialog(ActivityNewPassword.this, "Something went wrong!");
                    }

                    @Override
                    public void onResult(Object result, Boolean response) {
                        loadingDialog.hide();
                        try {
                            if (response) {
                                // The reply body is itself encrypted and must decrypt to a JSON
                                // object.
                                JSONObject jsonObject = new JSONObject(CryptoUtils.decrypt(result.toString()));
                                // Only a "status" of "true", in any letter case, counts as
                                // success; finish removes this screen so Back does not return to
                                // it.
                                if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("true")) {
                                    Intent intent = new Intent(ActivityNewPassword.this, ActivityHome.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Server error text may contain "<br>" tags, which are turned
                                    // into spaces for the dialog.
                                    new AppHelper().showMessageDialog(ActivityNewPassword.this, jsonObject.getString("errorCode").replace("<br>", " "));
                                }

                            } else {
                                new AppHelper().showMessageDialog(ActivityNewPassword.this, "Something went wrong!");
                            }
                        } catch (Exception e) {
                            // The dialog was already hidden at the top of onResult, so a parse
                            // failure here only logs the error.
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.hide();
            }

        }else{
            // Email and client key are decrypted here too, but the new password is passed as a
            // separate argument rather than inside an encrypted body.
            apiClient.resetPassword(ApiResponse.class, CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientkey")), CryptoUtils.decrypt(PrefsManager.getInstance().getString("email")), passwordInput.getText().toString().trim(), new ApiCallback() {
                @Override
                public void onError(Throwable error) {
                    loadingDialog.hide();
                    new AppHelper().showMessageDialog(ActivityNewPassword.this, "Something went wrong!");
                }

                @Override
                public void onResult(Object result, Boolean response) {
                    loadingDialog.hide();
                    if (response) {
                        ApiResponse responseData = (ApiResponse) result;
                        if (responseData.getStatus().equalsIgnoreCase("true")) {
                            Intent intent = new Intent(ActivityNewPassword.this, ActivityHome.class);
                            startActivity(intent);
                            finish();
                        } else {
                            new AppHelper().showMessageDialog(ActivityNewPassword.this, responseData.getMessage());
                        }
                    } else {
                        new AppHelper().showMessageDialog(ActivityNewPassword.this, "Something went wrong!");
                    }
                }
            });

        }
    }


    /**
     * Scores a password from 0 (WEAK) to 3 (VERY_STRONG); each level also carries a display
     * colour.
     */
    public enum PasswordStrength {

        WEAK(0, Color.RED),
        MEDIUM(1, Color.argb(255, 220, 185, 0)),
        STRONG(2, Color.GREEN),
        VERY_STRONG(3, Color.BLUE),
        ;

        /**
         * The limits and rules are read once, when the enum class is first initialized. Preference
         * changes after that are not seen by this class. Either length falls back to 6 when its
         * preference is empty.
         */
        static int REQUIRED_LENGTH = PrefsManager.getInstance().getString("pwdMinLength").isEmpty() ? 6 : Integer.parseInt(PrefsManager.getInstance().getString("pwdMinLength"));
        static int MAXIMUM_LENGTH = !PrefsManager.getInstance().getString("pwdMaxLength").isEmpty() ? Integer.parseInt(PrefsManager.getInstance().getString("pwdMaxLength")) : 6;

        /**
         * Each rule is on only when its preference equals "yes", ignoring case; any other value,
         * including an empty one, turns it off.
         */
        static boolean REQUIRE_SPECIAL_CHARACTERS = PrefsManager.getInstance().getString("pwdSpecialCharacter").equalsIgnoreCase("yes");
        static boolean REQUIRE_DIGITS = PrefsManager.getInstance().getString("pwdNumber").equalsIgnoreCase("yes");
        static boolean REQUIRE_LOWER_CASE = PrefsManager.getInstance().getString("pwdLetter").equalsIgnoreCase("yes");
        static boolean REQUIRE_UPPER_CASE = PrefsManager.getInstance().getString("pwdCapLetter").equalsIgnoreCase("yes");

        /**
         * Holds the score value that getValue returns and that the save button compares against.
         */
        int resId;
        int color;

        PasswordStrength(int resId, int color) {
            this.resId = resId;
            this.color = color;
        }

        public int getValue() {
            return resId;
        }

        public int getColor() {
            return color;
        }

        public static PasswordStrength calculateStrength(String password) {

            int currentScore = 0;
            boolean sawUpper = false;
            boolean sawLower = false;
            boolean sawDigit = false;
            boolean sawSpecial = false;

            // Any character that is neither a letter nor a digit counts as special. Once both an
            // upper-case and a lower-case letter have been seen, later letters are skipped. A
            // letter that is not upper case counts as lower case.
            for (int i = 0; i < password.length(); i++) {
                char c = password.charAt(i);

                if (!Character.isLetterOrDigit(c)) {
                    sawSpecial = true;
                } else if (Character.isDigit(c)) {
                    sawDigit = true;
                } else if (!sawUpper || !sawLower) {
                    if (Character.isUpperCase(c))
                        sawUpper = true;
                    else
                        sawLower = true;
                }
            }

            // The length must be strictly greater than the minimum. With a minimum of 8, an
            // 8-character password stays WEAK whatever it contains.
            if (password.length() > REQUIRED_LENGTH) {
                // Any required character class that is missing caps the score at MEDIUM. For
                // example, with a minimum of 8 and upper case required, "abcdefgh1" scores 1 and
                // is rejected.
                if ((REQUIRE_SPECIAL_CHARACTERS && !sawSpecial) || (REQUIRE_UPPER_CASE && !sawUpper) || (REQUIRE_LOWER_CASE && !sawLower) || (REQUIRE_DIGITS && !sawDigit)) {
                    currentScore = 1;
                } else {
                    currentScore = 2;
                    // With a minimum of 8, a maximum of 20 and all four classes required,
                    // "Abcdef1!x" has 9 characters and every class, so it scores 2 (STRONG). Only
                    // a password longer than the maximum scores 3.
                    if (password.length() > MAXIMUM_LENGTH) {
                        currentScore = 3;
                    }
                }
            }

            switch (currentScore) {
                case 0:
                    return WEAK;
                case 1:
                    return MEDIUM;
                case 2:
                    return STRONG;
                case 3:
                    return VERY_STRONG;
                default:
            }

            return VERY_STRONG;
        }
    }
}
