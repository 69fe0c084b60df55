/*
 * Resets by destroying all of Role's data.
 */
package valneRen.data;

/**
 * The game data of the signed-in role.
 */
public class GameData {

    public static void reset(int mode) {
        Role.destroyAllData();
    }
}
