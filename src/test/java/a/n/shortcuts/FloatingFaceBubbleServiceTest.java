/*
 * Runs FloatingFaceBubbleService end to end under Robolectric: the bubble window, the grid of
 * ticked apps and actions that a tap opens, the search panel over apps and contacts that a double
 * tap opens, swipes on search rows, dragging, and package broadcasts. Each test starts the service
 * through Fixtures.startService, waiting for a given number of search entries, then drives it with
 * taps and looper time. The @After hook destroys the service and tears down Glide so no window or
 * image loader carries into the next test.
 */
package a.n.shortcuts;

import static a.n.shortcuts.Fixtures.addContacts;
import static a.n.shortcuts.Fixtures.advance;
import static a.n.shortcuts.Fixtures.app;
import static a.n.shortcuts.Fixtures.doubleTap;
import static a.n.shortcuts.Fixtures.iconOf;
import static a.n.shortcuts.Fixtures.idle;
import static a.n.shortcuts.Fixtures.installApp;
import static a.n.shortcuts.Fixtures.tap;
import static a.n.shortcuts.Fixtures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.n.shortcuts.app.choose.AppChooseActivity;
import a.n.shortcuts.utils.PrefUtils;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatingFaceBubbleServiceTest {

    /**
     * Set by start so stop can destroy the service the test made; null if a test never starts one.
     */
    private ServiceController<FloatingFaceBubbleService> controller;

    @After
    public void stop() {
        if (controller != null) {
            controller.destroy();
        }
        // Glide keeps one instance for the process; tearing it down lets the next test build a
        // fresh one.
        Glide.tearDown();
    }

    private FloatingFaceBubbleService start(int searchEntries) {
        controller = Fixtures.startService(searchEntries);
        return controller.get();
    }

    /** Opens the list with a tap on the bubble and taps its item at the given index. */
    private static View clickItem(FloatingFaceBubbleService service, int index) {
        // The tap opens the grid, so the item is fetched after it; performClick calls the item's
        // listener without going through touch handling.
        tap(service.getBubbleView());
        View item = service.appHolder.getChildAt(index);
        item.performClick();
        return item;
    }

    private static Intent nextStarted() {
        // Returns the oldest started activity not yet read, so successive calls see starts in
        // order and null once none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void startAddsBubbleWithForegroundNotificationAndDefaultLook() {
        // One entry is this app's own launcher entry.
        FloatingFaceBubbleService service = start(1);
        View bubble = service.getBubbleView();
        assertTrue(bubble.isAttachedToWindow());
        // The foreground notification is posted on a channel with id Shortcuts, and that channel
        // must exist in NotificationManager.
        assertEquals("Shortcuts", shadowOf(service).getLastForegroundNotification().getChannelId());
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("Shortcuts"));
        // Nothing stored: half of 250 px, opaque, and the bundled image.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(125, params.width);
        assertEquals(1f, params.alpha, 0.001f);
        assertEquals(R.drawable.circle_hand,
                shadowOf(bubble.getBackground()).getCreatedFromResId());
    }

    @Test
    public void singleTapShowsTickedAppsThenActionsAndTapOutsideHides() {
        installApp("z.app", "Zeta");
        // Storing true under the package name ticks the app; start(2) then waits for Shortcuts and
        // Zeta.
        PrefUtils.storeValue("z.app", true, app());
        FloatingFaceBubbleService service = start(2);
        View bubble = service.getBubbleView();
        tap(bubble);
        assertTrue(service.floatingWidgetView.isAttachedToWindow());
        assertFalse(bubble.isAttachedToWindow());
        // In portrait the grid has 4 columns.
        assertEquals(4, service.appHolder.getColumnCount());
        // 8 children are the one ticked app followed by the 7 fixed items, whose last three are
        // camera, search and add at indices 5, 6 and 7.
        assertEquals(8, service.appHolder.getChildCount());
        assertEquals(R.drawable.baseline_camera_alt_white_48, iconOf(service.appHolder.getChildAt(5)));
        assertEquals(R.drawable.baseline_search_white_48dp, iconOf(service.appHolder.getChildAt(6)));
        assertEquals(R.drawable.baseline_add_white_48, iconOf(service.appHolder.getChildAt(7)));

        // Clicking the full-window view outside the items hides the grid and restores the bubble;
        // idle lets the posted window swap run.
        service.floatingWidgetView.performClick();
        idle();
        assertFalse(service.floatingWidgetView.isAttachedToWindow());
        assertTrue(bubble.isAttachedToWindow());

        // In landscape the next opening uses 8 columns.
        RuntimeEnvironment.setQualifiers("+land");
        tap(bubble);
        assertEquals(8, service.appHolder.getColumnCount());
    }

    @Test
    public void tappingTickedAppStartsItAndClosesList() {
        installApp("z.app", "Zeta");
        installApp("a.app", "Alpha");
        PrefUtils.storeValue("z.app", true, app());
        PrefUtils.storeValue("a.app", true, app());
        FloatingFaceBubbleService service = start(3);
        // Apps are sorted by label, so Alpha comes first.
        clickItem(service, 0);
        Intent started = nextStarted();
        // The launch intent of a.app, with NEW_TASK set since a service has no task of its own.
        assertEquals("a.app", started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The list closes in a posted step, so the looper must run before the windows are checked.
        idle();
        assertFalse(service.floatingWidgetView.isAttachedToWindow());
        assertTrue(service.getBubbleView().isAttachedToWindow());
    }

    @Test
    public void togglesChangeStateAndShowIt() throws Exception {
        CameraManager cameras = app().getSystemService(CameraManager.class);
        // A camera with id 0 gives the flashlight toggle a torch to turn on; the last check reads
        // the torch mode of that id.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        WifiManager wifi = app().getSystemService(WifiManager.class);
        // Wi-Fi starts on, so the first toggle turns it off and shows the off icon.
        wifi.setWifiEnabled(true);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        FloatingFaceBubbleService service = start(1);

        // With no ticked apps the items at 0 to 3 are Wi-Fi, Bluetooth, do not disturb and
        // flashlight; each click changes the state and the icon shows the new one.
        assertEquals(R.drawable.ic_signal_wifi_off_white_24dp, iconOf(clickItem(service, 0)));
        assertFalse(wifi.isWifiEnabled());

        assertEquals(R.drawable.ic_bluetooth_white_24dp, iconOf(clickItem(service, 1)));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Without notification policy access the click opens the access settings; once access is
        // granted, the next click sets INTERRUPTION_FILTER_NONE.
        clickItem(service, 2);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextStarted().getAction());
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        assertEquals(R.drawable.ic_do_not_disturb_on_white_24dp, iconOf(clickItem(service, 2)));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE,
                notifications.getCurrentInterruptionFilter());

        assertEquals(R.drawable.ic_flashlight_white_48dp, iconOf(clickItem(service, 3)));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void cameraAndAddOpenTheirScreens() {
        FloatingFaceBubbleService service = start(1);
        // Index 4 is camera and 6 is add, since with no ticked app the fixed items start at 0.
        clickItem(service, 4);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, nextStarted().getAction());
        clickItem(service, 6);
        assertEquals(AppChooseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static RecyclerView search(FloatingFaceBubbleService service, String query) {
        // The double tap opens the search panel; setting the text filters the list, and idle lets
        // the update reach the adapter.
        doubleTap(service.getBubbleView());
        service.searchText.setText(query);
        idle();
        return service.searchItemsView;
    }

    @Test
    public void searchFindsAppsAndContactsAndOpensSingleMatch() {
        installApp("a.app", "Alpha");
        addContacts(new String[] {"1", "Bob", "5551234"}, new String[] {"2", "Bea", "5559876"},
                new String[] {"3", "Carl", null});
        // Four entries: Shortcuts, Alpha, Bob and Bea; Carl has no number and is left out.
        FloatingFaceBubbleService service = start(4);
        assertEquals(4, search(service, "").getAdapter().getItemCount());
        assertTrue(service.searchLayoutView.isAttachedToWindow());
        service.searchText.setText("555");
        // 555 matches Bob and Bea through their numbers.
        assertEquals(2, service.searchItemsView.getAdapter().getItemCount());

        service.searchText.setText("alp");
        // A filter that leaves one match opens it after a delay that 150 ms covers; an app match
        // launches its package and closes the panel.
        advance(150);
        assertEquals("a.app", nextStarted().getComponent().getPackageName());
        assertFalse(service.searchLayoutView.isAttachedToWindow());

        search(service, "bob");
        advance(150);
        Intent dial = nextStarted();
        // A single contact match opens the dialer with a tel: URI of the number, not a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());

        // No launcher activity left since the list was built: nothing opens, the search closes.
        shadowOf(app().getPackageManager()).removeActivity(new ComponentName("a.app", "a.app.Main"));
        search(service, "alp");
        advance(150);
        // Nothing starts, yet the panel still closes.
        assertNull(nextStarted());
        assertFalse(service.searchLayoutView.isAttachedToWindow());
    }

    private static void swipe(RecyclerView list, int row, int dx) {
        View item = list.getChildAt(row);
        // The gesture starts at the row's vertical centre and the list's horizontal centre, moves
        // dx in ten 16 ms steps and lifts at x + dx; the 1000 ms after it lets the swipe finish
        // and act.
        float y = item.getY() + item.getHeight() / 2f;
        float x = list.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            advance(16);
            touch(list, MotionEvent.ACTION_MOVE, x + i * dx / 10f, y);
        }
        touch(list, MotionEvent.ACTION_UP, x + dx, y);
        advance(1000);
    }

    @Test
    public void swipesDialOrOpenChatAndTapOutsideCloses() {
        addContacts(new String[] {"1", "Bob", "5551234"}, new String[] {"2", "Bea", "5559876"});
        FloatingFaceBubbleService service = start(3);
        RecyclerView list = search(service, "b");
        // A 250 px swipe left on Bob's row dials his number and closes the panel.
        swipe(list, 0, -250);
        assertEquals("tel:5551234", nextStarted().getDataString());
        assertFalse(service.searchLayoutView.isAttachedToWindow());

        // A swipe right on Bea's row opens a chat VIEW intent carrying her number.
        swipe(search(service, "b"), 1, 250);
        Intent chat = nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=5559876"), chat.getData());

        search(service, "");
        // Clicking the panel outside its list closes it without starting anything.
        service.searchLayoutView.performClick();
        assertFalse(service.searchLayoutView.isAttachedToWindow());
        assertNull(nextStarted());
    }

    @Test
    public void dragMovesBubble() {
        FloatingFaceBubbleService service = start(1);
        View bubble = service.getBubbleView();
        touch(bubble, MotionEvent.ACTION_DOWN, 60, 60);
        advance(16);
        // The finger moves from (60, 60) to (30, 10), 30 px left and 50 px up; the params change
        // on this move alone, with no up event.
        touch(bubble, MotionEvent.ACTION_MOVE, 30, 10);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        // Up and left of the start, with the bubble anchored at the bottom right.
        assertEquals(950, params.y);
        assertEquals(30, params.x);
    }

    @Test
    public void packageBroadcastsUpdateSearchList() throws Exception {
        FloatingFaceBubbleService service = start(1);
        installApp("n.app", "Newbie");
        // Package broadcasts carry the package name as the scheme-specific part of a package: URI.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:n.app"));
        app().sendBroadcast(added);
        idle();
        // The running service's receiver added Newbie; the lower-case query still matches.
        assertEquals(1, service.presenter.getAppItems("newbie").size());
        // Robolectric drops the data scheme of manifest receivers, so the one the manifest names
        // for this broadcast is handed it here, as the system would.
        ResolveInfo receiver = app().getPackageManager().queryBroadcastReceivers(added, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance())
                .onReceive(app(), added);
        // The manifest receiver reports the change with a toast.
        assertEquals("App installed/removed", ShadowToast.getTextOfLatestToast());

        // A removal broadcast drops the entry, in line with the presenter rule that any action but
        // ADDED removes.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:n.app")));
        idle();
        assertEquals(0, service.presenter.getAppItems("newbie").size());
    }
}
