/*
 * Tests the app picker that MainActivity's add-items button opens. open builds MainActivity,
 * clicks that button and starts AppChooseActivity with the exact intent it fired. Apps added with
 * Fixtures.installApp are listed together with this app's own launcher entry, Shortcuts. Ticking a
 * row is stored through PrefUtils, so a freshly opened picker shows it ticked.
 */
package a.n.shortcuts.app.choose;

import static a.n.shortcuts.Fixtures.app;
import static a.n.shortcuts.Fixtures.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.n.shortcuts.MainActivity;
import a.n.shortcuts.R;
import a.n.shortcuts.utils.PrefUtils;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppChooseActivityTest {

    private static AppChooseActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.add_items).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AppChooseActivity.class, intent).setup().get();
    }

    @Test
    public void listsLauncherAppsByNameAndStoresTicks() {
        // Installed out of order and in mixed case, so the list's sort order is visible in the
        // result.
        installApp("z.app", "Zeta");
        installApp("a.app", "alpha");
        installApp("m.app", "Mango");
        AppChooseActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_app_choose);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.choose_app_name))
                    .getText().toString());
        }
        // The sort is case-sensitive: capitals come first.
        assertEquals(Arrays.asList("Mango", "Shortcuts", "Zeta", "alpha"), names);

        // Row 2 is Zeta (z.app), following the order just asserted; clicking its checkbox should
        // write the tick to preferences.
        list.getChildAt(2).findViewById(R.id.choose_app_checked).performClick();
        assertTrue(PrefUtils.isChecked("z.app", app()));
        // A second, new picker instance must read the stored tick back, which shows the tick
        // outlives the first instance.
        RecyclerView again = open().findViewById(R.id.recycler_app_choose);
        assertTrue(((CheckBox) again.getChildAt(2).findViewById(R.id.choose_app_checked))
                .isChecked());
    }

    @Test
    public void upArrowGoesBack() {
        AppChooseActivity activity = open();
        // android.R.id.home is the toolbar's up arrow, which should finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
