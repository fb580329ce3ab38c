package com.garmetro.ybjkthree.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of every screen: opens and closes screens with a slide animation.
 */
public class BaseActivity extends Activity {

    public void animStartActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void animFinish() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
