/*
 * Clearing the main panel clears the scene state, which re-enters the hall screen.
 */
package valneRen.game;

/**
 * The hall's main panel.
 */
public class MainPanel {

    public static void clear() {
        SceneState.clear();
    }
}
