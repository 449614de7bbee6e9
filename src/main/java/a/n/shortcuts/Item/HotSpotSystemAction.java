/*
 * Switches the Wi-Fi hotspot on or off through WifiApControl, turning ordinary Wi-Fi off while the
 * hotspot runs and back on when it stops. The control object is looked up once in the constructor.
 * When it is null, the icon shows the hotspot as off and clicks do nothing.
 */
package a.n.shortcuts.Item;

import a.n.shortcuts.R;
import a.n.shortcuts.WifiApControl;

import android.content.Context;
import android.net.wifi.WifiManager;

public class HotSpotSystemAction implements ISystemAction {

  WifiManager wifiManager;
  WifiApControl apControl;
  Item item;
  Context context;

  public HotSpotSystemAction(Item item, Context context) {
    this.item = item;
    this.context = context;
    wifiManager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    apControl = WifiApControl.getApControl(wifiManager);

    initialize();
  }

  @Override public void action() {
    // Without Wi-Fi there is no hotspot, so the click changes nothing.
    if (apControl == null) {
      return;
    }
    // Order matters: Wi-Fi goes off before the hotspot starts, and the hotspot stops before Wi-Fi
    // comes back, each time reusing the stored hotspot configuration.
    if (!apControl.isWifiApEnabled()) {
      wifiManager.setWifiEnabled(false);
      apControl.setWifiApEnabled(apControl.getWifiApConfiguration(), true);
    } else {
      apControl.setWifiApEnabled(apControl.getWifiApConfiguration(), false);
      wifiManager.setWifiEnabled(true);
    }
    // Re-reads the hotspot state for the icon rather than assuming the request succeeded.
    setImageResource();
  }

  public void setImageResource() {
    int imageResID =
        apControl != null && apControl.isWifiApEnabled() ?
            R.drawable.ic_wifi_tethering_white_24dp :
            R.drawable.ic_portable_wifi_off_white_24dp;
    item.view.setImageResource(imageResID);
  }

  @Override public void initialize() {
    setImageResource();
  }
}
