package a.n.shortcuts.search;

import android.graphics.drawable.Drawable;

/**
 * One searchable entry: an app, known by its package name, or a contact, known by its phone number
 * and holding no package name.
 */
public class AppItem {
    String appName;
    Drawable appIcon;
    String packageName;
    String phoneNumber;

    public AppItem(String appName, Drawable appIcon, String packageName) {
        this(appName, appIcon, null, packageName);
    }

    public AppItem(String appName, Drawable appIcon, String phoneNumber, String packageName) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.phoneNumber = phoneNumber;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
