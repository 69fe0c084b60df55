/*
 * Runs the officer screen: a main view with a command bar and three candidate columns, plus nested
 * flows for browsing owned officers, paying, rewarding or dismissing one, and recruiting a
 * candidate. Each flow is a small state machine. A tick method reads touch input, dialog results
 * and network replies and moves the state, and a matching draw method renders that same state.
 * Buttons follow a press-then-release pattern: the press records which button was hit and flashes
 * it, and the later release acts on the recorded value. Network actions open a wait dialog with
 * input off, call an InternalRequests method, and on later ticks poll that request's received-at
 * time, result code and message. Officer data is read from PageCache, and candidate data comes
 * from the arrays filled by loadCandidates.
 */
package valneRen.game.Internal;

import scriptAPI.core.DataStream;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;

import valneRen.Clock;
import valneRen.data.RecordLoader;
import valneRen.data.Role;
import valneRen.data.TextRes;
import valneRen.game.DialogUi;
import valneRen.game.GameScreen;
import valneRen.game.Internal.requests.InternalRequests;
import valneRen.game.Internal.pagecache2.PageCache;
import valneRen.game.Internal.pagecache2.SkillTable;
import valneRen.game.OfficerOps;
import valneRen.game.comUI.CommandBar;
import valneRen.game.comUI.CommandButtons;
import valneRen.game.comUI.ListPanel;
import valneRen.gameHD.HdScreen;

/**
 * All panel state lives in static fields, so only one panel can be active at a time. tickPanel
 * advances panelState and tickState draws it. Both switch on the same values: 1 main, 2 list
 * refresh, 3 and 4 OfficerAppointController views, 5 officer list, 6 candidate view, 10
 * base-info load, 11 item text. A new state has to be added to both.
 */
public class OfficerPanel {
    /**
     * Level-up cooldown end in seconds, read from PageCache in layoutCommandBar. It is 0 when no
     * countdown is running, and every check on it first tests for a value above 0.
     */
    private static int levelUpEndTime;
    /**
     * Option sent with requestOfficeList. The paid refresh dialog sets it to 0 or 1 from the
     * dialog result, and the free confirm path sends whatever value it already holds.
     */
    private static short pendingChoice;
    /**
     * Stage of tickOfficerList, reset to 0 by enterOfficerList each time the list is opened.
     */
    private static int subStage;
    /**
     * List area as x, y, width and height. The daily-pay text and officer count are drawn one font
     * height plus 5 above its top edge.
     */
    private static short[] itemListBounds;
    private static final String ITEM_LIST_KEY = "OFFICER_ITEMLIST";
    private static final String COMMAND_LIST_KEY = "OFFICER_COMMANDLIST";
    /**
     * Like the other button rects, this holds x, y, width, height and, at index 4, the button
     * style that drawButton receives.
     */
    private static short[] listBackBtnRect;
    private static short[] payAllBtnRect;
    /**
     * List-view button under the last press: 1 back, 2 pay all. A press that hits neither sets 0,
     * and layoutOfficerList starts it at -1.
     */
    private static int listSelection;
    private static int selectedIndex;
    /**
     * Set to 1 when a press lands on a row command button, so that the release returns that row's
     * index plus 10.
     */
    private static int commandChoice;
    /**
     * Candidate view stage: 1 takes input and draws the panel, 2 waits for the recruit reply while
     * holding the dialog.
     */
    private static int candidateStage;
    private static short[] candidateBackRect;
    private static short[] recruitRect;
    /**
     * Tooltip hit areas for the candidate view. They are null after layoutCandidateButtons and are
     * rebuilt by the next drawCandidatePanel.
     */
    private static short[][] jobSlotRects;
    private static short[][] skillSlotRects;
    private static short[] specialSlotRect;
    /**
     * Candidate-view button under the last press: 1 back, 2 recruit, 0 none.
     */
    private static int clickResult;
    /**
     * Id of the officer or candidate currently shown. Control and use-item requests send it, and
     * drawDetailPanel uses it to read experience from PageCache.
     */
    private static long officerId;
    private static int panelState;
    /**
     * Detail-view buttons, rebuilt by layoutDetailButtons on every loadOfficer.
     */
    private static short[] payBtnRect;
    private static short[] detailBackBtnRect;
    private static short[] dismissBtnRect;
    private static short[] rewardBtnRect;
    /**
     * Tooltip hit areas for the detail view, filled by drawDetailPanel and cleared by
     * layoutDetailButtons.
     */
    private static short[][] jobSlots;
    private static short[][] skillSlots;
    private static short[] specialSlot;
    /**
     * Detail-view button under the last press: 1 pay, 2 back, 4 dismiss, 5 reward, 0 none. The
     * draw code highlights the matching button.
     */
    private static int pendingAction;
    /**
     * Parallel arrays indexed by candidate position and replaced together by loadCandidates.
     * Column p of the main view shows entry p.
     */
    private static long[] candidateIds;
    private static String[] candidateNames;
    private static int[] candidateSalaries;
    private static short[] candidateLevels;
    private static int[] candidatePortraits;
    private static short[][] candidateJobIds;
    private static short[] candidateSpecialIds;
    private static short[][] candidateSkillIds;
    private static short[] candidateRecruited;
    /**
     * The fields from here to officerExpNeeded describe the single officer shown now. They are
     * shared by the detail view, filled by loadOfficer, and the candidate view, filled by
     * selectCandidate.
     */
    private static short officerLevel;
    private static String officerName;
    private static int portraitId;
    private static short specialId;
    private static int salary;
    /**
     * A value of 1 means the salary was already paid today. It blocks the pay action and draws the
     * marker strip over the pay button.
     */
    private static short paidToday;
    private static short[] jobIds;
    private static short[] skillIds;
    /**
     * Loyalty value. Its colour comes from SkillTable.colorForLevel, and the reward flow passes
     * 100 minus it to PageCache.setLoyaltyRoom.
     */
    private static int loyalty;
    /**
     * Any value above 0 blocks dismissal with message 2950.
     */
    private static short heldDepartment;
    /**
     * Any value above 0 blocks dismissal with message 2951, which is checked after heldDepartment.
     */
    private static int taskGroup;
    private static int officerExp;
    private static int officerExpNeeded;
    /**
     * A non-null value means a tooltip is visible. Both draw methods draw it last so it lies over
     * the panel, and the next press clears it.
     */
    private static String tooltipText;
    private static String tooltipTitle;
    private static int tooltipColor;
    private static int tooltipWidth;
    private static int tooltipHeight;
    private static int tooltipX;
    private static int tooltipY;
    /**
     * Stage of tickOfficerDetail, set to 1 by every loadOfficer call.
     */
    private static int detailState;
    private static final int TAB_LEVEL = 1;
    private static final int TAB_APPOINT = 2;
    private static final int TAB_CHECK = 3;
    private static final int TAB_DETAIL = 4;
    private static final int TAB_OTHER = 5;
    /**
     * Main-view geometry, all rebuilt by initLayout from GameScreen.getPanelRect().
     */
    private static short[] panelRect;
    private static short[] contentRect;
    private static short[] helpBtnRect;
    private static short[] refreshBtnRect;
    private static short[] closeBtnRect;
    /**
     * Main-view button under the last press: 1 refresh, 2 close, 3 help. A press on none of them
     * sets 0, and a release that acts sets -1.
     */
    private static int selectedButton;
    /**
     * Set to 1 when a press on the command bar returns a command ending in "1", so that the
     * release reads the bar's selected index.
     */
    private static int sideState;
    private static short[] columnsRect;
    private static short[] firstColumnRect;
    private static short[] secondColumnRect;
    private static short[] thirdColumnRect;
    /**
     * Candidate column under the last press, 1 to 3, or 0 for none.
     */
    private static int hoverIndex;
    /**
     * Command strip at the top of the content area, 110 pixels tall. layoutColumns starts the
     * candidate area 122 pixels below the content top so the two do not overlap.
     */
    private static short[] commandBarRect;
    private static final String COMMAND_KEY = "officeBase_CommandName";
    /**
     * Fill style passed to DialogUi.fillRect for the 75x25 value boxes. It starts at 11, and
     * drawMain sets it to 7.
     */
    private static int drawStyle = 11;
    private static String salaryUnit = "";
    /**
     * Refresh dialog stage: 0 free confirm dialog, 2 paid three-option dialog, 1 waiting for the
     * list reply.
     */
    private static int refreshStage = 0;

    /**
     * Logic tick for panelState 6. Returns 1 when the back button is released, 2 once the
     * control request has succeeded, 0 when GameScreen reports no touch, and -1 while still
     * running.
     */
    private static int tickCandidate() {
        // When tickCandidate returns -1, tickPanel stays in state 6 and tickState keeps drawing
        // through drawCandidate.
        int result;
        if (candidateStage == 1) {
            // In stage 1 any result other than 2 is handed back unchanged, so tickPanel sees the 1
            // from the back button.
            result = handleCandidateInput();
            // Recruit sends control action 0 for the shown officer. The wait dialog has input and
            // buttons turned off until the answer arrives. Returning -1 keeps tickPanel in state
            // 6.
            if (result == 2) {
                candidateStage = 2;
                DialogUi.setMessage(TextRes.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                DialogUi.setInputEnabled(false);
                DialogUi.setButtonsEnabled(false);
                InternalRequests.requestOfficerControl((short) 0, officerId);
                result = -1;
            }
        } else {
            if (candidateStage == 2) {
                // A dialog result of 0 here means the wait dialog was closed before any response,
                // so the view drops back to stage 1 without learning the outcome.
                if (DialogUi.getResult() == 0) {
                    candidateStage = 1;
                } else if (InternalRequests.officerControlReceivedAt > 0L) {
                    // A response time above 0 marks that the answer has arrived. A result code of
                    // 0 or more counts as success. A negative code shows its message and returns
                    // to candidate input.
                    if (InternalRequests.officerControlResult >= 0) {
                        DialogUi.showResult(InternalRequests.officerControlMessage, 1);
                        return 2;
                    }
                    DialogUi.showResult(InternalRequests.officerControlMessage, 1);
                    candidateStage = 1;
                }
            }
            // While the wait dialog is open and no reply has arrived, -1 keeps the flow in stage 2
            // and drawCandidate keeps holding the dialog.
            result = -1;
        }
        return result;
    }

    /**
     * Drawing counterpart of tickCandidate; it must follow the same stage values.
     */
    private static void drawCandidate() {
        if (candidateStage == 1) {
            drawCandidatePanel();
        } else if (candidateStage == 2) {
            DialogUi.hold();
        }
    }

    /**
     * Lays out the four detail buttons on GameScreen.buttonRowY. Style 40 gives the narrow buttons
     * and style 41 the wide pay button, and DialogUi supplies the size for each style.
     */
    private static void layoutDetailButtons() {
        int narrowWidth = DialogUi.buttonWidth(40);
        int narrowHeight = DialogUi.buttonHeight(40);
        int wideWidth = DialogUi.buttonWidth(41);
        int wideHeight = DialogUi.buttonHeight(41);
        // Spaces one wide and three narrow buttons evenly across the content width. With width
        // 600, wideWidth 120 and narrowWidth 100, gap is 60. Pay sits at x+0, reward at x+180,
        // dismiss at x+340 and back is right-aligned at x+500, so neighbours are 60 apart.
        int gap = (GameScreen.contentBounds[2] - wideWidth - narrowWidth * 3) / 3;
        // Reward x is left + wideWidth + gap, so it starts one gap after the end of the pay
        // button.
        rewardBtnRect = new short[]{(short) (GameScreen.contentBounds[0] + wideWidth + gap), (short) GameScreen.buttonRowY, (short) narrowWidth, (short) narrowHeight, 40};
        // Dismiss x is left + wideWidth + narrowWidth + 2 * gap, so it sits one gap after the
        // reward button.
        dismissBtnRect = new short[]{(short) (gap * 2 + (GameScreen.contentBounds[0] + wideWidth + narrowWidth)), (short) GameScreen.buttonRowY, (short) narrowWidth, (short) narrowHeight, 40};
        payBtnRect = new short[]{GameScreen.contentBounds[0], (short) GameScreen.buttonRowY, (short) wideWidth, (short) wideHeight, 41};
        detailBackBtnRect = new short[]{(short) (GameScreen.contentBounds[0] + GameScreen.contentBounds[2] - narrowWidth), (short) GameScreen.buttonRowY, (short) narrowWidth, (short) narrowHeight, 40};
        // drawDetailPanel rebuilds the slot rects lazily. Clearing them here makes their count
        // follow the newly loaded officer's jobs and skills, and drops any tooltip left from the
        // previous officer.
        jobSlots = null;
        skillSlots = null;
        specialSlot = null;
        tooltipText = null;
    }

    /**
     * Input for the officer detail view. A press records which button is under the pointer, and
     * the release then decides. On release it returns 1 (pay), 2 (back), 4 (dismiss) or 5
     * (reward). It returns 0 when GameScreen reports no touch, and -1 otherwise.
     */
    private static int handleDetailInput() {
        // Starts at 0 so that a frame with no touch from GameScreen returns 0. Every touch path
        // below either returns directly or falls through to -1.
        int result = 0;
        // any new press closes an open tooltip
        if (tooltipText != null && TouchInput.pressedIndex() >= 0) {
            tooltipText = null;
        }
        if (GameScreen.touchState() != 0) {
            int touch = DialogUi.getPointerState();
            // Pointer state 0 is a press. pendingAction is cleared and the buttons are tested in
            // the order pay, back, dismiss, reward. The first hit flashes, records its code and
            // returns -1 without acting.
            if (touch == 0) {
                pendingAction = 0;
                if (TouchInput.hit(1, payBtnRect[0], payBtnRect[1], payBtnRect[2], payBtnRect[3])) {
                    DialogUi.flashRect(payBtnRect[0], payBtnRect[1], payBtnRect[2], payBtnRect[3]);
                    pendingAction = 1;
                    return -1;
                }
                if (TouchInput.hit(1, detailBackBtnRect[0], detailBackBtnRect[1], detailBackBtnRect[2], detailBackBtnRect[3])) {
                    DialogUi.flashRect(detailBackBtnRect[0], detailBackBtnRect[1], detailBackBtnRect[2], detailBackBtnRect[3]);
                    pendingAction = 2;
                    return -1;
                }
                if (TouchInput.hit(1, dismissBtnRect[0], dismissBtnRect[1], dismissBtnRect[2], dismissBtnRect[3])) {
                    DialogUi.flashRect(dismissBtnRect[0], dismissBtnRect[1], dismissBtnRect[2], dismissBtnRect[3]);
                    pendingAction = 4;
                    return -1;
                }
                if (TouchInput.hit(1, rewardBtnRect[0], rewardBtnRect[1], rewardBtnRect[2], rewardBtnRect[3])) {
                    DialogUi.flashRect(rewardBtnRect[0], rewardBtnRect[1], rewardBtnRect[2], rewardBtnRect[3]);
                    pendingAction = 5;
                    return -1;
                }
                // Slot taps are checked only when no button was hit. Each tap shows a tooltip
                // anchored at the centre of the slot, consumes the touch and leaves pendingAction
                // at 0, so the release does nothing.
                if (jobSlots != null) {
                    int count = jobSlots.length;
                    for (int i = 0; i < count; i++) {
                        if (TouchInput.hit(1, jobSlots[i][0], jobSlots[i][1], jobSlots[i][2], jobSlots[i][3])) {
                            DialogUi.clearPress();
                            // The slot array keeps the length it had when first drawn, so the
                            // index is checked against the current job ids before reading them.
                            if (i < (jobIds == null ? 0 : jobIds.length)) {
                                short skillIdx = jobIds[i];
                                String name = SkillTable.getSkillName(skillIdx);
                                String desc = SkillTable.getSkillDesc(skillIdx);
                                showTooltip(SkillTable.getSkillColor(skillIdx), name, desc, jobSlots[i][0] + jobSlots[i][2] / 2,
                                        jobSlots[i][1] + jobSlots[i][3] / 2);
                            }
                            TouchInput.consume();
                            return -1;
                        }
                    }
                }
                if (skillSlots != null) {
                    int count = skillSlots.length;
                    for (int i = 0; i < count; i++) {
                        if (TouchInput.hit(1, skillSlots[i][0], skillSlots[i][1], skillSlots[i][2], skillSlots[i][3])) {
                            DialogUi.clearPress();
                            // Skill tooltips use the general text colour from
                            // GameScreen.colors[2], while job tooltips use the job's own colour
                            // from SkillTable.
                            short skillIdx = skillIds[i];
                            String name = SkillTable.getSkillName(skillIdx);
                            String desc = SkillTable.getSkillDesc(skillIdx);
                            showTooltip(GameScreen.colors[2], name, desc, skillSlots[i][0] + skillSlots[i][2] / 2, skillSlots[i][1] + skillSlots[i][3] / 2);
                            TouchInput.consume();
                            return -1;
                        }
                    }
                }
                // The special slot shows the tooltip for the single specialId of the current
                // officer.
                if (specialSlot != null && TouchInput.hit(1, specialSlot[0], specialSlot[1], specialSlot[2], specialSlot[3])) {
                    DialogUi.clearPress();
                    short skillIdx = OfficerPanel.specialId;
                    String name = SkillTable.getSkillName(skillIdx);
                    String desc = SkillTable.getSkillDesc(skillIdx);
                    showTooltip(GameScreen.colors[2], name, desc, specialSlot[0] + specialSlot[2] / 2, specialSlot[1] + specialSlot[3] / 2);
                    TouchInput.consume();
                    return -1;
                }
            } else if (touch == 2) {
                if (pendingAction == 1) {
                    // When paidToday is 1 the pay action is refused with text 2949 instead of
                    // returning 1.
                    if (paidToday != 1) {
                        return 1;
                    }
                    DialogUi.showResult(TextRes.getText(2949, "di_\u4eca\u65e5\u5df2\u53d1\u653e", null), 1);
                } else {
                    if (pendingAction == 2) {
                        return 2;
                    }
                    if (pendingAction == 4) {
                        // Dismiss returns 4 only when heldDepartment and taskGroup are both 0
                        // or less. Each blocking reason has its own message, 2950 or 2951.
                        if (heldDepartment > 0) {
                            DialogUi.showResult(TextRes.getText(2950,
                                    "di_\u8be5\u6587\u5b98\u5f53\u524d\u975e\u7a7a\u95f2\u4e2d\u4efb\u547d\u90ce\u4e2d\u4e0d\u80fd\u89e3\u96c7",
                                    null), 1);
                        } else {
                            if (taskGroup <= 0) {
                                return 4;
                            }
                            DialogUi.showResult(TextRes.getText(2951,
                                    "di_\u8be5\u6587\u5b98\u5f53\u524d\u975e\u7a7a\u95f2\u4e2d\u6267\u884c\u4efb\u52a1\u4e0d\u80fd\u89e3\u96c7",
                                    null), 1);
                        }
                    } else if (pendingAction == 5) {
                        return 5;
                    }
                }
            }
            // Any touch that is neither an acting release nor a handled press ends here with -1,
            // which keeps tickOfficerDetail in stage 1.
            result = -1;
        }
        return result;
    }

    /**
     * Draws the officer detail view. It also fills jobSlots, skillSlots and specialSlot, which
     * handleDetailInput hit-tests, so input before the first draw finds no slots.
     */
    private static void drawDetailPanel() {
        int fontHeight = GameScreen.fontHeight;
        // Title 12278 replaces whatever title the previous view set, each time the view is drawn.
        GameScreen.setTitle((short) 12278);
        // When paidToday is 1, a 26-pixel strip with image 12294 is drawn one pixel above the
        // pay button, centred on it.
        if (paidToday == 1) {
            DialogUi.drawButton(payBtnRect[0], payBtnRect[1], payBtnRect[4], payBtnRect[2], 12292, pendingAction == 1);
            short buttonW = payBtnRect[2];
            short buttonX = payBtnRect[0];
            // The strip top is the pay button's y minus 26 and minus a 1-pixel gap. For a button
            // at y 400 the strip covers y 373 to 398.
            int buttonY = payBtnRect[1] - 26 - 1;
            DialogUi.fillRect(2, payBtnRect[0], buttonY, buttonW, 26);
            ImageRenderer.drawImage(12294, (buttonW - ImageRenderer.width(12294, 0)) / 2 + buttonX, (26 - ImageRenderer.height(12294, 0)) / 2 + buttonY, 0);
        } else {
            DialogUi.drawButton(payBtnRect[0], payBtnRect[1], payBtnRect[4], payBtnRect[2], 12292, pendingAction == 1);
        }
        DialogUi.drawButton(detailBackBtnRect[0], detailBackBtnRect[1], detailBackBtnRect[4], detailBackBtnRect[2], 2547, pendingAction == 2);
        DialogUi.drawButton(dismissBtnRect[0], dismissBtnRect[1], dismissBtnRect[4], dismissBtnRect[2], 12293, pendingAction == 4);
        DialogUi.drawButton(rewardBtnRect[0], rewardBtnRect[1], rewardBtnRect[4], rewardBtnRect[2], 12360, pendingAction == 5);
        // The inner panel is inset 10 pixels from contentBounds on every side. Indexes 4 and 5 of
        // contentBounds act as the top and height of the usable area.
        int panelX = GameScreen.contentBounds[0] + 10;
        int panelY = GameScreen.contentBounds[4] + 10;
        int panelW = GameScreen.contentBounds[2] - 20;
        int panelH = GameScreen.contentBounds[5] - 20;
        // An 80-pixel left column holds the portrait, and the right box takes the rest. For panelW
        // 580 the right box is 580 - 88 = 492 wide, starting 2 pixels after the left column.
        DialogUi.fillRect(5, panelX + 3, panelY + 5, 80, panelH - 10);
        DialogUi.fillRect(5, panelX + 3 + 80 + 2, panelY + 5, panelW - 3 - 80 - 2 - 3, panelH - 10);
        int textColor = GameScreen.colors[2];
        TextRenderer.setColor(textColor);
        int portraitW = ImageRenderer.width(9005, 0);
        int portraitH = ImageRenderer.height(9005, 0);
        // Frame image 9005 is centred in the 80-pixel column, and the officer icon from
        // iconFor(portraitId) is centred inside that frame.
        int portraitX = panelX + 5 + (80 - portraitW) / 2;
        int portraitY = GameScreen.contentBounds[4] + 40;
        ImageRenderer.drawImage(9005, portraitX, portraitY, 0);
        short iconId = DialogUi.iconFor(portraitId, 0);
        int iconW = ImageRenderer.width(iconId, 0);
        int iconH = ImageRenderer.height(iconId, 0);
        int iconX = portraitX + (portraitW - iconW) / 2;
        int iconY = (portraitH - iconH) / 2 + portraitY;
        ImageRenderer.drawImage(iconId, iconX, iconY, 0);
        // The name is centred under the icon, 5 pixels below the bottom of the frame.
        int nameX = iconX + (iconW - TextRenderer.textWidth(officerName)) / 2;
        TextRenderer.drawText(officerName, nameX, iconY + 5 + portraitH, 0);
        // Every label row starts 120 pixels into the content area, and each value box starts 40
        // pixels after the label x.
        int labelX = GameScreen.contentBounds[0] + 120;
        int labelY = GameScreen.contentBounds[4] + 40;
        int rightX = labelX + 5;
        String levelLabel = TextRes.getText(1586, "di_\u7ea7", null);
        String gradeLabel = TextRes.getText(223, "di_\u7b49\u7ea7", null);
        String jobLabel = TextRes.getText(1220, "di_\u804c\u4e1a", null);
        String salaryLabel = TextRes.getText(2891, "di_\u516d\u90e8\u4ff8\u7984", null);
        String loyaltyLabel = TextRes.getText(2966, "di_\u516d\u90e8\u5fe0\u8bda\u5ea6", null);
        String specialLabel = TextRes.getText(2931, "di_\u7279\u957f", null);
        String skillLabel = TextRes.getText(2932, "di_\u6280\u80fd", null);
        String levelText = officerLevel + levelLabel;
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(gradeLabel, rightX, labelY + 3, 0);
        DialogUi.fillRect(drawStyle, rightX + 40, labelY, 75, 25);
        TextRenderer.setColor(textColor);
        // The level text is centred in a 75x25 box. For a 20-pixel font it sits (25 - 20) / 2 = 2
        // pixels below the box top.
        TextRenderer.drawText(levelText, rightX + 40 + (75 - TextRenderer.textWidth(levelText)) / 2, (25 - GameScreen.fontHeight) / 2 + labelY, 0);
        // Experience is read straight from PageCache on every draw, so a cache update shows up
        // without reloading the officer.
        int curExp = PageCache.getPageExp(officerId);
        int needExp = PageCache.getPageExpNeeded(officerId);
        String expText = curExp + "/" + needExp;
        int barX = rightX + 40 + 75 + 15;
        int barY = labelY + 18;
        // The "cur/need" text is right-aligned to the 140-pixel bar and drawn one font height
        // above the bar's y.
        TextRenderer.drawText(expText, barX + 140 - TextRenderer.textWidth(expText), barY - GameScreen.fontHeight, 0);
        // The bar percentage is curExp * 100 / needExp in integer maths. For 30 of 120 the bar
        // gets 25.
        DialogUi.drawProgress(barX, barY, 140, curExp * 100 / needExp, 1);
        // Rows are 35 pixels apart in the order job, special, skill, salary, loyalty, each with a
        // 25-pixel box.
        int jobRowY = labelY + 35;
        int jobCount;
        if (jobIds == null) {
            jobCount = 0;
        } else {
            jobCount = jobIds.length;
        }
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(jobLabel, rightX, jobRowY + 3, 0);
        // Created only when null after layoutDetailButtons has cleared it, so the array length is
        // fixed by the job count at this officer's first draw.
        if (jobSlots == null) {
            jobSlots = new short[jobCount][];
        }
        for (int i = 0; i < jobCount; i++) {
            String jobName = SkillTable.getSkillName(jobIds[i]);
            // Slots step 80 pixels for a 75-pixel box, which leaves a 5-pixel gap. The third job
            // (i = 2) starts at rightX + 200.
            int slotX = rightX + 40 + i * 80;
            if (jobSlots[i] == null) {
                // A slot rect is stored only once per officer, so the hit area stays at the
                // position of the first draw.
                jobSlots[i] = new short[]{(short) slotX, (short) jobRowY, 75, 25};
            }
            DialogUi.fillRect(drawStyle, slotX, jobRowY, 75, 25);
            // Each job name uses its own colour from SkillTable. The skill row below uses the
            // general text colour for every entry.
            TextRenderer.setColor(SkillTable.getSkillColor(jobIds[i]));
            TextRenderer.drawText(jobName, rightX + 40 + i * 80 + (75 - TextRenderer.textWidth(jobName)) / 2, (25 - GameScreen.fontHeight) / 2 + jobRowY, 0);
        }
        int specialRowY = jobRowY + 35;
        String specialName = SkillTable.getSkillName(specialId);
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(specialLabel, rightX, specialRowY + 3, 0);
        DialogUi.fillRect(drawStyle, rightX + 40, specialRowY, 75, 25);
        if (specialSlot == null) {
            // The special slot hit area matches the 75x25 box drawn just above.
            specialSlot = new short[]{(short) (rightX + 40), (short) specialRowY, 75, 25};
        }
        TextRenderer.setColor(textColor);
        TextRenderer.drawText(specialName, rightX + 40 + (75 - TextRenderer.textWidth(specialName)) / 2, (25 - GameScreen.fontHeight) / 2 + specialRowY, 0);
        int skillRowY = specialRowY + 35;
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(skillLabel, rightX, skillRowY + 3, 0);
        int skillCount;
        if (skillIds == null) {
            skillCount = 0;
        } else {
            skillCount = skillIds.length;
        }
        TextRenderer.setColor(textColor);
        if (skillSlots == null) {
            skillSlots = new short[skillCount][];
        }
        for (int i = 0; i < skillCount; i++) {
            String skillName = SkillTable.getSkillName(skillIds[i]);
            int slotX = rightX + 40 + i * 80;
            if (skillSlots[i] == null) {
                skillSlots[i] = new short[]{(short) slotX, (short) skillRowY, 75, 25};
            }
            DialogUi.fillRect(drawStyle, slotX, skillRowY, 75, 25);
            TextRenderer.drawText(skillName, rightX + 40 + i * 80 + (75 - TextRenderer.textWidth(skillName)) / 2, (25 - GameScreen.fontHeight) / 2 + skillRowY, 0);
        }
        int salaryRowY = skillRowY + 35;
        // salaryUnit is set in initLayout and appended with no space between the amount and the
        // unit.
        String salaryText = salary + salaryUnit;
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(salaryLabel, rightX, salaryRowY + 3, 0);
        TextRenderer.setColor(textColor);
        // The salary value is drawn 45 pixels after rightX, which is 5 pixels further in than the
        // value boxes.
        TextRenderer.drawText(salaryText, rightX + 40 + 5, (25 - GameScreen.fontHeight) / 2 + salaryRowY, 0);
        int loyaltyRowY = salaryRowY + 35;
        String loyaltyValue = "" + loyalty;
        TextRenderer.setColor(13408512);
        // Right-aligns the loyalty label with the end of the salary label above it: x = rightX +
        // width(salaryLabel) - width(loyaltyLabel).
        TextRenderer.drawText(loyaltyLabel, TextRenderer.textWidth(salaryLabel) + rightX - TextRenderer.textWidth(loyaltyLabel), 3 + loyaltyRowY, 0);
        // Loyalty colour depends on its value through SkillTable.colorForLevel. The text colour is
        // reset afterwards for the tooltip.
        TextRenderer.setColor(SkillTable.colorForLevel(loyalty));
        TextRenderer.drawText(loyaltyValue, rightX + 40 + 5, loyaltyRowY + (25 - GameScreen.fontHeight) / 2, 0);
        TextRenderer.setColor(textColor);
        if (tooltipText != null) {
            // The tooltip box uses style 30. Its title strip is fontHeight + 10 tall and inset 2
            // pixels. For tooltipHeight 130 and fontHeight 20, innerH is 30 and the body gets 130
            // - 30 - 8 = 92 pixels.
            DialogUi.fillRect(30, tooltipX, tooltipY, tooltipWidth, tooltipHeight);
            int innerW = tooltipWidth - 4;
            int innerH = fontHeight + 10;
            int textX = tooltipX + 2;
            int textY = tooltipY + 2;
            DialogUi.fillRect(5, textX, textY, innerW, innerH);
            TextRenderer.setColor(tooltipColor);
            TextRenderer.drawText(tooltipTitle, textX + 5, (innerH - fontHeight) / 2 + textY, 0);
            int bodyH = tooltipHeight - innerH - 8;
            int bodyX = textX + 5;
            int bodyY = textY + innerH + 4;
            TextRenderer.setColor(textColor);
            // The body is wrapped to innerW - 10, which is 286 pixels for the default width of
            // 300, and is limited to bodyH in height.
            TextRenderer.drawWrapped(tooltipText, bodyX, bodyY, bodyX, bodyY, innerW - 10, bodyH, 2);
        }
    }

    /**
     * Drives the detail view opened from the officer list. detailState values: 1 detail input, 2
     * dismiss confirm, 4 pay confirm, 3 waiting for the control response, 5 item selection in
     * OfficerOps, 6 waiting for the use-item response. Returns -1 while running and 1 after
     * control action 1 succeeds. Any other value from handleDetailInput or OfficerOps.pollResult
     * is passed up unchanged.
     */
    private static int tickOfficerDetail() {
        int result;
        if (detailState == 1) {
            result = handleDetailInput();
            // Dismiss, pay and reward each open a dialog and move to another stage. The returned
            // value becomes -1 so tickOfficerList keeps the detail flow open.
            if (result == 4) {
                showConfirmDialog(TextRes.getText(2952, "di_\u786e\u5b9a\u8981\u89e3\u96c7", null) + officerName + "?");
                detailState = 2;
                result = -1;
            } else if (result == 1) {
                showConfirmDialog(TextRes.getText(2953, "re_\u786e\u5b9a\u662f\u5426\u53d1\u653e\u4ff8\u7984",
                        new String[][]{{"\u4ff8\u7984", "" + salary}, {"\u6587\u5b98", officerName}}));
                detailState = 4;
                result = -1;
            } else if (result == 5) {
                // The loyalty room is 100 minus loyalty. An officer with loyalty 85 gets room 15
                // before the item list opens.
                PageCache.setLoyaltyRoom(100 - loyalty);
                OfficerOps.showItems(SkillTable.getExtraIds(), 25351);
                detailState = 5;
                result = -1;
            }
        } else {
            int state;
            if (detailState == 2) {
                // A dialog result of 0 confirms and sends control action 1 for this officer. A
                // result of 1 returns to detail input, and any other value keeps the dialog
                // waiting.
                state = DialogUi.getResult();
                if (state == 0) {
                    DialogUi.setMessage(TextRes.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                    DialogUi.setInputEnabled(false);
                    DialogUi.setButtonsEnabled(false);
                    InternalRequests.requestOfficerControl((short) 1, officerId);
                    detailState = 3;
                } else if (state == 1) {
                    detailState = 1;
                }
            } else if (detailState == 4) {
                state = DialogUi.getResult();
                if (state == 0) {
                    DialogUi.setMessage(TextRes.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                    DialogUi.setInputEnabled(false);
                    DialogUi.setButtonsEnabled(false);
                    // Pay uses the same confirm pattern as dismiss but sends control action 2, and
                    // both wait in stage 3.
                    InternalRequests.requestOfficerControl((short) 2, officerId);
                    detailState = 3;
                } else if (state == 1) {
                    detailState = 1;
                }
            } else if (detailState == 3) {
                // In stage 3 a dialog result of 0 means the wait was closed before a reply, so
                // input resumes and any later reply is not read here.
                if (DialogUi.getResult() == 0) {
                    detailState = 1;
                } else if (InternalRequests.officerControlReceivedAt > 0L) {
                    // A control result of 0 or more counts as success. The message from the reply
                    // is shown in both the success and the failure case.
                    if (InternalRequests.officerControlResult >= 0) {
                        DialogUi.showResult(InternalRequests.officerControlMessage, 1);
                        // Control action 1 takes this officer out of the view, so 1 is returned
                        // and tickOfficerList rebuilds the list. Action 2 keeps the officer shown,
                        // so the officer is reloaded to pick up the new paidToday.
                        if (InternalRequests.officerControlAction == 1) {
                            return 1;
                        }
                        if (InternalRequests.officerControlAction == 2) {
                            loadOfficer(officerId);
                        }
                    } else {
                        DialogUi.showResult(InternalRequests.officerControlMessage, 1);
                    }
                    // After a finished action other than 1 the view stays on this officer. After
                    // action 2, loadOfficer has already set stage 1 and rebuilt the buttons.
                    detailState = 1;
                }
            } else if (detailState == 5) {
                result = OfficerOps.pollResult();
                // pollResult 0 closes the item view and reloads the officer. A result of 1 means
                // an item was chosen, and the item and its count are sent with the role id and
                // officer id. Any other value is returned as is; tickOfficerList keeps this flow
                // open while the value is negative.
                if (result == 0) {
                    detailState = 1;
                    loadOfficer(officerId);
                } else {
                    if (result != 1) {
                        return result;
                    }
                    DialogUi.setMessage(TextRes.getText(2954, "di_\u8d4f\u8d50\u6587\u5b98\u4e2d", null));
                    DialogUi.setInputEnabled(false);
                    DialogUi.setButtonsEnabled(false);
                    InternalRequests.requestUseItem(OfficerOps.getRankItem(), OfficerOps.getSkillItem(), Role.getId(), officerId);
                    detailState = 6;
                }
            } else if (detailState == 6) {
                // In stage 6 a closed wait dialog returns to item selection without the outcome.
                if (DialogUi.getResult() == 0) {
                    detailState = 5;
                } else if (InternalRequests.useItemReceivedAt > 0L) {
                    // Use-item success requires a result of exactly 0, unlike the control requests
                    // where any result of 0 or more counts as success.
                    if (InternalRequests.useItemResult == 0) {
                        DialogUi.showResult(InternalRequests.useItemMessage, 1);
                        // loadOfficer must run before setLoyaltyRoom so the reopened item view uses the
                        // new loyalty. loadOfficer also sets detailState to 1, which the
                        // following line overwrites so the flow stays in item selection.
                        loadOfficer(officerId);
                        PageCache.setLoyaltyRoom(100 - loyalty);
                        detailState = 5;
                        OfficerOps.showItems(SkillTable.getExtraIds(), 25351);
                    } else {
                        DialogUi.showResult(InternalRequests.useItemMessage, 1);
                        // On failure the message is shown and the flow goes back to item selection
                        // without reopening the item list.
                        detailState = 5;
                    }
                }
            }
            // Every waiting and dialog stage returns -1, which keeps subStage 3 in
            // tickOfficerList.
            result = -1;
        }
        return result;
    }

    /**
     * Each detailState drawn here must match tickOfficerDetail. The waiting states only hold the
     * dialog, and state 5 lets OfficerOps run its own view.
     */
    private static void drawOfficerDetail() {
        if (detailState == 1) {
            drawDetailPanel();
        } else if (detailState == 2) {
            DialogUi.hold();
        } else if (detailState == 3) {
            DialogUi.hold();
        } else if (detailState == 4) {
            DialogUi.hold();
        } else if (detailState == 5) {
            OfficerOps.tickWait();
        } else if (detailState == 6) {
            DialogUi.hold();
        }
    }

    /**
     * Press/release handling for the three candidate columns. A press stores the hit column, 1 to
     * 3, in hoverIndex. The release turns it into 101 to 103 and clears it, so a release with no
     * earlier column press returns -1.
     */
    private static int handleColumnTap(int touch) {
        int command = -1;
        if (touch == 0) {
            hoverIndex = 0;
            if (TouchInput.hit(1, firstColumnRect[0], firstColumnRect[1], firstColumnRect[2], firstColumnRect[3])) {
                DialogUi.clearPress();
                // clearPress runs on a column hit so no other pressed state stays active for this
                // touch.
                hoverIndex = 1;
            } else if (TouchInput.hit(1, secondColumnRect[0], secondColumnRect[1], secondColumnRect[2], secondColumnRect[3])) {
                DialogUi.clearPress();
                hoverIndex = 2;
            } else if (TouchInput.hit(1, thirdColumnRect[0], thirdColumnRect[1], thirdColumnRect[2], thirdColumnRect[3])) {
                DialogUi.clearPress();
                hoverIndex = 3;
            }
        } else if (touch == 2) {
            if (hoverIndex == 1) {
                command = 101;
            } else if (hoverIndex == 2) {
                command = 102;
            } else if (hoverIndex == 3) {
                command = 103;
            }
            hoverIndex = 0;
        }
        return command;
    }

    /**
     * candidateIds is cleared first, so entry always starts in state 10 with a base-info request.
     */
    public static void enterPanel() {
        candidateIds = null;
        if (candidateIds == null || PageCache.hasLevelUp()) {
            loadBaseInfo(false);
            panelState = 10;
        } else {
            panelState = 1;
            initLayout();
        }
    }

    /**
     * Sets up a tooltip 300 wide and at least 130 tall, grown to the text height plus 10. The box
     * opens towards the screen centre from the anchor. On an 800x480 screen an anchor at (600,
     * 100) gives x 300 and y 100. A null text leaves the earlier tooltip state unchanged.
     */
    private static void showTooltip(int color, String title, String text, int x, int y) {
        if (text != null) {
            tooltipText = text;
            tooltipTitle = title;
            tooltipColor = color;
            tooltipWidth = 300;
            tooltipHeight = 130;
            int needed = DialogUi.textHeight(tooltipText, tooltipWidth) + 10;
            if (needed > tooltipHeight) {
                tooltipHeight = needed;
            }
            int halfWidth = SystemClock.screenWidth() / 2;
            int halfHeight = SystemClock.screenHeight() / 2;
            if (x <= halfWidth) {
                tooltipX = x;
            } else {
                tooltipX = x - tooltipWidth;
            }
            if (y <= halfHeight) {
                tooltipY = y;
            } else {
                tooltipY = y - tooltipHeight;
            }
        }
    }

    /**
     * Marks the candidate with this id as recruited, so its column gets the cover and tickPanel
     * ignores taps on it. An id that is not in the list changes nothing.
     */
    public static void markCandidateRecruited(long id) {
        int index = findCandidateIndex(id);
        if (index >= 0) {
            candidateRecruited[index] = 1;
        }
    }

    /**
     * Reads the officer list from a stream, and the field order must match the sender exactly.
     * First comes a count byte. Each officer then has a long id, short portrait, string name, byte
     * level, a byte count with that many short job ids, a byte count with that many short skill
     * ids, a short special id, a byte recruited flag and a short salary. All arrays are replaced,
     * so earlier indexes become invalid.
     */
    public static void loadCandidates(String stream) {
        // The count is a signed byte. Each array below is allocated with that length before any
        // entry is read.
        byte count = DataStream.readByte(stream);
        candidateIds = new long[count];
        candidateNames = new String[count];
        candidatePortraits = new int[count];
        candidateSpecialIds = new short[count];
        candidateLevels = new short[count];
        candidateSalaries = new int[count];
        candidateJobIds = new short[count][];
        candidateSkillIds = new short[count][];
        candidateRecruited = new short[count];
        for (int i = 0; i < count; i++) {
            candidateIds[i] = DataStream.readLong(stream);
            // The portrait is read as a short and widened into the int array. The salary at the
            // end of the entry is widened the same way.
            candidatePortraits[i] = DataStream.readShort(stream);
            candidateNames[i] = DataStream.readString(stream);
            candidateLevels[i] = DataStream.readByte(stream);
            byte jobIdCount = DataStream.readByte(stream);
            // Each entry gets its own job and skill arrays, sized by the byte count that comes
            // before them.
            candidateJobIds[i] = new short[jobIdCount];
            for (int j = 0; j < jobIdCount; j++) {
                candidateJobIds[i][j] = DataStream.readShort(stream);
            }
            byte skillIdCount = DataStream.readByte(stream);
            candidateSkillIds[i] = new short[skillIdCount];
            for (int j = 0; j < skillIdCount; j++) {
                candidateSkillIds[i][j] = DataStream.readShort(stream);
            }
            candidateSpecialIds[i] = DataStream.readShort(stream);
            candidateRecruited[i] = DataStream.readByte(stream);
            candidateSalaries[i] = DataStream.readShort(stream);
        }
    }

    /**
     * Opens the shared wait dialog with input and buttons off and requests the office base info.
     * checkLoadResult polls the reply while panelState is 10.
     */
    private static void loadBaseInfo(boolean flag) {
        DialogUi.setMessage(TextRes.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
        DialogUi.setInputEnabled(false);
        DialogUi.setButtonsEnabled(false);
        InternalRequests.requestOfficeBaseInfo();
    }

    /**
     * Logic tick for the whole panel, paired with tickState. Returns 0 when the panel should
     * close: the close button was released, or the base-info load ended without success. Returns
     * -1 while the panel stays open.
     */
    public static int tickPanel() {
        int result = 0;
        if (panelState == 1) {
            int mainResult = handleMainInput();
            // handleMainInput returns 0 only for a released close button.
            if (mainResult == 0) {
                return result;
            }
            // Codes from handleMainInput are 2 from the help button, 11 to 14 from the command bar
            // (its 1 to 4 plus 10), and 101 to 103 from the three candidate columns.
            if (mainResult == 2) {
                // Help shows item text 22 through OfficerAppointController, and state 11 ends when
                // updateItemText returns 0.
                OfficerAppointController.showItemText(22);
                panelState = 11;
            } else if (mainResult == 11) {
                // States 3 and 4 hand the department SkillTable.typeA to OfficerAppointController,
                // one for its first view and one for its appoint view.
                panelState = 3;
                OfficerAppointController.setDepartment(SkillTable.typeA);
            } else if (mainResult == 12) {
                panelState = 4;
                OfficerAppointController.setAppointDepartment(SkillTable.typeA);
            } else if (mainResult == 13) {
                panelState = 5;
                enterOfficerList();
            } else if (mainResult == 14) {
                // Code 14 comes from handleCommandBarTap after it has cleared the expired
                // cooldown. Rebuilding the bar then swaps the level-up icon back and resets
                // levelUpEndTime to 0.
                layoutCommandBar();
            } else if (mainResult == 101 || mainResult == 102 || mainResult == 103) {
                // Column codes become list indexes 0 to 2. Only an existing candidate not yet
                // recruited opens state 6. result is reused for the list length, and -1 is still
                // returned below.
                mainResult -= 101;
                if (candidateIds != null) {
                    result = candidateIds.length;
                }
                if (mainResult >= 0 && mainResult < result && candidateRecruited[mainResult] == 0) {
                    panelState = 6;
                    selectCandidate(mainResult);
                }
            }
        } else if (panelState == 2) {
            // waitNetworkChoice returns -1 while the refresh flow runs. It returns 0 to go back
            // unchanged and 1 to go back with a fresh layout after a successful list reply.
            int choice = waitNetworkChoice();
            if (choice >= 0) {
                panelState = 1;
                if (choice == 1) {
                    initLayout();
                }
            }
        } else if (panelState == 3) {
            // An update result of 0 closes the view. A result of 1 closes it and rebuilds the main
            // layout, and any other value keeps state 3.
            int updateResult = OfficerAppointController.update();
            if (updateResult == 0) {
                panelState = 1;
            } else if (updateResult == 1) {
                panelState = 1;
                initLayout();
            }
        } else if (panelState == 4) {
            if (OfficerAppointController.updateAppoint() == 0) {
                panelState = 1;
            }
        } else if (panelState == 5) {
            // tickOfficerList returns 1 only for a back release in the list itself. Its other
            // values, including the ones passed up from the detail view, keep state 5.
            if (tickOfficerList() == 1) {
                panelState = 1;
            }
        } else if (panelState == 6) {
            int candidateResult = tickCandidate();
            if (candidateResult == 1) {
                panelState = 1;
            } else if (candidateResult == 2) {
                panelState = 1;
                initLayout();
            }
        } else {
            if (panelState == 10) {
                // checkLoadResult returns 1 on success, -1 while waiting and 0 on failure or when
                // the dialog was closed. A 0 is returned as is, which closes the panel.
                result = checkLoadResult();
                if (result == 1) {
                    panelState = 1;
                    initLayout();
                    // After a successful load the result is changed to -1 so the panel stays open.
                    result = -1;
                }
                return result;
            }
            // A panelState with no branch here just returns -1.
            if (panelState == 11 && OfficerAppointController.updateItemText() == 0) {
                panelState = 1;
            }
        }
        return -1;
    }

    /**
     * Command bar input. On a press it asks CommandBar for the command under the pointer, and a
     * command ending in "1" arms sideState. On the release the bar's selected index 0, 1 or 2
     * becomes 1, 2 or 3. handleMainInput adds 10 to each code.
     */
    private static int handleCommandBarTap(int touch) {
        int barMode = 3;
        if (touch == 0) {
            sideState = 0;
            String command;
            if (sideState == 1) {
                barMode = 3;
            } else {
                barMode = 2;
            }
            command = CommandBar.getCommand(COMMAND_KEY, barMode);
            // The command string's last character tells the outcome. "1" arms a selection and
            // returns -1, and "2" consumes the touch but still goes on to the cooldown check.
            if (command.endsWith("1")) {
                sideState = 1;
                return -1;
            }
            if (command.endsWith("2")) {
                TouchInput.consume();
            }
            // This check runs on any press while an end time is set. With an end of 1000 s and now
            // at 1001000 ms, 1001 - 1000 = 1 > 0, so the cooldown is cleared and 4 is returned.
            if (levelUpEndTime > 0 && Clock.nowMillis() / 1000L - levelUpEndTime > 0L) {
                PageCache.clearCooldown(SkillTable.typeA);
                return 4;
            }
        } else if (touch == 2 && sideState == 1) {
            byte choice = CommandBar.getSelectedIndex(COMMAND_KEY);
            if (choice == 0) {
                return 1;
            }
            if (choice == 1) {
                return 2;
            }
            if (choice == 2) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * Opens a 200x120 dialog, centred horizontally and 50 pixels from the top, with two buttons
     * keyed by text ids 1729 and 1723 written as strings. Callers read the answer later with
     * DialogUi.getResult, and this method returns -1.
     */
    private static int showConfirmDialog(String message) {
        short left = (short) ((SystemClock.screenWidth() - 200) / 2);
        String[] labels = {new StringBuilder().append(1729).append("").toString(),
                new StringBuilder().append(1723).append("").toString()};
        // Both buttons get the width of image 1729 plus 40. The second button has separate images
        // 1723 and 1724 for its two states.
        int labelX = ImageRenderer.width(1729, 0) + 40;
        CommandButtons.addButton(labels[0], 0, 1729, 1729, null, labelX);
        CommandButtons.addButton(labels[1], 0, 1723, 1724, null, labelX);
        DialogUi.openDialog(left, 50, 200, 120, labels, 0, 0, 0);
        DialogUi.showMessage(message, 0);
        return -1;
    }

    /**
     * Fills the detail fields for one officer from PageCache. Job and skill ids are copied into
     * new arrays, and a null list becomes an empty array. Ends with detailState 1 and a new
     * button layout, which also drops the slot rects and the tooltip.
     */
    private static void loadOfficer(long id) {
        int i = 0;
        officerId = id;
        officerName = PageCache.getPageName(id);
        salary = PageCache.getPageSalary(id);
        // The PageCache getters map onto the fields as follows: getPageBonus fills paidToday,
        // getPageRank fills portraitId, getPageIcon fills specialId, getPageTopics fills jobIds,
        // getPageTags fills skillIds, getPageStatus fills heldDepartment and getPageGroup fills
        // taskGroup.
        paidToday = PageCache.getPageBonus(id);
        portraitId = PageCache.getPageRank(id);
        officerLevel = PageCache.getPageLevel(id);
        specialId = PageCache.getPageIcon(id);
        short[] topics = PageCache.getPageTopics(id);
        int topicCount;
        if (topics == null) {
            topicCount = 0;
        } else {
            topicCount = topics.length;
        }
        // The copy keeps the view's arrays separate from the array that PageCache returned.
        jobIds = new short[topicCount];
        for (int j = 0; j < topicCount; j++) {
            jobIds[j] = topics[j];
        }
        short[] tags = PageCache.getPageTags(id);
        int tagCount;
        if (tags == null) {
            tagCount = 0;
        } else {
            tagCount = tags.length;
        }
        skillIds = new short[tagCount];
        for (; i < tagCount; i++) {
            skillIds[i] = tags[i];
        }
        loyalty = PageCache.getPageLoyalty(id);
        officerExp = PageCache.getPageExp(id);
        officerExpNeeded = PageCache.getPageExpNeeded(id);
        heldDepartment = PageCache.getPageStatus(id);
        taskGroup = PageCache.getPageGroup(id);
        detailState = 1;
        layoutDetailButtons();
    }

    /**
     * Linear search over candidateIds. It returns the first matching index, or -1 when the list is
     * null, empty or has no such id.
     */
    private static int findCandidateIndex(long id) {
        int index = 0;
        int count = candidateIds == null ? 0 : candidateIds.length;
        for (; index < count; index++) {
            if (candidateIds[index] == id) {
                return index;
            }
        }
        index = -1;
        return index;
    }

    /**
     * Draw dispatch for panelState. A state with no branch draws nothing for that frame.
     */
    public static void tickState() {
        if (panelState == 1) {
            drawMain();
        } else if (panelState == 2) {
            drawWaitSimple();
        } else if (panelState == 3) {
            OfficerAppointController.draw();
        } else if (panelState == 4) {
            OfficerAppointController.drawAppoint();
        } else if (panelState == 5) {
            drawOfficerList();
        } else if (panelState == 6) {
            drawCandidate();
        } else if (panelState == 10) {
            drawWait();
        } else if (panelState == 11) {
            OfficerAppointController.drawItemText();
        }
    }

    /**
     * An out-of-range index keeps the previously loaded officer's fields but still opens the
     * candidate view.
     */
    private static void selectCandidate(int index) {
        int count = candidateIds == null ? 0 : candidateIds.length;
        if (index >= 0 && index < count) {
            officerId = candidateIds[index];
            officerName = candidateNames[index];
            // The salary row reads candidateSalaries and the level row reads candidateLevels.
            salary = candidateSalaries[index];
            portraitId = candidatePortraits[index];
            officerLevel = candidateLevels[index];
            specialId = candidateSpecialIds[index];
            int jobCount;
            // A null job or skill list for the candidate becomes an empty array, so the draw and
            // hit-test loops run zero times.
            if (candidateJobIds[index] == null) {
                jobCount = 0;
            } else {
                jobCount = candidateJobIds[index].length;
            }
            jobIds = new short[jobCount];
            for (int j = 0; j < jobCount; j++) {
                jobIds[j] = candidateJobIds[index][j];
            }
            int skillCount;
            if (candidateSkillIds[index] == null) {
                skillCount = 0;
            } else {
                skillCount = candidateSkillIds[index].length;
            }
            skillIds = new short[skillCount];
            for (int k = 0; k < skillCount; k++) {
                skillIds[k] = candidateSkillIds[index][k];
            }
            // The list carries no held department or task group, so both are zeroed.
            heldDepartment = 0;
            taskGroup = 0;
        }
        // layoutCandidateButtons clears the slot rects, and the next drawCandidatePanel rebuilds
        // them.
        candidateStage = 1;
        layoutCandidateButtons();
    }

    /**
     * Drops every candidate array and clears PageCache. Until loadCandidates runs again,
     * drawCandidateColumns sees no names and draws empty columns.
     */
    public static void release() {
        candidateIds = null;
        candidateNames = null;
        candidatePortraits = null;
        candidateSpecialIds = null;
        candidateLevels = null;
        candidateSalaries = null;
        candidateJobIds = null;
        candidateSkillIds = null;
        candidateRecruited = null;
        PageCache.clearAll();
    }

    /**
     * All main-view geometry derives from GameScreen.getPanelRect(). layoutCommandBar and
     * layoutColumns read contentRect, so they must run after it is set.
     */
    private static void initLayout() {
        panelRect = GameScreen.getPanelRect();
        // The content area is inset 25 pixels at each side and 10 pixels below the title, and is
        // 80 pixels shorter to leave room for the button row. A panel of (0, 0, 800, 480) with a
        // title height of 40 gives (25, 50, 750, 360).
        contentRect = new short[]{(short) (panelRect[0] + 25), (short) (panelRect[1] + GameScreen.titleHeight + 10), (short) (panelRect[2] - 50),
                (short) (panelRect[3] - GameScreen.titleHeight - 80)};
        int refreshWidth = DialogUi.buttonWidth(41);
        int refreshHeight = DialogUi.buttonHeight(41);
        // All three main buttons sit 12 pixels below the content area. Refresh uses style 41 and
        // is centred, close is right-aligned with a 10-pixel inset, and help is 10 pixels in from
        // the left.
        refreshBtnRect = new short[]{(short) (contentRect[0] + contentRect[2] / 2 - refreshWidth / 2), (short) (contentRect[1] + contentRect[3] + 12), (short) refreshWidth, (short) refreshHeight,
                41};
        int buttonWidth = DialogUi.buttonWidth(40);
        int buttonHeight = DialogUi.buttonHeight(40);
        closeBtnRect = new short[]{(short) (contentRect[0] + contentRect[2] - buttonWidth - 10), (short) (contentRect[1] + contentRect[3] + 12), (short) buttonWidth, (short) buttonHeight,
                40};
        helpBtnRect = new short[]{(short) (contentRect[0] + 10), (short) (contentRect[1] + contentRect[3] + 12), (short) buttonWidth, (short) buttonHeight, 40};
        // sideState starts at -1, so a release on the command bar before any press on it selects
        // nothing.
        sideState = -1;
        layoutCommandBar();
        layoutColumns();
        // salaryUnit is set here but also read by the detail, list and candidate views. Those views
        // show an empty suffix until this has run once.
        salaryUnit = TextRes.getText(2892, "di_\u4ff8\u7984_\u682a", null);
    }

    /**
     * Main-view input. Returns 0 when close is released, 2 when help is released, 11 to 14 from
     * the command bar, 101 to 103 for a column, and -1 otherwise. The refresh button switches
     * panelState to 2 directly instead of returning a code.
     */
    private static int handleMainInput() {
        int result = -1;
        // Clock.tick runs here only when HdScreen reports mode 0.
        if (HdScreen.getMode() == 0) {
            Clock.tick();
        }
        // While a dialog is busy only its result is polled, so touches do not reach the main
        // buttons, the command bar or the columns.
        if (DialogUi.isBusy()) {
            DialogUi.getResult();
        } else {
            int touch = DialogUi.getPointerState();
            if (touch == 0) {
                selectedButton = 0;
                if (TouchInput.hit(1, refreshBtnRect[0], refreshBtnRect[1], refreshBtnRect[2], refreshBtnRect[3])) {
                    DialogUi.flashRect(refreshBtnRect[0], refreshBtnRect[1], refreshBtnRect[2], refreshBtnRect[3]);
                    selectedButton = 1;
                    return result;
                }
                if (TouchInput.hit(1, closeBtnRect[0], closeBtnRect[1], closeBtnRect[2], closeBtnRect[3])) {
                    DialogUi.flashRect(closeBtnRect[0], closeBtnRect[1], closeBtnRect[2], closeBtnRect[3]);
                    selectedButton = 2;
                    return result;
                }
                if (TouchInput.hit(1, helpBtnRect[0], helpBtnRect[1], helpBtnRect[2], helpBtnRect[3])) {
                    DialogUi.flashRect(helpBtnRect[0], helpBtnRect[1], helpBtnRect[2], helpBtnRect[3]);
                    selectedButton = 3;
                    return result;
                }
            } else if (touch == 2) {
                // The release acts on selectedButton from the earlier press. Close returns 0,
                // refresh opens the refresh dialog itself, and help returns 2.
                if (selectedButton == 2) {
                    selectedButton = -1;
                    TouchInput.consume();
                    return 0;
                }
                if (selectedButton == 1) {
                    selectedButton = -1;
                    TouchInput.consume();
                    panelState = 2;
                    refreshOfficers();
                    return result;
                } else if (selectedButton == 3) {
                    selectedButton = -1;
                    return 2;
                }
            }
            // The same touch goes to the command bar first. The columns are checked only when the
            // bar gives no positive code.
            int commandBarResult = handleCommandBarTap(touch);
            if (commandBarResult > 0) {
                // Command-bar codes are shifted by 10 so they cannot collide with the button codes or
                // with 101 to 103.
                result = commandBarResult + 10;
            } else {
                int columnResult = handleColumnTap(touch);
                if (columnResult > 0) {
                    result = columnResult;
                }
            }
        }
        return result;
    }

    private static void drawMain() {
        HdScreen.drawPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 12271);
        GameScreen.drawFrame(contentRect[0], contentRect[1], contentRect[2], contentRect[3]);
        TextRenderer.setColor(GameScreen.colors[2]);
        // drawStyle stays 7 after this. The detail and candidate views draw their boxes with
        // whatever value it holds.
        drawStyle = 7;
        drawCommandBar();
        drawCandidateColumns();
        // PageCache.getPriceA decides the label and icon of the refresh button, and
        // refreshOfficers shows the same value as the first price.
        short limitValue = PageCache.getPriceA();
        // When the limit is 0, the refresh button uses label 12359 and gets icon 10691 at its
        // top-right corner.
        int labelId = limitValue == 0 ? 12359 : 12290;
        DialogUi.drawButton(refreshBtnRect[0], refreshBtnRect[1], refreshBtnRect[4], refreshBtnRect[2], labelId, selectedButton == 1);
        if (limitValue == 0) {
            int iconWidth = ImageRenderer.width(10691, 0);
            ImageRenderer.height(10691, 0);
            ImageRenderer.drawImage(10691, refreshBtnRect[0] + refreshBtnRect[2] - iconWidth, refreshBtnRect[1], 0);
        }
        DialogUi.drawButton(closeBtnRect[0], closeBtnRect[1], closeBtnRect[4], closeBtnRect[2], 2547, selectedButton == 2);
        DialogUi.drawButton(helpBtnRect[0], helpBtnRect[1], helpBtnRect[4], helpBtnRect[2], 3671, selectedButton == 3);
        // A busy dialog is drawn over the finished main view.
        if (DialogUi.isBusy()) {
            DialogUi.hold();
        }
    }

    /**
     * Polls the base-info wait dialog. A negative dialog result means it is still waiting, so the
     * reply is checked: code 0 gives 1, any other code shows the message and gives 0, and no reply
     * yet gives -1. A dialog result of 0 or more gives 0.
     */
    private static int checkLoadResult() {
        int result = 0;
        if (DialogUi.getResult() < 0) {
            if (InternalRequests.baseInfoReceivedAt > 0L) {
                if (InternalRequests.baseInfoResult == 0) {
                    result = 1;
                } else {
                    DialogUi.showResult(InternalRequests.baseInfoMessage, 1);
                }
            } else {
                result = -1;
            }
        }
        return result;
    }

    private static void drawWait() {
        DialogUi.hold();
    }

    /**
     * Lays out the candidate area below the command strip and three equal columns with 30-pixel
     * gaps. For a width of 730 each column is (730 - 120) / 3 = 203 wide, at x + 30, x + 263 and x
     * + 496, which leaves 31 pixels on the right.
     */
    private static void layoutColumns() {
        int x = contentRect[0] + 10;
        int y = contentRect[1] + 10 + 112;
        int width = contentRect[2] - 20;
        int height = contentRect[3] - 130;
        columnsRect = new short[]{(short) x, (short) y, (short) width, (short) height};
        // Columns are 35 pixels shorter than the area and placed (35 / 2) - 10 = 7 pixels below
        // its top, which leaves the bottom for the refresh-time footer.
        int rowHeight = height - 35;
        int gapWidth = (width - 120) / 3;
        int rowOffset = (height - rowHeight) / 2 - 10;
        firstColumnRect = new short[]{(short) (30 + x), (short) (y + rowOffset), (short) gapWidth, (short) rowHeight};
        secondColumnRect = new short[]{(short) (x + 60 + gapWidth), (short) (y + rowOffset), (short) gapWidth, (short) rowHeight};
        thirdColumnRect = new short[]{(short) (x + 90 + gapWidth * 2), (short) (y + rowOffset), (short) gapWidth, (short) rowHeight};
    }

    private static void drawCandidateColumns() {
        int fontHeight = GameScreen.fontHeight;
        short panelX = columnsRect[0];
        short panelY = columnsRect[1];
        short panelW = columnsRect[2];
        short panelH = columnsRect[3];
        // The area background is drawn first, then each column is filled with style 31 before its
        // content.
        DialogUi.fillRect(5, panelX, panelY, panelW, panelH);
        int color = GameScreen.colors[2];
        short[][] columns = {firstColumnRect, secondColumnRect, thirdColumnRect};
        int length = columns.length;
        int listCount;
        if (candidateNames == null) {
            listCount = 0;
        } else {
            listCount = candidateNames.length;
        }
        for (int p = 0; p < length; p++) {
            short[] column = columns[p];
            short px = column[0];
            short py = column[1];
            short pw = column[2];
            short ph = column[3];
            DialogUi.fillRect(31, px, py, pw, ph);
            // With no candidate list loaded, the columns stay empty boxes and only the footer text
            // is drawn.
            if (listCount != 0) {
                short specialIdValue = -1;
                short[] skillList = new short[0];
                short[] jobList = new short[0];
                short recruited = 0;
                String entryName = TextRes.getText(2930, "di_\u672a\u5237\u65b0", null);
                short iconValue = 2126;
                // Columns beyond the list length show text 2930 with icon 2126, empty job and
                // skill lists, and special id -1.
                if (p < listCount) {
                    entryName = candidateNames[p];
                    jobList = candidateJobIds[p];
                    skillList = candidateSkillIds[p];
                    specialIdValue = candidateSpecialIds[p];
                    recruited = candidateRecruited[p];
                    // The portrait value goes through DialogUi.iconFor to get an image id, the
                    // same way the detail and candidate views do.
                    iconValue = DialogUi.iconFor(candidatePortraits[p], 0);
                }
                int iconW = ImageRenderer.width(iconValue, 0);
                int iconH = ImageRenderer.height(iconValue, 0);
                int textX = px + 16;
                int textY = py + 7;
                DialogUi.fillRect(5, px + 2, py + 2, pw - 4, iconH + 10);
                ImageRenderer.drawImage(iconValue, textX, textY, 0);
                // The name is centred in the column width that remains after the icon and its
                // 16-pixel left margin.
                TextRenderer.drawText(entryName, textX + iconW + (pw - (iconW + 16) - TextRenderer.textWidth(entryName)) / 2, (iconH - GameScreen.fontHeight) / 2 + textY, 0);
                int labelX = px + 20 + 5;
                int labelY = py + 62 + 2;
                int jobCount;
                if (jobList == null) {
                    jobCount = 0;
                } else {
                    jobCount = jobList.length;
                }
                TextRenderer.setColor(13408512);
                String jobText = TextRes.getText(1220, "di_\u804c\u4e1a", null);
                String specialText = TextRes.getText(2931, "di_\u7279\u957f", null);
                String skillText = TextRes.getText(2932, "di_\u6280\u80fd", null);
                TextRenderer.drawText(jobText, labelX, labelY + 1, 0);
                // The joined name string only sets the centring width. The parts are drawn one by
                // one below so each job gets its own colour.
                String jobNames = "";
                for (int r = 0; r < jobCount; r++) {
                    if (r > 0) {
                        jobNames = new StringBuilder().append(jobNames).append("|").toString();
                    }
                    jobNames = new StringBuilder().append(jobNames).append(SkillTable.getSkillName(jobList[r])).toString();
                }
                // Every job of a column shares one 75x25 box, with the names separated by "|".
                DialogUi.fillRect(drawStyle, labelX + 40, labelY, 75, 25);
                int jobTextX = (75 - TextRenderer.textWidth(jobNames)) / 2 + (labelX + 40);
                int jobTextY = labelY + (25 - GameScreen.fontHeight) / 2;
                for (int r = 0; r < jobCount; r++) {
                    if (r > 0) {
                        TextRenderer.setColor(color);
                        TextRenderer.drawText("|", jobTextX, jobTextY, 0);
                        jobTextX += TextRenderer.textWidth("|");
                    }
                    String jobName = SkillTable.getSkillName(jobList[r]);
                    TextRenderer.setColor(SkillTable.getSkillColor(jobList[r]));
                    TextRenderer.drawText(jobName, jobTextX, jobTextY, 0);
                    jobTextX += TextRenderer.textWidth(jobName);
                }
                // With no jobs, text 2274 is centred in the box instead.
                if (jobCount <= 0) {
                    String noneText = TextRes.getText(2274, "di_\u65e0", null);
                    int noneX = labelX + 40 + (75 - TextRenderer.textWidth(noneText)) / 2;
                    TextRenderer.setColor(color);
                    TextRenderer.drawText(noneText, noneX, jobTextY, 0);
                }
                int specialY = labelY + 27;
                // Columns with no candidate pass special id -1 to SkillTable.getSkillName.
                String specialName = SkillTable.getSkillName(specialIdValue);
                TextRenderer.setColor(13408512);
                TextRenderer.drawText(specialText, labelX, specialY + 1, 0);
                DialogUi.fillRect(drawStyle, labelX + 40, specialY, 75, 25);
                TextRenderer.setColor(color);
                TextRenderer.drawText(specialName, labelX + 40 + (75 - TextRenderer.textWidth(specialName)) / 2, (25 - GameScreen.fontHeight) / 2 + specialY, 0);
                int skillY = specialY + 27;
                TextRenderer.setColor(13408512);
                TextRenderer.drawText(skillText, labelX, skillY + 1, 0);
                int skillTotal = skillList == null ? 0 : skillList.length;
                TextRenderer.setColor(color);
                // Skills are stacked downwards 26 pixels apart, each with its own 75x25 box, so a
                // long skill list grows towards the bottom of the column.
                for (int s = 0; s < skillTotal; s++) {
                    String skillName = SkillTable.getSkillName(skillList[s]);
                    DialogUi.fillRect(drawStyle, labelX + 40, skillY, 75, 25);
                    TextRenderer.drawText(skillName, labelX + 40 + (75 - TextRenderer.textWidth(skillName)) / 2, (25 - GameScreen.fontHeight) / 2 + skillY, 0);
                    skillY += 26;
                }
                // Recruited columns get a cover fill and a bottom strip with text 2933.
                // handleColumnTap still reports them, and tickPanel skips them.
                if (recruited == 1) {
                    DialogUi.fillRect(22, px, py, pw, ph);
                    // The recruited strip is 40 pixels tall and sits 2 pixels above the column
                    // bottom, with text 2933 centred in red.
                    DialogUi.fillRect(7, px + 2, py + ph - 42, pw - 4, 40);
                    String recruitedText = TextRes.getText(2933, "di_\u5df2\u62db\u52df", null);
                    DialogUi.drawColoredText(recruitedText, (pw - TextRenderer.textWidth(recruitedText)) / 2 + px, py + ph - 42 + (40 - fontHeight) / 2, 16711680, 0, 0);
                    TextRenderer.setColor(color);
                }
            }
        }
        // The refresh hour from PageCache is put into the footer template.
        String timeText = TextRes.getText(2934, "\u6bcf\u65e5\u6587\u5b98\u5237\u65b0\u65f6\u95f4\u70b9",
                new String[][]{{"\u65f6\u95f4", "" + PageCache.getRefreshHour()}});
        // The footer sits at the bottom of columnsRect and is one font height plus 4 tall.
        int footerH = GameScreen.fontHeight + 4;
        int footerY = panelY + panelH - footerH;
        DialogUi.fillRect(5, panelX, footerY, panelW, footerH);
        TextRenderer.drawText(timeText, (panelW - TextRenderer.textWidth(timeText)) / 2 + panelX, (footerH - fontHeight) / 2 + footerY, 0);
    }

    /**
     * Builds the three command buttons and, on first use of the bar, places them. The level-up
     * button gets icon 2618 while its cooldown runs and 2573 otherwise, and the same branch
     * decides levelUpEndTime.
     */
    private static void layoutCommandBar() {
        int x = contentRect[0] + 10;
        int y = contentRect[1] + 10;
        int width = contentRect[2] - 20;
        commandBarRect = new short[]{(short) x, (short) y, (short) width, 110};
        int buttonW = DialogUi.buttonWidth(3);
        int buttonH = DialogUi.buttonHeight(3);
        String[] labels = {TextRes.getText(807, "di_\u5347\u7ea7", null),
                TextRes.getText(2935, "di_\u4efb\u547d", null),
                TextRes.getText(2936, "di_\u67e5\u770b", null)};
        // Showing the bar before the buttons are added lets CommandBar.getState report whether the
        // positions still need to be set.
        CommandBar.show(COMMAND_KEY, true);
        // The end time is in seconds. While it lies ahead, the button uses icon 2618. Otherwise it
        // is reset to 0, which turns off the countdown in drawCommandBar and the expiry check in
        // handleCommandBarTap.
        levelUpEndTime = PageCache.getCooldown(SkillTable.typeA);
        long now = Clock.nowMillis();
        if (levelUpEndTime > 0 && now / 1000L - levelUpEndTime < 0L) {
            CommandButtons.addButton("officeDetart_levelUpBtn", 3, 2618, 2618, labels[0], buttonW);
        } else {
            levelUpEndTime = 0;
            CommandButtons.addButton("officeDetart_levelUpBtn", 3, 2573, 2573, labels[0], buttonW);
        }
        CommandButtons.addButton("officeDetart_appointBtn", 3, 12288, 12288, labels[1], buttonW);
        CommandButtons.addButton("officeDetart_checkLookBtn", 3, 2545, 2545, labels[2], buttonW);
        // Buttons are placed only while the bar state is 0. For buttonH 30, gapY is (110 - 60) / 3
        // = 16, so level-up sits at y + 16 and appoint at y + 62. Check-look shares the appoint
        // row at the right edge, 15 pixels in.
        if (CommandBar.getState(COMMAND_KEY) == 0) {
            int gapY = (110 - buttonH * 2) / 3;
            int centerX = width / 2 + x + 5;
            CommandBar.placeAt(COMMAND_KEY, "officeDetart_levelUpBtn", centerX, y + gapY);
            int appointY = y + gapY + buttonH + gapY;
            CommandBar.placeAt(COMMAND_KEY, "officeDetart_appointBtn", centerX, appointY);
            CommandBar.placeAt(COMMAND_KEY, "officeDetart_checkLookBtn", x + width - buttonW - 15, appointY);
        }
    }

    /**
     * Draws the command strip: the header image 12341 on a frame 2 pixels larger on each side,
     * then one label and one value box to the left of each placed button.
     */
    private static void drawCommandBar() {
        short left = commandBarRect[0];
        short top = commandBarRect[1];
        short width = commandBarRect[2];
        short height = commandBarRect[3];
        DialogUi.fillRect(5, left, top, width, height);
        int color = GameScreen.colors[2];
        TextRenderer.setColor(color);
        CommandBar.enable(COMMAND_KEY, true);
        int headerW = ImageRenderer.width(12341, 0);
        int headerH = ImageRenderer.height(12341, 0);
        int headerX = left + 20;
        int headerY = top + (height - headerH) / 2;
        DialogUi.fillRect(4, headerX - 2, headerY - 2, headerW + 4, headerH + 4);
        ImageRenderer.drawImage(12341, headerX, headerY, 0);
        String[] commandIds = {"officeDetart_levelUpBtn", "officeDetart_appointBtn", "officeDetart_checkLookBtn"};
        String gradeLabel = TextRes.getText(223, "di_\u7b49\u7ea7", null);
        String ministerLabel = TextRes.getText(2889, "di_\u90ce\u4e2d", null);
        String officerLabel = TextRes.getText(2937, "di_\u6587\u5b98", null);
        String unassignedLabel = TextRes.getText(2890, "di_\u672a\u4efb\u547d", null);
        String[] commandLabels = {gradeLabel, ministerLabel, officerLabel};
        // The appointed name comes from the officer bound to SkillTable.typeA. A null or empty
        // name shows the unassigned label.
        String assignedName = PageCache.getPageName(PageCache.getBoundKey(SkillTable.typeA));
        String assignedText = assignedName != null && !assignedName.equals("") ? assignedName : unassignedLabel;
        short levelValue = PageCache.getState(SkillTable.typeA);
        // The third value is the owned count over the maximum that SkillTable gives for the
        // current level of typeA.
        short maxOfficers = SkillTable.getItemTypeA(levelValue);
        String[] commandValues = {levelValue + TextRes.getText(1586, "di_\u7ea7", null), assignedText,
                PageCache.getPageCount() + "/" + maxOfficers};
        int count = commandIds.length;
        // Font size 16 is set for the labels and values, and TextRenderer.flush runs after the
        // loop.
        TextRenderer.setFont(-1, 16);
        for (int i = 0; i < count; i++) {
            String commandId = commandIds[i];
            int commandX = CommandBar.getX(COMMAND_KEY, commandId);
            int commandY = CommandBar.getY(COMMAND_KEY, commandId);
            int labelW = TextRenderer.textWidth(commandLabels[i]) + 5;
            // The value box is 80 wide and ends 10 pixels before the button. The label goes in
            // front of it, so valueX is commandX - 90 - labelW.
            int valueX = commandX - 10 - 80 - labelW;
            int rowY = commandY + 6;
            int valueY = (25 - GameScreen.fontHeight) / 2;
            TextRenderer.setColor(13408512);
            DialogUi.drawColoredText(commandLabels[i], valueX, rowY + 3, 13408512, 0, 0);
            DialogUi.fillRect(7, valueX + labelW, rowY, 80, 25);
            TextRenderer.setColor(color);
            TextRenderer.drawText(commandValues[i], valueX + labelW + (80 - TextRenderer.textWidth(commandValues[i])) / 2, rowY + valueY, 0);
            if (i == 0) {
                long now = Clock.nowMillis();
                // The countdown is drawn only beside the first button. The remaining time is the
                // end minus now in seconds, so an end of 5000 at 4880000 ms shows 120.
                if (levelUpEndTime > 0 && now / 1000L - levelUpEndTime < 0L) {
                    TextRenderer.setColor(13421772);
                    long remain = levelUpEndTime - now / 1000L;
                    int countdownH = DialogUi.fontHeight(6);
                    DialogUi.drawCountdown(remain, 6, commandX + 80, (GameScreen.fontHeight - countdownH) / 2 + (rowY + 3));
                }
            }
        }
        TextRenderer.flush();
    }

    /**
     * Opens the refresh dialog. When refreshCount is above 0 it is a three-button option dialog
     * showing the count and two prices, and refreshStage becomes 2. Otherwise it is a 350x160
     * confirm dialog with two buttons, and refreshStage becomes 0.
     */
    private static void refreshOfficers() {
        short dialogX = (short) ((SystemClock.screenWidth() - 350) / 2);
        short dialogY = (short) ((SystemClock.screenHeight() - 160) / 2);
        String confirmText = TextRes.getText(2938, "di_\u662f\u5426\u5237\u65b0\u6587\u5b98\u5217\u8868", null);
        short refreshCount = PageCache.getRefreshCount();
        if (refreshCount > 0) {
            // The three button keys are text ids 12400, 12401 and 2547 written as strings, and
            // they match the short ids passed to showOptionDialog.
            String[] labels = {new StringBuilder().append(12400).append("").toString(),
                    new StringBuilder().append(12401).append("").toString(),
                    new StringBuilder().append(2547).append("").toString()};
            DialogUi.buttonWidth(40);
            DialogUi.buttonWidth(8);
            RecordLoader.load(399L);
            short priceA = PageCache.getPriceA();
            short priceB = PageCache.getPriceB();
            DialogUi.showOptionDialog(TextRes.getText(2940, "re_\u5237\u65b0\u6587\u5b98\u5217\u8868\u7389\u77f3\u5145\u8db3",
                    new String[][]{{"\u6b21\u6570", "" + refreshCount}, {"\u4ef7\u683c", "" + priceA},
                    {"\u4ef7\u683c1", "" + priceB}}), labels, new short[]{12400, 12401, 2547}, new String[]{"", "", ""},
                    4);
            refreshStage = 2;
        } else {
            String[] labels = {new StringBuilder().append(1729).append("").toString(),
                    new StringBuilder().append(1723).append("").toString()};
            int labelX = ImageRenderer.width(1729, 0) + 40;
            CommandButtons.addButton(labels[0], 0, 1729, 1729, null, labelX);
            CommandButtons.addButton(labels[1], 0, 1723, 1724, null, labelX);
            DialogUi.openDialog(dialogX, dialogY, 350, 160, labels, 0, 0, 0);
            DialogUi.showMessage(confirmText, 0);
            refreshStage = 0;
        }
    }

    /**
     * Tick for panelState 2. It returns -1 while the dialog or the request is pending, 0 to leave
     * without change and 1 after a successful list reply. Every request goes through stage 1.
     */
    private static int waitNetworkChoice() {
        int state = DialogUi.getResult();
        if (refreshStage == 2) {
            // In the paid dialog, results 0 and 1 are the two paid options and choose
            // pendingChoice. Result 2 is the third button and leaves without sending.
            if (state == 0 || state == 1) {
                if (state == 0) {
                    pendingChoice = 0;
                } else {
                    pendingChoice = 1;
                }
                DialogUi.setMessage(TextRes.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                DialogUi.setInputEnabled(false);
                DialogUi.setButtonsEnabled(false);
                InternalRequests.requestOfficeList(pendingChoice);
                refreshStage = 1;
            } else if (state == 2) {
                return 0;
            }
        } else if (refreshStage == 1) {
            // While waiting, a dialog result of 0 means the wait was closed, so the flow leaves
            // without reading any later reply.
            if (state == 0) {
                return 0;
            }
            if (InternalRequests.officeListReceivedAt > 0L) {
                // Only result code 0 counts as success. The reply message is shown in both cases
                // before the view returns.
                if (InternalRequests.officeListResult == 0) {
                    DialogUi.showResult(InternalRequests.officeListMessage, 1);
                    return 1;
                }
                DialogUi.showResult(InternalRequests.officeListMessage, 1);
                return 0;
            }
        }
        // This block is separate from the chain above, but it acts only in stage 0, and the
        // branches above never set 0. A confirm sends the request with the current pendingChoice.
        if (refreshStage == 0) {
            if (state == 0) {
                DialogUi.setMessage(TextRes.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                DialogUi.setInputEnabled(false);
                DialogUi.setButtonsEnabled(false);
                InternalRequests.requestOfficeList(pendingChoice);
                refreshStage = 1;
            } else if (state == 1) {
                return 0;
            }
        }
        return -1;
    }

    private static void drawWaitSimple() {
        DialogUi.hold();
    }

    /**
     * Builds the officer list: one 80-pixel row per PageCache page, with a command button at the
     * right of each row. Rows are added only when ListPanel.initBounds returns 0, and buttons only
     * while the bar's state is 0.
     */
    private static void layoutOfficerList() {
        int backWidth = DialogUi.buttonWidth(40);
        int backHeight = DialogUi.buttonHeight(40);
        int payAllWidth = DialogUi.buttonWidth(41);
        int payAllHeight = DialogUi.buttonHeight(41);
        int iconWidth = DialogUi.buttonWidth(8);
        DialogUi.buttonHeight(8);
        // The back button sits at the right of the button row and pay all is centred 10 pixels
        // left of the middle. Both use GameScreen.buttonRowY.
        listBackBtnRect = new short[]{(short) (GameScreen.contentBounds[0] + GameScreen.contentBounds[2] - DialogUi.buttonWidth(17)), (short) GameScreen.buttonRowY, (short) backWidth, (short) backHeight, 40};
        payAllBtnRect = new short[]{(short) (GameScreen.contentBounds[0] + GameScreen.contentBounds[2] / 2 - payAllWidth / 2 - 10), (short) GameScreen.buttonRowY, (short) payAllWidth, (short) payAllHeight,
                41};
        listSelection = -1;
        // The row count is the PageCache page count at layout time, so rows and row buttons are
        // rebuilt by each layoutOfficerList call after pay all or a dismissal.
        int itemCount = PageCache.getPageCount();
        // The list area is inset 8 pixels from the left and starts 35 pixels below the content
        // top, which leaves room for the daily-pay line.
        itemListBounds = new short[]{(short) (GameScreen.contentBounds[0] + 8), (short) (GameScreen.contentBounds[4] + 35), (short) (GameScreen.contentBounds[2] - 33),
                (short) (GameScreen.contentBounds[5] - 40)};
        ListPanel.reset(ITEM_LIST_KEY);
        if (ListPanel.initBounds(ITEM_LIST_KEY, itemListBounds) == 0) {
            for (int i = 0; i < itemCount; i++) {
                ListPanel.addItem(ITEM_LIST_KEY, 80);
            }
        }
        CommandBar.show(COMMAND_LIST_KEY, true);
        if (CommandBar.getState(COMMAND_LIST_KEY) == 0) {
            int commandY = GameScreen.contentBounds[4] + 10;
            int commandX = GameScreen.contentBounds[0] + GameScreen.contentBounds[2] - 10 - iconWidth;
            for (int i = 0; i < itemCount; i++) {
                // Row buttons are named "detail_command" plus the row index.
                // CommandBar.getSelectedIndex later gives that index back, and tickOfficerList
                // maps it to the sorted officer ids.
                CommandButtons.addButton("detail_command" + i, 8, 2618, 2618, "", iconWidth);
                CommandBar.placeAt(COMMAND_LIST_KEY, "detail_command" + i, commandX,
                        ListPanel.getItemY(ITEM_LIST_KEY, i) + commandY + 5);
            }
        }
        selectedIndex = 0;
    }

    /**
     * Returns 0 when GameScreen reports no touch, 1 for the back button, 2 for the pay-all
     * button, 10 plus the row index for a row command, and -1 otherwise.
     */
    private static int handleOfficerListInput() {
        // Starts at 2 so that a released pay-all can return it directly. Every other path returns
        // its own value or falls through to -1.
        int result = 2;
        if (GameScreen.touchState() == 0) {
            result = 0;
        } else {
            int touch = DialogUi.getPointerState();
            if (touch == 0) {
                listSelection = 0;
                if (TouchInput.hit(1, listBackBtnRect[0], listBackBtnRect[1], listBackBtnRect[2], listBackBtnRect[3])) {
                    DialogUi.flashRect(listBackBtnRect[0], listBackBtnRect[1], listBackBtnRect[2], listBackBtnRect[3]);
                    listSelection = 1;
                    return -1;
                }
                if (TouchInput.hit(1, payAllBtnRect[0], payAllBtnRect[1], payAllBtnRect[2], payAllBtnRect[3])) {
                    DialogUi.flashRect(payAllBtnRect[0], payAllBtnRect[1], payAllBtnRect[2], payAllBtnRect[3]);
                    listSelection = 2;
                    return -1;
                }
                commandChoice = -1;
                String command = CommandBar.getCommand(COMMAND_LIST_KEY, commandChoice == 0 ? 3 : 2);
                // A command ending in "2" consumes the touch. A command ending in "1" marks a row
                // command, and the row is read from the bar on release.
                if (command.endsWith("2")) {
                    TouchInput.consume();
                } else if (command.endsWith("1")) {
                    commandChoice = 1;
                    return -1;
                }
                if (ListPanel.count(ITEM_LIST_KEY) > 0) {
                    ListPanel.setScrollPos(ITEM_LIST_KEY, 2);
                }
            }
            if (touch == 2) {
                // Release handling acts on what the press recorded, checked in the order back, pay
                // all, row command.
                if (listSelection == 1) {
                    return 1;
                }
                if (listSelection == 2) {
                    return result;
                }
                if (listSelection == 3) {
                    return ListPanel.getSelected(ITEM_LIST_KEY) + 10;
                }
                if (commandChoice == 1) {
                    return CommandBar.getSelectedIndex(COMMAND_LIST_KEY) + 10;
                }
            }
            result = -1;
        }
        return result;
    }

    /**
     * Draws the officer list. Row text is clipped to the list area, and the previous clip is
     * restored at the end.
     */
    private static void drawOfficerListPage() {
        GameScreen.setTitle((short) 12277);
        DialogUi.drawButton(listBackBtnRect[0], listBackBtnRect[1], listBackBtnRect[4], listBackBtnRect[2], 2547, listSelection == 1);
        DialogUi.drawButton(payAllBtnRect[0], payAllBtnRect[1], payAllBtnRect[4], payAllBtnRect[2], 12291, listSelection == 2);
        // The daily-pay template gets the fixed text "8:00" as its time.
        String dailyText = TextRes.getText(2941, "re_\u6bcf\u65e5\u53ef\u53d1\u653e\u4ff8\u7984\u65f6\u95f4\u70b9",
                new String[][]{{"\u65f6\u95f4\u70b9", "8:00"}});
        int color = GameScreen.colors[2];
        int dailyX = itemListBounds[0] + 5;
        int dailyY = itemListBounds[1] - GameScreen.fontHeight - 5;
        TextRenderer.setColor(color);
        TextRenderer.drawText(dailyText, dailyX, dailyY, 0);
        String myOfficerLabel = TextRes.getText(2942, "di_\u6211\u7684\u6587\u5b98", null);
        short maxOfficers = SkillTable.getItemTypeA(PageCache.getState(SkillTable.typeA));
        String countText = PageCache.getPageCount() + "/" + maxOfficers;
        // The label and count are right-aligned 20 pixels inside the list's right edge, with the
        // count 10 pixels after the label.
        int countX = itemListBounds[0] + itemListBounds[2] - TextRenderer.textWidth(myOfficerLabel + countText) - 20;
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(myOfficerLabel, countX, dailyY, 0);
        TextRenderer.setColor(color);
        TextRenderer.drawText(countText, TextRenderer.textWidth(myOfficerLabel) + countX + 10, dailyY, 0);
        int itemCount = ListPanel.count(ITEM_LIST_KEY);
        // With no rows, the area is filled 15 pixels wider than the list and the empty message is
        // centred 100 pixels below its top.
        if (itemCount == 0) {
            DialogUi.fillRect(5, itemListBounds[0], itemListBounds[1], itemListBounds[2] + 15, itemListBounds[3]);
            String emptyText = TextRes.getText(2943, "di_\u5f53\u524d\u6ca1\u6709\u6587\u5b98", null);
            DialogUi.drawColoredText(emptyText, itemListBounds[0] + (itemListBounds[2] + 15 - TextRenderer.textWidth(emptyText)) / 2, itemListBounds[1] + 100, 13421772, 0, 0);
        } else {
            short[] listRect = ListPanel.getListRect(ITEM_LIST_KEY);
            short listX = listRect[0];
            short listY = listRect[1];
            short listW = listRect[2];
            short listH = listRect[3];
            // The clip is 20 pixels wider than the list when ListPanel.hasRoom returns false.
            int textW = listW + (ListPanel.hasRoom(ITEM_LIST_KEY, listX + listW, listY + 5, listH - 10) ? 0 : 20);
            int[] savedClip = TextRenderer.saveClip();
            TextRenderer.setClip(listX, listY, textW, listH);
            long[] officers = PageCache.getSortedPageIds();
            int officerTotal = officers == null ? 0 : officers.length;
            // listRect[4] is subtracted from every row's y, so the rows move with the list's
            // offset while the clip hides those outside the area.
            int rowStartY = listY - listRect[4];
            // The loop stops at the shorter of the row count and the sorted id count, so a cache
            // that changed since layout draws no row past its own end.
            for (int i = 0; i < itemCount && i < officerTotal; i++) {
                long rowOfficerId = officers[i];
                int rowOffset = ListPanel.getItemY(ITEM_LIST_KEY, i);
                DialogUi.fillRect(5, listX, rowStartY + rowOffset, textW, 80);
                if (-100 - selectedIndex == i) {
                    DialogUi.fillRect(5, listX, rowStartY + rowOffset, textW, 80);
                }
                short portrait = DialogUi.iconFor(PageCache.getPageRank(rowOfficerId), 0);
                int portraitW = ImageRenderer.width(portrait, 0);
                ImageRenderer.drawImage(portrait, listX + 5, (80 - ImageRenderer.height(portrait, 0)) / 2 + (rowStartY + rowOffset), 0);
                String rowName = PageCache.getPageName(rowOfficerId);
                short rowLevel = PageCache.getPageLevel(rowOfficerId);
                short[] rowJobs = PageCache.getPageTopics(rowOfficerId);
                short rowLoyalty = PageCache.getPageLoyalty(rowOfficerId);
                int jobTotal = rowJobs == null ? 0 : rowJobs.length;
                String levelLabel = TextRes.getText(1586, "di_\u7ea7", null);
                int textX = portraitW + listX + 20;
                int textY = rowOffset + rowStartY + 5;
                TextRenderer.drawText(new StringBuilder().append(rowName).append("(").append(rowLevel).append(levelLabel).append(")").toString(), textX, textY,
                        0);
                int jobRowY = GameScreen.fontHeight + textY + 5;
                TextRenderer.setColor(13408512);
                String jobLabel = TextRes.getText(1220, "di_\u804c\u4e1a", null);
                TextRenderer.drawText(jobLabel, textX, jobRowY, 0);
                TextRenderer.setColor(10040013);
                int jobX = TextRenderer.textWidth(jobLabel) + textX + 3;
                for (int r = 0; r < jobTotal; r++) {
                    if (r > 0) {
                        TextRenderer.setColor(color);
                        TextRenderer.drawText("|", jobX, jobRowY, 0);
                        jobX += TextRenderer.textWidth("|");
                    }
                    String jobName = SkillTable.getSkillName(rowJobs[r]);
                    TextRenderer.setColor(SkillTable.getSkillColor(rowJobs[r]));
                    TextRenderer.drawText(jobName, jobX, jobRowY, 0);
                    jobX += TextRenderer.textWidth(jobName);
                }
                // Loyalty and salary form a second column 128 pixels right of the text start, on
                // the job and status lines.
                int infoX = textX + 128;
                String loyaltyLabel = TextRes.getText(2965, "di_\u516d\u90e8\u5fe0\u8bda", null);
                TextRenderer.setColor(13408512);
                TextRenderer.drawText(loyaltyLabel, infoX, jobRowY, 0);
                TextRenderer.setColor(SkillTable.colorForLevel(rowLoyalty));
                TextRenderer.drawText("" + rowLoyalty, TextRenderer.textWidth(loyaltyLabel) + infoX + 3, jobRowY, 0);
                TextRenderer.setColor(color);
                int statusY = GameScreen.fontHeight + jobRowY + 5;
                TextRenderer.setColor(13408512);
                String statusLabel = TextRes.getText(2576, "di_\u72b6\u6001", null);
                TextRenderer.drawText(statusLabel, textX, statusY, 0);
                String statusText = PageCache.getPageStatusText(rowOfficerId);
                TextRenderer.setColor(color);
                TextRenderer.drawText(statusText, TextRenderer.textWidth(statusLabel) + textX + 3, statusY, 0);
                int rowSalary = PageCache.getPageSalary(rowOfficerId);
                short rowPaid = PageCache.getPageBonus(rowOfficerId);
                int salaryX = textX + 128;
                TextRenderer.setColor(13408512);
                String salaryLabel = TextRes.getText(2891, "di_\u516d\u90e8\u4ff8\u7984", null);
                String salaryText = rowSalary + salaryUnit;
                TextRenderer.drawText(salaryLabel, salaryX, statusY, 0);
                // A paid officer shows text 2944 in colour 65407 in place of the amount.
                if (rowPaid == 1) {
                    salaryText = TextRes.getText(2944, "di_\u5df2\u53d1\u653e", null);
                    TextRenderer.setColor(65407);
                } else {
                    TextRenderer.setColor(color);
                }
                TextRenderer.drawText(salaryText, TextRenderer.textWidth(salaryLabel) + salaryX + 3, statusY, 0);
                TextRenderer.setColor(color);
            }
            int commandCount = CommandBar.getCommandCount(COMMAND_LIST_KEY);
            int commandWidth = DialogUi.buttonWidth(8);
            for (int i = 0; i < commandCount; i++) {
                // Row button positions are recomputed from the list offset on every draw, so the
                // buttons follow scrolling.
                int commandX = GameScreen.contentBounds[0] + GameScreen.contentBounds[2] - 30 - commandWidth;
                int commandY = itemListBounds[1] + ListPanel.getItemY(ITEM_LIST_KEY, i)
                        - ListPanel.getListRect(ITEM_LIST_KEY)[4] + 18;
                // park buttons whose row is scrolled out of the list off screen
                if (commandY < listRect[1] - DialogUi.buttonHeight(8) - 20 || commandY > listRect[1] + listRect[3] - DialogUi.buttonHeight(8) / 2 + 5) {
                    commandY = -100;
                }
                String commandId = "detail_command" + i;
                commandY += 5;
                CommandBar.moveTo(COMMAND_LIST_KEY, commandId, commandX, commandY);
            }
            CommandBar.enable(COMMAND_LIST_KEY, true);
            // The clip saved before the rows is restored after the row buttons have been moved.
            TextRenderer.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        }
    }

    /**
     * Same dialog shape and buttons as showConfirmDialog, with the fixed pay-all message 2945.
     */
    private static void showPayAllConfirm() {
        short left = (short) ((SystemClock.screenWidth() - 200) / 2);
        String[] labels = {new StringBuilder().append(1729).append("").toString(),
                new StringBuilder().append(1723).append("").toString()};
        int labelX = ImageRenderer.width(1729, 0) + 40;
        CommandButtons.addButton(labels[0], 0, 1729, 1729, null, labelX);
        CommandButtons.addButton(labels[1], 0, 1723, 1724, null, labelX);
        DialogUi.openDialog(left, 50, 200, 120, labels, 0, 0, 0);
        DialogUi.showMessage(TextRes.getText(2945,
                "di_\u786e\u5b9a\u8981\u6309\u7b49\u7ea7\u4e00\u952e\u53d1\u653e\u4ff8\u7984\u7ed9\u6240\u6709\u4eca\u65e5\u672a\u53d1\u4ff8\u7984\u7684\u6587\u5b98\u5417",
                null), 0);
    }

    /**
     * Starts the officer list at stage 0 with a fresh layout, which also sets listSelection to -1.
     */
    private static void enterOfficerList() {
        subStage = 0;
        layoutOfficerList();
    }

    /**
     * Officer list logic. subStage values: 0 list, 1 pay-all confirm, 2 waiting for control action
     * 3, 3 officer detail. Returns -1 while work continues here; tickPanel acts only on a returned
     * 1, which comes from the back button.
     */
    private static int tickOfficerList() {
        int result;
        if (subStage == 0) {
            result = handleOfficerListInput();
            if (result == 2) {
                showPayAllConfirm();
                subStage = 1;
            } else if (result >= 10) {
                long[] officers = PageCache.getSortedPageIds();
                long officerTotal = officers == null ? 0L : officers.length;
                int index = result - 10;
                if (index >= 0 && index < officerTotal) {
                    subStage = 3;
                    loadOfficer(officers[index]);
                }
            }
        } else if (subStage == 1) {
            int state = DialogUi.getResult();
            // Any dialog result of 0 or more closes the confirm. Only 0 sends control action 3,
            // with id -1 since the action covers all officers.
            if (state >= 0) {
                subStage = 0;
                if (state == 0) {
                    subStage = 2;
                    DialogUi.setMessage(TextRes.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                    DialogUi.setInputEnabled(false);
                    DialogUi.setButtonsEnabled(false);
                    InternalRequests.requestOfficerControl((short) 3, -1L);
                }
            }
            result = -1;
        } else {
            if (subStage == 2) {
                if (DialogUi.getResult() == 0) {
                    subStage = 0;
                } else if (InternalRequests.officerControlReceivedAt > 0L) {
                    // A successful pay-all rebuilds the list so paid rows and row buttons match
                    // the cache. A failure only shows the message.
                    if (InternalRequests.officerControlResult >= 0) {
                        DialogUi.showResult(InternalRequests.officerControlMessage, 1);
                        layoutOfficerList();
                    } else {
                        DialogUi.showResult(InternalRequests.officerControlMessage, 1);
                    }
                    subStage = 0;
                }
            } else if (subStage == 3) {
                result = tickOfficerDetail();
                // Any result of 0 or more from the detail view, such as a back release, returns to
                // the list. Only 1, after a dismissal, rebuilds the list first and is turned into
                // -1 so tickPanel does not leave state 5.
                if (result >= 0) {
                    subStage = 0;
                    if (result == 1) {
                        layoutOfficerList();
                        result = -1;
                    }
                    return result;
                }
            }
            result = -1;
        }
        return result;
    }

    /**
     * Drawing counterpart of tickOfficerList.
     */
    private static void drawOfficerList() {
        if (subStage == 0) {
            drawOfficerListPage();
        } else if (subStage == 1) {
            DialogUi.hold();
        } else if (subStage == 2) {
            DialogUi.hold();
        } else if (subStage == 3) {
            drawOfficerDetail();
        }
    }

    /**
     * Button rects for the candidate view. The slot rects are cleared for drawCandidatePanel to
     * rebuild.
     */
    private static void layoutCandidateButtons() {
        int buttonWidth = DialogUi.buttonWidth(40);
        int buttonHeight = DialogUi.buttonHeight(40);
        candidateBackRect = new short[]{(short) (GameScreen.contentBounds[0] + GameScreen.contentBounds[2] - DialogUi.buttonWidth(17)), (short) GameScreen.buttonRowY, (short) buttonWidth, (short) buttonHeight, 40};
        // Recruit sits 10 pixels in from the left and back sits at the right. Both use style 40 on
        // GameScreen.buttonRowY.
        recruitRect = new short[]{(short) (GameScreen.contentBounds[0] + 10), (short) GameScreen.buttonRowY, (short) buttonWidth, (short) buttonHeight, 40};
        jobSlotRects = null;
        skillSlotRects = null;
        specialSlotRect = null;
    }

    /**
     * Input for the candidate view. Returns 1 when back is released, 2 when recruit is released, 0
     * when GameScreen reports no touch, and -1 otherwise. Slot taps open a tooltip and consume the
     * touch.
     */
    private static int handleCandidateInput() {
        // any new press closes an open tooltip
        if (tooltipText != null && TouchInput.pressedIndex() >= 0) {
            tooltipText = null;
        }
        int result;
        if (GameScreen.touchState() == 0) {
            result = 0;
        } else {
            int touch = DialogUi.getPointerState();
            if (touch == 0) {
                // Pointer state 0 is a press. Back is tested before recruit, and the first hit
                // flashes and is recorded in clickResult.
                clickResult = 0;
                if (TouchInput.hit(1, candidateBackRect[0], candidateBackRect[1], candidateBackRect[2], candidateBackRect[3])) {
                    DialogUi.flashRect(candidateBackRect[0], candidateBackRect[1], candidateBackRect[2], candidateBackRect[3]);
                    clickResult = 1;
                    return -1;
                }
                if (TouchInput.hit(1, recruitRect[0], recruitRect[1], recruitRect[2], recruitRect[3])) {
                    DialogUi.flashRect(recruitRect[0], recruitRect[1], recruitRect[2], recruitRect[3]);
                    clickResult = 2;
                    return -1;
                }
                if (jobSlotRects != null) {
                    int count = jobSlotRects.length;
                    for (int i = 0; i < count; i++) {
                        if (TouchInput.hit(1, jobSlotRects[i][0], jobSlotRects[i][1], jobSlotRects[i][2], jobSlotRects[i][3])) {
                            DialogUi.clearPress();
                            if (i < (jobIds == null ? 0 : jobIds.length)) {
                                short skillIdx = jobIds[i];
                                String name = SkillTable.getSkillName(skillIdx);
                                String desc = SkillTable.getSkillDesc(skillIdx);
                                // Each candidate tooltip body starts with a fixed text for its
                                // kind: 2946 for jobs, 2947 for skills and 2948 for the special.
                                String body = TextRes.getText(2946, "di_\u804c\u4e1a\u63cf\u8ff0", null) + desc;
                                showTooltip(SkillTable.getSkillColor(skillIdx), name, body, jobSlotRects[i][0] + jobSlotRects[i][2] / 2,
                                        jobSlotRects[i][1] + jobSlotRects[i][3] / 2);
                            }
                            TouchInput.consume();
                            return -1;
                        }
                    }
                }
                if (skillSlotRects != null) {
                    int count = skillSlotRects.length;
                    for (int i = 0; i < count; i++) {
                        if (TouchInput.hit(1, skillSlotRects[i][0], skillSlotRects[i][1], skillSlotRects[i][2], skillSlotRects[i][3])) {
                            DialogUi.clearPress();
                            short skillIdx = skillIds[i];
                            String name = SkillTable.getSkillName(skillIdx);
                            String desc = SkillTable.getSkillDesc(skillIdx);
                            String body = TextRes.getText(2947, "di_\u6280\u80fd\u63cf\u8ff0", null) + desc;
                            showTooltip(GameScreen.colors[2], name, body, skillSlotRects[i][0] + skillSlotRects[i][2] / 2, skillSlotRects[i][1] + skillSlotRects[i][3] / 2);
                            TouchInput.consume();
                            return -1;
                        }
                    }
                }
                if (specialSlotRect != null && TouchInput.hit(1, specialSlotRect[0], specialSlotRect[1], specialSlotRect[2], specialSlotRect[3])) {
                    DialogUi.clearPress();
                    short skillIdx = OfficerPanel.specialId;
                    String name = SkillTable.getSkillName(skillIdx);
                    String desc = SkillTable.getSkillDesc(skillIdx);
                    String body = TextRes.getText(2948, "di_\u7279\u957f\u63cf\u8ff0", null) + desc;
                    showTooltip(GameScreen.colors[2], name, body, specialSlotRect[0] + specialSlotRect[2] / 2, specialSlotRect[1] + specialSlotRect[3] / 2);
                    TouchInput.consume();
                    return -1;
                }
            } else if (touch == 2) {
                // The release returns the button recorded by the press. A release after a slot tap
                // or a miss falls through to -1.
                if (clickResult == 1) {
                    return 1;
                }
                if (clickResult == 2) {
                    return 2;
                }
            }
            result = -1;
        }
        return result;
    }

    /**
     * Draws the candidate view. Like drawDetailPanel, it also builds the slot rects that
     * handleCandidateInput hit-tests.
     */
    private static void drawCandidatePanel() {
        int fontHeight = GameScreen.fontHeight;
        GameScreen.setTitle((short) 12276);
        DialogUi.drawButton(candidateBackRect[0], candidateBackRect[1], candidateBackRect[4], candidateBackRect[2], 2547, clickResult == 1);
        DialogUi.drawButton(recruitRect[0], recruitRect[1], recruitRect[4], recruitRect[2], 2589, clickResult == 2);
        int panelX = GameScreen.contentBounds[0] + 10;
        int panelY = GameScreen.contentBounds[4] + 10;
        int panelW = GameScreen.contentBounds[2] - 20;
        int panelH = GameScreen.contentBounds[5] - 20;
        DialogUi.fillRect(5, panelX + 3, panelY + 5, 80, panelH - 10);
        DialogUi.fillRect(5, panelX + 3 + 80 + 2, panelY + 5, panelW - 3 - 80 - 2 - 3, panelH - 10);
        int color = GameScreen.colors[2];
        TextRenderer.setColor(color);
        // Unlike the detail view, the icon is centred directly in the 80-pixel column with no
        // frame image, and the name is 8 pixels below it.
        short iconId = DialogUi.iconFor(portraitId, 0);
        int iconW = ImageRenderer.width(iconId, 0);
        int iconH = ImageRenderer.height(iconId, 0);
        int iconX = panelX + 5 + (80 - iconW) / 2;
        int iconY = GameScreen.contentBounds[4] + 40;
        ImageRenderer.drawImage(iconId, iconX, iconY, 0);
        int nameX = iconX + (iconW - TextRenderer.textWidth(officerName)) / 2;
        TextRenderer.drawText(officerName, nameX, iconY + 8 + iconH, 0);
        int labelX = GameScreen.contentBounds[0] + 120;
        int labelY = GameScreen.contentBounds[4] + 40;
        int rightX = labelX + 5;
        String levelLabel = TextRes.getText(1586, "di_\u7ea7", null);
        String gradeLabel = TextRes.getText(223, "di_\u7b49\u7ea7", null);
        String jobLabel = TextRes.getText(1220, "di_\u804c\u4e1a", null);
        String salaryLabel = TextRes.getText(2891, "di_\u516d\u90e8\u4ff8\u7984", null);
        String levelText = officerLevel + levelLabel;
        TextRenderer.setColor(13408512);
        // Labels here are centred vertically in each 25-pixel row, while the detail view draws
        // them 3 pixels below the row top.
        TextRenderer.drawText(gradeLabel, rightX, (25 - fontHeight) / 2 + labelY, 0);
        DialogUi.fillRect(drawStyle, rightX + 40, labelY, 75, 25);
        TextRenderer.setColor(color);
        TextRenderer.drawText(levelText, rightX + 40 + (75 - TextRenderer.textWidth(levelText)) / 2, (25 - fontHeight) / 2 + labelY, 0);
        int jobRowY = labelY + 35;
        int jobCount;
        if (jobIds == null) {
            jobCount = 0;
        } else {
            jobCount = jobIds.length;
        }
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(jobLabel, rightX, (25 - fontHeight) / 2 + jobRowY, 0);
        if (jobSlotRects == null) {
            jobSlotRects = new short[jobCount][];
        }
        for (int i = 0; i < jobCount; i++) {
            String jobName = SkillTable.getSkillName(jobIds[i]);
            int slotX = rightX + 40 + i * 80;
            if (jobSlotRects[i] == null) {
                jobSlotRects[i] = new short[]{(short) slotX, (short) jobRowY, 75, 25};
            }
            DialogUi.fillRect(drawStyle, slotX, jobRowY, 75, 25);
            TextRenderer.setColor(SkillTable.getSkillColor(jobIds[i]));
            TextRenderer.drawText(jobName, rightX + 40 + i * 80 + (75 - TextRenderer.textWidth(jobName)) / 2, (25 - fontHeight) / 2 + jobRowY, 0);
        }
        int specialRowY = jobRowY + 35;
        String specialName = SkillTable.getSkillName(specialId);
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(TextRes.getText(2931, "di_\u7279\u957f", null), rightX, (25 - fontHeight) / 2 + specialRowY, 0);
        DialogUi.fillRect(drawStyle, rightX + 40, specialRowY, 75, 25);
        if (specialSlotRect == null) {
            specialSlotRect = new short[]{(short) (rightX + 40), (short) specialRowY, 75, 25};
        }
        TextRenderer.setColor(color);
        TextRenderer.drawText(specialName, rightX + 40 + (75 - TextRenderer.textWidth(specialName)) / 2, (25 - fontHeight) / 2 + specialRowY, 0);
        int skillRowY = specialRowY + 35;
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(TextRes.getText(2932, "di_\u6280\u80fd", null), rightX, (25 - fontHeight) / 2 + skillRowY, 0);
        int skillCount;
        if (skillIds == null) {
            skillCount = 0;
        } else {
            skillCount = skillIds.length;
        }
        TextRenderer.setColor(color);
        if (skillSlotRects == null) {
            skillSlotRects = new short[skillCount][];
        }
        for (int i = 0; i < skillCount; i++) {
            String skillName = SkillTable.getSkillName(skillIds[i]);
            int slotX = rightX + 40 + i * 80;
            if (skillSlotRects[i] == null) {
                skillSlotRects[i] = new short[]{(short) slotX, (short) skillRowY, 75, 25};
            }
            DialogUi.fillRect(drawStyle, slotX, skillRowY, 75, 25);
            TextRenderer.drawText(skillName, rightX + 40 + i * 80 + (75 - TextRenderer.textWidth(skillName)) / 2, (25 - fontHeight) / 2 + skillRowY, 0);
        }
        int salaryRowY = skillRowY + 35;
        String salaryText = salary + salaryUnit;
        TextRenderer.setColor(13408512);
        TextRenderer.drawText(salaryLabel, rightX, (25 - fontHeight) / 2 + salaryRowY, 0);
        TextRenderer.setColor(color);
        // The candidate salary sits at rightX + 40, aligned with the value boxes, and this view
        // has no loyalty row.
        TextRenderer.drawText(salaryText, rightX + 40, salaryRowY + (25 - fontHeight) / 2, 0);
        // The tooltip is drawn with the same geometry as in drawDetailPanel, using the box that
        // showTooltip set up.
        if (tooltipText != null) {
            DialogUi.fillRect(30, tooltipX, tooltipY, tooltipWidth, tooltipHeight);
            int innerW = tooltipWidth - 4;
            int innerH = fontHeight + 10;
            int textX = tooltipX + 2;
            int textY = tooltipY + 2;
            DialogUi.fillRect(5, textX, textY, innerW, innerH);
            TextRenderer.setColor(tooltipColor);
            TextRenderer.drawText(tooltipTitle, textX + 5, (innerH - fontHeight) / 2 + textY, 0);
            int bodyH = tooltipHeight - innerH - 8;
            int bodyX = textX + 5;
            int bodyY = textY + innerH + 4;
            TextRenderer.setColor(color);
            TextRenderer.drawWrapped(tooltipText, bodyX, bodyY, bodyX, bodyY, innerW - 10, bodyH, 2);
        }
    }
}
