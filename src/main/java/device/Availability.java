/*
 * Resolves the push service by its bind action; resolveService gives null when no installed
 * package declares it. PushClient resolves and binds through the same intent.
 */
package device;

import android.content.Context;
import android.content.Intent;

/**
 * Whether the push service is installed on the device.
 */
public final class Availability {
    public static final String SERVICE_ACTION = "push.intent.action.BIND_PUSH_SERVICE";

    public static Intent serviceIntent() {
        return new Intent(SERVICE_ACTION);
    }

    public static boolean isAvailable(Context context) {
        return context.getPackageManager().resolveService(serviceIntent(), 0) != null;
    }
}
