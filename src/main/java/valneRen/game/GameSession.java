/*
 * Ending the server session is handed to GameWindow's clearing of connection and data.
 */
package valneRen.game;

/**
 * The session with the game server.
 */
public class GameSession {

    public static void reset() {
        GameWindow.clearSession();
    }
}
