/*
 * Finishes the activity that MainMIDlet recorded, doing nothing before onCreate has set it.
 */
package scriptAPI.app;

/**
 * Ends the application.
 */
public class AppControl {

    public static void quit() {
        if (main.MainMIDlet.activity != null) {
            main.MainMIDlet.activity.finish();
        }
    }
}
