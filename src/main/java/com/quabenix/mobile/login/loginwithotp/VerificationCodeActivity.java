package com.quabenix.mobile.login.loginwithotp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quabenix.mobile.R;

import app.util.PrefsManager;

/** Where the learner enters the login code sent for the username given on LoginUsernameActivity. */
public class VerificationCodeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        PrefsManager.initializeInstance(this);
        ((TextView) findViewById(R.id.txt_verification_name)).setText(PrefsManager.getInstance().getString("learnerName"));
    }
}
