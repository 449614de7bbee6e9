/*
 * Tests the toggle list adapter inside a RecyclerView hosted by MainActivity, and WifiApControl
 * with the hotspot system item when the platform offers no usable hidden hotspot call. The first
 * test checks that each of the five rows shows the icon at the same index of ListAdapter.ids and
 * that a click on each acts. The second checks that the hotspot stays reported off and the item
 * keeps its off icon, with or without a WifiManager.
 */
package a.n.shortcuts;

import static a.n.shortcuts.Fixtures.app;
import static a.n.shortcuts.Fixtures.iconOf;
import static a.n.shortcuts.Fixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.n.shortcuts.Item.Holder;
import a.n.shortcuts.Item.SystemActionItem;
import a.n.shortcuts.Item.SystemActionType;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {

    @Test
    public void fiveTogglesShowIconsAndAct() {
        // setup takes the activity through create, start and resume so it can host the list; idle
        // lets the first layout bind all five rows.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ListAdapter(activity));
        activity.setContentView(list);
        idle();
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(ListAdapter.ids[i], iconOf(list.getChildAt(i)));
        }
        WifiManager wifi = app().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);

        // Rows in order: settings, Wi-Fi, notification policy access, Bluetooth and hotspot; row 2
        // opens the access screen because no access is granted.
        list.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        list.getChildAt(1).performClick();
        assertFalse(wifi.isWifiEnabled());
        list.getChildAt(2).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        list.getChildAt(3).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        list.getChildAt(4).performClick();
        // Reflection finds no usable call here, so invoke returns null and the hotspot reads as
        // off.
        assertFalse(WifiApControl.getApControl(wifi).isWifiApEnabled());
    }

    @Test
    public void hotspotWithoutPlatformCallReportsOffAndChangesNothing() {
        WifiManager wifi = app().getSystemService(WifiManager.class);
        WifiApControl control = WifiApControl.getApControl(wifi);
        // No WifiManager gives no control object.
        assertNull(WifiApControl.getApControl(null));
        // The configuration comes back null and enabling reports false, with nothing changed.
        assertFalse(control.setWifiApEnabled(control.getWifiApConfiguration(), true));
        assertFalse(control.isWifiApEnabled());

        ServiceController<FloatingFaceBubbleService> service = Fixtures.startService(1);
        // The running service is the Holder that items call back on click.
        Holder holder = service.get();
        SystemActionItem item = new SystemActionItem(app(), holder, SystemActionType.HotSpot);
        assertEquals(R.drawable.ic_portable_wifi_off_white_24dp, iconOf(item.getView()));
        item.getView().performClick();
        assertEquals(R.drawable.ic_portable_wifi_off_white_24dp, iconOf(item.getView()));
        assertFalse(control.isWifiApEnabled());

        // A context whose Wi-Fi lookup returns null leaves the item without a manager; the click
        // must then leave the off icon and throw nothing.
        Context noWifi = new ContextWrapper(app()) {
            @Override public Object getSystemService(String name) {
                return Context.WIFI_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        item = new SystemActionItem(noWifi, holder, SystemActionType.HotSpot);
        item.getView().performClick();
        assertEquals(R.drawable.ic_portable_wifi_off_white_24dp, iconOf(item.getView()));
        // Destroyed here because this class has no @After hook.
        service.destroy();
    }
}
