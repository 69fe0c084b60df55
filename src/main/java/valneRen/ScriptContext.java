/*
 * Answers the script context value with the version setting from ClientConfig.
 */
package valneRen;

/**
 * The value of the running script's context: the client's version.
 */
public class ScriptContext {

    public static String currentValue() {
        return ClientConfig.get("version");
    }
}
