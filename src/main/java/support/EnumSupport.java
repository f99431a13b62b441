/*
 * Builds an array holding each index in order, so size 3 gives {0, 1, 2} and size 0 gives an empty
 * array.
 */
package support;

public final class EnumSupport {

    /**
     * The ordinals of an enumeration of the given size: 0 to size - 1.
     */
    public static int[] values(int size) {
        int[] ordinals = new int[size];
        for (int i = 0; i < size; i++) {
            ordinals[i] = i;
        }
        return ordinals;
    }
}
