/*
 * Builds server requests for several charge flows (member login, billing, in-game card entry and a
 * combined charge list) and parses the replies that handleResponse routes here by leading action
 * word. Replies come in several shapes: backtick fields, '@'-sectioned lists, '|'-separated
 * records inside an XML element, and tagged XML. The parse methods fill shared static arrays and
 * then open an external page, show a message or hand off to ChargeProcess. parseChargeList must
 * fill amounts and prices before parseBillingList, which prices each item by matching its amount.
 * Recharge.channelPassage at Recharge.ChargeList_Sel decides which flow follows the list.
 */
package valneRen.game.channel;

import scriptAPI.core.SystemClock;
import scriptAPI.extAPI.TextWrapper;
import valneRen.data.Role;
import valneRen.game.GameUI;
import valneRen.game.Recharge;
import valneRen.net.ServerConnection;

public class MyCardCharge
{  
  /**
   * Parallel to amounts and filled from the fifth section of the list reply; amounts is the same
   * array object as amountValues.
   */
  public static String[] prices;
  public static String[] amounts;
  static final String apiName = "mycardapi";
  static byte pendingFlag;
  private static final String[] ingameActions = { "ingameAuth" };
  private static final String[] memberActions = { "auth", "memberlogin" };
  
  /**
   * Entry 3 is the reqType of the billing init request and the prefix of its reply; entry 5 is the
   * chargeType of the list request. Replies starting with entries 0 and 2 are recognised but not
   * parsed.
   */
  public static final String[] billingActions = { "billingauth", "billinglogin", "productsQuery", "paymensQueryFor", 
    "paymensQueryForPriceUrl", "commonchargeList" };
  public static final String MYCARD_LOGIN_URL = "https://member.mycard520.com.tw/MemberLoginService?";
  public static final String MYCARD_BILLING_URL = "https://www.mycard520.com.tw/MyCardBilling?AuthCode=";
  /**
   * Set from field 2 of a successful in-game auth reply and sent by requestIngameCharge; the local
   * of the same name in parseMemberAuth does not change it.
   */
  public static String authCode = "";
  public static String[] productNames;
  public static String[] productIds;
  public static String[] amountValues;
  /**
   * The item arrays are the rows that ChargeProcess.showItemList shows; an itemPrices entry stays
   * null when no amount matches.
   */
  public static String[] itemIds;
  public static String[] itemNames;
  public static String[] itemAmounts;
  public static String[] itemPrices;
  
  /**
   * Pairs of result code and message text, searched by lookupMessage; code "1" is the success code
   * that parseMemberAuth checks.
   */
  public static final String[][] resultMessages = 
    { { "1", "要求成功" }, { "-11", "錯誤的廠商 ID" }, 
    { "-12", "廠商 ID與當初申請之 IP 不符" }, { "-13", "此服務代碼目前無法使用" }, { "-14", "此服務代碼已超過使用期限 " }, 
    { "-15", "金額不符 " }, { "-16", "金額不符 " }, { "-17", " 商家交易序號重複 " }, { "-19", "系統發生問題" } };
  
  /**
   * Returns the text between the first opening tag and the closing tag made by putting '/' after
   * its first character: "<A>" in "<X><A>12</A>" gives "12". Returns "" when the tag is missing.
   */
  public static String extractBetween(String start, String xmlStr)
  {
    return xmlStr.indexOf(start) > -1 ? xmlStr.substring(xmlStr
      .indexOf(start) + start.length(), xmlStr
      .indexOf(start.substring(0, 1) + "/" + start.substring(1))) : "";
  }
  
  /**
   * A linear search returns the text of the first matching code, or "" when none matches; code
   * must not be null.
   */
  public static String lookupMessage(String code, String[][] lookupList)
  {
    for (int i = 0; i < lookupList.length; i++) {
      if (code.equals(lookupList[i][0])) {
        return lookupList[i][1];
      }
    }
    
    return "";
  }
  
  /**
   * The reply starts with billingActions[3], so handleResponse sends it to parseBillingList.
   */
  public static void requestBillingInit()
  {
    String request = "asset/charge/" + apiName + ".action?session=" + ServerConnection.getSession() + 
      "&" + "chargeType" + "=" + "billing" + 
      "&" + "reqType" + "=" + billingActions[3] + 
      "&target=1,91";
    SystemClock.log("请求billing 金流服务" + request);
    ServerConnection.sendRequest(20, request);
  }
  
  /**
   * The reply starts with "ingameAuth", and handleResponse strips that prefix before
   * parseIngameAuth.
   */
  public static void requestIngameAuthorize(String orderId)
  {
    String request = "asset/charge/" + apiName + ".action?session=" + ServerConnection.getSession() + 
      "&" + "chargeType" + "=" + "ingame" + 
      "&" + "reqType" + "=" + "memberlogin" + "&order=" + orderId + 
      "&target=1,91";
    SystemClock.log("请求ingame授权" + request);
    ServerConnection.sendRequest(20, request);
  }
  
  public static void initChargeTestData(String[] orderInfo)
  {
    // Five '@' sections: the first is skipped by parseChargeList, then six ids, six names, six
    // amounts and six prices.
    String testReply = "abcd@member50id`member150id`member300id`member500id`member1000id`member3000id@50点金流`150点金流`300点金流`500点金流`1000点金流`3000点金流@50`150`300`500`1000`3000@80`240`485`815`1640`5000";
    
    parseChargeList(testReply);
  }
  
  /**
   * The reply starts with "memberlogin" and goes to parseMemberAuth without its prefix.
   */
  public static void requestMemberAuth(String orderId, int amount)
  {
    String request = "asset/charge/" + apiName + ".action?session=" + ServerConnection.getSession() + 
      "&" + "chargeType" + "=" + "member" + 
      "&" + "amount" + "=" + amount + 
      "&" + "reqType" + "=" + "memberlogin" + "&order=" + orderId + 
      "&target=1,91";
    SystemClock.log("请求会员授权" + request);
    ServerConnection.sendRequest(20, request);
  }
  
  /**
   * The reply starts with "billinglogin" and goes to parseBillingAuth.
   */
  public static void requestBillingAuth(String itemId, String orderId, int amount)
  {
    String request = "asset/charge/" + apiName + ".action?session=" + ServerConnection.getSession() + 
      "&" + "chargeType" + "=" + "billing" + 
      "&" + "reqType" + "=" + billingActions[1] + 
      "&serviceId" + "=" + itemId + 
      "&order" + "=" + orderId + 
      "&amount" + "=" + amount + 
      "&" + "target" + "=" + "1,91";
    SystemClock.log("请求billing授权" + request);
    ServerConnection.sendRequest(20, request);
  }
  
  /**
   * Uses the authCode stored by parseIngameAuth, so a successful in-game auth has to come first.
   */
  public static void requestIngameCharge(String typeId, String account, String cardNo, String orderId)
  {
    String request = "asset/charge/" + "mycardingame.action?" + 
      "session" + "=" + ServerConnection.getSession() + 
      "&" + "typeId" + "=" + typeId + 
      "&" + "account" + "=" + account + 
      "&" + "password" + "=" + cardNo + 
      "&" + "gameUser" + "=" + Role.getId() + 
      "&authCode" + "=" + authCode + 
      "&" + "order" + "=" + orderId + 
      "&" + "target" + "=" + "1,91";
    // keep the password out of the log
    SystemClock.log("ingame请求充值：" + request.substring(0, request.indexOf("&password=")));
    // The flag is set before the request goes out under type 12.
    ChargeProcess.chargeSent = true;
    ServerConnection.sendRequest(12, request);
  }
  
  /**
   * The reply starts with "commonchargeList" and reaches parseChargeList whole, so its first '@'
   * section carries that word.
   */
  public static void requestChargeList()
  {
    String request = "asset/charge/" + apiName + ".action?" + 
      "session" + "=" + ServerConnection.getSession() + 
      "&" + "chargeType" + "=" + billingActions[5] + 
      "&" + "target" + "=" + "1,91";
    SystemClock.log("请求billing 金流服务" + request);
    ServerConnection.sendRequest(20, request);
  }
  
  public static void parseMemberAuth(String xmlStr)
  {
    SystemClock.log("解析会员授权结果：" + xmlStr);
    GameUI.setWaiting(false);
    String returnCode = "";
    // A null reply, or one without the result tag, only clears the waiting prompt and shows no
    // message.
    if ((xmlStr != null) && (xmlStr.indexOf("<ReturnMsgNo>") > -1))
    {
      returnCode = extractBetween("<ReturnMsgNo>", xmlStr);
      if (returnCode.equals(resultMessages[0][0]))
      {
        // The auth code from the reply goes straight into the login URL; the static authCode field
        // stays unchanged.
        String authCode = extractBetween("<ReturnAuthCode>", xmlStr);
        openMemberLoginPage(authCode);
      }
      else
      {
        String errMsg = lookupMessage(returnCode, resultMessages);
        if (("".equals(errMsg)) || (errMsg == null)) {
          GameUI.showMessage("系統發生問題");
        } else {
          GameUI.showMessage(errMsg);
        }
      }
    }
  }
  
  public static void openMemberLoginPage(String authCode)
  {
    String url = MYCARD_LOGIN_URL + "AuthCode=" + authCode;
    SystemClock.log("请求会员登陆，跳出网站：" + url);
    SystemClock.openUrl(url);
  }
  
  public static void openBillingPage(String authCode)
  {
    String url = MYCARD_BILLING_URL + authCode;
    SystemClock.log("请求billing交易 跳出网站：" + url);
    SystemClock.openUrl(url);
  }
  
  /**
   * Needs exactly five '@' sections and ignores the first; sections 1 to 4 are backtick lists of
   * ids, names, amounts and prices.
   */
  public static void parseChargeList(String reply)
  {
    SystemClock.log("解析所有金流金额的和对应黄金的数据 还有会员充值的充值列表billing 和会员都要请求:" + 
      reply);
    String[] sections = TextWrapper.splitTextWithEmpty(reply, "@", false);
    if (sections.length == 5)
    {
      productIds = TextWrapper.splitText(sections[1], "`");
      productNames = TextWrapper.splitText(sections[2], "`");
      amountValues = TextWrapper.splitText(sections[3], "`");
      amounts = amountValues;
      prices = TextWrapper.splitText(sections[4], "`");
      // Value 3402 sends the billing init request and waits for its reply; 3403 shows the items at
      // once. With any other value the arrays are filled, but nothing is shown and the waiting
      // prompt is not cleared.
      if (Recharge.channelPassage[Recharge.ChargeList_Sel] == 3402) {
        requestBillingInit();
        GameUI.showWaiting("正在初始化充值类型，请稍等...");
      } else if (Recharge.channelPassage[Recharge.ChargeList_Sel] == 3403) {
        // The new arrays are replaced at once, so the item arrays end up as the same objects as
        // the product, amount and price arrays.
        itemIds = new String[amounts.length];
        itemNames = new String[amounts.length];
        itemAmounts = new String[amounts.length];
        itemPrices = new String[amounts.length];
        itemIds = productIds;
        itemNames = productNames;
        itemAmounts = amounts;
        itemPrices = prices;
        GameUI.setWaiting(false);
        ChargeProcess.showItemList();
        Recharge.status = 99;
      }
    }
    else
    {
      GameUI.setWaiting(false);
      GameUI.showMessage("没有使用的金流");
    }
  }
  
  // Splits a '|'-separated record, which may be wrapped in an XML element
  public static String[] splitFields(int fieldCnt, String list)
  {
    // When fewer separators appear than fieldCnt - 1, the trailing entries stay null.
    String[] result = new String[fieldCnt];
    int size = 0;
    int tail = 0;
    int head = 0;
    
    head = list.indexOf(">");
    // With a '>', fields begin after the first '>' and the last one ends at the next '<'. For
    // "<r>1|ok|x|CODE</r>" and 4 fields the result is "1", "ok", "x", "CODE".
    if (head != -1)
    {
      head = list.indexOf(">");
      for (tail = head; tail + 1 < list.length(); tail++)
      {
        if (list.substring(tail, tail + 1).equals("|"))
        {
          size++;
          head++;
          result[(size - 1)] = list.substring(head, tail);
          head = tail;
        }
        // Once fieldCnt - 1 separators are found, the rest of the element becomes the last field
        // and scanning stops.
        if (size == fieldCnt - 1)
        {
          int tail2 = list.substring(list.indexOf(">"), list.length()).indexOf(
            "<");
          head++;
          result[size] = list.substring(head, tail2 + list.indexOf(">"));
          break;
        }
      }
    }
    else
    {
      size = 0;
      tail = 0;
      for (; tail + 1 < list.length(); tail++)
      {
        if (list.substring(tail, tail + 1).equals("|"))
        {
          size++;
          head++;
          result[(size - 1)] = list.substring(head, tail);
          head = tail;
        }
        if (size == fieldCnt - 1)
        {
          // Without an element, the last field runs to the end of the string.
          result[size] = list.substring(head + 1);
          break;
        }
      }
    }
    return result;
  }
  
  public static void parseBillingList(String xmlStr)
  {
    SystemClock.log("解析billing 金流服务和金额" + xmlStr);
    // Items are comma-separated records of id|name|amount inside one element.
    String[] items = splitBillingItems(xmlStr);
    if (items.length > 0)
    {
      itemIds = new String[items.length];
      itemNames = new String[items.length];
      itemAmounts = new String[items.length];
      itemPrices = new String[items.length];
      for (int i = 0; i < items.length; i++)
      {
        itemIds[i] = splitFields(3, items[i])[0];
        itemNames[i] = splitFields(3, items[i])[1];
        itemAmounts[i] = splitFields(3, items[i])[2];
        
        // The price is copied from the first amounts entry equal to the item's amount; amounts is
        // null unless parseChargeList ran first.
        for (int j = 0; j < amounts.length; j++) {
          if (amounts[j].equals(itemAmounts[i]))
          {
            itemPrices[i] = prices[j];
            break;
          }
        }
      }
      GameUI.setWaiting(false);
      ChargeProcess.showItemList();
      Recharge.status = 99;
    }
    else
    {
      GameUI.setWaiting(false);
      GameUI.showMessage("没有使用的金流");
    }
  }
  
  public static String[] splitBillingItems(String billingItem)
  {
    // Keeps the text between the first '>' and the first "</".
    String billingItemTrim = 
      billingItem.substring(
      billingItem.indexOf(">") + 1, 
      billingItem.indexOf("</"));
    return TextWrapper.splitText(billingItemTrim, ",");
  }
  
  public static void parseBillingAuth(String xmlStr)
  {
    SystemClock.log("解析billing授权结果" + xmlStr);
    // Field 0 is the status, 1 the message and 3 the auth code that goes into the billing page
    // URL.
    String[] result = splitFields(4, xmlStr);
    GameUI.setWaiting(false);
    if ("1".equals(result[0])) {
      openBillingPage(result[3]);
    } else {
      if (("".equals(result[1])) || (result[1] == null)) {
        GameUI.showMessage("系統發生問題");
      } else {
        GameUI.showMessage(result[1]);
      }
    }
  }
  
  public static void parseIngameAuth(String reply)
  {
    SystemClock.log("解析ingame授权结果：" + reply);
    GameUI.setWaiting(false);
    // The prefix is already stripped: field 0 is the status, 1 the message, 2 the auth code.
    String[] fields = TextWrapper.splitTextWithEmpty(reply, "`", false);
    if (fields[0].equals("1"))
    {
      authCode = fields[2];
      // On success the card input for the selected channel is shown and Recharge.status becomes 1.
      ChargeProcess.showChargeInput(Recharge.ChargeList_Sel);
      Recharge.status = 1;
    }
    else
    {
      GameUI.showMessage(fields[1]);
    }
  }
  
  public static void handleResponse(String reply)
  {
    // The checks run in this order and only the first matching prefix counts; the first two cut
    // off the action word and its backtick, the billing ones cut the name plus one separator
    // character, and the list reply is passed whole.
    if (reply.startsWith(ingameActions[0])) {
      parseIngameAuth(reply.substring((ingameActions[0] + "`").length()));
    } else if (reply.startsWith(memberActions[1])) {
      parseMemberAuth(reply.substring((memberActions[1] + "`").length()));
    } else if (reply.startsWith(billingActions[0])) {
      // billingauth responses are not handled
    } else if (reply.startsWith(billingActions[1])) {
      parseBillingAuth(reply.substring(billingActions[1].length() + 1));
    } else if (reply.startsWith(billingActions[2])) {
      // productsQuery responses are not handled
    } else if (reply.startsWith(billingActions[3])) {
      parseBillingList(reply.substring(billingActions[3].length() + 1));
    } else if (reply.startsWith(billingActions[5])) {
      parseChargeList(reply);
    }
  }
}
