/*
 * Keeps the login panel's state in static fields and forwards the account's credentials to
 * GameWindow. changeState records the step in both state and loginStep, and step 3 submits the
 * login at once, so the user id, app id and token must be set before it. refresh puts state back
 * to the last step given to changeState, and init starts at step 1.
 */
package valneRen.game;

import valneRen.ClientConfig;

/**
 * The login panel of builds whose tier is not 0: the account's credentials and the server area.
 */
public class ChannelPanel {

    public static int state;
    public static int loginStep;
    public static String areaKey = ClientConfig.get("areaKey");
    public static String text = "";

    public static void setUserId(String id) {
        GameWindow.setUserId(id);
    }

    public static void setAppId(String id) {
        GameWindow.setAppId(id);
    }

    public static void setToken(String token) {
        GameWindow.setToken(token);
    }

    /** 3 submits the login with the stored credentials. */
    public static void changeState(int next) {
        state = next;
        loginStep = next;
        if (next == 3) {
            GameWindow.submitLogin();
        }
    }

    public static void init() {
        changeState(1);
    }

    public static void refresh() {
        state = loginStep;
    }

    public static void clear() {
        text = "";
    }

    public static void close() {
        clear();
    }

    public static void setText(String newText) {
        text = newText;
    }
}
