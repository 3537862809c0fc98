/*
 * Walks the forgotten-password flows under Robolectric against the test portal, building each
 * screen from the intent its predecessor started. resetByCode chains the whole code path: the
 * username request, the code read from the portal's outbox, the password choice and the arrival at
 * home, checking the local refusals along the way. The tests then check the password the portal
 * stores, device registration and sign-in, the PasswordStrength rules, the fallback when the
 * stored brand colour cannot be read, and the reset-link request.
 */
package com.quabenix.mobile.forgotpassword.recoverbyotp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quabenix.mobile.ActivityHome;
import com.quabenix.mobile.AppTestSupport;
import com.quabenix.mobile.HomeScreenTest;
import com.quabenix.mobile.R;
import com.quabenix.mobile.forgotpassword.recoverbylink.ActivityRecoverPasswordByLink;
import com.quabenix.mobile.forgotpassword.recoverbyotp.ActivityNewPassword.PasswordStrength;
import com.quabenix.mobile.login.loginwithotp.LoginUsernameActivity;
import com.quabenix.mobile.login.usernamepasswordactivity.UsernamePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.List;

import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest extends AppTestSupport {

    /**
     * Opens the username-password screen for the given portal slug, taps the forgot-password link
     * and builds the recovery screen from the intent that waitForStart hands back.
     */
    ActivityRecoverPasswordOtpUsername forgotPassword(String slug) throws Exception {
        UsernamePasswordActivity login = Robolectric.buildActivity(UsernamePasswordActivity.class, openPortal(slug)).setup().get();
        login.findViewById(R.id.txt_forgot_password).performClick();
        return Robolectric.buildActivity(ActivityRecoverPasswordOtpUsername.class,
                waitForStart(login, ActivityRecoverPasswordOtpUsername.class)).setup().get();
    }

    /**
     * Returns the intent that starts ActivityHome after a full reset, so callers may build the
     * home screen or ignore it.
     */
    Intent resetByCode(String slug, String username, String newPassword) throws Exception {
        ActivityRecoverPasswordOtpUsername request = forgotPassword(slug);
        // Sending with an empty username is refused at once with enter_valid_email, before any
        // request is made, so the message is asserted without waiting.
        request.findViewById(R.id.btn_recover_password_send_otp).performClick();
        assertEquals(request.getString(R.string.enter_valid_email), shownMessage());

        ((EditText) request.findViewById(R.id.edt_recover_password_otp_username)).setText(username);
        request.findViewById(R.id.btn_recover_password_send_otp).performClick();
        ActivityRecoverPasswordOTPInput code = Robolectric.buildActivity(ActivityRecoverPasswordOTPInput.class,
                waitForStart(request, ActivityRecoverPasswordOTPInput.class)).setup().get();
        // The code is taken from the newest outbox mail, whose last six characters are the code.
        String mail = portal.outbox.get(portal.outbox.size() - 1);
        ((EditText) code.findViewById(R.id.edt_verification_code)).setText(mail.substring(mail.length() - 6));
        code.findViewById(R.id.btn_verify_code).performClick();

        ActivityNewPassword choose = Robolectric.buildActivity(ActivityNewPassword.class,
                waitForStart(code, ActivityNewPassword.class)).setup().get();
        ((EditText) choose.findViewById(R.id.edt_new_password_input)).setText("short");
        choose.findViewById(R.id.btn_save_n_signin).performClick();
        assertTrue(shownMessage().contains("8 to 20 characters"));

        ((EditText) choose.findViewById(R.id.edt_new_password_input)).setText(newPassword);
        choose.findViewById(R.id.btn_save_n_signin).performClick();
        return waitForStart(choose, ActivityHome.class);
    }

    @Test
    public void passwordIsResetByCodeOnPlainAndEncryptedPortals() throws Exception {
        // After the reset the portal holds the new password for learner 501, the home screen
        // registers this device for that learner once the biometric prompt succeeds, and signing
        // in with the new password works; the same flow then runs on the encrypted portal for
        // learner 601.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, resetByCode("acme", "jane", "Fresh#Start2025")).setup().get();
        assertEquals("Fresh#Start2025", portal.learners.get("501").getString("password"));
        waitFor(() -> HomeScreenTest.homeTabs(home) != null);
        // Not a login screen, so the device's lock (enrolled here) is asked for first.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitFor(() -> portal.devices.size() == 1);
        assertEquals("501", portal.devices.get(0).getString("learnerid"));
        signIn("acme", "jane", "Fresh#Start2025");

        resetByCode("secureco", "li", "Other$Pass2025");
        assertEquals("Other$Pass2025", portal.learners.get("601").getString("password"));
    }

    @Test
    public void strengthRulesNeedEveryRequiredKindOfCharacter() {
        // The rules are static fields, so each one is set here and the results do not depend on
        // values that other code left behind.
        PasswordStrength.REQUIRED_LENGTH = 8;
        PasswordStrength.MAXIMUM_LENGTH = 20;
        PasswordStrength.REQUIRE_SPECIAL_CHARACTERS = true;
        PasswordStrength.REQUIRE_DIGITS = true;
        PasswordStrength.REQUIRE_LOWER_CASE = true;
        PasswordStrength.REQUIRE_UPPER_CASE = true;

        // With every kind of character present, nine characters rate STRONG and exactly eight, the
        // required length, rate WEAK; the 21-character password rates VERY_STRONG even though it
        // is longer than MAXIMUM_LENGTH.
        assertEquals(PasswordStrength.STRONG, PasswordStrength.calculateStrength("Abc1!xyz9"));
        assertEquals(PasswordStrength.WEAK, PasswordStrength.calculateStrength("Abc1!xyz"));
        assertEquals(PasswordStrength.VERY_STRONG, PasswordStrength.calculateStrength("Abc1!xyz9Abc1!xyz9Abc"));
        // A second digit or symbol is not a lower-case letter.
        assertEquals(PasswordStrength.MEDIUM, PasswordStrength.calculateStrength("ABCDEFG12!"));
        assertEquals(PasswordStrength.MEDIUM, PasswordStrength.calculateStrength("ABCDEFG1!?"));
        // Each MEDIUM case lacks one required kind: this one has no upper-case letter, and the
        // next has no special character.
        assertEquals(PasswordStrength.MEDIUM, PasswordStrength.calculateStrength("abcdefg12!"));
        assertEquals(PasswordStrength.MEDIUM, PasswordStrength.calculateStrength("Abcdefgh12"));
    }

    @Test
    public void anUnreadableBrandColourKeepsTheDefaultBars() throws Exception {
        // After openPortal, topBar is overwritten with a value that is not a colour; each screen,
        // built without an intent, must still set up and not finish.
        openPortal("acme");
        PrefsManager.getInstance().putString("brandingKeys", "{\"topBar\":\"ocean\"}");
        for (Class<? extends android.app.Activity> screen : List.of(ActivityRecoverPasswordOtpUsername.class, ActivityNewPassword.class, LoginUsernameActivity.class)) {
            assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }

    @Test
    public void resetLinkIsSentForKnownUsersOnly() throws Exception {
        ActivityRecoverPasswordOtpUsername request = forgotPassword("acme");
        // getNextStartedActivity removes the intent it returns, unlike peekNextStartedActivity.
        request.findViewById(R.id.txt_recover_password_with_link).performClick();
        Intent next = shadowOf(request).getNextStartedActivity();
        assertEquals(ActivityRecoverPasswordByLink.class.getName(), next.getComponent().getClassName());
        ActivityRecoverPasswordByLink link = Robolectric.buildActivity(ActivityRecoverPasswordByLink.class, next).setup().get();

        ((EditText) link.findViewById(R.id.edt_recover_link_username)).setText("ghost");
        link.findViewById(R.id.btn_send_recover_link).performClick();
        waitFor(() -> "No learner with this username.".equals(shownMessage()));

        ((EditText) link.findViewById(R.id.edt_recover_link_username)).setText("jane");
        link.findViewById(R.id.btn_send_recover_link).performClick();
        TextView result = link.findViewById(R.id.txt_recover_link_result);
        waitFor(() -> result.getText().length() > 0);
        assertEquals("A password reset link has been sent to your e-mail address.", result.getText().toString());
        assertTrue(portal.outbox.get(portal.outbox.size() - 1).startsWith("To jane@acme.test: reset your password at "));
    }
}
