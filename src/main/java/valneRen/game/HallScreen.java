/*
 * Draws a grid of hall buttons and routes taps to the game's screens. A tap counts only when the
 * press (event 0) and the release (event 2) fall on the same button. That release consumes the
 * input and opens the screen. While screen is set, update hands each frame to run, which calls
 * that screen's logic and then its drawing. The hall comes back when the logic reports 0. With
 * role id 0 only one button, labelled login, is shown, and tapping it reopens the login page
 * instead of a screen.
 */
package valneRen.game;

import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;
import valneRen.Clock;
import valneRen.data.Role;
import valneRen.game.channel.ChannelFlow;

/**
 * The hall: one button for each screen of the game. A screen is opened with its entry method and
 * ticked, logic then drawing, each frame; when its logic returns 0 the hall shows again. Without
 * a signed-in role it offers the login.
 */
public class HallScreen {

    /**
     * Indexes match the constants below and the grid order, three buttons to a row.
     */
    static final String[] LABELS = {"选项", "文官", "礼部", "户部", "绑定手机", "解除绑定", "换绑手机", "修改密码", "充值"};
    static final int OPTIONS = 0;
    static final int OFFICERS = 1;
    static final int RITES = 2;
    static final int FARM = 3;
    static final int BIND = 4;
    static final int UNBIND = 5;
    static final int SWITCH = 6;
    static final int CHANGE_PASSWORD = 7;
    static final int RECHARGE = 8;
    static final int BUTTON_WIDTH = 220;
    static final int BUTTON_HEIGHT = 60;
    /** The open screen, -1 for the hall itself. */
    static int screen = -1;
    static int pressed = -1;

    public static void enter() {
        screen = -1;
        pressed = -1;
    }

    static int buttonX(int i) {
        // Three columns 250 apart. Button 4 is in column 1, so x = 40 + 250 = 290.
        return 40 + (i % 3) * (BUTTON_WIDTH + 30);
    }

    static int buttonY(int i) {
        // Rows 90 apart. Button 4 is in row 1, so y = 100 + 90 = 190.
        return 100 + (i / 3) * (BUTTON_HEIGHT + 30);
    }

    /** Runs the hall, or the open screen, for one frame. */
    public static void update() {
        if (screen >= 0) {
            if (run(screen) == 0) {
                enter();
            }
            return;
        }
        // Without a role only the first slot is live, and it is drawn as the login button.
        int count = Role.getId() == 0 ? 1 : LABELS.length;
        int event = TouchInput.getEvent();
        for (int i = 0; i < count; i++) {
            // The hit test comes before the event check, so a press or release outside every
            // button changes nothing here.
            if (TouchInput.hit(1, buttonX(i), buttonY(i), BUTTON_WIDTH, BUTTON_HEIGHT)) {
                if (event == 0) {
                    pressed = i;
                } else if (event == 2 && pressed == i) {
                    pressed = -1;
                    TouchInput.consume();
                    // Without a role the slot opens the login, whatever its index.
                    open(Role.getId() == 0 ? -1 : i);
                }
            }
        }
        // Any release clears the highlight, even off the buttons, so dragging away cancels the
        // press.
        if (event == 2) {
            pressed = -1;
        }
        draw(count);
    }

    private static void draw(int count) {
        // Fills the whole 800x480 screen each frame before drawing the name and the buttons.
        TextRenderer.fillRect(0x203040, 255, 0, 0, 800, 480);
        TextRenderer.setColor(0xFFFFFF);
        TextRenderer.drawText(Role.getId() == 0 ? "未登录" : Role.getName(), 400, 40, 1);
        for (int i = 0; i < count; i++) {
            TextRenderer.fillRect(pressed == i ? 0xC08020 : 0x806020, 255, buttonX(i), buttonY(i), BUTTON_WIDTH, BUTTON_HEIGHT);
            TextRenderer.setColor(0xFFFFFF);
            TextRenderer.drawText(Role.getId() == 0 ? "登录" : LABELS[i], buttonX(i) + BUTTON_WIDTH / 2,
                    buttonY(i) + BUTTON_HEIGHT / 2, 1 | 2);
        }
    }

    /** Opens a screen with its entry method; -1 signs in again. */
    static void open(int which) {
        if (which == -1) {
            // Loads page 71 and marks it inactive. screen stays unset, so the hall keeps running.
            Clock.loadPage(71);
            Clock.setPageActive(71, false);
            return;
        }
        screen = which;
        switch (which) {
            case OPTIONS:
                // Options is not ticked by the hall. screen is cleared, and control passes to page
                // 71 with the channel flow at its menu step.
                screen = -1;
                ChannelFlow.setState(ChannelFlow.STEP_MENU);
                Clock.switchPage(71);
                break;
            case BIND:
                PhoneBindPage.start();
                break;
            case UNBIND:
                PhoneBindPage.initUnbindLayout();
                break;
            case SWITCH:
                PhoneBindPage.initSwitchLayout();
                break;
            case CHANGE_PASSWORD:
                PhoneBindPage.initChangePwdLayout();
                break;
            case RECHARGE:
                Recharge.open();
                break;
            case FARM:
                // The three internal screens each ask for their script and info before their entry
                // method runs.
                valneRen.game.Internal.requests.InternalRequests.requestInternalScript();
                valneRen.game.Internal.requests.InternalRequests.requestInternalInfo();
                valneRen.game.Internal.GameItemPage.start();
                break;
            case RITES:
                valneRen.game.Internal.requests.InternalRequests.requestInternalScript();
                valneRen.game.Internal.requests.InternalRequests.requestInternalInfo();
                valneRen.game.Internal.RitesDepartmentManager.Init();
                break;
            case OFFICERS:
                valneRen.game.Internal.requests.InternalRequests.requestInternalScript();
                valneRen.game.Internal.requests.InternalRequests.requestInternalInfo();
                valneRen.game.Internal.OfficerPanel.enterPanel();
                break;
            default:
                break;
        }
    }

    /** One frame of the open screen: its logic, then its drawing; 0 when it has closed. */
    static int run(int which) {
        // An unknown screen returns 0 at once, so the hall takes over again on the next frame.
        int result = 0;
        switch (which) {
            case BIND:
                // A negative state keeps the page open as -1, and any state of zero or more closes
                // it. The same mapping holds for the three cases below.
                result = PhoneBindPage.updateBindState() < 0 ? -1 : 0;
                PhoneBindPage.drawBindPage();
                break;
            case UNBIND:
                result = PhoneBindPage.updateUnbindState() < 0 ? -1 : 0;
                PhoneBindPage.drawUnbindPage();
                break;
            case SWITCH:
                result = PhoneBindPage.updateSwitchState() < 0 ? -1 : 0;
                PhoneBindPage.drawSwitchPage();
                break;
            case CHANGE_PASSWORD:
                result = PhoneBindPage.updateChangePwdState() < 0 ? -1 : 0;
                PhoneBindPage.drawChangePwdPage();
                break;
            case RECHARGE:
                // Recharge's own result passes through, and only 0 closes it.
                result = Recharge.update();
                Recharge.draw();
                break;
            case FARM:
                result = valneRen.game.Internal.GameItemPage.runScreen();
                valneRen.game.Internal.GameItemPage.renderScreen();
                break;
            case RITES:
                result = valneRen.game.Internal.RitesDepartmentManager.Run();
                valneRen.game.Internal.RitesDepartmentManager.Draw();
                break;
            case OFFICERS:
                result = valneRen.game.Internal.OfficerPanel.tickPanel();
                // tickState runs even on the frame the panel closes, before release.
                valneRen.game.Internal.OfficerPanel.tickState();
                if (result == 0) {
                    valneRen.game.Internal.OfficerPanel.release();
                }
                break;
            default:
                break;
        }
        return result;
    }
}
