/*
 * Drives three modal flows of an officer screen through shared static state: levelling up a
 * department, appointing or dismissing officers for a department, and showing an item's text. Each
 * flow has a setup call (setDepartment, setAppointDepartment, showItemText), an update method
 * called every frame that returns -1 while working, and a draw method that renders whatever the
 * current state shows. Updates turn touch input into a confirm dialog and then a network request
 * through InternalRequests. A loading dialog stays up until the matching received-at field is
 * positive, and then the result message is shown. Layouts and command bars are built from
 * GameScreen.contentRect and the PageCache and SkillTable data, so the setup call must run before
 * update or draw.
 */
package valneRen.game.Internal;

import scriptAPI.core.TouchInput;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.SystemClock;

import valneRen.Clock;
import valneRen.data.TextRes;
import valneRen.game.Internal.requests.InternalRequests;
import valneRen.game.Internal.pagecache2.PageCache;
import valneRen.game.Internal.pagecache2.SkillTable;
import valneRen.game.GameScreen;
import valneRen.game.DialogUi;
import valneRen.game.comUI.CommandButtons;
import valneRen.game.comUI.CommandBar;
import valneRen.game.comUI.ListPanel;
import valneRen.game.MessageBox;

/**
 * All state is static, so only one officer screen can be driven at a time, and each setup call
 * overwrites what the previous one left.
 */
public class OfficerAppointController {
    
	/**
	 * State 0 waits for the item text to arrive behind a loading dialog; state 1 shows it in a
	 * MessageBox.
	 */
	private static int itemState = 0;
	private static int itemIndex;
	
	/*============升级参数==============*/
	private static short levelUpState = 0;
	/**
	 * Both rects are {x, y, w, h}, rebuilt by initLevelUpLayout; the next-level box sits 2 pixels
	 * below the 110-pixel level box.
	 */
	private static short[] levelUpRect;
	private static short[] nextLevelRect;
	/** 升级指令状态 **/
	private static int levelUpCmdState;
	/** 被升级的部门  **/
	private static short departmentId;
	/** 冷却结束时间  **/
	private static int cooldownEnd;
	/** 升级方式  **/
	private static int levelUpMode;
	/**
	 * levelUpMode takes the action code from handleLevelUpInput, so 1 means a jade level-up and 2
	 * a gold one.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_JADE = 1;
	private static final int MODE_GOLD  = 2;
	private static final int MODE_CONFIRM  = 3;
	
	/**
	 * 0 reads list input, 1 waits on the confirm dialog, 2 waits for the appoint reply, 3 waits
	 * for the officer list.
	 */
	private static int appointState;
	private static final String OFFICER_ITEMLIST_KEY = "OFFICERAPPOINT_ITEMLIST";
	private static final String OFFICER_COMMAND_KEY = "OFFICERAPPOINT_COMMAND";
	
	private static short[] appointListRect;
	/**
	 * Five entries: x, y, w, h and the command size that drawAppointPanel passes to drawButton.
	 */
	private static short[] backRect;
	private static int backState;
	
	/**
	 * selectedAppointIndex is the command-bar index of the tapped officer button; buttons are made
	 * in the order of getSortedPageIds, so it also indexes that array.
	 */
	private static int selectedAppointSlot;
	private static int selectedAppointIndex;
	/**
	 * Set to 1 when the command bar reports a press ending in "1", and acted on in the next input
	 * mode 2 pass.
	 */
	private static int appointPending;
	private static short appointDepartment;
	
	/**
	 * 升级模块空闲等待
	 */
	private static short STATE_IDLE = 0;
	/**
	 * 升级模块等待升级请求回包
	 */
	private static short STATE_WAIT = 1;
	
	/**
	 * 升级模块等待页面回复
	 */
	private static short STATE_RUN = 2;
	
	/**升级部门是否冷却中*/
	private static boolean cooling = false;
	/**是否升级至最大等级*/
	private static boolean maxLevel = false;
	
	/**
	 * 更新部门升级界面
	 */
	public static int update(){
		// Idle: read panel input. Action 1 or 2 opens the cost dialog and moves to STATE_RUN, 0
		// leaves the screen, and 4 (cooldown just ended) rebuilds the layout so the level-up
		// buttons reappear.
		if(levelUpState == STATE_IDLE){
			int action = handleLevelUpInput();
			switch (action) {
			case 0://exit
				return 0;
			case 1:
			case 2:
				showLevelUpDialog(action);
				levelUpState = STATE_RUN;
				break;
			case 3:
				return 0;
			case 4:
				initLevelUpLayout();
				break;
			default:
				break;
			}
		} else if(levelUpState == STATE_WAIT){
			// A result of 0 from the loading dialog means it was dismissed, so the screen is left
			// without waiting for the reply.
			if(DialogUi.getResult() == 0) return 0;
			if(InternalRequests.levelUpReceivedAt > 0){
				if(InternalRequests.levelUpResult == 0){
					DialogUi.showResult(InternalRequests.levelUpMessage, 1);
					// On success the state stays STATE_WAIT; only setDepartment puts the module back
					// to STATE_IDLE with a fresh layout.
					return 1;
				}else{
					DialogUi.showResult(InternalRequests.levelUpMessage, 1);
					levelUpState = STATE_IDLE;
				}
			}
		} else if(levelUpState == STATE_RUN){
			int sel = DialogUi.getResult();
			if(sel == 0){
				levelUpState = STATE_WAIT;
				DialogUi.showLoading(TextRes.get(2808, "di_联网数据载入中", null));
				DialogUi.setClosable(false);
				DialogUi.setCancelable(false);
				// The request's pay type is the reverse of the mode: a jade level-up (mode 1)
				// sends 2 and a gold one (mode 2) sends 1.
				short payType = 1;
				if(levelUpMode == MODE_JADE){
					payType = 2;
				}
				InternalRequests.requestLevelUp(departmentId,payType);
			}else if(sel == 1){
				levelUpState = STATE_IDLE;
			}
		}
		return -1;
	}

	/**
	 * Shows the cached text for the given index at once, or fetches it first; updateItemText and
	 * drawItemText then run the flow from the state set here.
	 */
	public static void showItemText(int index) {
		itemIndex = index;
		String text = null;
		if (GameScreen.itemTexts != null)
			text = GameScreen.itemTexts[itemIndex];

		// Text is not cached yet: request it and wait in itemState 0, which updateItemText polls.
		if (text == null) {
			DialogUi.showLoading(TextRes.get(2808, "di_联网数据载入中", null));
			DialogUi.setClosable(false);
			DialogUi.setCancelable(false);
			GameScreen.requestItemText((byte) itemIndex);
			itemState = 0;
		} else {
			MessageBox.show(text);
			itemState = 1;
		}
	}
	
	/**
	 * 选择部门
	 * @param department
	 */
	public static void setDepartment(short department){
		// Picks the department for the level-up flow and resets it to idle, so a reply still
		// pending from an earlier request is no longer waited on.
		departmentId = department;
		levelUpState = STATE_IDLE;
		initLevelUpLayout();
	}
	
	/**升级对话框  1，玉石升级	  2，黄金升级**/
	private static int showLevelUpDialog(int type) {
		levelUpMode = type;
		// Centres a 200-pixel dialog; on a 480-pixel-wide screen dialogX is (480 - 200) / 2 = 140.
		short dialogX = (short) ((SystemClock.getScreenWidth() - 200)/2);
		String[] mnemonic = new String[] { 1729 + "", 1723 + ""};
		int cbarWidth = 0;
		cbarWidth = ImageRenderer
		.getWidth(1729, 0);
		int cbarOffset = cbarWidth + 40;
		CommandButtons.create(mnemonic[0], 0, 1729, 1729, null, cbarOffset);
		CommandButtons.create(mnemonic[1], 0, 1723, 1724, null, cbarOffset);
		DialogUi.openDialog(dialogX, 50, 200, 120, mnemonic, 0, 0, 0);
		
		// Both costs are looked up for the current level, the price of going to the next one; only
		// the cost matching the chosen mode goes into the text.
		short level = PageCache.getState(departmentId);
		short jadeCost = SkillTable.getJadeCost(departmentId,level);
		short cost = SkillTable.getGoldCost(departmentId,level);
		String currency = TextRes.get(2964, "di_玉石", null);
		if(levelUpMode == MODE_GOLD){
			currency = TextRes.get(2350, "di_黄金", null);
		}else{
			cost = jadeCost;
		}
		String dialogText = TextRes.get(2955, "re_是否消耗黄金或玉石升级部门", new String[][] {
				{ "数量", cost + "" }, { "玉石或黄金", currency }, { "部门", SkillTable.getDepartmentName(departmentId) } });
		
		DialogUi.setDialogText(dialogText, 0);
		
		return -1;
	}

	public static void draw() {
		if (levelUpState == STATE_IDLE){
			drawLevelUpPanel();
		}else if(levelUpState == STATE_WAIT){
			DialogUi.drawDialog();
		}else if(levelUpState == STATE_RUN){
			DialogUi.drawDialog();
		}
	}

	public static void setAppointDepartment(short department) {
		appointDepartment = department;
		// With no officer ids cached yet, the list is fetched first (state 3); updateAppoint
		// builds the list once the reply succeeds.
		if (PageCache.getPageIds() == null) {
			appointState = 3;
			DialogUi.showLoading(TextRes.get(2808, "di_联网数据载入中", null));
			DialogUi.setClosable(false);
			DialogUi.setCancelable(false);
			InternalRequests.requestOfficerList();
		} else {
			appointState = 0;
			initAppointList();
		}
	}

	/** @return -1 on working, 0 on finished */
	public static int updateAppoint() {
		int run = -1;
		if (appointState == 0) {
			run = handleAppointInput();
			// The state moves to the confirm dialog only when showAppointConfirm returns -1; it
			// returns 0 for an officer whose status is negative, and the list stays active.
			if (run == 2 && showAppointConfirm() == -1) {
				appointState = 1;
			}
		} else if (appointState == 1) {
			int sel = DialogUi.getResult();
			if (sel >= 0) {
				appointState = 0;
				if (sel == 0) {
					long[] pages = PageCache.getSortedPageIds();
					int size = PageCache.getPageCount();
					// The bounds come from getPageCount while the ids come from getSortedPageIds,
					// so the two must agree in length.
					if (selectedAppointIndex >= 0 && selectedAppointIndex < size) {
						appointState = 2;
						DialogUi.showLoading(TextRes.get(2808, "di_联网数据载入中", null));
						DialogUi.setClosable(false);
						DialogUi.setCancelable(false);
						long pageId = pages[selectedAppointIndex];
						short heldDepartment = PageCache.getPageStatus(pageId);
						// An officer who already holds this department gets type 2 (the dismiss
						// case prompted by showAppointConfirm); every other status sends type 1.
						short optType = 1;
						if (heldDepartment > 0) {
							if (heldDepartment == appointDepartment)
								optType = 2;
							else
								optType = 1;
						} else if (heldDepartment == 0) {
							optType = 1;
						} else
							optType = 1;
						InternalRequests.requestAppoint(appointDepartment, optType, pageId);
					}
				}
			}
		} else if (appointState == 2) {
			// In states 2 and 3 the return value is the loading dialog's result, so -1 keeps the
			// caller waiting. A refused officer list in state 3 returns 0, as no list was built.
			run = DialogUi.getResult();
			if (run == 0) {
				appointState = 0;
			} else if (InternalRequests.appointReceivedAt > 0) {
				if (InternalRequests.appointResult == 0) {
					DialogUi.showResult(InternalRequests.appointMessage, 1);
					// A successful appoint or dismiss changes officer statuses, so the list and
					// its buttons are rebuilt from PageCache.
					initAppointList();
				} else {
					DialogUi.showResult(InternalRequests.appointMessage, 1);
				}
				appointState = 0;
			}
		} else if (appointState == 3) {
			run = DialogUi.getResult();
			if (run == 0) {
				appointState = 0;
			} else if (InternalRequests.officerListReceivedAt > 0) {
				if (InternalRequests.officerListResult == 0) {
					initAppointList();
				} else {
					DialogUi.showResult(InternalRequests.officerListMessage, 1);
					run = 0;
				}
				appointState = 0;
			}
		}
		return run;
	}

	public static void drawAppoint() {
		if (appointState == 0) {
			drawAppointPanel();
		} else if (appointState == 1) {
			DialogUi.drawDialog();
		} else if (appointState == 2) {
			DialogUi.drawDialog();
		} else if (appointState == 3) {
			DialogUi.drawDialog();
		}
	}

	/** @return -1 on working, 0 on exit this window */
	public static int updateItemText() {
		int ret = 0;// done
		// While waiting, a non-negative dialog result means the loading dialog closed, and the
		// flow ends with 0.
		if (itemState == 0) {
			if (DialogUi.getResult() >= 0)
				return ret;
			// Once a reply time is set, the text is read again from the cache; a missing entry
			// shows as an empty string rather than null.
			if (GameScreen.itemResponseTime > 0) {
				String text = "";
				if (GameScreen.itemTexts != null)
					text = GameScreen.itemTexts[itemIndex];
				if (text == null)
					text = "";
				MessageBox.show(text);
				itemState = 1;
			}
		} else if (itemState == 1) {
			if (MessageBox.update() == 0)
				return ret;
		}
		return -1;// work
	}

	public static void drawItemText() {
		// State 0 draws the loading dialog; state 1 calls MessageBox.open on every frame, so the
		// box is drawn for as long as updateItemText stays in state 1.
		if (itemState == 0) {
			DialogUi.drawDialog();
		} else if (itemState == 1)
			MessageBox.open(null,
					(short) 8313);
	}
	
	/**部门升级相关**/
	
	private static void initLevelUpLayout(){
		// cooldownEnd is in seconds while Clock.now() is divided by 1000, so it is read as
		// milliseconds; with cooldownEnd 1000 and now 995000, 995 - 1000 < 0 and the department is
		// cooling.
		cooldownEnd = PageCache.getCooldown(departmentId);
		
		cooling = false;
		maxLevel = false;
		long curTime = Clock.now();
		if (cooldownEnd > 0 && curTime/1000-cooldownEnd<0) {
			cooling = true;
		}
		short curLevel = PageCache.getState(departmentId);
		// Full level is found by comparing the next level's effect text with the "already max"
		// string, so both must come from the same text resource.
		String next_desc = SkillTable.getEffectText(departmentId, curLevel + 1);
		String max_level = TextRes.get(802, "di_提示已满级", null);
		if (next_desc.equals(max_level)) {
			maxLevel = true;
		}

		CommandBar.init("OfficerLevelUpCMD", true);
		// Buttons are only added while getStatus reports 0; when cooling or at full level, only
		// the back command (image 2547) goes on the bar, at the right edge.
		if (CommandBar.getStatus("OfficerLevelUpCMD") == 0) {
			if (!cooling && !maxLevel) {
				CommandButtons.create("OfficerLevelUpCMD" + 0, 41, 12357, 12357, "",
						60);
				CommandButtons.create("OfficerLevelUpCMD" + 1, 41, 12358, 12358, "",
						60);
				CommandBar.add("OfficerLevelUpCMD",
						"OfficerLevelUpCMD" + 0, GameScreen.contentRect[0] + 10,
						GameScreen.commandBarY);
				CommandBar.add(
						"OfficerLevelUpCMD",
						"OfficerLevelUpCMD" + 1,
						GameScreen.contentRect[0]
								+ (GameScreen.contentRect[2] - DialogUi
										.getCommandWidth(41)) / 2, GameScreen.commandBarY);
			}
			CommandButtons.create("OfficerLevelUpCMD" + 2, 41, 2547, 2547, "", 60);
			CommandBar
					.add("OfficerLevelUpCMD",
							"OfficerLevelUpCMD" + 2, GameScreen.contentRect[0]
									+ GameScreen.contentRect[2]
									- DialogUi
											.getCommandWidth(41) - 10,
							GameScreen.commandBarY);
		}

		short dialogX = GameScreen.contentRect[0];
		short dialogY = GameScreen.contentRect[4];
		short dialogW = GameScreen.contentRect[2];
		short dialogH = GameScreen.contentRect[5];
		
		// The level box starts 10 pixels inside the content area; the next-level box begins at
		// dialogY + 122 and is dialogH - 132 high, so it ends 10 pixels above the content bottom.
		levelUpRect = new short[] {(short) (dialogX + 10),
				 (short) (dialogY + 10), (short)(dialogW - 20), (short)110 };
		nextLevelRect = new short[] {(short) (dialogX + 10),
				(short)(dialogY + 10 + levelUpRect[3] + 2), (short)(dialogW - 20),
				(short)(dialogH - levelUpRect[3] - 22)};
		// Cleared so that no command counts as pressed until the bar reports one.
		levelUpCmdState = -1;
		
	}
	
	/** @return -1:working  0:exit  1,2:level up  4:cooldown over */
	private static int handleLevelUpInput() {
		int ret = -1;
		// A 0 from GameScreen.processInput leaves the screen before any command is read.
		if (GameScreen.processInput() == 0) {
			ret = 0;
		} else {
			int mode = DialogUi.getInputMode();
			if (mode == 0) {
				levelUpCmdState = 0;
				int barMode = 2;
				if (levelUpCmdState == 1)
					barMode = 3;
				String cmd = CommandBar.update(
						"OfficerLevelUpCMD", barMode);
				// A command string ending in "1" marks a press; the choice is acted on only in a
				// later pass where the input mode is 2.
				if (cmd.endsWith("1")) {
					levelUpCmdState = 1;
				}
				// Checked on every input-mode-0 pass: once the current second is past cooldownEnd,
				// the cooldown is cleared in PageCache and 4 is returned so update rebuilds the
				// layout.
				if(cooldownEnd>0 && Clock.now()/1000-cooldownEnd>0){
					PageCache.clearCooldown(departmentId);
					return 4;
				}
			} else if (mode == 2) {
				if (levelUpCmdState == 1) {
					byte cmd = CommandBar.getSelected("OfficerLevelUpCMD");
					// When cooling or at full level the two level-up commands are not added, and
					// selection 0 then exits instead of starting a jade level-up.
					if (cmd == 0){
						if(cooling||maxLevel){//冷却时间或者满级
							return 0;
						}else{
						return 1;
						}
					}else if(cmd==1){
						return 2;//黄金
					}else if(cmd == 2){
						return 0;
					}
				}
			}
		}
		return ret;
	}
	
	private static void drawLevelUpPanel(){
		GameScreen.drawFrame((short) 12275);
		DialogUi.drawBox(5, levelUpRect[0], levelUpRect[1], levelUpRect[2], levelUpRect[3]);
		DialogUi.drawBox(5, nextLevelRect[0], nextLevelRect[1], nextLevelRect[2], nextLevelRect[3]);
		drawLevelUpDetails();
		CommandBar.draw("OfficerLevelUpCMD", true);
	}
	
	private static void drawLevelUpDetails(){
		short x = levelUpRect[0];
		short y = levelUpRect[1];
		short w = levelUpRect[2];
		short h = levelUpRect[3];
		// Text colour used for values; labels are drawn in 0x00CC9900, and the colour is reset
		// after each label.
		int color = GameScreen.textColors[2];
		TextRenderer.setColor(color);
		int icon = SkillTable.getDepartmentIcon(departmentId);
		int iw = ImageRenderer.getWidth(icon, 0);
		int ih = ImageRenderer.getHeight(icon, 0);
		int ix = x + 10;
		// The icon is centred vertically in the level box and framed by a box 2 pixels larger on
		// every side.
		int iy = y+(h-ih)/2;
		DialogUi.drawBox(4, ix - 2,
				iy - 2, iw + 4, ih + 4);
		ImageRenderer.draw(icon, ix,
				iy, 0);
		short departmentLevel = PageCache.getState(departmentId);
		int detx = ix + iw + 10;
		int dety = iy + 2;
		TextRenderer.drawString(SkillTable.getDepartmentName(departmentId)
				+ "(" + departmentLevel
				+ TextRes.get(1586, "di_级", null) + ")", detx,
				dety, 0);
		String desc = SkillTable.getEffectText(departmentId, departmentLevel);
		dety+=GameScreen.fontHeight+5;
		TextRenderer.drawParagraph(
				desc, detx, dety,
				detx, dety, w - iw
						- 15 - 10, 60);
		
		String nexttxt = TextRes.get(2929, "di_下级效果", null);
		String costtxt = TextRes.get(2957, "di_升级消耗", null);
		String cooltxt = TextRes.get(2958, "di_升级冷却", null);
		String aftertxt = TextRes.get(2956,
				"di_后可升级", null);
		String maxtxt = TextRes.get(802, "di_提示已满级", null);
		
		int sw = TextRenderer.stringWidth(nexttxt);
		
		int l1x = nextLevelRect[0]+10;
		int l1y = nextLevelRect[1]+10;
		
		int next_level = departmentLevel+1;
		
		long curTime = Clock.now();
		if(cooling){
			// Seconds left, from the same units as initLevelUpLayout; the countdown is drawn 25
			// pixels below the next-level box, with the "after" label 5 pixels right of the time.
			long timeleft = cooldownEnd-curTime/1000;
			int after_y = nextLevelRect[1]+nextLevelRect[3]+25;
			String tstr = DialogUi.formatTime(timeleft);
			int tw = TextRenderer.stringWidth(tstr);
			DialogUi.drawText(tstr, nextLevelRect[0],
					after_y, 0x00FFFFFF,
					0, 0);
			DialogUi.drawText(aftertxt, nextLevelRect[0]
					+ tw + 5, after_y, 0x00CC9900,
					0, 0);
		}
		String next_desc = SkillTable.getEffectText(departmentId, next_level);
		// At full level only the centred max-level text is shown, in place of the next effect,
		// cost and cooldown rows.
		if(next_desc.equals(maxtxt)){//是否满级
			int str_len = TextRenderer.stringWidth(next_desc);
			TextRenderer.drawString(next_desc, nextLevelRect[0]+(nextLevelRect[2]-str_len)/2, 
					nextLevelRect[1]+(nextLevelRect[3]-GameScreen.fontHeight)/2, 0);
		}else{
			
			short jadeCost = SkillTable.getJadeCost(
					departmentId, departmentLevel);
			short goldCost = SkillTable.getGoldCost(
					departmentId, departmentLevel);
			short needTime = SkillTable.getLevelUpCooldown(
					departmentId, departmentLevel);
			
			String costdesc =TextRes.get(2959, "re_部门升级消耗的物品提示",
					new String[][] { {"数量",jadeCost+""}, {"数量1",goldCost+""}});
			
			// needTime is scaled by 60 into the same seconds unit that formatTime gets for
			// timeleft.
			String[] desc_next = new String[]{next_desc,costdesc,DialogUi.formatTime(needTime * 60)};
			String[] tips = new String[]{nexttxt,costtxt,cooltxt};
			int len = tips.length;
			// Values start 10 pixels after the widest label, measured from the "next effect" label
			// only.
			int desw = w-sw-30;
			for(int i=0;i<len;++i){
				TextRenderer.setColor(0x00CC9900);
				TextRenderer.drawString(tips[i], l1x,
						l1y+5, 0);
				TextRenderer.setColor(color);
				if(i==0){
					int[] ret = TextRenderer.drawParagraphBounds(desc_next[i], l1x+sw+10,
							l1y+5, l1x+sw+10,
							l1y+5, desw, 50, 0);
					
					// The effect text may wrap, so the next row starts 5 pixels below the bottom
					// edge returned for the paragraph; the one-line rows advance by fontHeight +
					// 10.
					l1y = ret[1]+5;
				}else{
					TextRenderer.drawString(desc_next[i], l1x+sw+10,
							l1y+5, 0);
					l1y+=GameScreen.fontHeight+10;
				}
			}
		}
	}
	
	private static void initAppointList() {
		final int CMD_SIZE = 40;
		int w = DialogUi.getCommandWidth(CMD_SIZE);
		int h = DialogUi.getCommandHeight(CMD_SIZE);
		// The back button is placed from the width of command size 17 but sized with size 40.
		backRect = new short[] { (short) (GameScreen.contentRect[0]
				+ GameScreen.contentRect[2] - DialogUi.getCommandWidth(17)),
				(short) (GameScreen.commandBarY), (short) w,
				(short) h, CMD_SIZE };
		backState = -1;

		int officerSize = 0;
		long[] officers = PageCache.getSortedPageIds();
		if (officers == null)
			officerSize = 0;
		else
			officerSize = officers.length;

		final int listSpace = 10;
		final int listSidePadding = 3;
		final int listHEdged = 35;
		// List is inset 13 pixels from the left and 35 from the top; its width is contentRect[2] -
		// 41, so a 460-pixel content area gives a 419-pixel list.
		int listX = GameScreen.contentRect[0] + listSidePadding + listSpace;
		int listY = GameScreen.contentRect[4] + listHEdged;
		int listW = GameScreen.contentRect[2] - listSidePadding * 2 - listHEdged;
		int listH = GameScreen.contentRect[5] - listHEdged - 10;
		int listState = 0;
		appointListRect = new short[] { (short) (listX), (short) listY, (short) listW, (short) listH };
		// The panel is removed and recreated so that its item count follows the current officer
		// count after each rebuild.
		ListPanel.remove(OFFICER_ITEMLIST_KEY);
		listState = ListPanel.create(OFFICER_ITEMLIST_KEY,
				appointListRect);
		// One 60-pixel row is added per officer, the same row height drawAppointPanel draws.
		if (listState == 0) {// for first time filling
			for (int i = 0; i < officerSize; i++)
				ListPanel.addItem(OFFICER_ITEMLIST_KEY, 60);
		}

		selectedAppointSlot = 0;
		int btnWidth = DialogUi.getCommandWidth(8);
		int imageId = 0;
		CommandBar.init(OFFICER_COMMAND_KEY, true);
		for(int i = 0; i<officerSize;++i){
			// A positive status is the department the officer holds: this department's officers
			// get image 12289 and others 12288; a negative status gives button type 4.
			short heldDepartment = PageCache.getPageStatus(officers[i]);
			imageId = 12288;
			int btnType = 8;
			if(heldDepartment>0){
				if(heldDepartment==appointDepartment){
					imageId = 12289;
				}else{
					imageId = 12288;
				}
			}else if(heldDepartment==0){
				imageId = 12288;
			}else{
				btnType = 4;
			}
			int taskGroup = 0;
			if(i<officerSize){
				taskGroup = PageCache.getPageGroup(officers[i]);
			}
			// Officers on a task (group above 0) get an empty button, so they cannot be chosen.
			if(taskGroup>0){
				CommandButtons.createEmpty("appoint_command"+i, 1, 1);
			}else{
				CommandButtons.create("appoint_command"+i, btnType, imageId, imageId, "", btnWidth);
			}
		}
		int cmdX;
		int cmdY;
		// Start positions only; drawAppointPanel moves every button each frame to follow the
		// list's scroll.
		if(CommandBar.getStatus(OFFICER_COMMAND_KEY)==0){
			cmdY = GameScreen.contentRect[4]+10;
			cmdX = GameScreen.contentRect[0]+GameScreen.contentRect[2]-10-btnWidth;
			for(int i = 0; i<officerSize;++i){
				CommandBar.add(OFFICER_COMMAND_KEY, "appoint_command"+i, cmdX, cmdY+ListPanel.getItemOffset(OFFICER_ITEMLIST_KEY, i)+5);
			}
		}
	}

	/** @return -1:working  0:exit  2:officer selected */
	private static int handleAppointInput() {
		int run = -1;
		// A 0 from GameScreen.processInput exits the appoint screen at once.
		if (GameScreen.processInput() == 0)
			run = 0;
		else {
			int curmode = DialogUi.getInputMode();
			if (curmode == 0) {
				// Cleared on every mode-0 pass, so a press only counts if it is seen again in this
				// pass before the mode changes.
				backState = 0;
				appointPending = 0;
				// A press on the back rect skips the list and command bar for this pass; the exit
				// happens in the next mode 2 pass.
				if (TouchInput.isPressed(1, backRect[0],
						backRect[1], backRect[2], backRect[3])) {
					DialogUi.setPressed(backRect[0],
							backRect[1], backRect[2], backRect[3]);
					backState = 1;
					return -1;
				}
				int barMode = 2;
				if (appointPending == 1)
					barMode = 3;
				String cmd = CommandBar.update(OFFICER_COMMAND_KEY, barMode);
				// A result ending in "2" resets touch input so the same touch is not also handled
				// by the list.
				if (cmd.endsWith("2")) {
					TouchInput.reset();
				} else if (cmd.endsWith("1")) {
					appointPending = 1;
					return -1;
				}

				selectedAppointSlot = ListPanel.updateSelection(OFFICER_ITEMLIST_KEY,3);
				// A selection of 10000 or more is brought back by 10000, so 10003 becomes slot 3.
				if (ListPanel.getItemCount(OFFICER_ITEMLIST_KEY) > 0&&selectedAppointSlot>=10000)
					selectedAppointSlot-=10000;
			} else if (curmode == 2) {
				if (backState == 1)
					return 0;

				if (appointPending == 1) {
					// The selected button index stands for the officer's position in
					// getSortedPageIds, which updateAppoint and showAppointConfirm index with it.
					selectedAppointIndex = CommandBar.getSelected(OFFICER_COMMAND_KEY);

					return 2;
				}
			}
		}
		return run;
	}

	private static void drawAppointPanel() {
		int lineHeight = GameScreen.fontHeight;
		GameScreen.drawFrame((short) 12274);

		DialogUi.drawButton(backRect[0], backRect[1],
				backRect[4], backRect[2], 2547, backState == 1);
		
		String current_officer = TextRes.get(2960,
				"re_当前部门郎中", new String[][] { { "部门","" + SkillTable.getDepartmentName(appointDepartment)} });
		
		String officerName = "";
		// Only the three department types have a bound officer; any other department, or an empty
		// name, shows the "not appointed" text.
		if(appointDepartment==SkillTable.typeA){
			officerName = PageCache.getPageName(PageCache
					.getBoundKey(SkillTable.typeA));
		}else if(appointDepartment==SkillTable.typeB){
			officerName = PageCache.getPageName(PageCache
					.getBoundKey(SkillTable.typeB));
		}else if(appointDepartment==SkillTable.typeC){
			officerName = PageCache.getPageName(PageCache
					.getBoundKey(SkillTable.typeC));
		}
		if(officerName.equals(""))
			officerName = TextRes.get(2890, "di_未任命", null);
		int fontc = GameScreen.textColors[2];
		int startx = appointListRect[0] + 5;
		int starty = appointListRect[1] - GameScreen.fontHeight - 4;
		TextRenderer.setColor(0x00CC9900);
		TextRenderer.drawString(current_officer, startx, starty, 0);
		TextRenderer.setColor(fontc);
		TextRenderer.drawString(officerName, startx
				+ TextRenderer.stringWidth(current_officer) + 5, starty, 0);

		String myOfficerText = TextRes.get(2942, "di_我的文官", null);
		short maxSize = 0;
		// The maximum officer count is read from the current level of the typeA department, shown
		// as current/max, such as "3/5", right-aligned above the list.
		maxSize = SkillTable.getItemTypeA(PageCache.getState(SkillTable.typeA));
		String countText = PageCache.getPageCount() + "/" + maxSize;// 当前我的文官数/最大文官数
		int runW = TextRenderer.stringWidth(myOfficerText + countText);
		startx = appointListRect[0] + appointListRect[2]
				- runW - 5;
		TextRenderer.setColor(0x00CC9900);
		TextRenderer.drawString(myOfficerText, startx, starty, 0);
		TextRenderer.setColor(fontc);
		TextRenderer.drawString(countText, startx
				+ TextRenderer.stringWidth(myOfficerText) + 5, starty, 0);

		// cooldown before the next appointment
		int appointTime = PageCache.getAppointTime(appointDepartment);
		long remain = 0;
		// The countdown shows only while the seconds since appointTime are above 0 and below
		// appointCooldown; with a cooldown of 7200 and 600 seconds passed, 6600 is shown.
		if (appointTime > 0) {
			long curtime = Clock.now() / 1000;
			if (curtime - appointTime > 0) {
				if (SkillTable.appointCooldown > curtime - appointTime) {
					remain = SkillTable.appointCooldown - (curtime - appointTime);

					String afterText = TextRes.get(2961,
							"di_后可任命", null);

					int rawHeight = DialogUi.getDigitHeight(6);
					int width = DialogUi
							.getDigitWidth(6);
					int sy = appointListRect[1]
							+ appointListRect[3] + 30;
					// Eight digit widths are reserved for the number, so the number and label
					// together are centred under the list.
					int sx = appointListRect[0]
							+ (appointListRect[2] - width * 8 - TextRenderer
									.stringWidth(afterText)) / 2;

					DialogUi.drawNumber(remain, 6,
							sx, (GameScreen.fontHeight - rawHeight) / 2 + sy);
					DialogUi.drawText(afterText, width * 8
							+ sx + 5, sy - 1, 0x112E28, 0x9F7F3A, 0);
				}
			}
		}

		fontc = GameScreen.textColors[2];
		TextRenderer.setColor(fontc);
		int len = ListPanel.getItemCount(OFFICER_ITEMLIST_KEY);
		// With no officers, a box 15 pixels wider than the list holds a centred prompt 100 pixels
		// below its top.
		if (len == 0) {
			DialogUi.drawBox(5, appointListRect[0],
					appointListRect[1], appointListRect[2]
							+ 15, appointListRect[3]);
			String prompt = TextRes.get(2943, "di_当前没有文官",
					null);
			DialogUi
					.drawText(prompt, appointListRect[0]
							+ ((appointListRect[2] + 15) - TextRenderer
									.stringWidth(prompt)) / 2, appointListRect[1] + 100,
							0xCCCCCC, 0, 0);
		} else {
			short[] rect = ListPanel.getRect(OFFICER_ITEMLIST_KEY);
			short startX = rect[0];
			short startY = rect[1];
			short itemWidth = rect[2];
			short itemHeight = rect[3];
			// A false result from drawScrollBar widens the drawing area by 20 pixels over the
			// scroll-bar strip.
			if (!ListPanel.drawScrollBar(OFFICER_ITEMLIST_KEY,
					startX + itemWidth, startY + 5, itemHeight - 10))
				itemWidth += 20;
			// The clip is saved so it can be restored after the rows and buttons are clipped to
			// the list.
			int[] lastClip = TextRenderer.getClip();
			TextRenderer.setClip(startX, startY, itemWidth,
					itemHeight);

			long[] pages = PageCache.getSortedPageIds();
			int pageSize = 0;
			if (pages == null)
				pageSize = 0;
			else
				pageSize = pages.length;

			// rect[4] is subtracted as the list's scroll offset, so each row is drawn at its item
			// offset minus that amount.
			startY -= rect[4];
			// Bounded by both the panel's item count and the cached ids, in case the two differ.
			for (int i = 0; i < len && i < pageSize; ++i) {
				long pageId = pages[i];
				int offHeight = ListPanel.getItemOffset(OFFICER_ITEMLIST_KEY, i);

				// Item area
				final int EDGED = 5;
				final int PER_LINE_H = lineHeight;

				DialogUi.drawBox(5, startX, startY
						+ offHeight, itemWidth, 60);

				// left icon
				int portraitId = PageCache.getPageRank(pageId);
				int iconId = DialogUi.getIconImage(portraitId, 0);

				int iconW = ImageRenderer.getWidth(iconId, 0);
				ImageRenderer.draw(iconId, startX + EDGED,
						startY + offHeight
								+ (60 - ImageRenderer
										.getHeight(iconId, 0)) / 2, 0);

				// prepare strings
				String text = PageCache.getPageName(pageId);// name
				short level = PageCache.getPageLevel(pageId);// level
				short[] jobs = PageCache.getPageTopics(pageId);// jobs
				short loyalty = PageCache.getPageLoyalty(pageId);// loyal

				int jobCount;
				if (jobs == null)
					jobCount = 0;
				else
					jobCount = jobs.length;

				// draw strings
				int textX = startX + iconW + EDGED * 3;
				// 1,draw name
				int offPix = (60 - PER_LINE_H * 2 - 3) / 2;
				// Two text lines are centred in the 60-pixel row; with fontHeight 16, offPix is
				// (60 - 32 - 3) / 2 = 12 and the second line is 19 pixels lower.
				TextRenderer.drawString(text, textX, startY
						+ offHeight + offPix, 0);
				// 2,draw level and tasks
				int tmpAddH = PER_LINE_H + 3;
				text = TextRes.get(1586, "di_级", null);// 级
				TextRenderer.drawString(level + text, textX, startY
						+ offHeight + offPix + tmpAddH, 0);
				// jobs
				text = TextRes.get(1220, "di_职业", null);
				textX = startX + iconW + EDGED * 3 + 70;
				TextRenderer.setColor(0x00CC9900);
				TextRenderer.drawString(text, textX, startY
						+ offHeight + offPix, 0);
				textX += TextRenderer.stringWidth(text) + EDGED;
				for (int j = 0; j < jobCount; ++j) {
					if (j > 0) {
						TextRenderer.setColor(fontc);
						TextRenderer.drawString("|", textX, startY
								+ offHeight + offPix, 0);
						textX += TextRenderer.stringWidth("|");
					}

					String jobName = SkillTable
							.getSkillName(jobs[j]);
					TextRenderer.setColor(SkillTable.getSkillColor(jobs[j]));
					TextRenderer.drawString(jobName, textX, startY
							+ offHeight + offPix, 0);
					textX += TextRenderer
							.stringWidth(jobName);
				}
				// 3,draw loyal...
				text = TextRes.get(2965, "di_六部忠诚", null);
				textX = startX + iconW + EDGED * 3 + 70;
				TextRenderer.setColor(0x00CC9900);
				TextRenderer.drawString(text, textX, startY
						+ offHeight + offPix + tmpAddH, 0);
				// Loyalty is coloured by its value, then the colour and fontc are reset, since
				// fontc also colours the job separators of the next row.
				fontc = SkillTable.colorForLevel(loyalty);
				TextRenderer.setColor(fontc);
				TextRenderer.drawString(loyalty + "", textX
						+ TextRenderer.stringWidth(text) + EDGED, startY
						+ offHeight + offPix + tmpAddH, 0);
				fontc = GameScreen.textColors[2];
				TextRenderer.setColor(fontc);

				// draw status
				text = PageCache.getPageStatusText(pageId);
				// The status text is vertically centred in the row, 95 pixels right of the loyalty
				// column.
				TextRenderer.drawString(text, textX + 95, startY
						+ offHeight + (60 - PER_LINE_H) / 2, 0);

				if (PageCache.getPageStatus(pageId) > 0) {
				}
			}// for-loop

			int cmdSize = CommandBar.getCount(OFFICER_COMMAND_KEY);
			int btnWidth = DialogUi.getCommandWidth(8);
			// Buttons are moved every frame to their row's scrolled offset, 30 pixels from the
			// right edge, and drawn inside the list clip.
			for (int i = 0; i < cmdSize; ++i) {
				int cmdX = GameScreen.contentRect[0]
						+ GameScreen.contentRect[2] - 30 - btnWidth;
				int off = ListPanel.getItemOffset(OFFICER_ITEMLIST_KEY, i)
						- ListPanel.getRect(OFFICER_ITEMLIST_KEY)[4];
				CommandBar.setPosition(OFFICER_COMMAND_KEY, "appoint_command" + i,
						cmdX, appointListRect[1] + off + 8 + 5);
			}
			CommandBar.draw(OFFICER_COMMAND_KEY, true);
			TextRenderer.setClip(lastClip[0], lastClip[1], lastClip[2],
					lastClip[3]);
		}

	}

	/**
	 * Opens the confirm dialog with the same layout as the level-up dialog and picks its text from
	 * the selected officer's status; returns 0 without text for a negative status.
	 */
	private static int showAppointConfirm() {
		short dialogX = (short) ((SystemClock.getScreenWidth() - 200) / 2);
		String[] mnemonic = new String[] { 1729 + "", 1723 + "" };
		int cbarWidth = 0;
		int index = 1729;
		cbarWidth = ImageRenderer.getWidth(
				index, 0);
		int cbarOffset = cbarWidth + 40;
		CommandButtons.create(mnemonic[0], 0, 1729, 1729, null,cbarOffset);
		CommandButtons.create(mnemonic[1], 0, 1723, 1724, null,cbarOffset);
		DialogUi.openDialog(dialogX, 50, 200, 120, mnemonic, 0, 0, 0);
		
		long[] pages = PageCache.getSortedPageIds();
		int len = PageCache.getPageCount();
		String str = "";
		if (selectedAppointIndex >= 0 && selectedAppointIndex < len) {
			long pageId = pages[selectedAppointIndex];
			String pageName = PageCache.getPageName(pageId);
			short heldDepartment = PageCache.getPageStatus(pageId);
			// An officer holding this department gets the dismiss prompt; one holding another
			// department gets the appoint prompt.
			if (heldDepartment > 0) {
				int optType = 0;
				if (heldDepartment == appointDepartment) {
					optType = 0;
				} else
					optType = 1;
				if (optType == 0)
					str = TextRes.get(2962, "re_是否解除文官职位提示",
							new String[][] { { "文官",pageName }, { "职位",SkillTable.getPositionName(appointDepartment) } });
				else
					str = TextRes.get(2963, "re_是否任命文官职位提示",
							new String[][] { { "文官",pageName }, { "职位",SkillTable.getPositionName(appointDepartment) },{"时间",SkillTable.appointCooldown/3600+""}});

			} else if (heldDepartment == 0) {
				str = TextRes.get(2963, "re_是否任命文官职位提示",
						new String[][] { { "文官",pageName }, { "职位",SkillTable.getPositionName(appointDepartment) },{"时间",SkillTable.appointCooldown/3600+""}});
			} else {
				// Returning 0 keeps updateAppoint in state 0 instead of moving to the confirm
				// state.
				return 0;
			}
		}
		DialogUi.setDialogText(str, 0);
		return -1;
	}
}
