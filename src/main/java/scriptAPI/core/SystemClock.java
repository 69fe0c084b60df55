/*
 * Static helpers over the wall clock, the fixed 800x480 screen, calendar fields, integer text,
 * standard-output logging and the browser; the several time methods return the same value, as do
 * the width and height methods.
 */
package scriptAPI.core;

import android.content.Intent;
import android.net.Uri;
import java.util.Calendar;

/**
 * Time, screen size, number parsing, the log and the browser.
 */
public class SystemClock {

    public static final int SCREEN_WIDTH = 800;
    public static final int SCREEN_HEIGHT = 480;

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return currentTime();
    }

    public static long millis() {
        return currentTime();
    }

    public static long currentMillis() {
        return currentTime();
    }

    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    public static int screenWidth() {
        return SCREEN_WIDTH;
    }

    public static int screenHeight() {
        return SCREEN_HEIGHT;
    }

    /** A Calendar field of the time: 1 year, 2 month (1 to 12), 5 day of month. */
    public static int getDateField(long time, int field) {
        // Fields follow the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar counts months from 0, so one is added for MONTH only: a time in March gives 3.
        return calendar.get(field) + (field == Calendar.MONTH ? 1 : 0);
    }

    public static boolean isNumeric(String text) {
        // Surrounding whitespace is ignored and one leading minus allowed: " -12 " is numeric,
        // while "+5", "1.5" and "" are not.
        return text != null && text.trim().matches("-?\\d+");
    }

    /** The number in the text, 0 when it holds none. */
    public static int parseInt(String text) {
        // Digits past the int range still match, and Integer.parseInt then throws
        // NumberFormatException instead of returning 0.
        return isNumeric(text) ? Integer.parseInt(text.trim()) : 0;
    }

    public static int parseNumber(String text) {
        return parseInt(text);
    }

    public static void log(String text) {
        System.out.println("[game] " + text);
    }

    /** Opens the address in the browser. */
    public static void openUrl(String url) {
        log("open " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK starts the browser as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.MainMIDlet.activity.startActivity(intent);
    }
}
