/*
 * Tells which Wi-Fi band the phone is connected on.
 */
package cn.soltetro.stereo;

import android.content.Context;
import android.net.wifi.WifiManager;

public class StereoUtils {

    /** Whether the current Wi-Fi connection is on the 5 GHz band. */
    public static boolean curWifiIs5GHz(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int frequency = manager.getConnectionInfo().getFrequency();
        // getFrequency is in MHz: 5180 gives true, and 2437 on the 2.4 GHz band gives false.
        return frequency > 4900 && frequency < 5900;
    }
}
