/*
 * Looks up the welcome video by resource name at run time, so builds without one still work. It
 * plays the video until one of three exits: completion, an error, or the skip button.
 */
package com.evberen.ott.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ott.R;

/**
 * Plays the app's welcome video (raw "welcome_video", when the build has one) over the main
 * screen, and closes when it ends, when the user skips it, or at once without a video.
 */
public class WelcomeVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int video = getResources().getIdentifier("welcome_video", "raw", getPackageName());
        // getIdentifier returns 0 when no such resource exists.
        if (video == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome_video);
        VideoView videoView = findViewById(R.id.welcome_video_view);
        findViewById(R.id.skip).setOnClickListener(v -> {
            videoView.stopPlayback();
            finish();
        });
        videoView.setOnCompletionListener(player -> finish());
        videoView.setOnErrorListener((player, what, extra) -> {
            finish();
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // the activity just closes.
            return true;
        });
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + video));
        videoView.start();
    }
}
