/*
 * Maps the page's init, update and close to the hall screen: init and close both re-enter it, and
 * update runs its frame.
 */
package valneRen.game;

/**
 * The main page (page 2): the hall.
 */
public class ScriptNavigator {

    public static void init() {
        HallScreen.enter();
    }

    public static void update() {
        HallScreen.update();
    }

    public static void close() {
        HallScreen.enter();
    }
}
