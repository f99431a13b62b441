/*
 * Receives deep-link intents and forwards them to SplashScreenActivity in a fresh task, then
 * closes itself. Only the target and flags of the intent are changed.
 */
package com.evberen.ott;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeepLinkActivity extends AppCompatActivity {

    private void handleIntent(Intent intent) {
        intent.setClass(this, SplashScreenActivity.class);
        // setFlags replaces any flags the incoming intent carried. CLEAR_TASK removes the task's
        // existing activities before the splash screen starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(!OTTApplication.IS_MOBILE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        setContentView(R.layout.deeplink_activity);

        handleIntent(getIntent());

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On non-mobile devices the orientation lock is lifted again on every resume.
        if (!OTTApplication.IS_MOBILE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
