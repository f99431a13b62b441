/*
 * Counts down a cache ad request for a view, ticking about once a second, and only ever clears the
 * view's cacheAdTimer field, never sets it. Each tick stops and clears the timer early once the
 * view is destroyed, prepared or failed, or has a cached ad ready. When the count runs out, the
 * field is cleared, and if the cache is still not ready the view is told through onCacheTimeout.
 */
package com.galsavik.taltevan.adinterfaces;

import android.os.CountDownTimer;
import android.util.Log;

/** Timer for a cache ad request; reports a timeout if the request is still pending when it runs out. */
public final class CacheAdTimer extends CountDownTimer {
    public final JioAdView view;

    /**
     * durationMs is the total wait, while the tick interval is fixed at 1000 ms, so onTick
     * rechecks the state about once per second.
     */
    public CacheAdTimer(JioAdView view, long durationMs) {
        super(durationMs, 1000L);
        this.view = view;
    }

    @Override
    public void onFinish() {
        // The field is cleared before any state check, so it is null on every path out of
        // onFinish, including the destroyed one.
        if (view.cacheAdTimer != null) view.cacheAdTimer.cancel();
        view.cacheAdTimer = null;

        if (view.getMAdState() == JioAdView.AdState.DESTROYED) return;

        // DESTROYED has already returned, so this state test passes for any state but FAILED. For
        // example, a PREPARED view whose cache is not ready still triggers onCacheTimeout.
        if (!view.isCacheAdReady() &&
                (view.getMAdState() == JioAdView.AdState.REQUESTED ||
                        view.getMAdState() == JioAdView.AdState.RECEIVED ||
                        view.getMAdState() != JioAdView.AdState.FAILED)) {
            JioAdView.onCacheTimeout(view);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (view.getMAdState() == JioAdView.AdState.DESTROYED) {
            if (view.cacheAdTimer != null) view.cacheAdTimer.cancel();
            view.cacheAdTimer = null;
            return;
        }
        // Any of these ends the wait early: the timer is cancelled and nulled, so onFinish does
        // not run for this countdown.
        if (view.getMAdState() == JioAdView.AdState.PREPARED ||
                view.getMAdState() == JioAdView.AdState.FAILED ||
                view.isCacheAdReady()) {

            String message = JioAdViewLogger.buildMessage(view, new StringBuilder(), ": canceling cacheAd request timer!", "message");
            // The message is built even when logging is off; only the Log.d call is skipped at
            // LogLevel.NONE.
            if (TalteVan.Companion.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message);
            }
            if (view.cacheAdTimer != null) view.cacheAdTimer.cancel();
            view.cacheAdTimer = null;
        }
    }
}
