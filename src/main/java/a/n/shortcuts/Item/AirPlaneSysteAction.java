/*
 * Airplane-mode action that keeps its item and context, and whose initialize delegates to
 * setImageResource, following the same constructor pattern as the other actions.
 */
package a.n.shortcuts.Item;

import android.content.Context;

class AirPlaneSysteAction implements ISystemAction {

  Context context;
  Item item;

  public AirPlaneSysteAction(Item item, Context context) {
    this.item = item;
    this.context = context;
    initialize();
  }

  @Override public void initialize() {
    setImageResource();
  }

  @Override public void action() {

  }

  public void setImageResource() {

  }


}
