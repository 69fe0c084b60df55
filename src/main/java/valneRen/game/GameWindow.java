/*
 * Keeps the signed-in account's id, app id and token, and drives the login. Setting state 38
 * adapts the network to the server address and then connects. connect sends the login packet and
 * shows a loading box, which onLoginReply or onConnectFailed later closes. A successful reply
 * stores the role, the notice and the session, then starts the script navigator and switches to
 * page 2. clearSession undoes this: it closes the connection and drops the role and department
 * data.
 */
package valneRen.game;

import scriptAPI.core.DataReader;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.NetConfig;
import valneRen.Clock;
import valneRen.ClientConfig;
import valneRen.Main;
import valneRen.codec.CommandCodes;
import valneRen.codec.PacketSender;
import valneRen.data.Role;
import valneRen.net.ServerConnection;

/**
 * The main window of this build: the signed-in account's credentials, the connection and the
 * login to the game server, and the window's state.
 */
public class GameWindow {

    public static int state;
    public static int returnState;
    public static String userId = "";
    public static String appId = "";
    public static String token = "";
    public static boolean loginFlag;
    public static int panelX = 200;
    public static int panelY = 40;
    public static int panelWidth = 400;
    public static int panelHeight = 400;
    public static String messageData = "";
    public static boolean firstSetup;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setToken(String newToken) {
        token = newToken;
    }

    public static void setLoginFlag(boolean flag) {
        loginFlag = flag;
    }

    public static void setReturnState(int next) {
        returnState = next;
    }

    /** State 38 before the network is adapted adapts it and then logs in. */
    public static void changeState(int next) {
        state = next;
        // Adapting happens only in mode 0. Connecting follows only when adapt returns a positive
        // value; otherwise only the state changes.
        if (next == 38 && NetConfig.getMode() == 0 && NetConfig.adapt(Main.getServerAddress()) > 0) {
            connect();
        }
    }

    /** Opens the connection and sends the login with the account and its token. */
    public static void connect() {
        // Host and port come from the client config. A gamePort that is not a number makes
        // parseInt throw NumberFormatException before anything is sent.
        PacketSender.connect(ClientConfig.get("host"), Integer.parseInt(ClientConfig.get("gamePort")));
        // The login carries userId and token, so setUserId and setToken must run before connect.
        PacketSender.send(CommandCodes.CODE_24576, CommandCodes.encodeStringField(userId, token));
        DialogUi.showLoading("正在登录...");
    }

    public static void submitLogin() {
        connect();
    }

    /**
     * The login reply: [byte result][long role id][UTF name][UTF message][UTF session]; a signed-in
     * account's message is its notice, kept for the options menu's messages.
     */
    public static void onLoginReply(String src) {
        // Every field is read in wire order before the result is checked, so a failed reply is
        // consumed just like a good one.
        byte result = DataReader.readByte(src);
        long roleId = DataReader.readLong(src);
        String roleName = DataReader.readString(src);
        String message = DataReader.readString(src);
        String session = DataReader.readString(src);
        // The box is closed before either branch, so the loading box from connect never stays
        // open.
        DialogUi.closeLoading();
        if (result != 0) {
            // On failure the message is the error shown, and the role, notice and session keep
            // their old values.
            DialogUi.showMessage(message);
            return;
        }
        Role.set(roleId, roleName);
        messageData = message;
        // The session is tied to the userId set before the login.
        ServerConnection.setSession(session, userId);
        ScriptNavigator.init();
        Clock.switchPage(2);
    }

    public static void onConnectFailed() {
        DialogUi.closeLoading();
        DialogUi.showMessage("无法连接服务器");
    }

    public static void clearSession() {
        PacketSender.close();
        ServerConnection.setSession("", "");
        Role.destroyAllData();
        valneRen.game.Internal.RitesDepartmentManager.ClearData();
        valneRen.game.Internal.pagecache2.PageCache.clearAll();
    }

    public static void drawBackground(int imageId) {
        ImageRenderer.drawImage(imageId, 0, 0, 0);
    }

    public static void drawPanel() {
        DialogUi.drawFrame(5, panelX, panelY, panelWidth, panelHeight);
    }

    public static void openPayment() {
        Clock.switchPage(2);
        HallScreen.open(HallScreen.RECHARGE);
    }
}
