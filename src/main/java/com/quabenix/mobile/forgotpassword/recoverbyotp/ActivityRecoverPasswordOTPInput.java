/*
 * Specialises VerificationCodeActivity for password recovery. codeType names the kind of code, and
 * onVerified receives the decoded reply once the code is accepted.
 */
package com.quabenix.mobile.forgotpassword.recoverbyotp;

import android.content.Intent;

import com.quabenix.mobile.login.loginwithotp.VerificationCodeActivity;

import app.util.PrefsManager;
import crypto.CryptoUtils;
import login.DecodedData;

/**
 * Where the learner enters the password-recovery code. A correct code brings the portal's password
 * rules, which ActivityNewPassword checks, and opens that screen.
 */
public class ActivityRecoverPasswordOTPInput extends VerificationCodeActivity {

    @Override
    public String codeType() {
        return "forgotPassword";
    }

    @Override
    public void onVerified(DecodedData reply) throws Exception {
        PrefsManager prefs = PrefsManager.getInstance();
        // The learner id is stored encrypted and the six password rules as plain strings, all
        // before ActivityNewPassword starts. finish() then removes this screen, so Back does not
        // return to code entry.
        prefs.putString("learnerid", CryptoUtils.encrypt(reply.getLearnerId()));
        prefs.putString("pwdMinLength", reply.getPwdMinLength());
        prefs.putString("pwdMaxLength", reply.getPwdMaxLength());
        prefs.putString("pwdSpecialCharacter", reply.getPwdSpecialCharacter());
        prefs.putString("pwdNumber", reply.getPwdNumber());
        prefs.putString("pwdLetter", reply.getPwdLetter());
        prefs.putString("pwdCapLetter", reply.getPwdCapLetter());
        startActivity(new Intent(this, ActivityNewPassword.class));
        finish();
    }
}
