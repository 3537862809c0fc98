/*
 * Entry screen where the user identifies their organisation, either by scanning a QR code or by
 * typing an organisation URL. onCreate gets a LaunchScreenViewModel, observes its login state, and
 * passes each non-null result to handleLaunchAction. On success that method saves the returned
 * configuration to PrefsManager and opens UsernamePasswordActivity; on failure it shows an error
 * dialog. The URL path checks the input, stores the base URL, and tries the view model's encrypted
 * login first and its SSO check second, recording which one succeeded in the "encrypted"
 * preference. setupViews wires the segment tabs and help links, and also requests any
 * manifest-declared permission not yet granted.
 */
package com.quabenix.mobile.login.launchscreen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quabenix.mobile.R;
import com.quabenix.mobile.login.loginwithqrcode.QRCodeScannerActivity;
import com.quabenix.mobile.login.usernamepasswordactivity.UsernamePasswordActivity;

import config.BlobInfo;
import config.ConfigResponse;

import crypto.CryptoUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import dialog.LoadingDialog;

import app.util.AppHelper;
import app.util.PrefsManager;

public class LaunchScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Passed to requestPermissions when missing permissions are requested.
     * onRequestPermissionsResult does not compare against it.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    public LaunchScreenViewModel viewModel;
    public TextView howToQrTextView;
    public TextView howToOrgUrlTextView;
    /**
     * Shown when a URL login starts; dismissed by handleLaunchAction on success or on the failure
     * case.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_screen);
        // The PrefsManager singleton must be ready before handleLaunchAction or onClick write
        // preferences.
        PrefsManager.initializeInstance(this);

        loadingDialog = new LoadingDialog(this, R.color.ulms_theam_blue_colour);

        // ViewModelProvider scoped to this activity returns the same view model after a
        // configuration change, so the observed login state survives recreation.
        viewModel = new ViewModelProvider(this).get(LaunchScreenViewModel.class);
        // The observer is tied to this activity's lifecycle, so results arrive only while it is
        // active. Null results are skipped.
        viewModel.getLoginState().observe(this, new Observer<LaunchScreenViewModel.LoginResult>() {
            @Override
            public void onChanged(@Nullable final LaunchScreenViewModel.LoginResult loginResult) {
                if (loginResult != null) {
                    handleLaunchAction(loginResult);
                }
            }
        });

        // Views, listeners and the permission request are set up on every start, a recreated
        // activity included.
        setupViews(viewModel);
    }

    /**
     * Action 0 handles a successful configuration response and action 3 shows an error message.
     * Any other action value is ignored and leaves the loading dialog as it is.
     */
    public final void handleLaunchAction(@NonNull final LaunchScreenViewModel.LoginResult loginResult) {
        BlobInfo loginError = loginResult.getResponse();
        ConfigResponse success = loginResult.getQrCodeResponse();
        int state = loginResult.getAction();

        switch (state){
            case 0:{
                // A null configuration with action 0 does nothing here, and the loading dialog
                // stays visible.
                if (success != null) {
                    try {
                        // Checking for null first keeps equalsIgnoreCase from throwing on a
                        // response that has no status.
                        if (success.getStatus()!= null && success.getStatus().equalsIgnoreCase("true")) {
                            PrefsManager.getInstance().putString(
                                    "ssourl",
                                    success.getSsoUrl()
                            );

                            PrefsManager.getInstance().putString(
                                    "ssoenabled",
                                    success.getSsoEnabled()
                            );

                            PrefsManager.getInstance().putString(
                                    "otpWorkflow",
                                    success.getOtpWorkflow()
                            );

                            // The client id is stored encrypted, unlike the other configuration
                            // values saved here.
                            PrefsManager.getInstance().putString(
                                    "clientid",
                                    CryptoUtils.encrypt(success.getClientId())
                            );

                            PrefsManager.getInstance().putString(
                                    "brandingKeys",
                                    success.getBrandingKeys()
                            );

                            // A missing or empty language id falls back to "1". For example, a
                            // response whose language id is "" stores "1" under "languageId".
                            if(success.getLanguageId()==null || success.getLanguageId().isEmpty()){
                                PrefsManager.getInstance().putString(
                                        "languageId",
                                        "1"
                                );
                            }else {
                                PrefsManager.getInstance().putString(
                                        "languageId",
                                        success.getLanguageId()
                                );
                            }

                            if (success.getStatus().equalsIgnoreCase("true")){
                                loadingDialog.dismiss();
                                startActivity(new Intent(this, UsernamePasswordActivity.class));
                                finish();
                            }

                        } else {
                            // A status other than "true" only closes the dialog; no message is
                            // shown on this path.
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 3:{
                AppHelper appHelper=new AppHelper();
                loadingDialog.dismiss();
                // Messages are chosen in order: the BlobInfo error message, then the
                // configuration's message, then a generic text when both objects are null.
                if(loginError!=null){
                    appHelper.showMessageDialog(this,loginError.getMessage());
                }else if(success!=null) {
                    appHelper.showMessageDialog(this,success.getMessage());
                }else{
                    appHelper.showMessageDialog(this,"Something went wrong!");
                }
                break;
            }
            default:break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_with_qr_code: {
                // The QR path hands off to the scanner and finishes this screen.
                startActivity(new Intent(this,QRCodeScannerActivity.class));
                finish();
                break;
            }

            case R.id.btn_login_with_org_url: {
                // Nothing is validated or sent without a network connection; the no-internet toast
                // at the end of this case is shown instead.
                if (new AppHelper().isNetworkAvailable(this)) {
                    String orgUrl=((TextInputEditText) findViewById(R.id.edt_insert_org_url)).getText().toString().trim().replaceAll("\\s","");

                    if (!orgUrl.isEmpty() && orgUrl.contains("/login/")) {
                        loadingDialog.show();
                        String baseUrl[] = orgUrl.split("/login");
                        PrefsManager.getInstance().putString("baseurl", baseUrl[0]);

                        try{
                            // Both view model calls return a boolean synchronously. If both return
                            // false, this handler neither navigates nor dismisses the dialog.
                            if(viewModel.sendEncryptedLogin(new JSONObject().put("orgURL",orgUrl),baseUrl[0] + "/")){
                                PrefsManager.getInstance().putBoolean("encrypted",true);
                                startActivity(new Intent(this,UsernamePasswordActivity.class));
                                finish();
                            }else if(viewModel.checkSsoEnabled(orgUrl, baseUrl[0] + "/")){
                                PrefsManager.getInstance().putBoolean("encrypted",false);
                                startActivity(new Intent(this,UsernamePasswordActivity.class));
                                finish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // Any exception, including one from building the JSON payload, is
                            // turned into a failure result with no response objects and passed to
                            // handleLaunchAction.
                            handleLaunchAction(viewModel.new LoginResult(LaunchScreenViewModel.LoginResult.ACTION_FAILURE, null, null, null));
                        }

                    } else {
                        ((TextInputEditText) findViewById(R.id.edt_insert_org_url)).setText("");
                        ((TextInputEditText) findViewById(R.id.edt_insert_org_url)).setHint("");
                        ((TextInputEditText) findViewById(R.id.edt_insert_org_url)).setHint("Incorrect URL");
                        ((TextInputLayout) findViewById(R.id.txt_insert_org_url)).setErrorEnabled(true);
                        ((TextInputLayout) findViewById(R.id.txt_insert_org_url)).setErrorIconDrawable(getResources().getDrawable(R.drawable.edttext_error_icon));
                        findViewById(R.id.edt_insert_org_url).setBackground(getResources().getDrawable(R.drawable.baseline_background_error));

                    }
                } else {
                    Toast.makeText(LaunchScreenActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.txt_how_to_find_org_url: {
                showInfoDialog("org");
                break;
            }

            case R.id.txt_how_to_fine_qr: {
                showInfoDialog("qr");
                break;
            }

            case R.id.txt_segment_qr: {
                // Shows the QR panel, styles the QR tab as selected (white background, blue text)
                // and the URL tab as unselected, and refreshes the version hint.
                findViewById(R.id.linear_org_url).setVisibility(View.GONE);
                findViewById(R.id.linear_qr_code).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_segment_qr).setBackground(getResources().getDrawable(R.drawable.segment_selection_white));
                ((TextView)findViewById(R.id.txt_segment_qr)).setTextColor(getResources().getColor(R.color.ulms_theam_blue_colour));
                findViewById(R.id.txt_segment_orgurl).setBackground(getResources().getDrawable(R.drawable.segment_selection_gray));
                ((TextView)findViewById(R.id.txt_segment_orgurl)).setTextColor(getResources().getColor(R.color.text_gray_colour));
                ((TextView)findViewById(R.id.txt_hint_qr_code_version)).setText("Version "+new AppHelper().getAppVersion(LaunchScreenActivity.this));
                break;
            }

            case R.id.txt_segment_orgurl: {
                // Mirror of the QR segment case: shows the URL panel, swaps the tab styling, and
                // refreshes that panel's version hint.
                findViewById(R.id.linear_org_url).setVisibility(View.VISIBLE);
                findViewById(R.id.linear_qr_code).setVisibility(View.GONE);
                findViewById(R.id.txt_segment_orgurl).setBackground(getResources().getDrawable(R.drawable.segment_selection_white));
                ((TextView)findViewById(R.id.txt_segment_orgurl)).setTextColor(getResources().getColor(R.color.ulms_theam_blue_colour));
                findViewById(R.id.txt_segment_qr).setBackground(getResources().getDrawable(R.drawable.segment_selection_gray));
                ((TextView)findViewById(R.id.txt_segment_qr)).setTextColor(getResources().getColor(R.color.text_gray_colour));
                ((TextView)findViewById(R.id.txt_hint_org_url_version)).setText("Version "+new AppHelper().getAppVersion(LaunchScreenActivity.this));
                break;
            }

            default:
                break;
        }
    }

    /**
     * Runs on every onCreate. The status bar always gets the default pre-login colour here; stored
     * branding is not applied on this screen.
     */
    @SuppressLint("SetTextI18n")
    public void setupViews(LaunchScreenViewModel viewModel) {

        Window window =getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.prelogin_screen_actionbar_colour));

        ((TextView)findViewById(R.id.txt_hint_qr_code_version)).setText("Version "+new AppHelper().getAppVersion(LaunchScreenActivity.this));

        howToQrTextView=findViewById(R.id.txt_how_to_fine_qr);
        howToOrgUrlTextView=findViewById(R.id.txt_how_to_find_org_url);

        findViewById(R.id.txt_segment_qr).setOnClickListener(this);
        findViewById(R.id.txt_segment_orgurl).setOnClickListener(this);
        findViewById(R.id.btn_login_with_qr_code).setOnClickListener(this);
        findViewById(R.id.btn_login_with_org_url).setOnClickListener(this);

        // Only permissions that are still missing are requested, so once all are granted no system
        // prompt appears on later starts.
        if (!hasAllPermissions()) {
            requestMissingPermissions();
        }


        howToOrgUrlTextView.setOnClickListener(this);
        howToQrTextView.setOnClickListener(this);

        // Block the copy/paste selection menu on the organisation URL field
        ((TextInputEditText)findViewById(R.id.edt_insert_org_url)).setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Returning false cancels the selection mode before it starts, which is what
                // blocks copy and paste on this field.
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
     * Compares the context's permission check result with PERMISSION_GRANTED; any other result
     * counts as not granted.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first ungranted permission. An empty permission list yields true, since
     * the loop never runs.
     */
    public final boolean hasAllPermissions() {
        for (String permission : getRequestedPermissions()) {
            if (!isPermissionGranted(this, permission)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        hasAllPermissions();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the permissions declared in the app's own manifest through PackageInfo with
     * GET_PERMISSIONS. It returns an empty array when the info or list is null or empty, or when
     * the lookup throws, so callers can loop without null checks.
     */
    public final String[] getRequestedPermissions() {
        try {
            final PackageInfo packageInfo =getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo!=null) {
                final String[] permissionList = packageInfo.requestedPermissions;
                if (permissionList!=null && permissionList.length > 0) {
                    return packageInfo.requestedPermissions;
                }
            }
            return new String[0];
        } catch (final Exception ignored) {
            return new String[0];
        }
    }

    public final void requestMissingPermissions() {
        final ArrayList<String> missingPermissions = new ArrayList<>();
        for (final String permission : getRequestedPermissions()) {
            if (!isPermissionGranted(this, permission)) {
                missingPermissions.add(permission);
            }
        }

        // The request is skipped entirely when nothing is missing, so no permission dialog is
        // started.
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this, missingPermissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Builds a full-screen help dialog that Back cannot dismiss; only the close text does. Any
     * type other than "qr", compared case-insensitively, shows the organisation URL help.
     */
    public void showInfoDialog(final String type) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_login_info_dialogue);
        TextView txtClose = dialog.findViewById(R.id.txt_close_dialogue);
        TextView txtTitle = dialog.findViewById(R.id.txt_dialogue_title);

        if (type.equalsIgnoreCase("qr")) {
            dialog.findViewById(R.id.linear_qr_code_info).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.linear_orgurl_code_info).setVisibility(View.GONE);
            txtTitle.setText("How to Login with QR code?");
        } else {
            dialog.findViewById(R.id.linear_qr_code_info).setVisibility(View.GONE);
            dialog.findViewById(R.id.linear_orgurl_code_info).setVisibility(View.VISIBLE);
            txtTitle.setText("How to find Organisation URL?");
        }


        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
