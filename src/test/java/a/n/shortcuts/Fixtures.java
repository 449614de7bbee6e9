/*
 * Builds the inputs the tests share on the Robolectric runtime: apps with a launcher activity in
 * the shadow package manager, a contacts provider fed from a static row table, a started bubble
 * service, and timed touch sequences. The helpers that wait or tap run the paused main looper by
 * hand, so callers go through them instead of sleeping. The contact rows stay in a static field
 * until the next addContacts call replaces them.
 */
package a.n.shortcuts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Inputs the tests make: launcher apps, contacts, the running bubble service and touches. */
public final class Fixtures {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with a launcher activity. */
    public static void installApp(String packageName, String label) {
        // The package, its launcher activity and a MAIN/LAUNCHER filter together let a launch
        // intent resolve for the package; the service test removes the activity to get an
        // installed app with no launch intent.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is the label that getApplicationLabel returns, which the tests match
        // by name, e.g. "Maps" for m.app.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Serves contacts as rows of id, name and phone number (null for none). */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so every provider instance sees the rows of the last addContacts call; each row
         * is {id, name, phone}, e.g. {"1", "Bob", "5551234"}.
         */
        static String[][] rows = {};

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection,
                                      String[] args, String order) {
            // Contact list query: HAS_PHONE_NUMBER is 0 when the phone is null and 1 otherwise, so
            // {"2", "Carl", null} is listed as having no number.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER});
                for (String[] row : rows) {
                    cursor.addRow(new Object[] {row[0], row[1], row[2] == null ? 0 : 1});
                }
                return cursor;
            }
            // Any other URI gets a one-column phone cursor; only the phone URI whose args[0]
            // equals a row's id yields that row's number, so an id with no match gives an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(
                    new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] row : rows) {
                if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                        && row[0].equals(args[0])) {
                    cursor.addRow(new Object[] {row[2]});
                }
            }
            return cursor;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection,
                                    String[] args) {
            return 0;
        }
    }

    /** Grants READ_CONTACTS and serves the given contacts. */
    public static void addContacts(String[]... rows) {
        Contacts.rows = rows;
        // Registers the provider under the contacts authority so ContactsContract queries reach
        // it; READ_CONTACTS is granted because the presenter test shows contacts are left out when
        // it is denied.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Creates and starts the service, then waits until its search list holds count entries. */
    public static ServiceController<FloatingFaceBubbleService> startService(int count) {
        // Robolectric's stand-in for view animations fails on a window's root view.
        ShadowView.setUseRealViewAnimations(true);
        // startCommand passes no flags and start id 1; presenter.appItems is read from the
        // service's field, and null means the list has not been built yet.
        ServiceController<FloatingFaceBubbleService> controller =
                Robolectric.buildService(FloatingFaceBubbleService.class).create().startCommand(0, 1);
        FloatFaceBubblePresenter presenter = controller.get().presenter;
        // count covers apps and contacts together; e.g. with Alpha installed and contacts Bob, Bea
        // and Carl (no number), 4 entries are Shortcuts, Alpha, Bob and Bea.
        waitFor(() -> presenter.appItems != null && presenter.appItems.size() >= count);
        return controller;
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in real time because the loading runs on real background threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever a background thread has already posted to the main
            // looper, so the condition sees its results.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            SystemClock.sleep(10);
        }
    }

    /** The drawable resource an item's ImageView shows. */
    public static int iconOf(View item) {
        // Compares by the resource id the drawable was created from, so the view must be an
        // ImageView whose drawable came from a resource.
        return shadowOf(((ImageView) item).getDrawable()).getCreatedFromResId();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for the given time. */
    public static void advance(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends a touch event at (x, y) to the view. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event is recycled after
        // dispatch since obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // 50 ms between down and up stays well under the platform's long-press timeout.
        advance(50);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    /** A single tap, then the wait that confirms it is not a double tap. */
    public static void tap(View view) {
        press(view);
        // 400 ms after the up is past the default 300 ms double-tap window, so the gesture counts
        // as a single tap.
        advance(400);
    }

    public static void doubleTap(View view) {
        press(view);
        // 100 ms between the two presses keeps the second inside the double-tap window; the
        // closing 400 ms lets any delayed handling run.
        advance(100);
        press(view);
        advance(400);
    }
}
