/*
 * Builds the list of items shown in a floating bubble and keeps a searchable catalogue of
 * launchable apps and phone contacts. The constructor starts a background thread that loads
 * launcher activities and then contacts that have a phone number, appending both to a shared
 * copy-on-write list. getListOfItems turns the packages checked in preferences into application
 * items sorted by label, followed by fixed system action, search and add entries. updateAppItems
 * adds or removes catalogue entries for package broadcasts, and getAppItems filters the catalogue
 * by a search string. What these methods return depends on how far the loader has got when they
 * are called.
 */
package a.n.shortcuts;

import a.n.shortcuts.Item.ApplicationItem;
import a.n.shortcuts.Item.Holder;
import a.n.shortcuts.Item.Item;
import a.n.shortcuts.Item.SearchItem;
import a.n.shortcuts.Item.SystemActionItem;
import a.n.shortcuts.Item.SystemActionType;
import a.n.shortcuts.search.AppItem;
import a.n.shortcuts.utils.PrefUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FloatFaceBubblePresenter {

    Context context;
    PackageManager packageManager;
    /**
     * Filled by the loading thread while the main thread reads it and applies package updates, so
     * it is empty until the first apps arrive.
     */
    List<AppItem> appItems = new CopyOnWriteArrayList<>();
    /**
     * Launcher activities from the last query, written only by the loading thread.
     */
    List<ResolveInfo> pkgAppsList;
    private static final String TAG = "FaceBubblePresenter";

    Holder holder;


    public FloatFaceBubblePresenter(Context context, Holder holder) {
        this.context = context;
        this.holder = holder;
        packageManager = context.getPackageManager();

        // Returns at once while the thread keeps running, so an early call to getListOfItems or
        // getAppItems can see a partial or empty catalogue.
        getAllApps();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public List<Item> getListOfItems() {
        List<Item> items = new ArrayList<>();
        items.addAll(getApplicationItems());

        return items;
    }

    /**
     * Reads appItems as it stands at call time, so packages not loaded yet are left out even if
     * checked. A package listed more than once in appItems is added here once per listing.
     */
    private List<String> getSelectedItems() {
        List<String> selected = new ArrayList<>();

        for (AppItem item : appItems) {
            if (PrefUtils.isChecked(item.getPackageName(), context)) {
                selected.add(item.getPackageName());
            }
        }

        return selected;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private List<Item> getApplicationItems() {
        long startTime = new Date().getTime();

        List<Item> array = new ArrayList<>();
        List<String> selected = getSelectedItems();
        List<Item> others = getSystemActionItems();
        // One ApplicationItem per selected package name, in catalogue order until the sort below.
        for (int i = 0; i < selected.size(); i++) {
            String packageName = selected.get(i);

            ApplicationItem item = new ApplicationItem(packageName, context, holder);
            array.add(item);
        }

        // The casts hold because only ApplicationItems are in the list at this point.
        // String.compareTo is case-sensitive, so "Zoom" sorts before "alarm".
        Collections.sort(array, new Comparator<Item>() {
            @Override
            public int compare(Item item, Item t1) {
                ApplicationItem app1 = (ApplicationItem) item;
                ApplicationItem app2 = (ApplicationItem) t1;
                return app1.getAppName().compareTo(app2.getAppName());
            }
        });

        // Appended after sorting, so the system entries always stay at the end in their fixed
        // order.
        array.addAll(others);

        // Logs the build time in milliseconds.
        Log.e("load time", "" + (new Date().getTime() - startTime));

        return array;
    }

    /**
     * Fixed order: Wifi, BlueTooth, DoNotDisturb, Flash, Camera, the search entry, then Add last.
     */
    private List<Item> getSystemActionItems() {
        List<Item> list = new ArrayList<>();

        list.add(new SystemActionItem(context, holder, SystemActionType.Wifi));
        list.add(new SystemActionItem(context, holder, SystemActionType.BlueTooth));
        list.add(new SystemActionItem(context, holder, SystemActionType.DoNotDisturb));
        list.add(new SystemActionItem(context, holder, SystemActionType.Flash));
        list.add(new SystemActionItem(context, holder, SystemActionType.Camera));

        list.add(new SearchItem(context, holder));


        list.add(new SystemActionItem(context, holder, SystemActionType.Add));

        return list;
    }

    public void updateAppItems(String pkgName, String BroadcastAction) {
        // The action is matched by substring, so "android.intent.action.PACKAGE_ADDED" takes this
        // branch and any other action, such as a removal, takes the removal branch.
        if (BroadcastAction.contains("PACKAGE_ADDED") || BroadcastAction.contains("PACKAGE_INSTALL")) {
            try {
                // If the package cannot be resolved, the exception is printed and the catalogue is
                // left unchanged.
                ApplicationInfo info = packageManager.getApplicationInfo(pkgName, PackageManager.MATCH_DIRECT_BOOT_AUTO);
                Drawable drawable = packageManager.getApplicationIcon(info);
                String appName = context.getPackageManager().getApplicationLabel(info).toString();
                // Appended at the end without sorting or any duplicate check, so a second add for
                // the same package gives a second entry.
                appItems.add(new AppItem(appName, drawable, pkgName));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The iterator walks a snapshot of the copy-on-write list, so removing from the list
            // itself during the loop does not disturb it.
            for (Iterator<AppItem> iterator = appItems.iterator(); iterator.hasNext(); ) {
                AppItem appItem = iterator.next();
                if (appItem.getPackageName() != null && appItem.getPackageName().equals(pkgName)) {
                    // Remove the current element from the list; the iterator keeps its snapshot.
                    appItems.remove(appItem);
                    // Only the first entry with a matching package name is removed. Any further
                    // entries for that package stay in the catalogue.
                    break;
                }
            }
        }
    }

    private void getAllApps() {
        // This thread fills appItems after the launcher query returns, apps first, then contacts;
        // package updates add and remove entries meanwhile.
        Thread loadingApps = new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = new Date().getTime();
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);

                // Returns one ResolveInfo per launcher activity, so a package with two launcher
                // activities yields two catalogue entries.
                pkgAppsList = context.getPackageManager().queryIntentActivities(i, 0);
                Iterator<ResolveInfo> it = pkgAppsList.iterator();
                while (it.hasNext()) {
                    ResolveInfo info = it.next();
                    String appName = info.loadLabel(context.getPackageManager()).toString();
                    Drawable drawable = info.loadIcon(context.getPackageManager());
                    // Each app is appended as soon as its label and icon load, so readers can see
                    // the catalogue grow one entry at a time.
                    appItems.add(new AppItem(appName, drawable, info.activityInfo.packageName));
                }

                long endTime = new Date().getTime();
                Bundle bundle = new Bundle();
                bundle.putString("value", "" + (endTime - startTime));

                // The logged time covers app loading only, because contacts are read afterwards.
                FirebaseAnalytics.getInstance(context).logEvent("AppsLoadTime", bundle);

                List<AppItem> contacts = getContacts();

                // Contacts go in with one addAll, so they always follow every app loaded by this
                // thread.
                appItems.addAll(contacts);
            }
        });
        loadingApps.start();
    }

    @SuppressLint("Range")
    private List<AppItem> getContacts() {
        List<AppItem> list = new ArrayList<>();

        String[] permission = new String[]{Manifest.permission.READ_CONTACTS};

        // Without READ_CONTACTS an empty list is returned and the catalogue holds apps only.
        if (!MainActivity.hasPermissions(context, permission))
            return list;


        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if ((cursor != null ? cursor.getCount() : 0) > 0) {
            while (cursor != null && cursor.moveToNext()) {

                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));


                Log.i(TAG, "contact id " + contactId);

                Log.i(TAG, "Contact URI - " + ContentUris
                        .withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)).getPath());


                // Contacts without a phone number are skipped.
                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

                    Cursor inside = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    // Only the first phone row of a contact is used, so a contact with several
                    // numbers gives one entry.
                    if (inside.moveToNext()) {
                        String phoneNumber = inside.getString(inside.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        // The returned path is only written to the log.
                        String path = FloatingFaceBubbleService.getContactPhoto(context, phoneNumber);

                        Drawable drawable = getContactProfilePic(Long.parseLong(contactId));
                        Log.i(TAG, "Contact Path -- " + path);
                        Log.i(TAG, "Name: " + name);
                        Log.i(TAG, "Phone Number: " + phoneNumber);

                        // The display name is used as the label and the first phone number is
                        // stored with the item.
                        list.add(new AppItem(name, drawable, phoneNumber, null));
                    }

                    inside.close();

                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Falls back to the contacts_512dp drawable when opening or closing the photo stream throws.
     */
    private Drawable getContactProfilePic(long id) {
        try {
            // Builds the contact URI from the id and appends the photo directory to it, then
            // decodes the stream into a Drawable.
            Uri uri = ContentUris
                    .withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
            Uri photoUri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            ContentResolver contentResolver = context.getContentResolver();
            try (InputStream stream = contentResolver.openInputStream(photoUri)) {
                return Drawable.createFromStream(stream, photoUri.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return context.getResources().getDrawable(R.drawable.contacts_512dp);
        }
    }

    /**
     * Each entry matches on a case-insensitive substring of its name, or a plain substring of its
     * phone number. For example, "ma" matches "Maps", and "12" matches the number "555-1234". An
     * empty search matches every entry because indexOf("") returns 0.
     */
    public List<AppItem> getAppItems(String search) {
        List<AppItem> list = new ArrayList<>();

        for (AppItem item : appItems) {
            if (search == null || search == "" || item.getAppName().toLowerCase().indexOf(search.toLowerCase()) != -1
                    || (item.getPhoneNumber() != null && item.getPhoneNumber().contains(search))
            ) {
                list.add(item);
            }
        }

        return list;
    }


}
