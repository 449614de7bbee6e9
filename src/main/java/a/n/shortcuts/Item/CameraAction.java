/*
 * Gives its item a camera icon and, on click, launches whichever app handles the still-image
 * camera intent in a new task.
 */
package a.n.shortcuts.Item;

import a.n.shortcuts.R;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class CameraAction implements ISystemAction {


  Item item;
  Context context;

  public CameraAction(Item item,Context context) {
    this.item = item;
    this.context = context;
    initialize();
  }

  @Override public void action() {
    Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
    // NEW_TASK lets the launch work from a service or application context; if no app handles the
    // intent, startActivity throws.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private void setImageDrawable(){
    item.view.setImageResource(R.drawable.baseline_camera_alt_white_48);
  }

  @Override public void initialize() {
    setImageDrawable();
  }
}
