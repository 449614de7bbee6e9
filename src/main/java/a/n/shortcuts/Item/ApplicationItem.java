package a.n.shortcuts.Item;

import a.n.shortcuts.Constants.LayoutConstants;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A checked app in the bubble's list. A click starts the app and closes the list.
 */
public class ApplicationItem extends Item {

  String packageName;
  String appName;

  public ApplicationItem(String packageName, Context context, Holder holder) {
    super(context, holder);
    this.packageName = packageName;
    initialize();
  }

  private void initialize() {
    view = new ImageView(context);
    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
        LayoutConstants.CIRCLE_WIDTH, LayoutConstants.CIRCLE_HEIGHT);
    layoutParams.setMargins(LayoutConstants.CIRCLE_MARGIN, LayoutConstants.CIRCLE_MARGIN,
        LayoutConstants.CIRCLE_MARGIN, LayoutConstants.CIRCLE_MARGIN);
    view.setLayoutParams(layoutParams);
    PackageManager packageManager = context.getPackageManager();
    // An app that is gone keeps its package name as its label and shows no icon.
    appName = packageName;
    try {
      ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
      appName = packageManager.getApplicationLabel(info).toString();
      view.setImageDrawable(packageManager.getApplicationIcon(info));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    view.setOnClickListener(this);
  }

  public String getAppName() {
    return appName;
  }

  @Override public void onClick(View view) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    // An app without a launcher activity any more has nothing to open.
    if (intent != null) {
      // NEW_TASK lets the service's context start the app.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    holder.clickComplete();
  }
}
