/*
 * Two outcomes with one method each; only agreeing passes the layout back.
 */
package com.evberen.ott.interfaces;

import android.widget.RelativeLayout;

/**
 * The answer to the prompt before mature content: agreed (with the layout that asked), or
 * cancelled.
 */
public interface AfterDarkCallback {
    void onAgree(RelativeLayout errorLayout);

    void onCanceled();
}
