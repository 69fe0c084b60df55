/*
 * Drives the channel login and the in-game options menu as a small state machine, where state
 * picks what updateState polls and what refreshState paints each frame. setState enters a step:
 * STEP_IDLE starts or reuses an SDK login, and STEP_MENU builds the seven-entry options bar. While
 * idle, updateState waits for the dialog result and the SDK login result, then routes credentials
 * to GameWindow or ChannelPanel by script tier. pendingState lets a caller name the step to adopt
 * instead of the default route, and setState clears it to -1 after each login start. handleReset
 * separately tears the session down when the SDK reports -300.
 */
package valneRen.game.channel;

import scriptAPI.core.NetConfig;
import scriptAPI.core.SystemClock;
import scriptAPI.extAPI.GameSdkBridge;
import valneRen.Clock;
import valneRen.data.TextRes;
import valneRen.game.ChannelPanel;
import valneRen.game.DialogUi;
import valneRen.game.ExitFlow;
import valneRen.game.GameScriptStore;
import valneRen.game.GameWindow;
import valneRen.game.MessageBox;
import valneRen.game.SceneState;
import valneRen.game.ScriptNavigator;
import valneRen.game.comUI.CommandBar;
import valneRen.game.comUI.CommandButtons;
import valneRen.gameHD.HdMain;

public class ChannelFlow {
	/**
	 * Current step, one of the STEP_ constants; updateState and refreshState branch on it.
	 */
	public static byte state;
	public static final byte STEP_IDLE = 0;
	public static final byte STEP_MENU = 1;
	public static final byte STEP_DONE = 2;
	/**
	 * Step to jump to once the idle dialog or a -200 result finishes; -1 means none, so the
	 * default page route is taken.
	 */
	public static byte pendingState = -1;
	/**
	 * True while the exit confirmation is up; handleMenuChoice then reads only the dialog answer,
	 * and drawMenu paints the dialog over the bar.
	 */
	static boolean exitConfirmOpen = false;

	public ChannelFlow() {
	}

	public static void updateState() {
		if (state == STEP_DONE) {
		}

		// Login flow
		if (state == STEP_IDLE) {
			// A negative dialog result or a nonzero tier only clears the busy flag; otherwise the
			// dialog has been answered and the flow leaves the idle step.
			if (DialogUi.getResult() < 0 || GameScriptStore.getTier() != 0) {
				DialogUi.setBusy(false);
			} else {
				if (pendingState == -1) {
					if (GameScriptStore.getTier() == 0) {
						ScriptNavigator.init();
						Clock.switchPage(2);
					} else {
						ChannelPanel.init();
						Clock.switchPage(71);
					}
				} else {
					state = pendingState;
				}
			}

			// Handle login result
			if (GameSdkBridge.consumeResult() == 100) {
				GameSdkBridge.resetResult();
				if (GameScriptStore.getTier() == 0) {
					if (pendingState == -1) {
						GameWindow.setUserId(GameSdkBridge.getUserId());
						GameWindow.setAppId(GameSdkBridge.getAppIdString());
						GameWindow.setToken(GameSdkBridge.getAccessToken());
						ChannelPanel.setUserId(GameSdkBridge.getUserId());
						ChannelPanel.setAppId(GameSdkBridge.getAppIdString());
						ChannelPanel.setToken(GameSdkBridge.getAccessToken());

						// Mode 0 goes to window state 38 with return state 0 instead of connecting
						// directly.
						if (NetConfig.getMode() == 0) {
							GameWindow.setReturnState(0);
							GameWindow.changeState(38);
						} else {
							GameWindow.connect();
						}
					}
				} else {
					ChannelPanel.setUserId(GameSdkBridge.getUserId());
					ChannelPanel.setAppId(GameSdkBridge.getAppIdString());
					ChannelPanel.setToken(GameSdkBridge.getAccessToken());
					ChannelPanel.changeState(3);
				}
			} else if (GameSdkBridge.consumeResult() == -100) {
				GameSdkBridge.resetResult();
				DialogUi.showMessage("");
			} else if (GameSdkBridge.consumeResult() == -200) {
				GameSdkBridge.resetResult();
				DialogUi.setBusy(false);
				if (GameScriptStore.getTier() == 0) {
					if (pendingState == -1) {
						ScriptNavigator.init();
						Clock.switchPage(2);
					} else {
						state = pendingState;
					}
				} else {
					ChannelPanel.init();
					Clock.switchPage(71);
				}
			}
		} else if (state == STEP_MENU) {
			handleMenuChoice();
		}
	}

	public static void setState(byte next) {
		state = next;
		// When the SDK already reports a login, credentials are copied and routed at once, exactly
		// as a 100 result would in updateState; otherwise a login is requested and tier 0 shows a
		// waiting dialog until the result arrives.
		if (state == STEP_IDLE) {
			if (GameSdkBridge.isLoggedIn()) {
				GameWindow.setUserId(GameSdkBridge.getUserId());
				GameWindow.setAppId(GameSdkBridge.getAppIdString());
				GameWindow.setToken(GameSdkBridge.getAccessToken());
				ChannelPanel.setUserId(GameSdkBridge.getUserId());
				ChannelPanel.setAppId(GameSdkBridge.getAppIdString());
				ChannelPanel.setToken(GameSdkBridge.getAccessToken());

				if (GameScriptStore.getTier() == 0) {
					if (NetConfig.getMode() == 0) {
						GameWindow.setReturnState(0);
						GameWindow.changeState(38);
					} else {
						GameWindow.connect();
					}
				} else {
					ChannelPanel.changeState(3);
				}
			} else {
				GameSdkBridge.requestLogin();
				if (GameScriptStore.getTier() == 0) {
					DialogUi.showWaiting("");
					DialogUi.setBusy(false);
				}
			}
			// Clearing here means a pending step set before this call never survives a new login
			// start.
			setPendingState(-1);
		} else if (state == STEP_MENU) {
			showMenu();
		}
	}

	public static void setPendingState(int next) {
		// Narrowed to a byte, so values outside -128..127 wrap.
		pendingState = (byte) next;
	}

	public static void startPayment(String serial, String amountText) {
		// The parsed amount is scaled by 10 before it reaches the SDK, so "6" becomes 60.
		GameSdkBridge.setPendingOrder(serial, SystemClock.parseInt(amountText) * 10);
	}

	public static void refreshState() {
		if (state == STEP_IDLE) {
			if (GameScriptStore.getTier() == 0) {
				GameWindow.drawBackground(1628);
			} else {
				GameWindow.drawPanel();
			}
			DialogUi.paint();
		} else if (state == STEP_MENU) {
			drawMenu();
		}
	}

	public static void showMenu() {
		state = STEP_MENU;
		// Window state 38 is the same state the mode-0 login route switches to.
		GameWindow.state = 38;
		String[] items = {"gameoption0", "gameoption1", "gameoption2", "gameoption3", "gameoption4", "gameoption5", "gameoption6"};
		CommandBar.create("gameoption", true);
		CommandButtons.add(items[0], 2, 3086, 3086, "", GameWindow.panelWidth / 2);
		CommandButtons.add(items[1], 2, 3087, 3087, "", GameWindow.panelWidth / 2);
		CommandButtons.add(items[2], 2, 3081, 3081, "", GameWindow.panelWidth / 2);
		CommandButtons.add(items[3], 2, 3083, 3083, "", GameWindow.panelWidth / 2);
		CommandButtons.add(items[4], 2, 3084, 3084, "", GameWindow.panelWidth / 2);
		CommandButtons.add(items[5], 2, 3085, 3085, "", GameWindow.panelWidth / 2);
		CommandButtons.add(items[6], 2, 3082, 3082, "", GameWindow.panelWidth / 2);
		// Positions are assigned only when the bar has none placed yet, so the layout from the
		// first call is kept on later calls.
		if (CommandBar.getPlacedCount("gameoption") == 0) {
			int baseX = GameWindow.panelX + GameWindow.panelWidth / 4;
			int itemHeight = DialogUi.getLineHeight(1);
			// Seven rows share the panel height minus a 60-pixel margin, split into eight equal
			// gaps; with panelHeight 400 and itemHeight 20 the gap is (400 - 140 - 60) / 8 = 25,
			// so rows start at panelY + 55 and step by 45.
			int spacing = (GameWindow.panelHeight - itemHeight * 7 - 60) / 8;
			int baseY = GameWindow.panelY + 30 + spacing;
			CommandBar.place("gameoption", items[0], baseX, baseY);
			CommandBar.place("gameoption", items[1], baseX, baseY + itemHeight + spacing);
			CommandBar.place("gameoption", items[2], baseX, baseY + (itemHeight + spacing) * 2);
			CommandBar.place("gameoption", items[3], baseX, baseY + (itemHeight + spacing) * 3);
			CommandBar.place("gameoption", items[4], baseX, baseY + (itemHeight + spacing) * 4);
			CommandBar.place("gameoption", items[5], baseX, baseY + (itemHeight + spacing) * 5);
			CommandBar.place("gameoption", items[6], baseX, baseY + (itemHeight + spacing) * 6);
		}
		exitConfirmOpen = false;
	}

	public static void handleMenuChoice() {
		if (exitConfirmOpen) {
			int result = DialogUi.getResult();
			// 0 confirms and starts the exit flow, 1 closes the confirmation; any other value
			// leaves it open so the next update asks again.
			if (result == 0) {
				Clock.switchPage(0);
				ExitFlow.begin(1);
			} else if (result == 1) {
				exitConfirmOpen = false;
			}
		} else {
			// The bar is acted on only when its event text ends in "2"; choice 1 has no branch
			// here.
			if (CommandBar.getEvent("gameoption", 3).endsWith("2")) {
				byte choice = CommandBar.getSelected("gameoption");
				if (choice == 0) {
					GameWindow.setReturnState(38);
					GameWindow.openPayment();
				} else if (choice == 2) {
					GameWindow.setReturnState(38);
					GameWindow.state = 20;
					MessageBox.show(GameWindow.messageData);
				} else if (choice == 3) {
					DialogUi.showMessage(TextRes.get(68, "", null));
				} else if (choice == 4) {
					DialogUi.showMessage("Sample Studio出品\n样例互娱发行\n科技与数字[2013]63号");
				} else if (choice == 5) {
					// Exit confirmation; its answer is handled on the next update
					exitConfirmOpen = true;
					DialogUi.showConfirm(TextRes.get(2166, "", null), 0);
				} else if (choice == 6) {
					ScriptNavigator.init();
					Clock.switchPage(2);
				}
			}
		}
	}

	public static void drawMenu() {
		GameWindow.drawBackground(1628);
		CommandBar.draw("gameoption", true, true);
		// Painted last so the confirmation covers the menu.
		if (exitConfirmOpen) {
			DialogUi.paint();
		}
	}

	public static void logout() {
		GameSdkBridge.logout();
	}

	public static void requestExit() {
		GameSdkBridge.requestExit();
	}

	public static void handleReset() {
		// -300 resets the login: session, panel data and token are cleared, relogin is flagged,
		// and page 71 is loaded inactive with ChannelPanel put back in state 1.
		if (GameSdkBridge.consumeResult() == -300) {
			GameWindow.clearSession();
			ChannelPanel.clear();
			ChannelPanel.setToken("");
			HdMain.relogin = true;
			SceneState.clear();
			DialogUi.setBusy(false);
			Clock.loadPage(71);
			Clock.setPageActive(71, false);
			ChannelPanel.state = 1;
			ChannelPanel.refresh();
		}
	}
}
