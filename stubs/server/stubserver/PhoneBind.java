// Stand-in for the game server's account side: the SMS verification codes of phone bind (purpose 1),
// change of password (2) and unbind (3), the session check and the bind report.
// Web: system/user/phoneverificationcode.action?code=P&Email=E&areaCode=A&Mobile=M... issues a
// 6-digit code for P, E, A, M (printed in the log; the codes follow a fixed seed, so the same run
// gives the same codes) and answers "1"; unbind asks for the number bound to E, else "0`text".
// system/user/phoneusevercode.action?code=P&Vcode=V&Email=E&areaCode=A&mobile=M... answers "1"
// when V is the code issued for P, E, A, M (used up then: 1 binds the number to E, 3 unbinds it,
// 2 sets a new password, printed in the log), else "0`text".
// system/user/validate.action?session=S answers "1`<account>" for the signed-in player's session,
// else "-1". Game packet 0x6284 (25220, body one byte) answers [int 1 bound / 0 not][UTF text] for
// the connection's account.
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PhoneBind
{
	public static final String SEND_CODE = "system/user/phoneverificationcode.action";
	public static final String USE_CODE = "system/user/phoneusevercode.action";
	public static final String VALIDATE = "system/user/validate.action";
	public static final short REPORT = 25220;

	/** The stand-in of the server started last (one a run), for the tests. */
	public static PhoneBind registered;

	final Random random = new Random(91);
	/** purpose`account`area`number to the code issued for it. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Account to its bound number, "area`number". */
	public final Map<String, String> phones = new HashMap<String, String>();
	/** Account to the password a change by phone gave it. */
	public final Map<String, String> passwords = new HashMap<String, String>();

	static void register(GameServer server)
	{
		final State state = server.state;
		final PhoneBind bind = new PhoneBind();
		registered = bind;
		server.onWeb(SEND_CODE, new WebHandler()
		{
			public String handle(Map<String, String> query)
			{
				return bind.sendCode(query.get("code"), query.get("Email"), query.get("areaCode"), query.get("Mobile"));
			}
		});
		server.onWeb(USE_CODE, new WebHandler()
		{
			public String handle(Map<String, String> query)
			{
				return bind.useCode(query.get("code"), query.get("Vcode"), query.get("Email"), query.get("areaCode"),
						query.get("mobile"));
			}
		});
		server.onWeb(VALIDATE, new WebHandler()
		{
			public String handle(Map<String, String> query)
			{
				return state.uid != null && state.session.equals(query.get("session")) ? "1`" + state.uid : "-1";
			}
		});
		server.on(REPORT, new PacketHandler()
		{
			public void handle(Session session, DataInputStream in, DataOutputStream out) throws IOException
			{
				in.readByte();
				String phone = bind.phones.get(session.uid);
				out.writeInt(phone == null ? 0 : 1);
				out.writeUTF(phone == null ? "未绑定手机" : "已绑定手机 +" + phone.replace('`', ' '));
			}
		});
	}

	String sendCode(String purpose, String account, String area, String number)
	{
		if (purpose.equals("3") && !(area + "`" + number).equals(phones.get(account)))
			return "0`该手机号未绑定此账号";
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + "`" + account + "`" + area + "`" + number, code);
		System.out.println("[server] verification code " + code + " for +" + area + " " + number + ", purpose "
				+ purpose + ", account " + account);
		return "1";
	}

	String useCode(String purpose, String code, String account, String area, String number)
	{
		String key = purpose + "`" + account + "`" + area + "`" + number;
		if (code == null || !code.equals(codes.get(key)))
			return "0`验证码错误";
		codes.remove(key);
		if (purpose.equals("1"))
			phones.put(account, area + "`" + number);
		else if (purpose.equals("3"))
			phones.remove(account);
		else
		{
			String password = String.format("%06d", random.nextInt(1000000));
			passwords.put(account, password);
			System.out.println("[server] new password of " + account + ": " + password);
		}
		return "1";
	}
}
