/*
 * An app entry whose checked flag is kept per package name in PrefUtils. The flag is read when the
 * entry is built and written on each setChecked, so entries of one package share one stored value.
 */
package a.n.shortcuts.app.choose;

import a.n.shortcuts.search.AppItem;
import a.n.shortcuts.utils.PrefUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppChooseItem extends AppItem{
    boolean isChecked;
    Context context;
    public AppChooseItem(String appName, Drawable appIcon, String packageName, Context context) {
        super(appName, appIcon, packageName);
        this.context = context;
        isChecked = PrefUtils.isChecked(getPackageName(), context);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        PrefUtils.storeValue(getPackageName(), checked, context);
    }
}
