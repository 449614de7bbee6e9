package a.n.shortcuts.Item;

import a.n.shortcuts.R;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluetoothSystemAction implements ISystemAction {

  Context context;
  Item item;

  BluetoothAdapter mBluetoothAdapter;

  public BluetoothSystemAction(Item item, Context context ) {
    this.item = item;
    this.context = context;
    this.mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
    initialize();
  }

  @Override public void action() {
    // A null adapter means no Bluetooth, so the click changes nothing, not even the icon.
    if (mBluetoothAdapter == null) {
      // Device does not support Bluetooth
      return;
    }
    // enable and disable only start the change, so the icon shows the state that an accepted
    // request leads to, and the current state when the request is refused.
    boolean enabled = mBluetoothAdapter.isEnabled();
    if (!enabled) {
      enabled = mBluetoothAdapter.enable();
    } else {
      enabled = !mBluetoothAdapter.disable();
    }
    setImageResource(enabled);
  }

  private void setImageResource(boolean enabled){
    item.view.setImageResource( enabled? R.drawable.ic_bluetooth_white_24dp:R.drawable.ic_bluetooth_disabled_white_24dp);
  }

  @Override public void initialize() {
    // A null adapter shows the disabled icon.
    setImageResource(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled());
  }
}
