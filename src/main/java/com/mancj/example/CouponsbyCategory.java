/*
 * Shows a fixed layout and sends system back to MainActivity instead of finishing.
 */
package com.mancj.example;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mobile.recharge.online.phone.recharge.dth.R;

public class CouponsbyCategory extends AppCompatActivity {


    public CouponsbyCategory() {
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the two flags bring back an existing MainActivity and
        // finish the activities above it.
        startActivity(new Intent(this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.couponsby_category);

    }
}
