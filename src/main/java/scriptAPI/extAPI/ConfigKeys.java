/*
 * Defines string keys for start-from-hall, resource base, access type, feed URL, game version,
 * current account and password. Each key's value is the same text as its constant name.
 */
package scriptAPI.extAPI;

/**
 * 配置关键字
 */
public class ConfigKeys {
	public static final String KEY_START_FROM_HALL = "KEY_START_FROM_HALL";

	public static final String KEY_RESBASE = "KEY_RESBASE";
	public static final String KEY_ACCESSTYPE = "KEY_ACCESSTYPE";
	public static final String KEY_FEEDURL = "KEY_FEEDURL";
	public static final String KEY_GAMEVERSION = "KEY_GAMEVERSION";

	public static final String KEY_CURACCOUNT = "KEY_CURACCOUNT";
	public static final String KEY_CUR_PWD = "KEY_CUR_PWD";
}
