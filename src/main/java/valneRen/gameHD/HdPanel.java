package valneRen.gameHD;

/**
 * The HD main panel's state.
 */
public class HdPanel {

    /** Set when the panel must be drawn anew (after the return to the hall). */
    public static boolean needsRedraw;
}
