/*
 * Drives MainActivity under Robolectric through its home screen. Each test launches a fresh
 * activity with open and presses views by id with click. It then reads back, through the
 * activity's shadow, which activities, services, dialogs and permission requests the activity
 * started. Global shadow state (ShadowSettings.setCanDrawOverlays, AppOpsManager modes, granted
 * permissions) is set before the call that reads it. The contacts test delivers the permission
 * answer itself by calling onRequestPermissionsResult, because nothing answers the request on its
 * own here.
 */
package a.n.shortcuts;

import static a.n.shortcuts.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.n.shortcuts.app.choose.AppChooseActivity;
import a.n.shortcuts.app.choose.bubble.BubbleChooserActivity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.GridLayout;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Launches with the package's launcher intent, so the activity receives the MAIN/LAUNCHER
     * intent the home screen would send; setup runs the lifecycle through resume, so views are
     * ready to click.
     */
    private static MainActivity open() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage("a.n.shortcuts");
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * performClick runs the view's click listener directly, without layout or touch events; an id
     * missing from the layout makes findViewById return null and this throws.
     */
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void launcherOpensHomeScreen() {
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_overy_lay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_use).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_items).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_settings).getVisibility());
    }

    @Test
    public void overlayRowOpensSettingsAndHidesOnceGranted() {
        MainActivity activity = open();
        // The shadow records each activity start instead of launching anything, so the overlay
        // request's action, package URI and request code can be read back.
        click(activity, R.id.btn_screen_overlay_allow);
        ShadowActivity.IntentForResult request =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:a.n.shortcuts", request.intent.getDataString());
        assertEquals(123, request.requestCode);

        // The grant is set before the result comes back, so the visibility check made on return
        // finds overlays allowed; result code 0 is RESULT_CANCELED, so the row is expected to hide
        // based on that check and not on the code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, 0, null);
        assertEquals(View.GONE, activity.findViewById(R.id.screen_overy_lay).getVisibility());
    }

    @Test
    public void startWithoutOverlayTurnsOverlayButtonRed() {
        // Overlays are not granted by default here, so start should mark the overlay button red
        // and go no further.
        MainActivity activity = open();
        click(activity, R.id.start_use);
        ColorDrawable background = (ColorDrawable) activity
                .findViewById(R.id.btn_screen_overlay_allow).getBackground();
        assertEquals(Color.RED, background.getColor());
        // getNextStartedService returns null when no service was started.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void startAsksForContactsThenStartsBubbleService() {
        // Overlays are granted up front, so start gets past the overlay check and on to the
        // contacts request.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = open();
        click(activity, R.id.start_use);
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // No service may start before the permission answer arrives.
        assertNull(shadowOf(activity).getNextStartedService());

        // The shadow grant comes first, so any recheck of the permission inside the result handler
        // also sees it granted; 112 is the request code this test expects the handler to accept.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(112, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(FloatingFaceBubbleService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void addItemsAndSettingsOpenTheirScreens() {
        MainActivity activity = open();
        // getNextStartedActivity removes the intent it returns, so the second read sees only the
        // settings button's intent; settings opens the bubble chooser.
        click(activity, R.id.add_items);
        assertEquals(AppChooseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.start_settings);
        assertEquals(BubbleChooserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themesDialogShowsElevenSwatches() {
        MainActivity activity = open();
        // Called directly rather than through a view; the dialog is then found with
        // ShadowDialog.getLatestDialog.
        activity.showThemes();
        GridLayout swatches = ShadowDialog.getLatestDialog().findViewById(R.id.theme_holder);
        // The first and last swatches (indexes 0 and 10) are checked for order; every swatch
        // background must be a ColorDrawable, or the cast fails.
        assertEquals(11, swatches.getChildCount());
        assertEquals(ContextCompat.getColor(activity, R.color.kindOfBlue),
                ((ColorDrawable) swatches.getChildAt(0).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(activity, R.color.kindOfYellow),
                ((ColorDrawable) swatches.getChildAt(10).getBackground()).getColor());
    }

    @Test
    public void usageAccessIsReadFromAppOpAndOpensSettings() {
        MainActivity activity = open();
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // The same uid and package are used in both calls: MODE_DEFAULT must read as not granted,
        // and only MODE_ALLOWED as granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                "a.n.shortcuts", AppOpsManager.MODE_DEFAULT);
        assertFalse(activity.checkUsageStatsPermission());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                "a.n.shortcuts", AppOpsManager.MODE_ALLOWED);
        assertTrue(activity.checkUsageStatsPermission());

        activity.startUsageStatsPermission();
        ShadowActivity.IntentForResult request =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.getAction());
        assertEquals(123, request.requestCode);
    }

    @Test
    public void hasPermissionsIsFalseAtTheFirstDeniedOne() {
        // Nothing is granted at first, so the check fails; with a null context hasPermissions
        // returns true without checking anything.
        String[] both = {Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA};
        assertFalse(MainActivity.hasPermissions(app(), both));
        assertTrue(MainActivity.hasPermissions(null, both));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With only the first permission granted the check still fails on the second, so every
        // entry must be granted before it returns true.
        assertFalse(MainActivity.hasPermissions(app(), both));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(MainActivity.hasPermissions(app(), both));
    }
}
