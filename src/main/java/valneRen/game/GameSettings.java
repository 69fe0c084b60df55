/*
 * Stores the given option value as it is, with no range check.
 */
package valneRen.game;

/**
 * The game option kept in byte 10 of the settings.
 */
public class GameSettings {
	public static int option;

	public static void applyOption(int value) {
		option = value;
	}
}
