/*
 * Turns Wi-Fi on or off from its item and shows an icon for the current Wi-Fi state.
 */
package a.n.shortcuts.Item;

import a.n.shortcuts.R;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiSystemAction implements ISystemAction {

  WifiManager wifiManager;
  Context context;
  Item item;

  public WifiSystemAction(Item item,Context context) {
    this.item = item;
    this.context=context;
    initialize();
  }

  @Override public void action() {
    if(!wifiManager.isWifiEnabled()) {
      wifiManager.setWifiEnabled(true);
    }else {
      wifiManager.setWifiEnabled(false);
    }
    // The icon re-reads isWifiEnabled at this moment, so a switch still in progress may show the
    // previous state.
    setImageResource();
  }

  private void setImageResource(){
      item.view.setImageResource(wifiManager.isWifiEnabled()? R.drawable.ic_network_wifi_white_24dp:R.drawable.ic_signal_wifi_off_white_24dp);
  }

  @Override public void initialize() {
    // The manager must be fetched before setImageResource reads from it.
    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    setImageResource();
  }
}
