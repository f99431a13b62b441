/*
 * Keeps one shared instance that holds the cast icon flag. It answers whether casting is live by
 * asking the cast framework on every call, so the answer is never cached.
 */
package com.evberen.ott.cast;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * The app's one view of casting: whether a cast device is connected (through the cast framework's
 * shared context, once the app has started it) and whether the toolbar shows its cast icon.
 */
public class ChromeCastManager {
    private static ChromeCastManager instance;

    private boolean castIconShown;

    /**
     * Synchronized, so two threads asking at the same moment get the same instance.
     */
    public static synchronized ChromeCastManager getInstance() {
        if (instance == null) {
            instance = new ChromeCastManager();
        }
        return instance;
    }

    /** The toolbar shows (true) or hides its cast icon. */
    public void updateCastIcon(boolean shown) {
        castIconShown = shown;
    }

    /** True while a cast session is connected; false when the cast framework is not started. */
    public boolean isConnected() {
        CastContext castContext = CastContext.getSharedInstance();
        CastSession session = castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
        // A session that is still connecting counts as not connected.
        return session != null && session.isConnected();
    }
}
