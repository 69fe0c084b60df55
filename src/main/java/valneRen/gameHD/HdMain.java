package valneRen.gameHD;

/**
 * The HD build's session state.
 */
public class HdMain {

    /** Set when the session was lost and the player must sign in again. */
    public static boolean relogin;
}
