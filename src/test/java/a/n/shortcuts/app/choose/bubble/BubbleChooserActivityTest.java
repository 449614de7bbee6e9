package a.n.shortcuts.app.choose.bubble;

import static a.n.shortcuts.Fixtures.app;
import static a.n.shortcuts.Fixtures.idle;
import static a.n.shortcuts.Fixtures.startService;
import static a.n.shortcuts.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.n.shortcuts.FloatingFaceBubbleService;
import a.n.shortcuts.MainActivity;
import a.n.shortcuts.R;
import a.n.shortcuts.utils.PrefUtils;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BubbleChooserActivityTest {

    @Rule public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Stays null unless a test started the service, and stop destroys it only in that case.
     */
    private ServiceController<FloatingFaceBubbleService> service;

    @Before
    public void pointStorageAtFolder() {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        // Glide keeps one instance for the whole process; tearing it down stops image loads from
        // one test reaching the next.
        Glide.tearDown();
        System.clearProperty("firebase.storage.dir");
    }

    private static BubbleChooserActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.start_settings).performClick();
        BubbleChooserActivity activity = Robolectric.buildActivity(BubbleChooserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    @Test
    public void choicesAreStoredAndAppliedToRunningBubble() throws Exception {
        // The folder holds two png files and one sub-folder; listAll reports sub-folders as
        // prefixes, so the grid should hold only the two files.
        File icons = storage.newFolder("app-bucket.example", "floating_icons");
        File image = new File("src/main/res/drawable/circle_hand.png");
        Files.copy(image.toPath(), new File(icons, "a.png").toPath());
        Files.copy(image.toPath(), new File(icons, "b.png").toPath());
        assertTrue(new File(icons, "folder").mkdir());
        // The service starts before the screen opens, so the screen's changes must reach a bubble
        // view that already exists.
        service = startService(1);
        View bubble = service.get().getBubbleView();
        BubbleChooserActivity activity = open();

        GridLayout grid = activity.findViewById(R.id.bubble_grid);
        assertEquals(2, grid.getChildCount());
        ImageView tile = (ImageView) grid.getChildAt(0);
        // Tile images arrive asynchronously; waitFor polls until the first tile has a drawable,
        // and clicking it before then would race the load.
        waitFor(() -> tile.getDrawable() != null);

        ((SeekBar) activity.findViewById(R.id.bubble_size)).setProgress(60);
        ((SeekBar) activity.findViewById(R.id.bubble_alpha)).setProgress(30);
        // Moving the seek bars must both store the values and update the running bubble's window
        // params at once.
        assertEquals(60, PrefUtils.getBubbleSize(app()));
        assertEquals(30, PrefUtils.getBubbleAlpha(app()));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(150, params.width);
        assertEquals(0.7f, params.alpha, 0.001f);

        tile.performClick();
        assertEquals("gs://app-bucket.example/floating_icons/a.png",
                PrefUtils.getBubbleImage(app()));
        waitFor(() -> bubble.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void missingStorageFolderLeavesGridEmpty() {
        // No storage folder was created, so listAll fails and the grid is expected to stay empty
        // rather than the screen crashing.
        BubbleChooserActivity activity = open();
        assertEquals(0, ((GridLayout) activity.findViewById(R.id.bubble_grid)).getChildCount());
    }
}
