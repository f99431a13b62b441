/*
 * A custom LinearLayout, built through the constructor layout inflation uses, that creates its own
 * children from the mini_controller layout. Title and subtitle are set from outside. The
 * play/pause button looks up the current cast session on every tap and toggles playback on its
 * remote media client.
 */
package com.evberen.ott.cast.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberen.ott.R;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * The bar at the bottom of the main screen while the app casts: a title, a subtitle and a
 * play/pause button that toggles the media on the cast device.
 */
public class MiniController extends LinearLayout {
    private final TextView titleView;
    private final TextView subTitleView;

    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view, so the inflated views become its children and the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.mini_controller, this, true);
        titleView = findViewById(R.id.mini_controller_title);
        subTitleView = findViewById(R.id.mini_controller_subtitle);
        ImageView playPause = findViewById(R.id.mini_controller_play_pause);
        playPause.setOnClickListener(v -> {
            // Looked up on each tap, so a session started after the bar was built is still
            // reached.
            RemoteMediaClient client = remoteMediaClient();
            // With no cast session, the tap does nothing.
            if (client != null) {
                client.togglePlayback();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    private RemoteMediaClient remoteMediaClient() {
        CastContext castContext = CastContext.getSharedInstance();
        CastSession session = castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
        // A session without a remote media client also yields null.
        return session == null ? null : session.getRemoteMediaClient();
    }
}
