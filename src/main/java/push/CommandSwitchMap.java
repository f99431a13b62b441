/*
 * Builds an array sized by EnumSupport.values(6) in which index i holds i + 1 for i from 0 to 5,
 * the same codes 1 to 6 that PushCommands names; any slot past 5 stays 0.
 */
package push;

import support.EnumSupport;

public final class CommandSwitchMap {

    public static final int[] commandMap = new int[EnumSupport.values(6).length];

    static {
        try {
            commandMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            commandMap[5] = 6;
        } catch (NoSuchFieldError e) {}
    }

}
