/*
 * Runs a department task board as a static state machine: Run handles input and network replies
 * for the current mode, and Draw renders whatever mode Run left in currentMode. Task data arrives
 * as a serialized string through ReadTaskDatas, ReadTaskListData or ReadSingleTaskFull and is
 * stored in parallel arrays indexed by list position, with taskIds as the key that indexOfTask
 * searches. From the main list, a task row either claims the award of a finished task or opens a
 * detail page, whose dispatch stage lets the player tick free officials and send their ids through
 * InternalRequests. Each network step opens a DialogUi loading dialog and then polls the matching
 * InternalRequests ReceivedAt and Result fields on later Run calls until a reply arrives or the
 * dialog gives a result. The layout methods build the rectangles and command-bar buttons that the
 * draw and input methods later read, so a layout call has to come before the matching draw or
 * input call.
 */
package valneRen.game.Internal;

import scriptAPI.core.DataReader;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;
import scriptAPI.extAPI.TextWrapper;

import valneRen.Clock;
import valneRen.data.ItemNameText;
import valneRen.data.TextRes;
import valneRen.game.DialogUi;
import valneRen.game.GameScreen;
import valneRen.game.Internal.requests.InternalRequests;
import valneRen.game.Internal.pagecache2.PageCache;
import valneRen.game.Internal.pagecache2.SkillTable;
import valneRen.game.comUI.CommandBar;
import valneRen.game.comUI.CommandButtons;
import valneRen.game.comUI.ListPanel;
import valneRen.gameHD.HdScreen;

/**
 * All state is static, so only one board exists at a time and each entry point works on the fields
 * left by earlier calls.
 */
public class RitesDepartmentManager {
	/**
	 * Holds the raw ListPanel result that handleTaskCommand reads for the task list; only its
	 * range is tested.
	 */
	private static int itemListCode;
	/**
	 * 0 when idle, 1 after a task row button took the press so that the next release reports it,
	 * and 3 while a list gesture owns the touch; layoutTaskList and each step-0 call reset it to
	 * 0.
	 */
	private static int commandListCode;
	/**
	 * 1 shows the task detail and 2 shows the dispatch page; openTaskDetail and runDetail set it.
	 */
	private static int detailStage;
	/**
	 * Button rectangles here and below hold x, y, width and height, followed by the button style
	 * that is passed to DialogUi.drawButton.
	 */
	private static short[] detailBackRect;
	private static short[] dispatchButtonRect;
	private static short[] detailPanelRect;
	private static final int STATE_PICK = 1;
	private static final int STATE_CONFIRM = 2;
	private static int selectedButton;
	private static int selectedTaskId;
	private static short taskLevel;
	private static String taskName;
	private static short taskCategoryId;
	private static String taskCategoryName;
	private static String taskTypeName;
	private static short terrainId;
	private static short goalId;
	private static short[] taskRequirements;
	private static String rewardText;
	private static int officialSlots;
	/**
	 * Time limit of the open task, passed unchanged to DialogUi.formatTime on the detail page.
	 */
	private static long timeLimit;
	/**
	 * Deadline of the open task in Clock.now units, copied from taskDeadlines, which loadTaskEntry
	 * has already made absolute.
	 */
	private static long deadlineTime;
	/**
	 * State of the open task, with the same values as taskStates, or -1 when the id was not found.
	 */
	private static short taskState;
	private static long taskDeadline;
	/**
	 * Official keys that PageCache groups under the open task id; the detail page draws one icon
	 * for each.
	 */
	private static long[] assignedOfficers;
	private static int successPercent;
	/**
	 * 1 is the main list, 2 and 3 hand off to OfficerAppointController after codes 11 and 12, 4 is
	 * detail or dispatch, 5 is the initial load, 6 waits for a task list refresh, 7 waits for an
	 * award reply, 8 shows the HdScreen award result, 9 shows help text, and 10 is the paid
	 * refresh prompt.
	 */
	private static int currentMode;
	private static int[] successPercents;
	private static String[] taskNames;
	/**
	 * Per task: -1 is not yet dispatched, 0 is running until its deadline, and 1 is finished with
	 * its award waiting to be claimed.
	 */
	private static short[] taskStates;
	private static short[] taskCategoryIds;
	private static String[] taskTypeNames;
	private static short[][] taskItemIds;
	private static short[][] taskItemCounts;
	private static int[] taskSalaryBonus;
	private static int[] taskExpBonus;
	/**
	 * Absolute deadline in Clock.now units for running tasks, and 0 otherwise; checkAutoRefresh
	 * sets it to 0 when it marks a task finished.
	 */
	private static long[] taskDeadlines;
	private static long[] taskTimeLimits;
	private static short[] taskOfficialCounts;
	private static short[] taskTerrainIds;
	private static short[] taskGoalIds;
	/**
	 * Requirement ids for each task; the success formula matches these against official tags as
	 * requiredIds.
	 */
	private static short[][] taskStatuses;
	/**
	 * 1 is official selection and 2 is waiting for the dispatch reply behind the loading dialog.
	 */
	private static int dispatchStage;
	private static final int STAGE_SELECT = 1;
	private static final int STAGE_CONFIRM = 2;
	private static short[] dispatchBackRect;
	private static short[] dispatchConfirmRect;
	/**
	 * Touch area of the status column header; initDispatchList clears it, and drawDispatch builds
	 * it on the first draw, so the header cannot be pressed before it has been drawn once.
	 */
	private static short[] dispatchStatusRect;
	private static short[] dispatchPanelRect;
	/**
	 * One entry per sorted official row, where 1 means ticked; it shares its index with
	 * dispatchOfficerIds and dispatchSuccessRates.
	 */
	private static short[] dispatchChecked;
	/**
	 * Remembered press on the dispatch page: 0 none, 1 back, 2 confirm, 3 status header, 4 list
	 * gesture.
	 */
	private static int dispatchAction;
	private static int dispatchCount;
	/**
	 * Set to 1 when a check button took the press, so that the following release toggles that row.
	 */
	private static int dispatchListState;
	private static final String DISPATCH_ITEM_LIST_KEY = "TASKDISPATH_ITEMLIST";
	private static final String DISPATCH_COMMAND_LIST_KEY = "TASKDISPATH_COMMANDLIST";
	/**
	 * Each official's own contribution to the open task, computed without department or head bonus
	 * and reordered together with dispatchOfficerIds.
	 */
	private static int[] dispatchSuccessRates;
	private static long[] dispatchAltIds;
	private static long[] dispatchOfficerIds;
	/**
	 * Success percent shown for the current selection, including bonuses.
	 */
	private static int dispatchTotalPercent;
	/**
	 * When 1, the refresh button requests a new list without the paid prompt and shows a badge; it
	 * is mirrored into PageCache.setFlag.
	 */
	private static byte refreshFlag;
	/**
	 * Time after which checkAutoRefresh turns refreshFlag back on.
	 */
	private static long refreshTimer;
	/**
	 * Paid refreshes used so far; a refresh is offered only while this is below refreshLimit.
	 */
	private static short refreshUsed;
	private static short refreshPrice;
	private static byte refreshLimit;
	/**
	 * Time after which checkAutoRefresh resets the paid refresh count and price; 0 means no reset
	 * is pending.
	 */
	private static long freeRefreshTime;
	private static int[] taskIds;
	private static short[] taskNameIds;
	private static short[] taskLevels;
	private static short[] mainPanelRect;
	private static short[] listPanelRect;
	private static short[] helpRect;
	private static short[] closeRect;
	private static short[] refreshRect;
	/**
	 * Bottom button under the current press: 0 none, 1 close, 2 help, 3 refresh, and -1 after a
	 * release has consumed it.
	 */
	private static int selectedAction;
	/**
	 * 1 after the level-up or appoint bar took the press, which lets the release report the bar's
	 * selection.
	 */
	private static int commandConfirmed;
	/**
	 * End of the level-up cooldown in seconds (Clock.now divided by 1000), or 0 when there is no
	 * cooldown.
	 */
	private static int levelUpEndSeconds;
	private static short[] commandPanelRect;
	private static final String COMMAND_NAME_KEY = "raiteBase_CommandName";
	private static short[] taskListRect;
	private static final String TASK_ITEM_LIST_KEY = "TASK_ITEMLIST";
	private static final String TASK_COMMAND_LIST_KEY = "TASK_COMMANDIST";
	private static short[] taskListInnerRect;
	/**
	 * Load step for pollDataLoad: 0 waits for the task info reply and 1 waits for the officer list
	 * reply.
	 */
	private static int connectState = 0;

	/**
	 * Once these arrays are null, indexOfTask returns -1 and layoutTaskList sees zero tasks until
	 * new data is parsed.
	 */
	public static void ClearData() {
		taskIds = null;
		taskNameIds = null;
		taskLevels = null;
		taskNames = null;
		taskStates = null;
		taskCategoryIds = null;
		taskTypeNames = null;
		taskItemIds = null;
		taskItemCounts = null;
		taskSalaryBonus = null;
		taskExpBonus = null;
		taskDeadlines = null;
		taskTimeLimits = null;
		taskOfficialCounts = null;
		taskTerrainIds = null;
		taskGoalIds = null;
		taskStatuses = null;
	}

	/**
	 * Draw only renders and never changes modes. Modes 6, 7 and 10 all show the shared DialogUi
	 * dialog that Run opened before it switched mode.
	 */
	public static void Draw() {
		if (currentMode == 1) {
			drawMain();
		} else {
			if (currentMode == 2) {
				OfficerAppointController.draw();
			} else if (currentMode == 3) {
				OfficerAppointController.drawAppoint();
			} else if (currentMode == 4) {
				drawDetailPage();
			} else if (currentMode == 5) {
				drawLoading();
			} else if (currentMode == 6) {
				DialogUi.draw();
			} else if (currentMode == 7) {
				DialogUi.draw();
			} else if (currentMode == 8) {
				HdScreen.draw();
			} else if (currentMode == 9) {
				OfficerAppointController.drawItemText();
			} else if (currentMode == 10) {
				DialogUi.draw();
			}
		}
	}

	/**
	 * taskIds is cleared first, so the test below never passes, and the screen always opens in
	 * mode 5 with a fresh task info request.
	 */
	public static void Init() {
		taskIds = null;
		if (taskIds != null && !PageCache.hasLevelUp()) {
			currentMode = 1;
			layoutPanels();
		} else {
			currentMode = 5;
			beginLoading(false);
		}
	}

	/**
	 * Replaces one existing entry in place: the leading int is the task id, and loadTaskEntry
	 * parses the rest of the record. An id that is not in taskIds is ignored, because the arrays
	 * have no spare slot for a new task.
	 */
	public static void ReadSingleTaskFull(String data) {
		int taskId = DataReader.readInt(data);
		int index = indexOfTask(taskId);
		if (index >= 0) {
			loadTaskEntry(taskId, index, data);
		}
	}

	/**
	 * Header fields come in this order: free-refresh flag, refresh timer, used count, price, free
	 * reset time and daily limit. The task list follows them in the same string.
	 */
	public static void ReadTaskDatas(String data) {
		refreshFlag = DataReader.readByte(data);
		refreshTimer = DataReader.readLong(data);
		refreshUsed = DataReader.readShort(data);
		refreshPrice = DataReader.readShort(data);
		freeRefreshTime = DataReader.readLong(data);
		refreshLimit = DataReader.readByte(data);
		PageCache.setFlag(SkillTable.typeC, refreshFlag);
		ReadTaskListData(data);
	}

	/**
	 * Every parallel array is allocated at the new count before filling, so old entries are
	 * dropped and all arrays share one length. The count is read as a signed byte, which caps the
	 * list at 127 tasks.
	 */
	public static void ReadTaskListData(String data) {
		byte count = DataReader.readByte(data);
		taskIds = new int[count];
		taskNameIds = new short[count];
		taskLevels = new short[count];
		taskStates = new short[count];
		successPercents = new int[count];
		taskNames = new String[count];
		taskCategoryIds = new short[count];
		taskTypeNames = new String[count];
		taskItemIds = new short[count][];
		taskItemCounts = new short[count][];
		taskSalaryBonus = new int[count];
		taskExpBonus = new int[count];
		taskOfficialCounts = new short[count];
		taskDeadlines = new long[count];
		taskTimeLimits = new long[count];
		taskTerrainIds = new short[count];
		taskGoalIds = new short[count];
		taskStatuses = new short[count][];
		// Each record starts with its task id, which is stored at the same index as the rest of
		// the record.
		for (int index = 0; index < count; ++index) {
			int taskId = DataReader.readInt(data);
			loadTaskEntry(taskId, index, data);
		}
	}

	/**
	 * In mode 1 the code from handleMainInput is passed out, where 0 means close. Every other mode
	 * returns -1, except mode 5, which returns 0 when the initial load is dismissed or fails.
	 */
	public static int Run() {
		int result = 0;
		if (currentMode == 1) {
			result = handleMainInput();
			// Codes 10 and above come from the command bar or the task rows; the lower codes come
			// from the bottom buttons and from checkAutoRefresh.
			if (result >= 10) {
				if (result == 11) {
					currentMode = 2;
					OfficerAppointController.setDepartment(SkillTable.typeC);
				} else if (result == 12) {
					currentMode = 3;
					OfficerAppointController.setAppointDepartment(SkillTable.typeC);
				} else if (result == 14) {
					currentMode = 1;
					layoutPanels();
				} else if (result >= 1000) {
					int selected = result - 1000;
					if ((taskIds == null ? 0 : taskIds.length) > selected && selected >= 0) {
						// Finished tasks (state 1) request their award and wait in mode 7; any
						// other state opens the detail page.
						if (taskStates[selected] == 1) {
							InternalRequests.requestTaskAward(taskIds[selected]);
							DialogUi.showLoading(
									TextRes.getText(2808, "di_联网数据载入中", null));
							DialogUi.setBusy(false);
							DialogUi.setWaiting(false);
							currentMode = 7;
						} else {
							openTaskDetail(taskIds[selected]);
							currentMode = 4;
						}
					}
				} else if (result >= 100) {
					int selected = result - 100;
					if ((taskIds != null ? taskIds.length : 0) > selected && selected >= 0 && taskStates[selected] < 1) {
						openTaskDetail(taskIds[selected]);
						currentMode = 4;
					}
				}
			} else if (result == 3) {
				if (refreshFlag == 1) {
					currentMode = 6;
					DialogUi.showLoading(TextRes.getText(2808, "di_联网数据载入中", null));
					DialogUi.setBusy(false);
					DialogUi.setWaiting(false);
					InternalRequests.requestTaskList();
				} else if (refreshUsed < refreshLimit) {
					currentMode = 10;
					// The prompt shows the next refresh number, refreshUsed + 1, and the price;
					// mode 10 reads the answer.
					DialogUi.showPrompt(TextRes.getText(2983, "re_使用俸禄刷新任务列表",
							new String[][] { { "次数", refreshUsed + 1 + "" }, { "价格", refreshPrice + "" } }), 0);
				} else {
					DialogUi.showTip(TextRes.getText(2984, "di_今日刷新次数已达上限", null), 1);
				}
			} else if (result == 1) {
				layoutPanels();
				currentMode = 1;
			} else if (result == 2) {
				currentMode = 9;
				OfficerAppointController.showItemText(24);
			}
		} else {
			if (currentMode == 2) {
				// 0 returns to the list as it is, while 1 also rebuilds the panels so that changes
				// made in the sub-screen are shown.
				int subResult = OfficerAppointController.update();
				if (subResult == 0) {
					currentMode = 1;
				} else if (subResult == 1) {
					currentMode = 1;
					layoutPanels();
				}
			} else if (currentMode == 3) {
				if (OfficerAppointController.updateAppoint() == 0) {
					currentMode = 1;
				}
			} else if (currentMode == 4) {
				// runDetail returns 0 to go back, 2 to go back and rebuild the panels, and any
				// other value keeps the detail page open.
				int command = runDetail();
				if (command == 0) {
					currentMode = 1;
				} else if (command == 2) {
					currentMode = 1;
					layoutPanels();
				}
			} else if (currentMode == 5) {
				int dataLoadResult = pollDataLoad();
				if (dataLoadResult == 1) {
					currentMode = 1;
					layoutPanels();
				} else if (dataLoadResult == 0) {
					return 0;
				}
			} else if (currentMode == 6) {
				// A non-negative dialog result ends the wait without acting on any reply;
				// otherwise a received list reply decides the outcome.
				if (DialogUi.getResult() >= 0) {
					currentMode = 1;
				} else if (InternalRequests.taskListReceivedAt > 0L) {
					// On success the panels are rebuilt from the current arrays before the tip; on
					// failure only the message is shown.
					if (InternalRequests.taskListResult == 0) {
						layoutPanels();
						DialogUi.showTip(InternalRequests.taskListMessage, 1);
					} else {
						DialogUi.showTip(InternalRequests.taskListMessage, 1);
					}
					currentMode = 1;
				}
			} else if (currentMode == 7) {
				if (DialogUi.getResult() >= 0) {
					currentMode = 1;
				} else if (InternalRequests.awardReceivedAt > 0L) {
					if (InternalRequests.awardResult == 0) {
						layoutPanels();
						HdScreen.showMessage(InternalRequests.awardMessage, 1);
						HdScreen.setVisible(false);
						currentMode = 8;
					} else if (InternalRequests.awardResult == 1) {
						layoutPanels();
						DialogUi.showTip(InternalRequests.awardMessage, 1);
						currentMode = 1;
					} else {
						DialogUi.showTip(InternalRequests.awardMessage, 1);
						currentMode = 1;
					}
				}
			} else if (currentMode == 8) {
				if (HdScreen.getResult() >= 0) {
					currentMode = 1;
				}
			} else if (currentMode == 9) {
				if (OfficerAppointController.updateItemText() == 0) {
					currentMode = 1;
				}
			} else if (currentMode == 10) {
				int dialogResult = DialogUi.getResult();
				// Answer 0 confirms the paid refresh and sends the request in mode 6; answer 1
				// cancels.
				if (dialogResult == 1) {
					currentMode = 1;
				} else if (dialogResult == 0) {
					currentMode = 6;
					DialogUi.showLoading(TextRes.getText(2808, "di_联网数据载入中", null));
					DialogUi.setBusy(false);
					DialogUi.setWaiting(false);
					InternalRequests.requestTaskList();
				}
			}
			// Only the main page passes a code out; the early return in mode 5 is the only other
			// exception.
			result = -1;
		}
		return result;
	}

	/**
	 * Returns 1 when loading is done, 0 when the dialog gives a result or the task info request
	 * fails, and -1 while still waiting. After task info succeeds, loading ends at once if
	 * PageCache already has page ids and reports no level-up; otherwise the officer list is
	 * requested next, and only its successful reply finishes the load.
	 */
	private static int pollDataLoad() {
		int result = 1;
		if (DialogUi.getResult() >= 0) {
			result = 0;
		} else {
			if (connectState == 1) {
				// In step 1 only a received officer list with result 0 ends the load; anything
				// else keeps returning -1.
				if (InternalRequests.officerListReceivedAt > 0L && InternalRequests.officerListResult == 0) {
					return result;
				}
			} else if (InternalRequests.taskInfoReceivedAt > 0L) {
				if (InternalRequests.taskInfoResult == 0) {
					if (PageCache.getPageIds() != null && !PageCache.hasLevelUp()) {
						return result;
					}
					connectState = 1;
					DialogUi.showLoading(TextRes.getText(2808, "di_联网数据载入中", null));
					DialogUi.setBusy(false);
					DialogUi.setWaiting(false);
					InternalRequests.requestOfficerList();
					return -1;
				}
				// A failed task info reply shows its message and ends loading with 0, which Run
				// passes out.
				DialogUi.showTip(InternalRequests.taskInfoMessage, 1);
				return 0;
			}
			result = -1;
		}
		return result;
	}

	/**
	 * Handles the level-up and appoint bar for touch state step. It returns 1 or 2 on the release
	 * of a press the bar took (bar index 0 or 1), 4 when the level-up cooldown has run out, and -1
	 * otherwise.
	 */
	private static int handleCommandStep(int step) {
		int result = -1;
		if (step == 0) {
			commandConfirmed = 0;
			int startIndex = commandConfirmed == 1 ? 3 : 2;
			String activated = CommandBar.beginTouch("raiteBase_CommandName", startIndex);
			// A reply ending in "1" means the bar took the press, so it is remembered until the
			// release; a reply ending in "2" clears the touch.
			if (activated.endsWith("1")) {
				commandConfirmed = 1;
				result = -1;
			} else {
				if (activated.endsWith("2")) {
					TouchInput.clearTouch();
				}
				// The end time is in seconds, so the clock is divided by 1000. For example, with
				// an end of 5000 and a current time of 5001 the difference is 1, the cooldown is
				// cleared and 4 is returned. This check runs only on step-0 calls where the bar
				// did not take the press.
				if (levelUpEndSeconds > 0) {
					long now = Clock.now() / 1000L;
					long duration = now - levelUpEndSeconds;
					if (duration > 0L) {
						PageCache.clearCooldown(SkillTable.typeC);
						result = 4;
					}
				}
			}
		} else if (step == 2 && commandConfirmed == 1) {
			byte selected = CommandBar.getSelected("raiteBase_CommandName");
			if (selected == 0) {
				result = 1;
			} else if (selected == 1) {
				result = 2;
			}
		}
		return result;
	}

	/**
	 * Resets connectState, so pollDataLoad starts from the task info step, and then sends that
	 * request behind the loading dialog.
	 */
	private static void beginLoading(boolean reload) {
		DialogUi.showLoading(TextRes.getText(2808, "di_联网数据载入中", null));
		DialogUi.setBusy(false);
		DialogUi.setWaiting(false);
		connectState = 0;
		InternalRequests.requestTaskInfo();
	}

	/**
	 * Handles the task row buttons and the list scroll for touch state step. When a row button
	 * takes the press, commandListCode becomes 1 and the next release returns the bar selection
	 * plus 1000. A list gesture sets commandListCode to 3, which makes later calls return -1 until
	 * the next step-0 call resets it.
	 */
	private static int handleTaskCommand(int step) {
		int action = 0;
		int result;
		if (step == 0) {
			commandListCode = 0;
			int startIndex = commandListCode == 1 ? 3 : 2;
			String activated = CommandBar.beginTouch("TASK_COMMANDIST", startIndex);
			if (activated.endsWith("2")) {
				TouchInput.clearTouch();
			} else if (activated.endsWith("1")) {
				commandListCode = 1;
				return -1;
			}
			// The raw result is only examined when the list has rows; an empty list leaves
			// commandListCode unchanged.
			itemListCode = ListPanel.getCount("TASK_ITEMLIST", commandListCode == 3 ? 3 : 2);
			if (ListPanel.getCount("TASK_ITEMLIST") > 0) {
				// values of 10000 and above mark a finished list gesture
				if (itemListCode >= 10000) {
					itemListCode -= 10000;
					commandListCode = 3;
					action = 1;
				} else if (itemListCode <= -100) {
					commandListCode = 3;
				}
			}
		}
		// Only a release (step 2) can report a row button, and a list gesture in this touch
		// suppresses that report.
		if ((step != 2 && action == 0) || commandListCode == 3) {
			result = -1;
		} else if (commandListCode == 1) {
			result = CommandBar.getSelected("TASK_COMMANDIST") + 1000;
		} else {
			result = -1;
		}
		return result;
	}

	private static void drawLoading() {
		DialogUi.draw();
	}

	/**
	 * Sizes the main page from GameScreen.getMainRect. For example, a main rect of (0, 0, 800,
	 * 480) with headerHeight 40 gives a list panel of (25, 50, 750, 360), and the bottom buttons
	 * then sit at y = 50 + 360 + 12 = 422.
	 */
	private static void layoutPanels() {
		mainPanelRect = GameScreen.getMainRect();
		listPanelRect = new short[] { (short) (mainPanelRect[0] + 25),
				(short) (mainPanelRect[1] + GameScreen.headerHeight + 10), (short) (mainPanelRect[2] - 50),
				(short) (mainPanelRect[3] - GameScreen.headerHeight - 80) };
		// Close and help share the size of style 40, while refresh uses style 41.
		int buttonWidth = DialogUi.widthOf(40);
		int buttonHeight = DialogUi.heightOf(40);
		int refreshWidth = DialogUi.widthOf(41);
		int refreshHeight = DialogUi.heightOf(41);
		// Bottom buttons sit 12 pixels below the list panel: close on the right, help on the left
		// and refresh centered. The fifth element is the button style passed to
		// drawButton.
		closeRect = new short[] { (short) (listPanelRect[0] + listPanelRect[2] - buttonWidth - 10),
				(short) (listPanelRect[1] + listPanelRect[3] + 12), (short) buttonWidth, (short) buttonHeight,
				40 };
		refreshRect = new short[] {
				(short) (listPanelRect[0] + (listPanelRect[2] - refreshWidth) / 2),
				(short) (listPanelRect[1] + listPanelRect[3] + 12),
				(short) refreshWidth, (short) refreshHeight, 41
		};
		helpRect = new short[] { (short) (listPanelRect[0] + 10),
				(short) (listPanelRect[1] + listPanelRect[3] + 12), (short) buttonWidth,
				(short) buttonHeight, 40 };
		// Both helpers read listPanelRect, so they must run after it is set above.
		layoutCommandButtons();
		layoutTaskList();
	}

	/**
	 * Copies one task's entry into the single-task fields used by the detail and dispatch pages,
	 * and builds the reward line from experience, salary and items. Ids that are not in the list
	 * get placeholder values: empty texts, no requirements or officials, taskState -1, success 30
	 * and a time limit of 120000.
	 */
	private static void loadTaskDetail(int taskId) {
		String expLabel = TextRes.getText(2977, "di_六部经验", null);
		String officialLabel = TextRes.getText(2891, "di_六部俸禄", null);
		String salaryUnit = TextRes.getText(2892, "di_俸禄_株", null);
		selectedTaskId = taskId;
		int index = indexOfTask(taskId);
		if (index >= 0) {
			taskName = taskNames[index];
			taskCategoryId = taskCategoryIds[index];
			taskCategoryName = SkillTable.getQualityText(taskCategoryIds[index]);
			taskLevel = taskLevels[index];
			taskTypeName = taskTypeNames[index];
			terrainId = taskTerrainIds[index];
			goalId = taskGoalIds[index];
			successPercent = successPercents[index];
			taskRequirements = taskStatuses[index];
			deadlineTime = taskDeadlines[index];
			int expBonus = taskExpBonus[index];
			int salaryBonus = taskSalaryBonus[index];
			short[] itemIds = taskItemIds[index];
			short[] itemCounts = taskItemCounts[index];
			String itemText = "";
			String expPart;
			if (expBonus > 0) {
				expPart = expLabel + "x" + expBonus;
			} else {
				expPart = "";
			}
			String salaryPart;
			if (salaryBonus > 0) {
				salaryPart = officialLabel + "x" + salaryBonus + salaryUnit;
			} else {
				salaryPart = "";
			}
			int itemCount = itemIds == null ? 0 : itemIds.length;
			// Items are joined as name, then "x", then count, with a separator between items but
			// not after the last one.
			for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
				itemText = itemText + ItemNameText.getItemName(itemIds[itemIndex]) + "x"
						+ itemCounts[itemIndex];
				if (itemIndex < itemCount - 1) {
					itemText = itemText + "、";
				}
			}
			// The parts are joined with the separator only after non-empty parts; for example, exp
			// 50, no salary and two items give the exp label x50, the separator, then the two item
			// texts.
			rewardText = expPart + (expPart.equals("") ? "" : "、") + salaryPart
					+ (salaryPart.equals("") ? "" : "、") + itemText;
			officialSlots = taskOfficialCounts[index];
			timeLimit = taskTimeLimits[index];
			taskState = taskStates[index];
			taskDeadline = taskDeadlines[index];
			// The officials shown as assigned are the PageCache entries grouped under this task
			// id.
			assignedOfficers = PageCache.getKeysByGroup(taskId);
		} else {
			taskName = "";
			taskCategoryName = "";
			taskTypeName = "";
			terrainId = 1;
			goalId = 1;
			taskRequirements = new short[0];
			rewardText = "";
			officialSlots = 0;
			timeLimit = 120000L;
			taskState = -1;
			taskDeadline = 0L;
			assignedOfficers = new long[0];
			successPercent = 30;
		}
	}

	/**
	 * Input for the main page. Bottom buttons act on release: the close button returns 0, the
	 * refresh button 3 and the help button 2. Command bar results come back as 11 to 14,
	 * task row buttons as 1000 plus the row, and auto refresh events as 1. Returns -1 when nothing
	 * happened.
	 */
	private static int handleMainInput() {
		int result = -1;
		// The clock is only advanced while HdScreen reports phase 0.
		if (HdScreen.getPhase() == 0) {
			Clock.update();
		}
		// While the dialog is busy it takes all input; its result is read and dropped, and -1 is
		// returned.
		if (DialogUi.isBusy()) {
			DialogUi.getResult();
		} else {
			int touchCode = DialogUi.getTouchState();
			// On touch state 0, a press inside close, help or refresh is remembered in
			// selectedAction and ends the call, so that press never reaches the command bar or the
			// task list.
			if (touchCode == 0) {
				selectedAction = 0;
				if (TouchInput.pressedIn(1, closeRect[0], closeRect[1], closeRect[2],
						closeRect[3])) {
					DialogUi.setTouchRect(closeRect[0], closeRect[1], closeRect[2], closeRect[3]);
					selectedAction = 1;
					return result;
				}
				if (TouchInput.pressedIn(1, helpRect[0], helpRect[1], helpRect[2],
						helpRect[3])) {
					DialogUi.setTouchRect(helpRect[0], helpRect[1], helpRect[2], helpRect[3]);
					selectedAction = 2;
					return result;
				}
				if (TouchInput.pressedIn(1, refreshRect[0], refreshRect[1], refreshRect[2],
						refreshRect[3])) {
					DialogUi.setTouchRect(refreshRect[0], refreshRect[1], refreshRect[2], refreshRect[3]);
					selectedAction = 3;
					return result;
				}
			}
			// On release, the remembered button is reported and the touch cleared; selectedAction
			// becomes -1 so a second release reports nothing.
			if (touchCode == 2) {
				if (selectedAction == 1) {
					selectedAction = -1;
					TouchInput.clearTouch();
					return 0;
				}
				if (selectedAction == 3) {
					selectedAction = -1;
					TouchInput.clearTouch();
					return 3;
				}
				if (selectedAction == 2) {
					selectedAction = -1;
					TouchInput.clearTouch();
					return 2;
				}
			}
			// command buttons map to 11..14, task rows to 1000+, refresh events to 1
			int commandResult = handleCommandStep(touchCode);
			if (commandResult > 0) {
				result = commandResult + 10;
			} else {
				// Task rows are checked only when the command bar reported nothing, and auto
				// refresh only when neither reported anything, so one call yields at most one
				// code.
				int taskResult = handleTaskCommand(touchCode);
				if (taskResult > 0) {
					result = taskResult;
				} else {
					int refreshResult = checkAutoRefresh();
					if (refreshResult > 0) {
						result = refreshResult;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Opens the detail page at stage 1 for the given task id.
	 */
	private static void openTaskDetail(int taskId) {
		detailStage = 1;
		prepareDetail(taskId);
	}

	/**
	 * Loads the task fields and places the detail panel inside GameScreen.baseRect: back at the
	 * top right, offset by DialogUi.widthOf(17), and dispatch at the left edge. selectedButton is
	 * set to -1 so no button starts highlighted.
	 */
	private static void prepareDetail(int taskId) {
		loadTaskDetail(taskId);
		detailPanelRect = new short[] { (short) (GameScreen.baseRect[0] + 10),
				(short) (GameScreen.baseRect[4] + 10), (short) (GameScreen.baseRect[2] - 20),
				(short) (GameScreen.baseRect[5] - 35) };
		int backWidth = DialogUi.widthOf(40);
		int backHeight = DialogUi.heightOf(40);
		int dispatchWidth = DialogUi.widthOf(40);
		int dispatchHeight = DialogUi.heightOf(40);
		detailBackRect = new short[] {
				(short) (GameScreen.baseRect[0] + GameScreen.baseRect[2] - DialogUi.widthOf(17)),
				(short) GameScreen.baseY, (short) backWidth, (short) backHeight, 40 };
		dispatchButtonRect = new short[] { (short) GameScreen.baseRect[0], (short) GameScreen.baseY,
				(short) dispatchWidth, (short) dispatchHeight, 41 };
		selectedButton = -1;
	}

	/**
	 * The refresh button image depends on refreshFlag, and a free refresh also draws a badge at
	 * the button's top-right corner. The command panel and task list are drawn last, on top of the
	 * frame.
	 */
	private static void drawMain() {
		HdScreen.drawFrame(mainPanelRect[0], mainPanelRect[1], mainPanelRect[2], mainPanelRect[3], 12273);
		GameScreen.drawBackground(listPanelRect[0], listPanelRect[1], listPanelRect[2], listPanelRect[3]);
		TextRenderer.setColor(GameScreen.colors[2]);
		DialogUi.drawButton(closeRect[0], closeRect[1], closeRect[4], closeRect[2], 2547,
				selectedAction == 1);
		DialogUi.drawButton(helpRect[0], helpRect[1], helpRect[4], helpRect[2], 3671,
				selectedAction == 2);
		if (refreshFlag == 1) {
			DialogUi.drawButton(refreshRect[0], refreshRect[1], refreshRect[4], refreshRect[2], 12359,
					selectedAction == 3);
			int badgeId = 10691;
			int badgeWidth = ImageRenderer.imageWidth(badgeId, 0);
			ImageRenderer.imageHeight(badgeId, 0);
			ImageRenderer.drawImage(badgeId,
					refreshRect[0] + refreshRect[2] - badgeWidth,
					refreshRect[1], 0);
		} else {
			DialogUi.drawButton(refreshRect[0], refreshRect[1], refreshRect[4], refreshRect[2], 12290,
					selectedAction == 3);
		}
		drawCommandPanel();
		drawTaskList();
	}

	/**
	 * Places the level-up and appoint buttons inside a 110 pixel command panel. For example, a
	 * button height of 30 gives gap = (110 - 60) / 3 = 16, so the buttons sit 16 and 62 pixels
	 * below the panel top, both starting 15 pixels right of the panel's middle.
	 */
	private static void layoutCommandButtons() {
		int commandX = listPanelRect[0] + 10;
		int commandY = listPanelRect[1] + 10;
		int commandWidth = listPanelRect[2] - 20;
		commandPanelRect = new short[] { (short) commandX, (short) commandY, (short) commandWidth, 110 };
		int buttonWidth = DialogUi.widthOf(3);
		int buttonHeight = DialogUi.heightOf(3);
		String levelUpLabel = TextRes.getText(807, "di_升级", null);
		String assignLabel = TextRes.getText(2935, "di_任命", null);
		String[] buttonLabels = { levelUpLabel, assignLabel };
		CommandBar.setVisible("raiteBase_CommandName", true);
		levelUpEndSeconds = PageCache.getCooldown(SkillTable.typeC);
		long now = Clock.now();
		long elapsed = now / 1000L;
		// The cooldown is still running when its end time in seconds lies ahead of the clock; the
		// level-up button then gets a different image, and otherwise levelUpEndSeconds is cleared
		// to 0.
		if (levelUpEndSeconds > 0 && elapsed - levelUpEndSeconds < 0L) {
			CommandButtons.addButton("raiteDetart_levelUpBtn", 3, 2618, 2618, buttonLabels[0],
					buttonWidth);
		} else {
			levelUpEndSeconds = 0;
			CommandButtons.addButton("raiteDetart_levelUpBtn", 3, 2573, 2573, buttonLabels[0],
					buttonWidth);
		}
		CommandButtons.addButton("raiteDetart_appointBtn", 3, 12288, 12288, buttonLabels[1],
				buttonWidth);
		// Buttons are placed only when the bar reports state 0, so existing positions are left as
		// they are.
		int commandState = CommandBar.getState("raiteBase_CommandName");
		if (commandState == 0) {
			int commandHeight = 110;
			int gap = (commandHeight - buttonHeight * 2) / 3;
			int buttonX = commandWidth / 2 + commandX + 15;
			CommandBar.placeButton("raiteBase_CommandName", "raiteDetart_levelUpBtn", buttonX,
					commandY + gap);
			CommandBar.placeButton("raiteBase_CommandName", "raiteDetart_appointBtn", buttonX,
					commandY + gap + buttonHeight + gap);
		}
	}

	/**
	 * Draws the command panel: a framed header image at the left, then a label and a 75 pixel
	 * value box to the left of each command button. For example, a button at x = 500 puts the
	 * label at 375 and the value box from 415 to 490, which leaves 10 pixels before the button.
	 */
	private static void drawCommandPanel() {
		short panelX = commandPanelRect[0];
		short panelY = commandPanelRect[1];
		short panelWidth = commandPanelRect[2];
		short panelHeight = commandPanelRect[3];
		DialogUi.drawPanel(5, panelX, panelY, panelWidth, panelHeight);
		int textColor = GameScreen.colors[2];
		TextRenderer.setColor(textColor);
		CommandBar.setActive("raiteBase_CommandName", true);
		int headerId = 12340;
		int headerWidth = ImageRenderer.imageWidth(headerId, 0);
		int headerHeight = ImageRenderer.imageHeight(headerId, 0);
		int padding = 20;
		int boxX = panelX + padding;
		int boxY = panelY + (panelHeight - headerHeight) / 2;
		DialogUi.drawPanel(4, boxX - 2, boxY - 2, headerWidth + 4, headerHeight + 4);
		ImageRenderer.drawImage(headerId, boxX, boxY, 0);
		String levelLabel = TextRes.getText(223, "di_等级", null);
		String officialLabel = TextRes.getText(2889, "di_郎中", null);
		String unassignedLabel = TextRes.getText(2890, "di_未任命", null);
		String[] commandNames = { "raiteDetart_levelUpBtn", "raiteDetart_appointBtn" };
		String[] commandLabels = { levelLabel, officialLabel };
		String officialText = PageCache.getPageName(PageCache.getBoundKey(SkillTable.typeC));
		// When no official is bound to the department, or the name is empty, the unassigned label
		// is shown.
		String officialName = officialText != null && !officialText.equals("") ? officialText : unassignedLabel;
		short level = PageCache.getState(SkillTable.typeC);
		short maxOfficers = SkillTable.getItemTypeA(level);
		String[] values = { level + "", officialName, PageCache.getPageCount() + "/" + maxOfficers };
		int buttonCount = commandNames.length;
		TextRenderer.setStyle(-1, 16);
		for (int index = 0; index < buttonCount; ++index) {
			String commandName = commandNames[index];
			int btnX = CommandBar.getX("raiteBase_CommandName", commandName);
			int btnY = CommandBar.getY("raiteBase_CommandName", commandName);
			int labelHeight = 25;
			int labelOffset = (labelHeight - GameScreen.lineHeight) / 2;
			int textOffset = (labelHeight - GameScreen.lineHeight) / 2;
			int labelX = btnX - 75 - 40 - 10;
			int labelY = btnY + labelOffset;
			TextRenderer.setColor(13408512);
			TextRenderer.drawText(commandLabels[index], labelX, labelY + textOffset, 0);
			DialogUi.drawPanel(7, labelX + 40, labelY, 75, labelHeight);
			TextRenderer.setColor(textColor);
			String valueText = values[index];
			int valueWidth = TextRenderer.stringWidth(valueText);
			TextRenderer.drawText(valueText, 40 + labelX + (75 - valueWidth) / 2, labelY + textOffset, 0);
			// The remaining level-up cooldown is drawn 80 pixels right of the level-up button, and
			// only while it has not yet run out.
			if (index == 0) {
				long time = Clock.now();
				time /= 1000L;
				time -= levelUpEndSeconds;
				if (levelUpEndSeconds > 0 && time < 0L) {
					TextRenderer.setColor(13421772);
					long diff = -time;
					int clockWidth = DialogUi.iconWidth(6);
					int clockX = btnX + 80;
					int clockY = labelY + labelOffset / 2 + (GameScreen.lineHeight - clockWidth) / 2;
					DialogUi.drawTime(diff, 6, clockX, clockY);
				}
			}
		}
		// Undoes the text style set before the loop.
		TextRenderer.reset();
	}

	/**
	 * Sums a percent for officials pageKeys on a task: each official's level difference from
	 * baseLevel, the attribute values of matching type attrType, a fixed amount per requirement
	 * met, and one-time bonuses when any official's type equals tierA or tierB. The level part is
	 * clamped; with includeBonus the department and head bonuses are added and a negative result
	 * becomes 0.
	 */
	public static int getTaskSuccessPercent(boolean includeBonus, long[] pageKeys, short attrType, short baseLevel,
			short tierA, short tierB, short[] requiredIds) {
		int pageCount = pageKeys == null ? 0 : pageKeys.length;
		int totalPercent = 0;
		byte bonusA = 0;
		byte bonusB = 0;
		int attrSum = 0;
		int requiredSum = 0;
		int reqCount = requiredIds == null ? 0 : requiredIds.length;
		// The amount per met requirement depends on how many requirements the task has.
		short perRequired = SkillTable.getRangeEnd((short) reqCount);
		boolean[] matched = new boolean[reqCount];
		for (int idx = 0; idx < reqCount; ++idx) {
			matched[idx] = false;
		}
		int headBonus = computeHeadBonus();
		for (int index = 0; index < pageCount; ++index) {
			long key = pageKeys[index];
			short level = PageCache.getPageLevel(key);
			PageCache.getPageLoyalty(key);
			short attrId = PageCache.getPageIcon(key);
			short[] attrs = PageCache.getPageTags(key);
			short typeId = SkillTable.getMaxSlots(attrId);
			// Each tier bonus is added at most once, however many officials match it.
			if (bonusA == 0 && typeId == tierA) {
				bonusA = SkillTable.getRangeE();
			}
			if (bonusB == 0 && typeId == tierB) {
				bonusB = SkillTable.getRangeF();
			}
			// Level differences use two rates; for example, levels 5 and 3 against base 4 with
			// rates 3 (above) and 2 (below) give +3 and -2.
			int levelDelta = level - baseLevel;
			int levelPercent = levelDelta > 0 ? levelDelta * SkillTable.getRangeA()
					: levelDelta * SkillTable.getRangeC();
			int attrCount = attrs == null ? 0 : attrs.length;
			for (int attrIndex = 0; attrIndex < attrCount; ++attrIndex) {
				attrSum += SkillTable.findAttrValueByType(attrs[attrIndex], attrType);
				short attrTypeId = SkillTable.getMaxSlots(attrs[attrIndex]);
				for (int reqIndex = 0; reqIndex < reqCount; ++reqIndex) {
					// matched keeps each requirement from counting twice when several officials
					// carry the same tag.
					if (!matched[reqIndex] && attrTypeId == requiredIds[reqIndex]) {
						requiredSum += perRequired;
						matched[reqIndex] = true;
					}
				}
			}
			totalPercent += levelPercent;
		}
		// Only the summed level part is clamped; for example, with an upper limit of 20, a total
		// of 35 becomes 20, and negatives stop at minus getRangeD.
		if (totalPercent > 0 && totalPercent > SkillTable.getRangeB()) {
			totalPercent = SkillTable.getRangeB();
		} else if (totalPercent < 0 && totalPercent < -SkillTable.getRangeD()) {
			totalPercent = -SkillTable.getRangeD();
		}
		short departmentBonus = SkillTable
				.getRangeAByKey(PageCache.getState(SkillTable.typeC));
		// Without bonuses the result is an official's own raw contribution, which can be negative
		// and is used to rank officials.
		if (!includeBonus) {
			departmentBonus = 0;
			headBonus = 0;
		}
		int finalPercent = totalPercent + departmentBonus + headBonus + bonusA + bonusB + requiredSum + attrSum;
		return includeBonus && finalPercent < 0 ? 0 : finalPercent;
	}

	/**
	 * Places the task list 112 pixels below the list panel's inner top, under the command panel,
	 * and adds one 60 pixel row per task. For example, a list panel of (25, 50, 750, 360) gives a
	 * list rect of (35, 172, 730, 230).
	 */
	private static void layoutTaskList() {
		int listTop = 112;
		taskListRect = new short[] { (short) (listPanelRect[0] + 10),
				(short) (listPanelRect[1] + 10 + listTop), (short) (listPanelRect[2] - 20),
				(short) (listPanelRect[3] - listTop - 18) };
		int taskCount = taskIds == null ? 0 : taskIds.length;
		int inset = 5;
		taskListInnerRect = new short[] { (short) (taskListRect[0] + inset),
				(short) (taskListRect[1] + 30 + 5), (short) (taskListRect[2] - 30),
				(short) (taskListRect[3] - 30 - 10) };
		ListPanel.reset("TASK_ITEMLIST");
		// Rows are added only when setArea returns 0.
		if (ListPanel.setArea("TASK_ITEMLIST", taskListInnerRect) == 0) {
			for (int index = 0; index < taskCount; ++index) {
				ListPanel.addRow("TASK_ITEMLIST", 60);
			}
		}
		int actionWideWidth = DialogUi.widthOf(41);
		int actionWidth = DialogUi.widthOf(3);
		CommandBar.setVisible("TASK_COMMANDIST", true);
		int commandState = CommandBar.getState("TASK_COMMANDIST");
		if (commandState == 0) {
			short[] listRect = ListPanel.getRect("TASK_ITEMLIST");
			short listTabX = listRect[0];
			short listTabY = listRect[1];
			short listBaseWidth = listRect[2];
			short listHeight = listRect[3];
			// The usable row width is listRect width, widened by 20 when contains returns false;
			// drawTaskList repeats this calculation so rows and buttons line up.
			int panelWidth = listBaseWidth + (ListPanel.contains("TASK_ITEMLIST", listTabX + listBaseWidth,
					listTabY + 5, listHeight - 10) ? 0 : 20);
			int rowBaseY = taskListInnerRect[1] + 10;
			int scrollX = panelWidth + listTabX - 15;
			for (int index = 0; index < taskCount; ++index) {
				short state = taskStates[index];
				// The key embeds the task id, which drawTaskList parses back after the underscore
				// to find the row when scrolling.
				String actionKey = "taskcommand_" + taskIds[index];
				int drawX = scrollX - actionWideWidth;
				int iconId;
				int buttonStyle;
				int btnWidth;
				// Finished tasks get the wide style-41 button; other tasks get the narrow style-3
				// button centered in the same slot. For example, widths of 100 and 60 put the
				// narrow button at scrollX - 80.
				if (state == 1) {
					iconId = 2639;
					buttonStyle = 41;
					btnWidth = actionWideWidth;
				} else {
					iconId = 2545;
					buttonStyle = 3;
					btnWidth = actionWidth;
					drawX = scrollX - actionWidth - (actionWideWidth - actionWidth) / 2;
				}
				CommandButtons.addButton(actionKey, buttonStyle, iconId, iconId, "", btnWidth);
				int drawY = ListPanel.getRowY("TASK_ITEMLIST", index) + rowBaseY + 15;
				CommandBar.placeButton("TASK_COMMANDIST", actionKey, drawX, drawY);
			}
		}
		// Clears any pending row selection, because the buttons were just rebuilt.
		commandListCode = 0;
	}

	/**
	 * Draws the title and the task rows inside a clip; when the list has no rows it shows the
	 * empty text and returns early, leaving the row buttons untouched. Afterwards it moves each
	 * row button to follow the scroll.
	 */
	private static void drawTaskList() {
		DialogUi.drawPanel(5, taskListRect[0], taskListRect[1], taskListRect[2], taskListRect[3]);
		int textColor = GameScreen.colors[2];
		int listX = taskListInnerRect[0] + 5;
		int listY = taskListInnerRect[1] - GameScreen.lineHeight - 8;
		String title = SkillTable.getTitleText();
		int titleWidth = TextRenderer.stringWidth(title);
		int titleX = taskListInnerRect[0] + (taskListInnerRect[2] - titleWidth) / 2;
		TextRenderer.setColor(textColor);
		TextRenderer.drawText(title, titleX, listY, 0);
		int itemCount = ListPanel.getCount("TASK_ITEMLIST");
		if (itemCount == 0) {
			String emptyText = TextRes.getText(2968, "di_当前没有可委派的任务", null);
			int emptyX = taskListInnerRect[0]
					+ (taskListInnerRect[2] - TextRenderer.stringWidth(emptyText)) / 2;
			int emptyY = taskListInnerRect[1] + (taskListInnerRect[3] - GameScreen.lineHeight) / 2;
			DialogUi.drawTextAt(emptyText, emptyX, emptyY, 13421772, 0, 0);
			return;
		}
		short[] listRect = ListPanel.getRect("TASK_ITEMLIST");
		short listTabX = listRect[0];
		short listTabY = listRect[1];
		short listBaseWidth = listRect[2];
		short listHeight = listRect[3];
		int panelWidth = listBaseWidth + (ListPanel.contains("TASK_ITEMLIST", listTabX + listBaseWidth,
				listTabY + 5, listHeight - 10) ? 0 : 20);
		int[] clipBackup = TextRenderer.saveClip();
		TextRenderer.setClip(listTabX, listTabY, panelWidth, listHeight);
		int innerHeight = 60;
		int taskCount = taskIds == null ? 0 : taskIds.length;
		// listRect[4] is the scroll offset, so row positions from getRowY are shifted up by it.
		int scrollBase = listTabY - listRect[4];
		// The loop stops at the smaller of the row and task counts, so rows and arrays that are
		// out of step never index past either.
		for (int index = 0; index < itemCount && index < taskCount; ++index) {
			long key = taskIds[index];
			int drawY = ListPanel.getRowY("TASK_ITEMLIST", index);
			int rowY = scrollBase + drawY;
			int badgeWidth = 50;
			int badgeHeight = 25;
			int badgeY = scrollBase + drawY + 3;
			DialogUi.drawPanel(5, listTabX, rowY, panelWidth, innerHeight);
			int iconX = listTabX + 10;
			int iconY = badgeY;
			HdScreen.drawBox(2, iconX, iconY, badgeWidth, badgeHeight);
			short categoryId = taskCategoryIds[index];
			int qualityColor = SkillTable.getQualityColor(categoryId);
			TextRenderer.setColor(qualityColor);
			String qualityLabel = SkillTable.getQualityText(categoryId);
			int qualityWidth = TextRenderer.stringWidth(qualityLabel);
			TextRenderer.drawText(qualityLabel, iconX + (badgeWidth - qualityWidth) / 2,
					iconY + (badgeHeight - GameScreen.lineHeight) / 2, 0);
			int typeX = iconX + badgeWidth + 10;
			HdScreen.drawBox(2, typeX, iconY, badgeWidth, badgeHeight);
			TextRenderer.setColor(textColor);
			String typeName = taskTypeNames[index];
			int typeWidth = TextRenderer.stringWidth(typeName);
			int typeShift = (badgeWidth - typeWidth) / 2;
			TextRenderer.drawText(typeName, typeX + typeShift, iconY + (badgeHeight - GameScreen.lineHeight) / 2, 0);
			String taskNameText = taskNames[index];
			int nameX = typeX + badgeWidth + 20 + (badgeWidth - TextRenderer.stringWidth(taskNameText)) / 2;
			TextRenderer.drawText(taskNameText, nameX, iconY + (badgeHeight - GameScreen.lineHeight) / 2, 0);
			int lineStyle = 10;
			int lineWidth = panelWidth - 130;
			DialogUi.drawButton(iconX, scrollBase + drawY + 30 - 1, lineStyle, lineWidth, -1, false);
			int rewardX = iconX;
			int rewardY = scrollBase + drawY + 33;
			HdScreen.drawBox(2, rewardX, rewardY, badgeWidth, badgeHeight);
			int rewardLabelColor = 13408512;
			TextRenderer.setColor(rewardLabelColor);
			String rewardLabel = TextRes.getText(2425, "di_奖励", null);
			String expLabel = TextRes.getText(2977, "di_六部经验", null);
			String officialLabel = TextRes.getText(2891, "di_六部俸禄", null);
			String salaryUnit = TextRes.getText(2892, "di_俸禄_株", null);
			String doneLabel = TextRes.getText(2969, "di_后完成", null);
			String successLabel = TextRes.getText(2970, "di_任务成功率", null);
			int rewardLabelWidth = TextRenderer.stringWidth(rewardLabel);
			TextRenderer.drawText(rewardLabel,
					rewardX + (badgeWidth - rewardLabelWidth) / 2,
					rewardY + (badgeHeight - GameScreen.lineHeight) / 2, 0);
			TextRenderer.setColor(textColor);
			int expBonus = taskExpBonus[index];
			int salaryBonus = taskSalaryBonus[index];
			short[] itemIds = taskItemIds[index];
			short[] itemCounts = taskItemCounts[index];
			String itemText = "";
			String expText;
			if (expBonus > 0) {
				expText = expLabel + "x" + expBonus;
			} else {
				expText = "";
			}
			String salaryText;
			if (salaryBonus > 0) {
				salaryText = officialLabel + "x" + salaryBonus + salaryUnit;
			} else {
				salaryText = "";
			}
			int rewardCount = itemIds == null ? 0 : itemIds.length;
			for (int rewardIndex = 0; rewardIndex < rewardCount; ++rewardIndex) {
				itemText = itemText + ItemNameText.getItemName(itemIds[rewardIndex]) + "x"
						+ itemCounts[rewardIndex];
				if (rewardIndex < rewardCount - 1) {
					itemText = itemText + "、";
				}
			}
			String rewardLine = expText + (expText.equals("") ? "" : "、") + salaryText
					+ (salaryText.equals("") ? "" : "、") + itemText;
			TextRenderer.drawText(rewardLine,
					rewardX + badgeWidth + 10,
					rewardY + (badgeHeight - GameScreen.lineHeight) / 2, 0);
			int statusColor = 65280;
			long deadline = taskDeadlines[index];
			// Running tasks with time left show their remaining time as milliseconds divided by
			// 1000 plus a suffix, and finished tasks show their success percent, both right
			// aligned; unstarted tasks show neither.
			if (taskStates[index] == 0 && deadline > 0L) {
				long deadlineDiff = Clock.now() - deadline;
				if (deadlineDiff < 0L) {
					TextRenderer.setColor(statusColor);
					long seconds = -deadlineDiff;
					String timeText = DialogUi.formatTime(seconds / 1000L) + doneLabel;
					int timeX = listTabX + panelWidth - TextRenderer.stringWidth(timeText) - 15;
					int timeY = scrollBase + drawY + 1;
					TextRenderer.drawText(timeText, timeX, timeY, 0);
					TextRenderer.setColor(textColor);
				}
			} else if (taskStates[index] == 1) {
				String percentText = successLabel + successPercents[index] + "%";
				int percentWidth = TextRenderer.stringWidth(percentText);
				int percentX = listTabX + panelWidth - percentWidth - 15;
				int percentY = scrollBase + drawY + 1;
				TextRenderer.setColor(statusColor);
				TextRenderer.drawText(percentText, percentX, percentY, 0);
				TextRenderer.setColor(textColor);
			}
		}
		// Each row button is moved to its row's scrolled position; its task id comes from the key,
		// and keys that do not parse or tasks beyond the row count are skipped.
		int commandCount = CommandBar.getItemCount("TASK_COMMANDIST");
		for (int i = 0; i < commandCount; ++i) {
			String key = CommandBar.getItemKey("TASK_COMMANDIST", i);
			String[] parts = TextWrapper.splitText(key, "_");
			int partCount = parts == null ? 0 : parts.length;
			if (partCount > 1 && SystemClock.isNumeric(parts[1])) {
				int taskId = SystemClock.parseNumber(parts[1]);
				int taskIndex = indexOfTask(taskId);
				if (taskIndex >= 0 && taskIndex < itemCount) {
					int currentX = CommandBar.getX("TASK_COMMANDIST", key);
					int topDiff = taskListInnerRect[1];
					int rowY = ListPanel.getRowY("TASK_ITEMLIST", taskIndex);
					int targetY = rowY + topDiff - ListPanel.getRect("TASK_ITEMLIST")[4] + 8;
					// rows scrolled out of the visible area get their button moved off screen
					if (targetY < listRect[1] - DialogUi.heightOf(8) - 20
							|| targetY > listRect[1] + listRect[3] - DialogUi.heightOf(8) / 2 + 5) {
						// With -100 plus the 12 added below, the button lands at y = -88, above
						// the screen.
						targetY = -100;
					}
					targetY += 12;
					CommandBar.moveItem("TASK_COMMANDIST", key, currentX, targetY);
				}
			}
		}
		CommandBar.setActive("TASK_COMMANDIST", true);
		// Restores the clip that was saved before the rows were drawn.
		TextRenderer.setClip(clipBackup[0], clipBackup[1], clipBackup[2], clipBackup[3]);
	}

	/**
	 * Returns 0 for the back button and when GameScreen state is 0, which both leave the page.
	 * Returns 1 for the dispatch button, which opens dispatch. Returns 2 once a running task's
	 * deadline has passed, so the main list is rebuilt. Returns -1 otherwise. Buttons act on
	 * release (touch state 2) and only if they were also the pressed target.
	 */
	private static int handleDetailInput() {
		int result = 0;
		if (GameScreen.getState() != 0) {
			int touchState = DialogUi.getTouchState();
			if (touchState == 0) {
				selectedButton = 0;
				if (TouchInput.pressedIn(1, detailBackRect[0], detailBackRect[1],
						detailBackRect[2], detailBackRect[3])) {
					DialogUi.setTouchRect(detailBackRect[0], detailBackRect[1], detailBackRect[2],
							detailBackRect[3]);
					selectedButton = 1;
					return -1;
				}
				// The dispatch button can only be pressed while the task is not yet dispatched
				// (state -1), matching drawDetail, which draws it only then.
				if (taskState == -1 && TouchInput.pressedIn(1, dispatchButtonRect[0], dispatchButtonRect[1],
						dispatchButtonRect[2], dispatchButtonRect[3])) {
					DialogUi.setTouchRect(dispatchButtonRect[0], dispatchButtonRect[1],
							dispatchButtonRect[2], dispatchButtonRect[3]);
					selectedButton = 2;
					return -1;
				}
				// A running task whose deadline has passed returns 2 on the next touch-state-0
				// call, so Run rebuilds the list.
				if (taskState == 0 && deadlineTime > 0L) {
					long now = Clock.now();
					long deadlineDiff = deadlineTime - now;
					if (deadlineDiff < 0L) {
						result = 2;
						return result;
					}
				}
			}
			if (touchState == 2) {
				if (selectedButton == 1) {
					result = 0;
					return result;
				}
				if (selectedButton == 2) {
					result = 1;
					return result;
				}
			}
			result = -1;
		}
		return result;
	}

	/**
	 * Draws the detail rows 30 pixels apart, with level, grade and type in columns 128 pixels
	 * apart. The bottom part depends on taskState: undispatched tasks show the dispatch button,
	 * official slots and time limit, while other states show the assigned officials, the success
	 * percent and the time left below the panel.
	 */
	private static void drawDetail() {
		GameScreen.setTitleId((short) 12286);
		DialogUi.drawButton(detailBackRect[0], detailBackRect[1], detailBackRect[4],
				detailBackRect[2], 2547, selectedButton == 1);
		short panelX = detailPanelRect[0];
		short panelY = detailPanelRect[1];
		short panelWidth = detailPanelRect[2];
		short panelHeight = detailPanelRect[3];
		DialogUi.drawPanel(5, panelX, panelY, panelWidth, panelHeight);
		int contentColor = GameScreen.colors[2];
		TextRenderer.setColor(contentColor);
		int rowHeight = 25;
		int rowCenter = (rowHeight - GameScreen.lineHeight) / 2;
		int leftX = panelX + 20;
		int rowX = panelX + 20;
		int rowY = panelY + 10;
		TextRenderer.setColor(13408512);
		String rewardLabel = TextRes.getText(2425, "di_奖励", null);
		String contentLabel = TextRes.getText(170, "di_内容", null);
		String levelLabel = TextRes.getText(223, "di_等级", null);
		String levelSuffix = TextRes.getText(1586, "di_级", null);
		String gradeLabel = TextRes.getText(2971, "di_品阶", null);
		String typeLabel = TextRes.getText(2972, "di_类型", null);
		String landLabel = TextRes.getText(2973, "di_地形", null);
		String targetLabel = TextRes.getText(2974, "di_目标", null);
		String stateLabel = TextRes.getText(2576, "di_状态", null);
		String officialLabel = TextRes.getText(2937, "di_文官", null);
		String timeLabel = TextRes.getText(1438, "di_时间", null);
		String assignLabel = TextRes.getText(2975, "di_已派文官", null);
		String successLabel = TextRes.getText(2970, "di_任务成功率", null);
		String afterDoneLabel = TextRes.getText(2976, "di_后任务完成", null);
		TextRenderer.drawText(contentLabel, rowX, rowY + rowCenter, 0);
		TextRenderer.setColor(contentColor);
		TextRenderer.drawText(taskName, rowX + 40 + 10, rowY + rowCenter, 0);
		rowY += 30;
		int boxWidth = 75;
		int boxHeight = 25;
		int boxPadding = 3;
		TextRenderer.setColor(13408512);
		TextRenderer.drawText(levelLabel, rowX, rowY + rowCenter, 0);
		HdScreen.drawBox(2, rowX + 40 + boxPadding, rowY, boxWidth, boxHeight);
		TextRenderer.setColor(contentColor);
		String levelValue = taskLevel + levelSuffix;
		int levelValueWidth = TextRenderer.stringWidth(levelValue);
		TextRenderer.drawText(levelValue,
				rowX + 40 + boxPadding + (boxWidth - levelValueWidth) / 2,
				rowY + rowCenter, 0);
		rowX += 128;
		TextRenderer.setColor(13408512);
		TextRenderer.drawText(gradeLabel, rowX, rowY + rowCenter, 0);
		HdScreen.drawBox(2, rowX + 40 + boxPadding, rowY, boxWidth, boxHeight);
		TextRenderer.setColor(SkillTable.getQualityColor(taskCategoryId));
		int categoryWidth = TextRenderer.stringWidth(taskCategoryName);
		TextRenderer.drawText(taskCategoryName,
				rowX + 40 + boxPadding + (boxWidth - categoryWidth) / 2,
				rowY + rowCenter, 0);
		TextRenderer.setColor(contentColor);
		rowX += 128;
		TextRenderer.setColor(13408512);
		TextRenderer.drawText(typeLabel, rowX, rowY + rowCenter, 0);
		HdScreen.drawBox(2, rowX + 40 + boxPadding, rowY, boxWidth, boxHeight);
		TextRenderer.setColor(contentColor);
		int typeWidth = TextRenderer.stringWidth(taskTypeName);
		TextRenderer.drawText(taskTypeName,
				rowX + 40 + boxPadding + (boxWidth - typeWidth) / 2,
				rowY + rowCenter, 0);
		rowY += 30;
		TextRenderer.setColor(13408512);
		TextRenderer.drawText(landLabel, leftX, rowY + rowCenter, 0);
		HdScreen.drawBox(2, leftX + 40 + 5, rowY, boxWidth, boxHeight);
		String landName = SkillTable.getLabelC(terrainId);
		TextRenderer.setColor(contentColor);
		int landWidth = TextRenderer.stringWidth(landName);
		TextRenderer.drawText(landName,
				leftX + 40 + 5 + (boxWidth - landWidth) / 2, rowY + rowCenter, 0);
		int col3 = leftX + 130;
		TextRenderer.setColor(13408512);
		TextRenderer.drawText(targetLabel, col3, rowY + rowCenter, 0);
		HdScreen.drawBox(2, col3 + 40 + 5, rowY, boxWidth, boxHeight);
		TextRenderer.setColor(contentColor);
		String targetName = SkillTable.getLabelD(goalId);
		int targetWidth = TextRenderer.stringWidth(targetName);
		TextRenderer.drawText(targetName,
				col3 + 40 + 5 + (boxWidth - targetWidth) / 2, rowY + rowCenter, 0);
		rowY += 30;
		TextRenderer.setColor(13408512);
		TextRenderer.drawText(stateLabel, leftX, rowY + rowCenter, 0);
		TextRenderer.setColor(contentColor);
		int requirementCount = taskRequirements == null ? 0 : taskRequirements.length;
		int reqX = leftX + 40;
		int reqY = rowY;
		// Requirement boxes are 75 pixels wide and step 85 pixels, leaving a 10 pixel gap between
		// them.
		for (int index = 0; index < requirementCount; ++index) {
			String reqText = SkillTable.getLabelB(taskRequirements[index]);
			int reqBoxWidth = 75;
			int reqOffset = 5;
			HdScreen.drawBox(2, reqX + reqOffset + index * 85, reqY, reqBoxWidth, boxHeight);
			int reqWidth = TextRenderer.stringWidth(reqText);
			TextRenderer.drawText(reqText, reqX + reqOffset + index * 85 + (reqBoxWidth - reqWidth) / 2,
					reqY + rowCenter, 0);
		}
		rowY += 30;
		TextRenderer.setColor(13408512);
		TextRenderer.drawText(rewardLabel, leftX, rowY + rowCenter, 0);
		TextRenderer.setColor(contentColor);
		TextRenderer.drawText(rewardText, leftX + 40 + 10, rowY + rowCenter, 0);
		if (taskState == -1) {
			DialogUi.drawButton(dispatchButtonRect[0], dispatchButtonRect[1], dispatchButtonRect[4],
					dispatchButtonRect[2], 12300, selectedButton == 2);
			rowY += 30;
			TextRenderer.setColor(13408512);
			TextRenderer.drawText(officialLabel, leftX, rowY + rowCenter, 0);
			TextRenderer.setColor(contentColor);
			TextRenderer.drawText(officialSlots + "", leftX + 40 + 10, rowY + rowCenter, 0);
			rowY += 30;
			TextRenderer.setColor(13408512);
			TextRenderer.drawText(timeLabel, leftX, rowY + rowCenter, 0);
			TextRenderer.setColor(contentColor);
			TextRenderer.drawText(DialogUi.formatTime(timeLimit), leftX + 40 + 10, rowY + rowCenter, 0);
		} else {
			int buttonY = panelY + panelHeight - 118;
			DialogUi.drawButton(panelX + 15, buttonY, 10, panelWidth - 30, -1, false);
			rowY += 70;
			TextRenderer.setColor(13408512);
			TextRenderer.drawText(assignLabel, leftX, rowY + rowCenter, 0);
			int officerCount = assignedOfficers == null ? 0 : assignedOfficers.length;
			int officerColumnX = leftX + 80;
			for (int index = 0; index < officerCount; ++index) {
				short frameId = DialogUi.iconOf(PageCache.getPageRank(assignedOfficers[index]), 0);
				int iconWidth = ImageRenderer.imageWidth(frameId, 0);
				int iconHeight = ImageRenderer.imageHeight(frameId, 0);
				ImageRenderer.drawImage(frameId,
						officerColumnX + index * (iconWidth + 5),
						rowY + (GameScreen.lineHeight - iconHeight) / 2, 0);
			}
			rowY += 45;
			TextRenderer.setColor(13408512);
			TextRenderer.drawText(successLabel, leftX, rowY + rowCenter, 0);
			TextRenderer.setColor(contentColor);
			TextRenderer.drawText(successPercent + "%", officerColumnX + 10, rowY + rowCenter, 0);
			TextRenderer.setColor(65280);
			long timeLeft = deadlineTime - Clock.now();
			// The time left is in milliseconds and is divided by 1000 before formatting.
			String deadlineText = DialogUi.formatTime(timeLeft / 1000L) + afterDoneLabel;
			int deadlineWidth = TextRenderer.stringWidth(deadlineText);
			TextRenderer.drawText(deadlineText,
					panelX + (panelWidth - deadlineWidth) / 2,
					panelY + panelHeight + 2, 0);
		}
	}

	/**
	 * At stage 1 it returns handleDetailInput's code and moves to the dispatch stage on 1. At
	 * stage 2 it returns runDispatch's code, except that 0 only steps back to the detail page
	 * (result -1). A successful dispatch (1) reopens the detail page so the task fields are read
	 * again.
	 */
	private static int runDetail() {
		int result = -1;
		if (detailStage == 1) {
			result = handleDetailInput();
			if (result == 1) {
				startDispatch();
				detailStage = 2;
			}
		} else if (detailStage == 2) {
			int dispatchResult = runDispatch();
			if (dispatchResult == 0) {
				detailStage = 1;
			} else {
				if (dispatchResult == 1) {
					detailStage = 1;
					openTaskDetail(selectedTaskId);
				}
				result = dispatchResult;
			}
		}
		return result;
	}

	private static void drawDetailPage() {
		if (detailStage == 1) {
			drawDetail();
		} else if (detailStage == 2) {
			drawDispatchPage();
		}
	}

	/**
	 * Prepares the dispatch page: it resets the selection, ranks every official by its own
	 * contribution with busy officials last, adds one list row and one check button per official,
	 * and positions the check buttons.
	 */
	private static void initDispatchList() {
		int buttonWidth = DialogUi.widthOf(40);
		int buttonHeight = DialogUi.heightOf(40);
		dispatchBackRect = new short[] {
				(short) (GameScreen.baseRect[0] + GameScreen.baseRect[2] - DialogUi.widthOf(17)),
				(short) GameScreen.baseY,
				(short) buttonWidth, (short) buttonHeight, 40 };
		dispatchConfirmRect = new short[] { (short) GameScreen.baseRect[0], (short) GameScreen.baseY,
				(short) buttonWidth, (short) buttonHeight, 40 };
		dispatchStatusRect = null;
		dispatchPanelRect = new short[] { (short) (GameScreen.baseRect[0] + 10),
				(short) (GameScreen.baseRect[4] + 35), (short) (GameScreen.baseRect[2] - 30),
				(short) (GameScreen.baseRect[5] - 40) };
		dispatchAction = 0;
		// The starting total equals the bonuses alone, which matches the value
		// getTaskSuccessPercent(true, ...) gives for an empty selection when that value is not
		// negative.
		dispatchTotalPercent = SkillTable.getRangeAByKey(PageCache.getState(SkillTable.typeC));
		int headBonus = computeHeadBonus();
		dispatchTotalPercent = dispatchTotalPercent + headBonus;
		int pageCount = PageCache.getPageCount();
		long[] pageKeys = PageCache.getSortedPageIds();
		dispatchSuccessRates = new int[pageCount];
		int[] sortedRates = new int[pageCount];
		dispatchOfficerIds = new long[pageCount];
		for (int index = 0; index < pageCount; ++index) {
			long key = pageKeys[index];
			// Per-official rates exclude department and head bonuses, so they show what each
			// official adds on their own.
			int rate = getTaskSuccessPercent(false, new long[] { key }, taskCategoryId,
					taskLevel, terrainId, goalId, taskRequirements);
			dispatchSuccessRates[index] = rate;
			sortedRates[index] = rate;
			int groupId = PageCache.getPageGroup(key);
			short status = PageCache.getPageStatus(key);
			// officials already busy are sorted to the end
			if (groupId > 0 || status > 0) {
				sortedRates[index] = -100;
			}
			dispatchOfficerIds[index] = key;
		}
		// A descending bubble sort swaps all three arrays together, so index i names one official
		// in each array. The strict comparison keeps ties in getSortedPageIds order; for example,
		// keys [5, -100, 12] end as [12, 5, -100].
		for (int round = 0; round < pageCount - 1; ++round) {
			for (int i = 0; i < pageCount - 1 - round; ++i) {
				if (sortedRates[i] < sortedRates[i + 1]) {
					int tmp = sortedRates[i];
					sortedRates[i] = sortedRates[i + 1];
					sortedRates[i + 1] = tmp;
					long tmpId = dispatchOfficerIds[i];
					dispatchOfficerIds[i] = dispatchOfficerIds[i + 1];
					dispatchOfficerIds[i + 1] = tmpId;
					int tmpRate = dispatchSuccessRates[i];
					dispatchSuccessRates[i] = dispatchSuccessRates[i + 1];
					dispatchSuccessRates[i + 1] = tmpRate;
				}
			}
		}
		ListPanel.reset("TASKDISPATH_ITEMLIST");
		if (ListPanel.setArea("TASKDISPATH_ITEMLIST", dispatchPanelRect) == 0) {
			for (int index = 0; index < pageCount; ++index) {
				ListPanel.addRow("TASKDISPATH_ITEMLIST", 60);
			}
		}
		int checkWidth = ImageRenderer.imageWidth(8552, 0);
		int checkHeight = ImageRenderer.imageHeight(8552, 0);
		CommandBar.setVisible("TASKDISPATH_COMMANDLIST", true);
		// Check keys and dispatchChecked use the sorted position, not the PageCache order.
		dispatchChecked = new short[pageCount];
		for (int index = 0; index < pageCount; ++index) {
			CommandButtons.addCheck("taskDispatch_check" + index, checkWidth, checkHeight);
			dispatchChecked[index] = 0;
		}
		int commandState = CommandBar.getState("TASKDISPATH_COMMANDLIST");
		// Check buttons are placed 60 pixels in from the right edge of baseRect, and only when the
		// bar reports state 0.
		if (commandState == 0) {
			int rowY = GameScreen.baseRect[4] + 10;
			int rowX = GameScreen.baseRect[0] + GameScreen.baseRect[2] - 10 - 50;
			for (int index = 0; index < pageCount; ++index) {
				String checkKey = "taskDispatch_check" + index;
				CommandBar.placeButton("TASKDISPATH_COMMANDLIST", checkKey, rowX,
						ListPanel.getRowY("TASKDISPATH_ITEMLIST", index) + rowY + 5);
			}
		}
	}

	/**
	 * Returns 0 for back (or when GameScreen state is 0), 1 for confirm, 2 for the status header,
	 * and -1 otherwise. On touch state 0 it remembers a button press, feeds the list scroll and
	 * lets the check bar claim the press; on release it acts on what was remembered.
	 */
	private static int handleDispatchInput() {
		int result = 0;
		if (GameScreen.getState() != 0) {
			int touchState = DialogUi.getTouchState();
			int handled = 0;
			if (touchState == 0) {
				dispatchAction = 0;
				if (TouchInput.pressedIn(1, dispatchBackRect[0], dispatchBackRect[1], dispatchBackRect[2],
						dispatchBackRect[3])) {
					DialogUi.setTouchRect(dispatchBackRect[0], dispatchBackRect[1], dispatchBackRect[2],
							dispatchBackRect[3]);
					dispatchAction = 1;
					return -1;
				}
				if (TouchInput.pressedIn(1, dispatchConfirmRect[0], dispatchConfirmRect[1], dispatchConfirmRect[2],
						dispatchConfirmRect[3])) {
					DialogUi.setTouchRect(dispatchConfirmRect[0], dispatchConfirmRect[1], dispatchConfirmRect[2],
							dispatchConfirmRect[3]);
					dispatchAction = 2;
					return -1;
				}
				if (dispatchStatusRect != null) {
					if (TouchInput.pressedIn(1, dispatchStatusRect[0], dispatchStatusRect[1], dispatchStatusRect[2],
							dispatchStatusRect[3])) {
						dispatchAction = 3;
						return -1;
					}
				}
				handled = 0;
				// A completed list gesture sets handled, so the block below runs in this same call
				// with action 4, which skips the check toggle.
				dispatchCount = ListPanel.getCount("TASKDISPATH_ITEMLIST", dispatchAction == 3 ? 3 : 2);
				if (ListPanel.getCount("TASKDISPATH_ITEMLIST") > 0) {
					if (dispatchCount >= 10000) {
						dispatchCount -= 10000;
						dispatchAction = 4;
						handled = 1;
					} else if (dispatchCount <= -100) {
						dispatchAction = 4;
						handled = 0;
					}
				}
				dispatchListState = 0;
				String activated = CommandBar.beginTouch("TASKDISPATH_COMMANDLIST",
						dispatchListState == 1 ? 3
								: 2);
				if (activated.endsWith("1")) {
					dispatchListState = 1;
					return -1;
				}
				if (activated.endsWith("2")) {
					TouchInput.clearTouch();
				}
			}
			// Back, confirm and the status header are reported in that order of precedence.
			if (touchState == 2 || handled != 0) {
				// The back button returns 0, meaning back to the detail page. The confirm button
				// returns 1, meaning confirm the dispatch. The status header returns 2.
				if (dispatchAction == 1) {
					result = 0;
					return result;
				}
				if (dispatchAction == 2) {
					result = 1;
					return result;
				}
				if (dispatchAction == 3) {
					result = 2;
					return result;
				}
				// Tapping a free official's check unticks it if it is already ticked, and ticks it
				// only while fewer than officialSlots are ticked. For example, with 2 slots and 2
				// ticked, a third tap shows the over-limit tip. Busy officials are ignored.
				if (dispatchAction != 4 && dispatchListState == 1) {
					byte selectedIndex = CommandBar.getSelected("TASKDISPATH_COMMANDLIST");
					int checkedCount = dispatchChecked == null ? 0 : dispatchChecked.length;
					int selectedCount = 0;
					for (int i = 0; i < checkedCount; ++i) {
						if (dispatchChecked[i] == 1) {
							selectedCount++;
						}
					}
					if (selectedIndex < checkedCount) {
						int officerCount = dispatchOfficerIds == null ? 0 : dispatchOfficerIds.length;
						if (selectedIndex < officerCount) {
							int groupId = PageCache.getPageGroup(dispatchOfficerIds[selectedIndex]);
							short status = PageCache.getPageStatus(dispatchOfficerIds[selectedIndex]);
							if (groupId <= 0 && status <= 0) {
								if (dispatchChecked[selectedIndex] == 1) {
									dispatchChecked[selectedIndex] = 0;
								} else if (selectedCount >= officialSlots) {
									DialogUi.showTip(
											TextRes.getText(2978, "di_超过委派上限", null),
											1);
								} else {
									dispatchChecked[selectedIndex] = 1;
								}
							}
						}
					}
					// The count is taken again after the toggle, and the success percent is
					// recomputed with bonuses for exactly the ticked officials.
					selectedCount = 0;
					for (int i = 0; i < checkedCount; ++i) {
						if (dispatchChecked[i] == 1) {
							selectedCount++;
						}
					}
					long[] officerIds = dispatchOfficerIds;
					long[] selectedIds = new long[selectedCount];
					int idLength = officerIds == null ? 0 : officerIds.length;
					int writePos = 0;
					for (int i = 0; i < checkedCount; ++i) {
						if (dispatchChecked[i] == 1 && i < idLength) {
							selectedIds[writePos] = officerIds[i];
							writePos++;
						}
					}
					dispatchTotalPercent = getTaskSuccessPercent(true, selectedIds, taskCategoryId,
							taskLevel, terrainId, goalId, taskRequirements);
				}
			}
			result = -1;
		}
		return result;
	}

	/**
	 * Draws the back and confirm buttons, the column headers, the selected count and total success
	 * centered below the panel, and then one clipped row per official with its check box.
	 */
	private static void drawDispatch() {
		GameScreen.setTitleId((short) 12287);
		DialogUi.drawButton(dispatchBackRect[0], dispatchBackRect[1], dispatchBackRect[4],
				dispatchBackRect[2], 2547, dispatchAction == 1);
		DialogUi.drawButton(dispatchConfirmRect[0], dispatchConfirmRect[1], dispatchConfirmRect[4],
				dispatchConfirmRect[2], 12301, dispatchAction == 2);
		short panelX = dispatchPanelRect[0];
		short panelY = dispatchPanelRect[1];
		short panelWidth = dispatchPanelRect[2];
		short panelHeight = dispatchPanelRect[3];
		DialogUi.drawPanel(5, panelX, panelY, panelWidth, panelHeight);
		DialogUi.drawPanel(5, panelX, panelY, panelWidth, panelHeight);
		int contentColor = GameScreen.colors[2];
		TextRenderer.setColor(contentColor);
		int leftX = panelX + 65;
		int headerY = panelY - GameScreen.lineHeight - 5;
		TextRenderer.setColor(13408512);
		String officialLabel = TextRes.getText(2937, "di_文官", null);
		String statusLabel = TextRes.getText(2982, "di_六部当前状态", null);
		String chanceLabel = TextRes.getText(2979, "di_成功率", null);
		String successLabel = TextRes.getText(2970, "di_任务成功率", null);
		String countLabel = TextRes.getText(2980, "di_已选委派人数", null);
		String levelSuffix = TextRes.getText(1586, "di_级", null);
		String recommendLabel = TextRes.getText(1410, "di_推荐", null);
		TextRenderer.drawText(officialLabel, leftX, headerY, 0);
		TextRenderer.setColor(13408512);
		TextRenderer.drawText(statusLabel, leftX + 80, headerY, 0);
		// The status header's touch area is built from its drawn position the first time the page
		// is drawn.
		if (dispatchStatusRect == null) {
			dispatchStatusRect = new short[] { (short) (leftX + 80), (short) headerY,
					(short) (20 + TextRenderer.stringWidth("当前状态")),
					(short) GameScreen.lineHeight };
		}
		TextRenderer.setColor(13408512);
		TextRenderer.drawText(chanceLabel, leftX + 160, headerY, 0);
		int checkedCount = dispatchChecked == null ? 0 : dispatchChecked.length;
		int selectedCount = 0;
		for (int i = 0; i < checkedCount; ++i) {
			if (dispatchChecked[i] == 1) {
				selectedCount++;
			}
		}
		// The x positions come from fixed sample strings, so the count and percent lines stay in
		// place as their numbers change.
		String countText = countLabel + "3/3";
		int countWidth = TextRenderer.stringWidth(countText);
		int countX = (panelWidth - countWidth) / 2 + panelX;
		int countY = panelY + panelHeight + 10;
		DialogUi.drawTextAt(countLabel, countX, countY, 1125928, 10452794, 0);
		DialogUi.drawTextAt(selectedCount + "/" + officialSlots,
				countX + TextRenderer.stringWidth(countLabel) + 5, countY, 1125928, 10452794, 0);
		TextRenderer.setColor(16776960);
		int successWidth = TextRenderer.stringWidth(successLabel + "30%");
		int successX = panelX + (panelWidth - successWidth) / 2;
		int successY = GameScreen.lineHeight + (panelY + panelHeight + 10);
		DialogUi.drawTextAt(successLabel, successX, successY, 1125928, 10452794, 0);
		DialogUi.drawTextAt(dispatchTotalPercent + "%",
				successX + TextRenderer.stringWidth(successLabel) + 5,
				successY, 1125928, 10452794, 0);
		int itemCount = ListPanel.getCount("TASKDISPATH_ITEMLIST");
		if (itemCount == 0) {
			String emptyText = TextRes.getText(5, "di_列表为空", null);
			DialogUi.drawTextAt(emptyText, GameScreen.baseRect[0] + 10, GameScreen.baseRect[4] + 10, 13421772, 0, 0);
			return;
		}
		TextRenderer.setColor(contentColor);
		short[] listRect = ListPanel.getRect("TASKDISPATH_ITEMLIST");
		short listTabX = listRect[0];
		short listTabY = listRect[1];
		short listBaseWidth = listRect[2];
		short listHeight = listRect[3];
		int panelWidth2 = listBaseWidth + (ListPanel.contains("TASKDISPATH_ITEMLIST", listTabX + listBaseWidth,
				listTabY + 5, listHeight - 10) ? 0 : 20);
		int[] clipBackup = TextRenderer.saveClip();
		TextRenderer.setClip(listTabX, listTabY, panelWidth2, listHeight);
		int officerIdCount = dispatchOfficerIds == null ? 0 : dispatchOfficerIds.length;
		int scrollBase = listTabY - listRect[4];
		int successLength = dispatchSuccessRates == null ? 0 : dispatchSuccessRates.length;
		for (int index = 0; index < itemCount && index < officerIdCount; ++index) {
			long key = dispatchOfficerIds[index];
			int rowY = ListPanel.getRowY("TASKDISPATH_ITEMLIST", index);
			int innerHeight = 60;
			int panelTop = scrollBase + rowY;
			DialogUi.drawPanel(5, listTabX, panelTop, panelWidth2, innerHeight);
			short frameId = DialogUi.iconOf(PageCache.getPageRank(key), 0);
			int frameWidth = ImageRenderer.imageWidth(frameId, 0);
			int frameHeight = ImageRenderer.imageHeight(frameId, 0);
			int frameX = listTabX + 5;
			int frameY = scrollBase + rowY + (innerHeight - frameHeight) / 2;
			ImageRenderer.drawImage(frameId, frameX, frameY, 0);
			String name = PageCache.getPageName(key);
			short level = PageCache.getPageLevel(key);
			int infoX = frameWidth + listTabX + 15;
			int infoY = scrollBase + rowY + 5;
			TextRenderer.drawText(name, infoX, infoY, 0);
			int infoY2 = infoY + GameScreen.lineHeight + 5;
			String levelText = level + levelSuffix;
			TextRenderer.drawText(levelText, infoX, infoY2, 0);
			int statusWidth = 80;
			int statusX = infoX + statusWidth;
			int statusY = scrollBase + rowY + (innerHeight - GameScreen.lineHeight) / 2;
			String statusText = PageCache.getPageStatusText(key);
			TextRenderer.drawText(statusText, statusX, statusY, 0);
			int rateOffset = 90;
			int rateX = statusX + rateOffset;
			if (index < successLength) {
				String rateText = dispatchSuccessRates[index] + "%";
				TextRenderer.drawText(rateText, rateX, statusY, 0);
			}
			// The recommend label marks the first officialSlots rows of the sorted list.
			if (index < officialSlots) {
				DialogUi.drawTextAt(recommendLabel, rateX + 60, statusY, 16776960, 0, 0);
				TextRenderer.setColor(contentColor);
			}
			String checkKey = "taskDispatch_check" + index;
			// The check box follows the row's scrolled position; its y is read back after
			// moveItem, so the image is drawn where the button now sits.
			int checkY = listRect[1] + ListPanel.getRowY("TASKDISPATH_ITEMLIST", index)
					- ListPanel.getRect("TASKDISPATH_ITEMLIST")[4] + 8;
			int checkX = CommandBar.getX("TASKDISPATH_COMMANDLIST", checkKey);
			CommandBar.moveItem("TASKDISPATH_COMMANDLIST", checkKey, checkX, checkY + 5);
			checkY = CommandBar.getY("TASKDISPATH_COMMANDLIST", checkKey);
			int busy = 0;
			int groupId = PageCache.getPageGroup(key);
			short status = PageCache.getPageStatus(key);
			if (groupId > 0 || status > 0) {
				busy = 1;
			}
			// Busy officials get no check box, matching handleDispatchInput, which refuses to tick
			// them.
			if (busy == 0) {
				ImageRenderer.drawImage(8551, checkX, checkY, 0);
				if (index < checkedCount && dispatchChecked[index] == 1) {
					ImageRenderer.drawImage(8552, checkX, checkY, 0);
				}
			}
		}
		TextRenderer.setClip(clipBackup[0], clipBackup[1], clipBackup[2], clipBackup[3]);
	}

	/**
	 * Enters the selection stage and rebuilds the official list for the task that is currently
	 * open.
	 */
	private static void startDispatch() {
		dispatchStage = 1;
		initDispatchList();
	}

	/**
	 * At stage 1 it passes out handleDispatchInput's code, except that confirm becomes -1 after it
	 * either shows a tip or sends the request. At stage 2 it returns 1 once a successful reply
	 * arrives, and otherwise returns to stage 1 on a failed reply or on a dialog result.
	 */
	private static int runDispatch() {
		int result;
		if (dispatchStage == 1) {
			result = handleDispatchInput();
			if (result == 1) {
				int checkedCount = dispatchChecked == null ? 0 : dispatchChecked.length;
				int selectedCount = 0;
				for (int i = 0; i < checkedCount; ++i) {
					if (dispatchChecked[i] == 1) {
						selectedCount++;
					}
				}
				long[] officerIds = dispatchOfficerIds;
				long[] selectedIds = new long[selectedCount];
				int idLength = officerIds == null ? 0 : officerIds.length;
				int writePos = 0;
				for (int i = 0; i < checkedCount; ++i) {
					if (dispatchChecked[i] == 1 && i < idLength) {
						selectedIds[writePos] = officerIds[i];
						writePos++;
					}
				}
				// Confirming with nothing ticked only shows a tip and stays on the page.
				if (selectedCount == 0) {
					DialogUi.showTip(TextRes.getText(2981, "di_请选择委派的文官", null), 1);
				} else {
					dispatchStage = 2;
					DialogUi.showLoading(TextRes.getText(2808, "di_联网数据载入中", null));
					DialogUi.setBusy(false);
					DialogUi.setWaiting(false);
					InternalRequests.requestTaskDispatch(selectedTaskId, selectedIds);
				}
				result = -1;
			}
		} else {
			if (dispatchStage == 2) {
				if (DialogUi.getResult() >= 0) {
					dispatchStage = 1;
				} else if (InternalRequests.dispatchReceivedAt > 0L) {
					if (InternalRequests.dispatchResult == 0) {
						DialogUi.showTip(InternalRequests.dispatchMessage, 1);
						return 1;
					}
					DialogUi.showTip(InternalRequests.dispatchMessage, 1);
					dispatchStage = 1;
				}
			}
			result = -1;
		}
		return result;
	}

	private static void drawDispatchPage() {
		if (dispatchStage == 1) {
			drawDispatch();
		} else if (dispatchStage == 2) {
			DialogUi.draw();
		}
	}

	/**
	 * Checks timers in priority order and applies at most one change per call, returning 1 when it
	 * changes something. First the free refresh flag comes back; then the paid refresh count
	 * resets to 0 with price 200; otherwise the first running task whose deadline has passed
	 * becomes finished with its deadline cleared.
	 */
	private static int checkAutoRefresh() {
		long now = Clock.now();
		int result = -1;
		if (refreshFlag == 0 && now - refreshTimer > 0L) {
			refreshFlag = 1;
			result = 1;
		} else if (freeRefreshTime > 0L && now - freeRefreshTime > 0L) {
			refreshUsed = 0;
			refreshPrice = 200;
			freeRefreshTime = 0L;
			result = 1;
		} else {
			int taskCount = taskIds == null ? 0 : taskIds.length;
			for (int index = 0; index < taskCount; ++index) {
				long deadline = taskDeadlines[index];
				if (taskStates[index] != 0 || deadline <= 0L || now - deadline <= 0L) {
					continue;
				}
				taskDeadlines[index] = 0L;
				taskStates[index] = 1;
				result = 1;
				break;
			}
		}
		return result;
	}

	/**
	 * Sums the bonus values of the bound official's topics at that official's level and scales the
	 * sum by loyalty as a percent, with integer division. For example, a sum of 30 and loyalty 80
	 * give 24. There is no bonus without a bound official or when its status is not 3.
	 */
	private static int computeHeadBonus() {
		int total = 0;
		long key = PageCache.getBoundKey(SkillTable.typeC);
		if (key > 0L) {
			short loyalty = PageCache.getPageLoyalty(key);
			short status = PageCache.getPageStatus(key);
			short level = PageCache.getPageLevel(key);
			if (status == 3) {
				short[] topics = PageCache.getPageTopics(key);
				int topicCount = topics == null ? 0 : topics.length;
				int topicSum = 0;
				for (int index = 0; index < topicCount; ++index) {
					topicSum = topicSum + SkillTable.calcBonusValue(topics[index], level);
				}
				total = topicSum * loyalty / 100;
			}
		}
		return total;
	}

	/**
	 * Linear search that returns -1 when the id is missing or no list is loaded.
	 */
	private static int indexOfTask(int taskId) {
		int count = taskIds == null ? 0 : taskIds.length;
		for (int index = 0; index < count; ++index) {
			if (taskIds[index] == taskId) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Reads one task record in a fixed order that has to match the serialized data: name id,
	 * level, grade, requirements, terrain, goal, official slots, time flag, time limit, deadline,
	 * exp bonus, items (id and count), salary bonus and success percent. The names are then
	 * resolved through SkillTable from the name id.
	 */
	private static void loadTaskEntry(int taskId, int index, String data) {
		taskIds[index] = taskId;
		short nameId;
		short groupValue;
		nameId = DataReader.readShort(data);
		taskNameIds[index] = nameId;
		taskLevels[index] = DataReader.readByte(data);
		taskCategoryIds[index] = DataReader.readByte(data);
		byte requirementCount = DataReader.readByte(data);
		taskStatuses[index] = new short[requirementCount];
		for (int req = 0; req < requirementCount; ++req) {
			taskStatuses[index][req] = DataReader.readShort(data);
		}
		taskTerrainIds[index] = DataReader.readShort(data);
		taskGoalIds[index] = DataReader.readShort(data);
		taskOfficialCounts[index] = DataReader.readByte(data);
		short timeFlag = DataReader.readByte(data);
		taskTimeLimits[index] = DataReader.readInt(data);
		taskDeadlines[index] = DataReader.readInt(data);
		taskExpBonus[index] = DataReader.readInt(data);
		byte itemCount = DataReader.readByte(data);
		taskItemIds[index] = new short[itemCount];
		taskItemCounts[index] = new short[itemCount];
		for (int item = 0; item < itemCount; ++item) {
			taskItemIds[index][item] = DataReader.readShort(data);
			taskItemCounts[index][item] = DataReader.readByte(data);
		}
		taskSalaryBonus[index] = DataReader.readInt(data);
		successPercents[index] = DataReader.readByte(data);
		// Time flag 1 means dispatched: a deadline of 0 marks the task finished, and otherwise the
		// seconds left become an absolute time (90 gives now + 90000). Any other flag leaves the
		// task undispatched at -1.
		if (timeFlag == 1) {
			taskStates[index] = 0;
			if (taskDeadlines[index] == 0L) {
				taskStates[index] = 1;
			} else {
				taskDeadlines[index] = Clock.now() + taskDeadlines[index] * 1000L;
			}
		} else {
			taskStates[index] = -1;
		}
		taskNames[index] = SkillTable.getGroupName(nameId);
		groupValue = SkillTable.getGroupValue(nameId);
		taskTypeNames[index] = SkillTable.getLabelA(groupValue);
	}

}
