/*
 * Runs one charge channel: it asks the server for the channel list, parses the reply into parallel
 * name, id and gold arrays, shows them as a scrollable list, and turns a confirmed row into an
 * order-serial request. handleResponse routes each server reply by its leading action word to
 * parseGlobleAuth or parseChargeData. parseChargeData has to run before showChargeList and
 * drawChargeList, because both index chargeNames and goldAmounts by row. All state is static and
 * shared; selectState says whether the list (0) or the command bar (1) has focus, and
 * updateChargeSelection, polled once per frame, moves it. An auth reply marked successful opens
 * the URL it carries.
 */
package valneRen.game.channel;

import scriptAPI.core.ArrayUtil;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;
import scriptAPI.extAPI.TextWrapper;
import valneRen.data.TextRes;
import valneRen.game.ChannelPanel;
import valneRen.game.GameScreen;
import valneRen.game.GameUI;
import valneRen.game.Recharge;
import valneRen.game.comUI.CommandBar;
import valneRen.game.comUI.CommandButtons;
import valneRen.game.comUI.ListPanel;
import valneRen.game.comUI.RollField;
import valneRen.net.ServerConnection;

public class GlobleCharge
{
  /**
   * 0 gives focus to the list, so its selected row is highlighted; 1 gives focus to the command
   * bar, which CommandBar.draw then draws as active.
   */
  public static byte selectState;
  static int listHeight;
  /**
   * Starts as frameWidth - 10 and is reset to frameWidth - 15 by showChargeList; drawChargeList
   * uses a local of the same name taken from the list bounds instead.
   */
  static int panelWidth = GameUI.frameWidth - 10;
  public static String[] chargeNames;
  public static String[] goldAmounts;
  /**
   * There are 36 symbols, matching the bound that randomString passes to ArrayUtil.randomInt.
   */
  static String[] randomCharSet = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", 
    "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", 
    "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
  
  /**
   * Parallel to chargeNames and filled from the second '@' section of the list reply.
   */
  public static String[] chargeIds;

  public static boolean isVisible;
  public static int selectedIndex;
  
  static int screenWidth = SystemClock.getScreenWidth();
  static int screenHeight = SystemClock.getScreenHeight();
  /**
   * The scale is 5 pixels per 240 of screen width; a 480-wide screen gives 10, so buttonWidth is
   * 60 and listWidth is 80.
   */
  static int scaleX = screenWidth * 5 / 240;
  static int scaleY = screenHeight * 5 / 320;
  static int lineHeight = GameUI.getTextHeight(8);
  static int fontHeight = TextRenderer.getFontHeight();
  public static boolean pending = false;
  

  static int buttonWidth = 40 + (scaleX * 2);
  static int listWidth = 60 + (scaleX * 2);
  

  /**
   * Entry 0 is the chargeType for auth requests and the prefix of their replies; entry 1 does the
   * same for the channel list.
   */
  static final String[] globleActions = { "auth", "chargeList" };
  
  /**
   * Appends one random symbol per pass until strLength symbols are collected; an index outside the
   * table is drawn again and not counted. A length of 0 or less returns an empty string.
   */
  public static String randomString(int strLength)
  {
    String resultString = "";
    int i = 0;
    while (i < strLength)
    {
      int charIndex = ArrayUtil.randomInt(36);
      if ((charIndex < 0) || (charIndex >= randomCharSet.length)) {
        continue;
      }
      resultString = resultString + randomCharSet[charIndex];
      i++;
    }
    return resultString;
  }
  
  /**
   * The serial is strLength random symbols followed by uid, so the call in updateChargeSelection
   * (20, "") sends a 20-symbol serial.
   */
  public static void requestOrderSerial(int serialLength, String uid)
  {
    String serial = randomString(serialLength) + uid;
    
    String request = "asset/charge/order-serial.action?" + 
      "session" + "=" + ServerConnection.getSession() + 
      "&" + "areaKey" + "=" + ChannelPanel.areaKey + 
      "&" + "serial" + "=" + serial;
    // The logged form never has typeId, even when the branch below adds it.
    SystemClock.log("获取订单号info=" + request);
    
    // When Recharge.channelPassage is set, typeId is taken from Recharge.channelId at the row in
    // Recharge.ChargeList_Sel; otherwise the request matches the logged one.
    if (Recharge.channelPassage != null)
    {
      request = "asset/charge/order-serial.action?" + 
        "session" + "=" + ServerConnection.getSession() + 
        "&" + "areaKey" + "=" + ChannelPanel.areaKey + 
        "&" + "typeId" + "=" + Recharge.channelId[Recharge.ChargeList_Sel] + 
        
        "&" + "serial" + "=" + serial;
    }
    else
    {
      request = "asset/charge/order-serial.action?" + 
        "session" + "=" + ServerConnection.getSession() + 
        "&" + "areaKey" + "=" + ChannelPanel.areaKey + 
        "&" + "serial" + "=" + serial;
    }
    ServerConnection.sendRequest(13, request);
    // Recharge.order is cleared only after the request has gone out, and a waiting prompt stays up
    // until the reply arrives.
    Recharge.order = null;
    GameUI.showWaiting(TextRes.getText(1746, "di_提示生成订单", null));
  }
  
  /**
   * Sends the auth action with the account email, order id and amount. The reply starts with the
   * same action word, so handleResponse passes it to parseGlobleAuth.
   */
  public static void requestGlobleAuth(String orderId, String amount)
  {
    String request = "asset/charge/" + "mycardGlobleApi.action?" + 
      "session" + "=" + ServerConnection.getSession() + 
      "&" + "chargeType" + "=" + globleActions[0] + 
      "&" + "email" + "=" + ServerConnection.getEmail() + 
      
      "&" + "order" + "=" + orderId + 
      "&" + "amount" + "=" + amount + 
      
      "&" + "target" + "=" + "1,91";
    SystemClock.log("请求globle授权" + request);
    ServerConnection.sendRequest(20, request);
  }
  
  public static void drawChargeList()
  {
    // Draw order: background, command bar, header image, then the list rows and overlay on top.
    GameScreen.drawBackground((short)3290);
    CommandBar.draw("remycardchargelist", selectState == 1, true);
    

    ImageRenderer.drawImage(3294, GameUI.frameX + 5, GameUI.contentY + 5, 0);
    

    // Bounds entries 0 to 3 are the panel x, y, width and height; entry 4 is the scroll offset
    // subtracted from each row's y.
    short panelX = ListPanel.getBounds("remycardchargelist")[0];
    short panelY = ListPanel.getBounds("remycardchargelist")[1];
    short panelWidth = ListPanel.getBounds("remycardchargelist")[2];
    short panelHeight = ListPanel.getBounds("remycardchargelist")[3];
    // An empty list draws only its frame, so the scroll bar, clip, border and overlay are all
    // skipped.
    if (ListPanel.getItemCount("remycardchargelist") <= 0)
    {
      GameUI.drawFrame(5, panelX, panelY, panelWidth, panelHeight);
      return;
    }
    ListPanel.drawScrollBar("remycardchargelist", panelX + panelWidth, panelY, panelHeight);
    // Row height is bounds entry 5 divided by the row count, minus 3; for example 180 over 3 rows
    // gives 57.
    int itemHeight = ListPanel.getBounds("remycardchargelist")[5] / 
      ListPanel.getItemCount("remycardchargelist") - 3;
    
    short listScrollY = ListPanel.getBounds("remycardchargelist")[4];
    
    // The old clip is saved so it can be restored after the rows, which are cut to the panel area.
    int[] clip = TextRenderer.getClip();
    TextRenderer.setClip(panelX, panelY - 3, panelWidth, panelHeight);
    

    for (int i = 0; i < ListPanel.getItemCount("remycardchargelist"); i++)
    {
      int itemY = ListPanel.getItemY("remycardchargelist", i);
      // A row is skipped when its bottom sits at or above the panel top or its top lies below the
      // panel bottom; with itemY 0, height 57 and scroll 60, the bottom is at -3, so it is
      // skipped.
      if ((itemY + itemHeight - listScrollY <= 0) || (itemY - listScrollY > panelHeight)) {
        continue;
      }
      // The highlight appears only while the list has focus.
      boolean isSelected = (ListPanel.getSelectedIndex("remycardchargelist") == i) && 
        (selectState == 0);
      GameUI.drawFrame(5, panelX, panelY + itemY - listScrollY, panelWidth, itemHeight);
      

      int drawY = panelY + itemY - listScrollY;
      // Two text lines sit in each row, with a third of the spare height above the first. For
      // itemHeight 57 and fontHeight 16 that offset is 8, and the second line starts 17 pixels
      // lower.
      GameUI.drawString(chargeNames[i], 
        panelX + 10, drawY + (itemHeight - 2 * fontHeight) / 3, 0, 8321219);
      

      GameUI.drawString(" 黄金：" + goldAmounts[i], panelX + 12, drawY + (itemHeight - 2 * fontHeight) / 3 + fontHeight + 1, 0, 8321219);
      

      if (isSelected) {
        // The highlight frame reaches 2 pixels past each side and 3 above and below the row.
        GameUI.drawFrame(3, panelX - 2, panelY + itemY - 3 - listScrollY, panelWidth + 
          4, itemHeight + 6);
      }
    }
    TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
    
    GameUI.drawBorder(panelX - 3, panelY, 10, panelWidth + 10, "", false);
    

    GameScreen.drawOverlay();
  }
  
  /**
   * Sets up the command bar with one return button and rebuilds the list with one row per charge
   * name, then gives the list focus. Rows are fontHeight * 2 tall but at least 50: a 16-pixel font
   * gives 50, a 30-pixel font gives 60.
   */
  public static void showChargeList()
  {
    final String[] btnKeys = { "remycardchargelist_return" };
    panelWidth = GameUI.frameWidth - 15;
    listHeight = GameUI.contentHeight - 15 - lineHeight - fontHeight;
    
    CommandBar.init("remycardchargelist", true);
    CommandButtons.createButton(btnKeys[0], 8, 2547, 2547, "", buttonWidth);
    // The return button is added only while the bar has no buttons.
    if (CommandBar.getButtonCount("remycardchargelist") == 0) {
      CommandBar.addButton("remycardchargelist", btnKeys[0], 
        GameUI.frameX + GameUI.frameWidth - 5 - buttonWidth, 
        GameUI.frameY + GameUI.frameHeight - lineHeight);
    }
    
    ListPanel.reset("remycardchargelist");
    int itemHeight = fontHeight * 2;
    if (itemHeight < 50) {
      itemHeight = 50;
    }
    int createResult = ListPanel.create("remycardchargelist", new short[] { 
      (short)(GameUI.frameX + 5), 
      (short)(GameUI.contentY + 5 + fontHeight), 
      (short)panelWidth, 
      (short)listHeight });
    
    // Rows are added only when create returns 0 and names are loaded; otherwise the list stays
    // empty and drawChargeList shows only its frame.
    if ((createResult == 0) && (chargeNames != null)) {
      for (int i = 0; i < chargeNames.length; i++) {
        ListPanel.addItem("remycardchargelist", itemHeight);
      }
    }
    selectState = 0;
  }
  
  /**
   * The reply begins with the list action word, and handleResponse passes its second field to
   * parseChargeData.
   */
  public static void requestChargeList()
  {
    String request = "asset/charge/" + "mycardGlobleApi.action?" + 
      "session" + "=" + ServerConnection.getSession() + 
      "&" + "chargeType" + "=" + globleActions[1] + 
      "&" + "target" + "=" + "1,91";
    SystemClock.log("请求globle 金流服务" + request);
    ServerConnection.sendRequest(20, request);
  }
  
  public static void handleResponse(String msg)
  {
    // Auth replies go on whole, since parseGlobleAuth splits them again; for list replies only
    // field 1 goes on, so "chargeList`A,B@1,2@100,200" reaches parseChargeData as
    // "A,B@1,2@100,200".
    String[] fields = TextWrapper.splitText(msg, "`");
    if (fields[0].startsWith(globleActions[0])) {
      parseGlobleAuth(msg);
    } else if (fields[0].startsWith(globleActions[1])) {
      parseChargeData(fields[1]);
    }
  }
  
  /**
   * Returns 0 when confirm is pressed while the bar has focus, and -1 in every other case. Input
   * state 0 handles touch, bar and list events; state 2, or an event that sets isDown, confirms.
   */
  public static int updateChargeSelection()
  {
    int op = 0;
    boolean isDown = false;
    int key = GameUI.getInputState();
    int scrollSelection = 3;
    
    if (key == 0)
    {
      // A press while the bar has focus on its first button gives focus back to the list.
      if ((selectState == 1) && (CommandBar.getFocus("remycardchargelist") == 0) && 
        (TouchInput.isPressed(1)))
      {
        selectState = 0;
        TouchInput.clear();
      }
      // This press moves focus to the bar and ends the frame at once with -1.
      if (TouchInput.isPressed(262144))
      {
        selectState = 1;
        GameUI.releaseFocus();
        TouchInput.clear();
        return -1;
      }
      String barEvent = CommandBar.handleInput("remycardchargelist", 
        selectState == 1 ? 3 : 2);
      // A bar event ending in "2" counts as a confirm; one ending in "1" moves focus to the bar.
      if (barEvent.endsWith("2"))
      {
        TouchInput.clear();
        isDown = true;
      }
      else if (barEvent.endsWith("1"))
      {
        selectState = 1;
        TouchInput.clear();
        return -1;
      }
      if ((ListPanel.getItemCount("remycardchargelist") <= 0) && (selectState == 0))
      {
        selectState = 1;
      }
      else
      {
        // Scroll results: the row count means the cursor ran past the last row, so focus goes to
        // the bar; -100 or less gives focus to the list; 10000 or more gives focus to the list and
        // confirms.
        int scrollRet = ListPanel.scroll("remycardchargelist", 
          selectState == 0 ? scrollSelection : 2);
        if ((scrollRet == ListPanel.getItemCount("remycardchargelist")) && 
          (selectState == 0))
        {
          selectState = 1;
          TouchInput.clear();
        }
        else if (scrollRet <= -100)
        {
          selectState = 0;
        }
        else if (scrollRet >= 10000)
        {
          selectState = 0;
          isDown = true;
        }
      }
    }
    if ((key == 2) || isDown)
    {
      // Confirming on the list records the row, logs its name and requests a 20-symbol order
      // serial. RollField is destroyed only on this path, because confirming on the bar returns
      // first.
      if (selectState == 0)
      {
        selectedIndex = ListPanel.getSelectedIndex("remycardchargelist");
        SystemClock.log("选中充值金流类型：" + chargeNames[selectedIndex]);
        requestOrderSerial(20, "");
      }
      else if (selectState == 1)
      {
        return op;
      }
      RollField.destroy();
    }
    return -1;
  }
  
  public static void parseGlobleAuth(String reply)
  {
    SystemClock.log("解析globle授权结果" + reply);
    // Empty fields are kept, so the positions hold: 1 is the status and 2 is the URL or the
    // message.
    String[] result = TextWrapper.splitTextWithEmpty(reply, "`", false);
    GameUI.setWaiting(false);
    // Status "1" opens the URL in field 2; any other status shows field 2, or a fixed error text
    // when it is empty.
    if ("1".equals(result[1]))
    {
      SystemClock.openUrl(result[2]);
    }
    else
    {
      if (("".equals(result[2])) || (result[2] == null)) {
        GameUI.showMessage("系統發生問題");
      } else {
        GameUI.showMessage(result[2]);
      }
    }
  }
  
  /**
   * Needs exactly three '@' sections, each a comma list: names, ids, then gold amounts.
   * goldAmounts should be at least as long as chargeNames, since drawChargeList reads both at each
   * row index.
   */
  public static void parseChargeData(String data)
  {
    SystemClock.log("解析所有金流金额的和对应黄金的数据 " + data);
    String[] sections = TextWrapper.splitTextWithEmpty(data, "@", false);
    if (sections.length == 3)
    {
      chargeNames = TextWrapper.splitText(sections[0], ",");
      chargeIds = TextWrapper.splitText(sections[1], ",");
      
      goldAmounts = TextWrapper.splitText(sections[2], ",");
      GameUI.setWaiting(false);
      showChargeList();
      // After the list is shown, Recharge.status is set to 99.
      Recharge.status = 99;
    }
    else
    {
      GameUI.setWaiting(false);
      GameUI.showMessage("没有使用的金流");
    }
  }
  
  // Turns the numbers before each single-character delimiter into bytes of a string
  public static String decodeDelimited(String delimitedStr, String delimiter)
  {
    // The first pass counts delimiters to size the byte array: one slot per delimiter plus one.
    int delimiterCnt = 0;
    int i = 0;
    int start = 0;
    for (i = 0; i < delimitedStr.length(); i++) {
      if (delimiter.equals(delimitedStr.substring(i, i + 1))) {
        delimiterCnt++;
      }
    }
    // Only numbers that come before a delimiter are parsed, so the last slot stays 0; "72,105,"
    // with "," gives bytes 72, 105, 0.
    byte[] bytes = new byte[delimiterCnt + 1];
    i = 0;
    for (int pos = 0; pos < delimitedStr.length(); pos++) {
      if (delimiter.equals(delimitedStr.substring(pos, pos + 1)))
      {
        // The first number runs from index 0; each later one starts just past the previous
        // delimiter.
        String number = start == 0 ? delimitedStr.substring(start, 
          pos) : delimitedStr.substring(start + 1, 
          pos);
        // The cast keeps the low 8 bits, so 300 is stored as 44.
        bytes[i] = (byte) SystemClock.parseInt(number);
        i++;
        start = pos;
      }
    }
    // The bytes are decoded with the platform default charset.
    return new String(bytes);
  }
}
