/*
 * Maps each PushChannel position to a case number one higher, from index 0 holding 1 to index 3
 * holding 4, with each store caught separately.
 */
package push;

public final class ChannelSwitchMap {

    public static final int[] channelMap = new int[PushChannel.values().length];

    static {
        try {
            channelMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            channelMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            channelMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            channelMap[3] = 4;
        } catch (NoSuchFieldError e) {}
    }

}
