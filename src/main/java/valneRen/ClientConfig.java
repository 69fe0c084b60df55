/*
 * Loads client.properties from the classpath on the first get and answers every later lookup from
 * that Properties object. The passport URL list is read when the class loads, and its first entry
 * stays selected until selectPassportUrl changes it.
 */
package valneRen;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client's settings, read from the packaged client.properties.
 */
public class ClientConfig {

    private static Properties settings;
    /**
     * settings is declared first and has no initialiser, so the file this get loads stays loaded.
     */
    public static String[] passportUrls = get("passportUrls").split(",");
    private static String passportUrl = passportUrls[0];

    public static String get(String key) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = ClientConfig.class.getResourceAsStream("/client.properties")) {
                // Read as UTF-8 so non-ASCII values survive.
                settings.load(new java.io.InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return settings.getProperty(key, "");
    }

    /** The web side's host and port, where resource files are downloaded. */
    public static String getHost() {
        return get("host") + ":" + get("webPort");
    }

    public static long getBuildTime() {
        return Long.parseLong(get("buildTime"));
    }

    public static String getPassportUrl() {
        return passportUrl;
    }

    public static void selectPassportUrl(String url) {
        passportUrl = url;
    }
}
