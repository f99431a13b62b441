/*
 * Turns a command code from 1 to 6 into its name, so 4 gives UPLOAD_FCM_TOKEN, in a strict and a
 * lenient form.
 */
package push;

public final class PushCommands {

    public static String describeCommand(int command) {
        if (1 == command) {
            return "DISABLE_PUSH";
        } else if (2 == command) {
            return "ENABLE_PUSH";
        } else if (3 == command) {
            return "UPLOAD_HUAWEI_TOKEN";
        } else if (4 == command) {
            return "UPLOAD_FCM_TOKEN";
        } else if (5 == command) {
            return "UPLOAD_COS_TOKEN";
        } else if (6 == command) {
            return "UPLOAD_FTOS_TOKEN";
        } else {
            // Any code outside 1 to 6, such as 0 or 7, ends here with a NullPointerException
            // instead of a name.
            throw new NullPointerException();
        }
    }

    public static String describeCommandOrNull(int command) {
        if (1 == command) {
            return "DISABLE_PUSH";
        } else if (2 == command) {
            return "ENABLE_PUSH";
        } else if (3 == command) {
            return "UPLOAD_HUAWEI_TOKEN";
        } else if (4 == command) {
            return "UPLOAD_FCM_TOKEN";
        } else if (5 == command) {
            return "UPLOAD_COS_TOKEN";
        } else if (6 == command) {
            return "UPLOAD_FTOS_TOKEN";
        } else {
            // Unknown codes return the four-letter text "null", not a null reference, so the
            // result can be concatenated or logged without a check.
            return "null";
        }
    }

}
