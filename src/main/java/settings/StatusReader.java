/*
 * Reads the push service's status name from a global setting and maps it to an int through
 * StatusCodeParser, giving 0 when the setting has never been written.
 */
package settings;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import logging.StatusCodeParser;

/**
 * Reads the push service's status, which the service keeps by name in a global setting.
 * 0 means it has not set one yet; otherwise the code of the name (1 available ... 8 probe).
 */
public final class StatusReader {
    public static final String STATUS_SETTING = "push_service_status";
    /**
     * Content URI of that setting, for observers that need to hear when the status changes.
     */
    public static final Uri STATUS_URI = Settings.Global.getUriFor(STATUS_SETTING);

    private final Context context;

    private StatusReader(Context context) {
        this.context = context;
    }

    public static StatusReader getInstance(Context context) {
        return new StatusReader(context.getApplicationContext());
    }

    public int readStatus() {
        String name = Settings.Global.getString(context.getContentResolver(), STATUS_SETTING);
        return name == null ? 0 : StatusCodeParser.codeOf(name);
    }
}
