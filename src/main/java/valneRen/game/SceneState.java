/*
 * Clearing the scene re-enters the hall screen.
 */
package valneRen.game;

/**
 * The scene: the screen open in the hall.
 */
public class SceneState {

    public static void clear() {
        HallScreen.enter();
    }
}
