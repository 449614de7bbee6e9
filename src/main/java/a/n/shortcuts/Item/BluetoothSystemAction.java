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
    if (!mBluetoothAdapter.isEnabled()) {
      mBluetoothAdapter.enable();
    } else {
      mBluetoothAdapter.disable();
    }
    setImageResource();
  }

  private void setImageResource(){
    // A null adapter shows the disabled icon.
    item.view.setImageResource( mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()? R.drawable.ic_bluetooth_white_24dp:R.drawable.ic_bluetooth_disabled_white_24dp);
  }

  @Override public void initialize() {
    setImageResource();
  }
}
