/*
 * Shows the static privacy policy layout when started; it reads no intent extras and keeps no
 * state of its own.
 */
package com.mancj.example;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mobile.recharge.online.phone.recharge.dth.R;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
    }
}
