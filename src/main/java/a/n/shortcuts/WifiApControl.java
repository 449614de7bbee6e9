package a.n.shortcuts;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Reaches WifiManager's hidden hotspot calls by reflection. A call that the platform lacks or
 * refuses reports false or null and changes nothing.
 */
public class WifiApControl {

    WifiManager wifiManager;

    private WifiApControl(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Returns null when there is no WifiManager.
     */
    public static WifiApControl getApControl(WifiManager wifiManager) {
        return wifiManager == null ? null : new WifiApControl(wifiManager);
    }

    public boolean isWifiApEnabled() {
        return Boolean.TRUE.equals(invoke("isWifiApEnabled", new Class<?>[0]));
    }

    public WifiConfiguration getWifiApConfiguration() {
        return (WifiConfiguration) invoke("getWifiApConfiguration", new Class<?>[0]);
    }

    public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
        return Boolean.TRUE.equals(invoke("setWifiApEnabled",
                new Class<?>[]{WifiConfiguration.class, boolean.class}, configuration, enabled));
    }

    private Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            return WifiManager.class.getMethod(name, types).invoke(wifiManager, args);
        } catch (Exception e) {
            return null;
        }
    }
}
