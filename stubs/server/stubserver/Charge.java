// Stand-in for the game server (web side): the recharge requests. It issues order numbers
// (asset/charge/order-serial.action; reply: the order number, "" when refused), serves the
// MyCard Global list and authorisation (mycardGlobleApi.action), the MyCard charge list, billing
// list and the billing, member and in-game authorisations (mycardapi.action) and the in-game card
// charge (mycardingame.action; reply: code`message, 1 = charged). The replies are in the formats
// GlobleCharge and MyCardCharge parse; an authorisation needs an order it issued to this session,
// once, for an amount it offers; a card is taken once and only if its number checks (Luhn).
package stubserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import valneRen.ClientConfig;

public class Charge
{
	/** MyCard Global charge types: name, id (the amount the auth asks for), gold. */
	static final String[][] GLOBLE = { { "MyCard 50點", "50", "500" }, { "MyCard 150點", "150", "1500" },
			{ "MyCard 300點", "300", "3000" } };
	/** The common charge list: product id, name, amount, price. */
	static final String[][] PRODUCTS = { { "member50id", "50点金流", "50", "80" },
			{ "member150id", "150点金流", "150", "240" }, { "member300id", "300点金流", "300", "485" } };
	/** MyCard billing services: service id, name, amount. */
	static final String[][] SERVICES = { { "TWCHT50", "中華電信 50點", "50" }, { "TWFET150", "遠傳電信 150點", "150" } };

	final GameServer server;
	int nextOrder = 1;
	/** Order number to { session, typeId }, as issued. */
	final Map<String, String[]> orders = new HashMap<String, String[]>();
	final Set<String> serials = new HashSet<String>();
	/** Orders already authorised; an order is authorised once. */
	final Set<String> authorised = new HashSet<String>();
	/** Order number to the in-game auth code issued for it. */
	final Map<String, String> ingameCodes = new HashMap<String, String>();
	final Set<String> usedCards = new HashSet<String>();

	Charge(GameServer server)
	{
		this.server = server;
	}

	public static void register(GameServer s)
	{
		Charge charge = new Charge(s);
		s.onWeb("asset/charge/order-serial.action", charge::orderSerial);
		s.onWeb("asset/charge/mycardGlobleApi.action", charge::globle);
		s.onWeb("asset/charge/mycardapi.action", charge::mycard);
		s.onWeb("asset/charge/mycardingame.action", charge::ingame);
	}

	String orderSerial(Map<String, String> query)
	{
		String serial = query.getOrDefault("serial", "");
		if (!server.state.session.equals(query.get("session")) || serial.isEmpty() || !serials.add(serial))
			return "";
		String order = String.format("KH%08d", nextOrder++);
		orders.put(order, new String[] { query.get("session"), query.getOrDefault("typeId", "") });
		return order;
	}

	/** 1 = the order may be authorised now, -19 = not issued to this session, -17 = authorised before. */
	String authorise(String order)
	{
		String[] issued = orders.get(order);
		if (issued == null || !issued[0].equals(server.state.session))
			return "-19";
		return authorised.add(order) ? "1" : "-17";
	}

	static String[] find(String[][] table, int column, String value)
	{
		for (String[] row : table)
			if (row[column].equals(value))
				return row;
		return null;
	}

	static String column(String[][] table, int column, String separator)
	{
		StringBuilder text = new StringBuilder();
		for (String[] row : table)
			text.append(text.length() == 0 ? "" : separator).append(row[column]);
		return text.toString();
	}

	String globle(Map<String, String> query)
	{
		if ("chargeList".equals(query.get("chargeType")))
			return "chargeList`" + column(GLOBLE, 0, ",") + "@" + column(GLOBLE, 1, ",") + "@" + column(GLOBLE, 2, ",");
		if (find(GLOBLE, 1, query.getOrDefault("amount", "")) == null)
			return "auth`0`金額不符";
		String order = query.get("order");
		String result = authorise(order);
		if (!"1".equals(result))
			return "auth`0`" + ("-17".equals(result) ? "商家交易序號重複" : "");
		return "auth`1`http://" + ClientConfig.get("host") + ":" + server.webPort() + "/asset/charge/mycardGloblePay?order=" + order
				+ "&amount=" + query.get("amount") + "&email=" + query.get("email");
	}

	String mycard(Map<String, String> query)
	{
		String type = query.getOrDefault("chargeType", "");
		String request = query.getOrDefault("reqType", "");
		String order = query.get("order");
		if (type.equals("commonchargeList"))
			return "commonchargeList@" + column(PRODUCTS, 0, "`") + "@" + column(PRODUCTS, 1, "`") + "@"
					+ column(PRODUCTS, 2, "`") + "@" + column(PRODUCTS, 3, "`");
		if (type.equals("billing") && request.equals("paymensQueryFor"))
		{
			StringBuilder list = new StringBuilder();
			for (String[] service : SERVICES)
				list.append(list.length() == 0 ? "" : ",").append(service[0] + "|" + service[1] + "|" + service[2]);
			return "paymensQueryFor`<ServiceList>" + list + "</ServiceList>";
		}
		if (type.equals("billing") && request.equals("billinglogin"))
		{
			String[] service = find(SERVICES, 0, query.getOrDefault("serviceId", ""));
			String result = service == null ? "-13"
					: !service[2].equals(query.get("amount")) ? "-15" : authorise(order);
			String code = result.equals("1") ? UUID.randomUUID().toString().replace("-", "") : "";
			return "billinglogin`<BillingAuth>" + result + "|" + message(result) + "|" + order + "|" + code
					+ "</BillingAuth>";
		}
		if (type.equals("member"))
		{
			String result = find(PRODUCTS, 2, query.getOrDefault("amount", "")) == null ? "-15" : authorise(order);
			return "memberlogin`<MemberAuth><ReturnMsgNo>" + result + "</ReturnMsgNo>" + (result.equals("1")
					? "<ReturnAuthCode>" + UUID.randomUUID().toString().replace("-", "") + "</ReturnAuthCode>" : "")
					+ "</MemberAuth>";
		}
		if (type.equals("ingame"))
		{
			String result = authorise(order);
			if (!result.equals("1"))
				return "ingameAuth`" + result + "`" + message(result) + "`";
			String code = UUID.randomUUID().toString().replace("-", "");
			ingameCodes.put(order, code);
			return "ingameAuth`1`" + message(result) + "`" + code;
		}
		return "";
	}

	static String message(String result)
	{
		return result.equals("1") ? "要求成功" : result.equals("-13") ? "此服務代碼目前無法使用"
				: result.equals("-15") ? "金額不符" : result.equals("-17") ? "商家交易序號重複" : "系統發生問題";
	}

	/** The card number's last digit is its Luhn check digit. */
	static boolean cardChecks(String number)
	{
		if (!number.matches("[0-9]{8,20}"))
			return false;
		int sum = 0;
		for (int i = 0; i < number.length(); i++)
		{
			int digit = number.charAt(number.length() - 1 - i) - '0';
			sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
		}
		return sum % 10 == 0;
	}

	String ingame(Map<String, String> query)
	{
		String order = query.get("order");
		String[] issued = orders.get(order);
		String card = query.getOrDefault("password", "");
		if (issued == null || !query.getOrDefault("authCode", "").equals(ingameCodes.get(order)))
			return "0`授权无效，请重新储值";
		if (!issued[1].equals(query.get("typeId")) || !String.valueOf(server.state.roleId).equals(query.get("gameUser")))
			return "0`储值资料不符";
		if (!cardChecks(card))
			return "0`卡号错误";
		if (!usedCards.add(card))
			return "0`此卡已使用";
		ingameCodes.remove(order);
		return "1`储值成功，订单 " + order + "，卡号 " + card.substring(0, 4) + "****";
	}
}
