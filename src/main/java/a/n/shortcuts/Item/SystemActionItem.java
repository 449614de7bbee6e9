/*
 * Item for one system action: it builds a sized image view, picks the matching action object from
 * its type, and on click logs an analytics event, runs the action, then tells the Holder the click
 * is complete.
 */
package a.n.shortcuts.Item;

import a.n.shortcuts.Constants.LayoutConstants;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SystemActionItem extends Item {

  SystemActionType systemActionType;
  ISystemAction systemAction;

  public SystemActionItem(Context context, Holder holder, SystemActionType systemActionType) {
    super(context, holder);
    // The view must exist before the action is built, because each action constructor sets its
    // icon on item.view right away.
    initialize();
    this.systemActionType=systemActionType;
    this.systemAction=getSystemAction(this.systemActionType);
  }

  @Override public void onClick(View view) {
    Bundle bundle = new Bundle();
    // The enum name, for example Flash, becomes the action parameter of the SystemActionClick
    // event.
    bundle.putString("action",systemActionType.toString());
    FirebaseAnalytics.getInstance(holder.getContext()).logEvent("SystemActionClick", bundle);
    systemAction.action();
    // Called only after the action has run, so the container reacts to a completed click.
    holder.clickComplete();
  }

   public void initialize() {
    // Exceptions here are printed and not rethrown, so the constructor still goes on to build the
    // action.
    try {
      view=new ImageView(context);
      ViewGroup.MarginLayoutParams layoutParams =
          new ViewGroup.MarginLayoutParams(LayoutConstants.CIRCLE_WIDTH, LayoutConstants.CIRCLE_HEIGHT);
      layoutParams.setMargins(LayoutConstants.CIRCLE_MARGIN,LayoutConstants.CIRCLE_MARGIN,LayoutConstants.CIRCLE_MARGIN,LayoutConstants.CIRCLE_MARGIN);
      view.setLayoutParams(layoutParams);
      view.setOnClickListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private ISystemAction getSystemAction(SystemActionType systemActionType) {
    ISystemAction action;
    // Each type maps to its own action class, and the default branch returns the no-op action; a
    // null type throws a NullPointerException at the switch.
    switch (systemActionType) {
      case BlueTooth:
        action = new BluetoothSystemAction(this,context);
        break;
      case Wifi:
        action = new WifiSystemAction(this,context);
        break;
      case DoNotDisturb:
        action = new DoNotDisturbSystemAction(this,context);
        break;
      case HotSpot:
        action = new HotSpotSystemAction(this,context);
        break;
      case AirPlaneMode:
        action = new AirPlaneSysteAction(this,context);
        break;
      case Flash:
        action = new FlashSystemAction(this,context);
        break;
      case Camera:
        action = new CameraAction(this,context);
        break;
      case Add:
        action = new AddAction(this,context);
         break;
      default:
        action = new SystemAction();
    }
    return action;
  }
}
