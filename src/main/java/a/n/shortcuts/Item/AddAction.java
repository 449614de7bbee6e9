/*
 * Gives its item a plus icon and, when run, opens the app chooser screen in a new task, so it can
 * start even from a context that is not an activity.
 */
package a.n.shortcuts.Item;

import a.n.shortcuts.R;
import a.n.shortcuts.app.choose.AppChooseActivity;

import android.content.Context;
import android.content.Intent;

public class AddAction implements ISystemAction {


  Context context;
  Item item;

  public AddAction(Item item,Context context) {
    this.context = context;
    this.item = item;
    initialize();
  }

  @Override public void action() {
    Intent intent = new Intent(context, AppChooseActivity.class);
    // NEW_TASK lets the launch work from a non-activity context; SINGLE_TOP reuses the chooser if
    // it is already on top.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override public void initialize() {
    item.getView().setImageResource(R.drawable.baseline_add_white_48);
  }
}
