/*
 * Toggles Do Not Disturb between silencing everything and allowing all interruptions, and shows
 * the matching icon on its item. initialize fetches the notification manager before drawing the
 * icon, so the constructor has to call it before action can be used. When the app lacks
 * notification policy access, a click opens the system screen where the user grants it, and the
 * filter is left unchanged.
 */
package a.n.shortcuts.Item;

import a.n.shortcuts.R;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class DoNotDisturbSystemAction implements ISystemAction {

  Item item;
  Context context;

  NotificationManager mNotificationManager;

  public DoNotDisturbSystemAction(Item item, Context context) {
    this.item = item;
    this.context = context;
    initialize();
  }

  @RequiresApi(api = Build.VERSION_CODES.M) @Override public void action() {

    int interruptionFilter = mNotificationManager.getCurrentInterruptionFilter();

    // Any state other than NONE, such as priority-only or alarms-only, flips to NONE; only NONE
    // flips back to ALL.
    interruptionFilter = interruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE ?
        NotificationManager.INTERRUPTION_FILTER_ALL :
        NotificationManager.INTERRUPTION_FILTER_NONE;

    if (mNotificationManager.isNotificationPolicyAccessGranted()) {
      mNotificationManager.setInterruptionFilter(interruptionFilter);
    } else {
      Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    // The icon reads the filter back from the system, so after a refused or skipped change it
    // still shows the old state.
    setImageResource();
  }

  @RequiresApi(api = Build.VERSION_CODES.M) private void setImageResource(){
    int resId = mNotificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE?R.drawable.ic_do_not_disturb_on_white_24dp:R.drawable.ic_do_not_disturb_off_white_24dp;

    item.view.setImageResource(resId);
  }

  @Override public void initialize() {
    mNotificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    setImageResource();
  }
}
