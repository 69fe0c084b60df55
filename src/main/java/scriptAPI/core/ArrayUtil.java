/*
 * Linear searches that return the first matching index, and random numbers from one shared Random.
 */
package scriptAPI.core;

import java.util.Random;

/**
 * Array look-ups and random numbers.
 */
public class ArrayUtil {

    private static final Random random = new Random();

    /**
     * Returns -1 both when the value is absent and when the array is null.
     */
    public static int indexOf(long value, long[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(int value, short[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /** A random number from 0 to n - 1. */
    public static int randomInt(int n) {
        // n must be positive: Random.nextInt throws IllegalArgumentException for 0 or less.
        return random.nextInt(n);
    }
}
