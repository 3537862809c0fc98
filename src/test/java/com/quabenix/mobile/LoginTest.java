/*
 * Drives each sign-in route against the fake portal: username and password, a one-time code sent
 * by mail, and QR codes read through the scanner's camera. Every route follows the same flow. A
 * portal is opened by its slug, a login screen is built with that intent, and each next screen is
 * taken with waitForStart and built by hand, because Robolectric does not launch it. Success is
 * checked in PrefsManager, where the learner id, email and client id are kept encrypted with
 * CryptoUtils. scan renders a QR code into an NV21 camera frame and passes it to the scanner's
 * preview callback.
 */
package com.quabenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quabenix.mobile.forgotpassword.recoverbyotp.ActivityRecoverPasswordOtpUsername;
import com.quabenix.mobile.login.loginwithotp.LoginUsernameActivity;
import com.quabenix.mobile.login.loginwithotp.VerificationCodeActivity;
import com.quabenix.mobile.login.loginwithqrcode.QRCodeScannerActivity;
import com.quabenix.mobile.login.usernamepasswordactivity.UsernamePasswordActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import app.util.PrefsManager;
import crypto.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void usernameAndPasswordReachHomeAndStoreTheLearner() throws Exception {
        // signIn returns the intent that starts home.
        Intent home = signIn("acme", "jane", "Secret#2024");
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        PrefsManager prefs = PrefsManager.getInstance();
        assertEquals("501", CryptoUtils.decrypt(prefs.getString("learnerid")));
        assertEquals("jane@acme.test", CryptoUtils.decrypt(prefs.getString("email")));
        assertEquals("Jane", prefs.getString("learnerName"));
    }

    @Test
    public void usernamePasswordRefusalsAndLinks() throws Exception {
        Intent opened = openPortal("acme");
        UsernamePasswordActivity login = Robolectric.buildActivity(UsernamePasswordActivity.class, opened).setup().get();
        // An empty form is refused before any request is made, with the mandatory-field message.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.mandetory_field), shownMessage());

        ((EditText) login.findViewById(R.id.edt_login_username)).setText("jane");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password shows the portal's message, and learnerid stays empty.
        waitFor(() -> "The username or password is incorrect.".equals(shownMessage()));
        assertEquals("", PrefsManager.getInstance().getString("learnerid"));

        login.findViewById(R.id.txt_forgot_password).performClick();
        assertEquals(ActivityRecoverPasswordOtpUsername.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A fresh screen is built from the same opened-portal intent to check the scan link.
        UsernamePasswordActivity again = Robolectric.buildActivity(UsernamePasswordActivity.class, opened).setup().get();
        again.findViewById(R.id.txt_login_scan_qr).performClick();
        assertEquals(QRCodeScannerActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** OTP login from the username/password screen's link: username, code from the portal's mail, home. */
    Intent otpLogin(String slug, String username) throws Exception {
        UsernamePasswordActivity login = Robolectric.buildActivity(UsernamePasswordActivity.class, openPortal(slug)).setup().get();
        login.findViewById(R.id.txt_login_with_otp).performClick();
        // The next screen is built from the intent that the previous one started, so its extras
        // carry over.
        LoginUsernameActivity otp = Robolectric.buildActivity(LoginUsernameActivity.class, waitForStart(login, LoginUsernameActivity.class)).setup().get();
        ((TextInputEditText) otp.findViewById(R.id.edt_otp_username)).setText(username);
        otp.findViewById(R.id.btn_send_verification_code).performClick();
        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class,
                waitForStart(otp, VerificationCodeActivity.class)).setup().get();

        ((EditText) verify.findViewById(R.id.edt_verification_code)).setText("000000x");
        verify.findViewById(R.id.btn_verify_code).performClick();
        waitFor(() -> "The code is not valid.".equals(shownMessage()));

        // The code is the last six characters of the latest mail in the portal's outbox.
        String mail = portal.outbox.get(portal.outbox.size() - 1);
        ((EditText) verify.findViewById(R.id.edt_verification_code)).setText(mail.substring(mail.length() - 6));
        verify.findViewById(R.id.btn_verify_code).performClick();
        return waitForStart(verify, ActivityHome.class);
    }

    @Test
    public void oneTimeCodeLoginOnPlainAndEncryptedPortals() throws Exception {
        otpLogin("acme", "jane");
        assertEquals("501", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));

        // secureco takes an email address as the username and uses the encrypted protocol, which
        // sets encrypted in prefs.
        otpLogin("secureco", "li@secureco.test");
        assertTrue(PrefsManager.getInstance().getBoolean("encrypted"));
        assertEquals("601", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));
        assertEquals("li@secureco.test", CryptoUtils.decrypt(PrefsManager.getInstance().getString("email")));
    }

    @Test
    public void oneTimeCodeRequestRefusals() throws Exception {
        // This screen is built only to select the acme portal; the OTP screen after it is built
        // without an intent.
        Robolectric.buildActivity(UsernamePasswordActivity.class, openPortal("acme")).setup();
        LoginUsernameActivity otp = Robolectric.buildActivity(LoginUsernameActivity.class).setup().get();
        otp.findViewById(R.id.btn_send_verification_code).performClick();
        // An empty username turns on the layout's error state and puts the mandatory-field text in
        // the hint.
        assertTrue(((TextInputLayout) otp.findViewById(R.id.txt_input_otp_username)).isErrorEnabled());
        assertEquals(otp.getString(R.string.mandetory_field), ((TextView) otp.findViewById(R.id.edt_otp_username)).getHint().toString());

        ((TextInputEditText) otp.findViewById(R.id.edt_otp_username)).setText("nobody");
        otp.findViewById(R.id.btn_send_verification_code).performClick();
        // An unknown user gets the portal's message, and no next screen is started.
        waitFor(() -> "No learner with this username.".equals(shownMessage()));
        assertNull(shadowOf(otp).getNextStartedActivity());

        // An encrypted portal that answers with an error status and no body: the wait ends.
        Robolectric.buildActivity(UsernamePasswordActivity.class, openPortal("secureco")).setup();
        portal.routes.remove("/rest/mobile/login/otp/secure");
        LoginUsernameActivity secure = Robolectric.buildActivity(LoginUsernameActivity.class).setup().get();
        ((TextInputEditText) secure.findViewById(R.id.edt_otp_username)).setText("li@secureco.test");
        secure.findViewById(R.id.btn_send_verification_code).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(secure).getNextStartedActivity());
    }

    /**
     * Shows a QR code holding the text to the scanner's camera, as an NV21 preview frame. A few renderings
     * of a text are ones zxing cannot find in a frame; the code is then drawn with another mask, as another
     * code generator would draw it.
     */
    static void scan(QRCodeScannerActivity scanner, String text) throws Exception {
        // The scanner's camera is set up from the surface callbacks, so the fake holder's
        // callbacks are fired by hand before the camera is read.
        SurfaceHolder holder = ((ShadowSurfaceView) shadowOf(scanner.cameraPreview.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = scanner.cameraSource.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 has a full-size luminance plane followed by interleaved chroma at quarter
        // resolution, so 1.5 bytes per pixel: 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The first pass (mask -1) lets the writer choose its own mask; while zxing cannot read
        // the frame back, masks 0, 1 and so on are forced in turn.
        for (int mask = -1; mask == -1 || !readable(frame, size); mask++) {
            BitMatrix code = mask < 0 ? new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height)
                    : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height, java.util.Map.of(EncodeHintType.QR_MASK_PATTERN, mask));
            // Filling with 128 first makes the chroma neutral; then only the luminance plane is
            // drawn, 0 for set modules and 255 for the rest.
            java.util.Arrays.fill(frame, (byte) 128);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // The frame is delivered only once a readable rendering has been found.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    static boolean readable(byte[] frame, Camera.Size size) {
        try {
            // Decodes the luminance plane alone; any exception counts as unreadable.
            new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(frame, size.width, size.height, 0, 0, size.width, size.height, false))));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void qrCodesConfigureThePortal() throws Exception {
        QRCodeScannerActivity plain = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        // A plain JSON code with client key, portal path and learner id leads straight to home and
        // stores the client id 11.
        scan(plain, new JSONObject().put("clientKey", "acme-client-key").put("contextPath", portalUrl).put("learnerID", "501").toString());
        waitForStart(plain, ActivityHome.class);
        assertEquals("11", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")));
        assertEquals("jane@acme.test", CryptoUtils.decrypt(PrefsManager.getInstance().getString("email")));

        // The sealed form is JSON, then Base64 with no line wraps, then CryptoUtils.encrypt; it
        // also carries a session id.
        String sealed = CryptoUtils.encrypt(Base64.encodeToString(new JSONObject().put("clientKey", "secureco-client-key")
                .put("contextPath", portalUrl).put("learnerID", "601").put("sessionID", "s-1").toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        QRCodeScannerActivity encrypted = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        scan(encrypted, sealed);
        waitForStart(encrypted, ActivityHome.class);
        PrefsManager prefs = PrefsManager.getInstance();
        assertEquals("22", CryptoUtils.decrypt(prefs.getString("clientid")));
        // The portal's settings arrive with the code, for example the sms OTP workflow.
        assertEquals("sms", prefs.getString("otpWorkflow"));
        assertEquals("li@secureco.test", CryptoUtils.decrypt(prefs.getString("email")));
        assertEquals("601", CryptoUtils.decrypt(prefs.getString("learnerid")));

        QRCodeScannerActivity noLearner = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        // Without learnerID, the code sets up the portal and opens the username/password screen
        // instead of home.
        scan(noLearner, new JSONObject().put("clientKey", "acme-client-key").put("contextPath", portalUrl).toString());
        waitForStart(noLearner, UsernamePasswordActivity.class);

        QRCodeScannerActivity invalid = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        // Valid JSON without the login keys is answered with a toast.
        scan(invalid, "{\"product\":\"not a login code\"}");
        waitFor(() -> "It is not a vallid json object".equals(ShadowToast.getTextOfLatestToast()));

        // Some other code (not a login code, not sealed): a message, and once it is closed the camera scans again.
        QRCodeScannerActivity other = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        scan(other, "WIFI:S:cafe;;");
        waitFor(() -> other.getString(R.string.qrcode_error_message).equals(shownMessage()));
        // The camera is released while the message is shown, and reopened once it is confirmed.
        assertNull(other.cameraSource.camera);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(other.cameraSource.camera);
        // A login code scanned after the dialog is read, which shows that scanning restarted.
        scan(other, new JSONObject().put("clientKey", "acme-client-key").put("contextPath", portalUrl).toString());
        waitForStart(other, UsernamePasswordActivity.class);
    }
}
