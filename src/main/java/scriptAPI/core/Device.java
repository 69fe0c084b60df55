/*
 * Reports the network kind from the active network: none when there is no ConnectivityManager or
 * no active network, 3 for TYPE_WIFI, and 1 for every other type.
 */
package scriptAPI.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network kind: 1 mobile, 3 wifi, 0 none.
 */
public class Device {

    public static int getNetType() {
        ConnectivityManager manager = (ConnectivityManager) main.MainMIDlet.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 3 : 1;
    }
}
