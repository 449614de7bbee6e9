/*
 * Turns the camera torch on and off and keeps the item's icon in step with the torch state the
 * system reports. The state lives in a static flag shared by every instance. A single static
 * callback is kept: each initialize unregisters the previous callback before registering a new one
 * bound to its own item, so only the newest item's icon gets updates.
 */
package a.n.shortcuts.Item;

import a.n.shortcuts.R;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.annotation.NonNull;

public class FlashSystemAction implements ISystemAction {

  CameraManager cameraManager;
  Context context;
  Item item;
  public static boolean isFlashlightOn = false;
  /**
   * The torch callback of the newest flash item. Each list shows a new item, so the one before
   * it is unregistered then.
   */
  static CameraManager.TorchCallback torchCallback;

  public FlashSystemAction(Item item, Context context) {
    this.item = item;
    this.context = context;
    initialize();
  }

  @Override public void action() {
    toggleFlash();
  }

  private void setImageResource() {
    int resId = isFlashlightOn ?
        R.drawable.ic_flashlight_white_48dp :
        R.drawable.ic_flashlight_off_white_48dp;
    item.view.setImageResource(resId);
  }

  @Override public void initialize() {
    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    if (torchCallback != null) {
      cameraManager.unregisterTorchCallback(torchCallback);
    }
    torchCallback = new CameraManager.TorchCallback() {
      @Override public void onTorchModeUnavailable(@NonNull String cameraId) {
        super.onTorchModeUnavailable(cameraId);
      }

      @Override
      public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
        super.onTorchModeChanged(cameraId, enabled);
        // The system reports torch changes from any app here, so the shared flag follows the real
        // state as well as this item's own clicks.
        isFlashlightOn = enabled;
        setImageResource();
      }
    };
    // new Handler() binds to the calling thread's looper, so callbacks run on that thread, and
    // that thread must have a looper, such as the UI thread.
    cameraManager.registerTorchCallback(torchCallback, new Handler());
    setImageResource();
  }

  private void toggleFlash() {
    try {
      // Uses the first camera id; with no cameras the index throws, the catch prints it, and the
      // flag stays unchanged.
      String id = cameraManager.getCameraIdList()[0];
      cameraManager.setTorchMode(id, !isFlashlightOn);
      // Runs only after setTorchMode returns without throwing, so a failed request leaves the flag
      // as it was.
      isFlashlightOn = !isFlashlightOn;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
