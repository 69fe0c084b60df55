// Stand-in for the game server (binary side): the login packet. Request 0x6000
// (CommandCodes.CODE_24576) = [UTF uid][UTF token][UTF context]; reply 0xE000
// (CommandCodes.CODE_M8192) = [byte result][long roleId][UTF roleName][UTF message][UTF session],
// result 0 = signed in, with the account's notice (its role and when it last logged in) as the
// message; 1 = refused.
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Login implements PacketHandler
{
	public static final short CODE = 0x6000;

	final State state;

	Login(State state)
	{
		this.state = state;
	}

	public void handle(Session session, DataInputStream in, DataOutputStream out) throws IOException
	{
		String uid = in.readUTF();
		String token = in.readUTF();
		if (uid.isEmpty() || token.isEmpty())
		{
			out.writeByte(1);
			out.writeLong(0);
			out.writeUTF("");
			out.writeUTF("账号或令牌为空");
			out.writeUTF("");
			return;
		}
		state.login(uid);
		session.uid = uid;
		Long last = state.lastLogins.put(uid, System.currentTimeMillis());
		out.writeByte(0);
		out.writeLong(state.roleId);
		out.writeUTF(state.roleName);
		out.writeUTF(last == null ? state.roleName + "，欢迎首次登录。"
				: state.roleName + "，您上次登录于" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last)) + "。");
		out.writeUTF(state.session);
	}
}
