/*
 * Checks FloatFaceBubblePresenter's two lists: the fixed items, ready at once, and the searchable
 * apps and contacts that a background thread fills in. Each test builds a presenter on the
 * application context with null as its second argument and waits by joining the threads that
 * appeared during construction. Then getAppItems is queried with a filter, an empty string or
 * null.
 */
package a.n.shortcuts;

import static a.n.shortcuts.Fixtures.addContacts;
import static a.n.shortcuts.Fixtures.app;
import static a.n.shortcuts.Fixtures.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import a.n.shortcuts.search.AppItem;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FloatFaceBubblePresenterTest {

    /** Builds a presenter and waits for its loading thread to end. */
    private static FloatFaceBubblePresenter load() throws InterruptedException {
        // Snapshot of the live threads before construction; a thread missing from it afterwards is
        // taken to be the loader.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        FloatFaceBubblePresenter presenter = new FloatFaceBubblePresenter(app(), null);
        joinStartedSince(running);
        return presenter;
    }

    private static void joinStartedSince(Set<Thread> running) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread)) {
                // Only threads still alive are listed, so one that already ended needs no join;
                // the 10 s bound keeps a stuck thread from hanging the test.
                thread.join(10000);
            }
        }
    }

    private static List<String> names(List<AppItem> items) {
        List<String> names = new ArrayList<>();
        for (AppItem item : items) {
            names.add(item.getAppName());
        }
        return names;
    }

    @Test
    public void itemsAndSearchAreReadyBeforeAppsAreLoaded() throws Exception {
        // Released only after the checks, so the loader cannot add entries while they run.
        CountDownLatch querying = new CountDownLatch(1);
        // Holds the loading thread at its launcher query until the checks below are done.
        Context slow = new ContextWrapper(app()) {
            @Override public PackageManager getPackageManager() {
                // Only a thread other than the main one blocks; the constructor's own calls on the
                // main thread pass, so the 7 fixed items are built while loading waits.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        querying.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                return super.getPackageManager();
            }
        };
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        FloatFaceBubblePresenter presenter = new FloatFaceBubblePresenter(slow, null);
        // Seven fixed items and an empty search list show the constructor returns without waiting
        // for the loader.
        assertEquals(7, presenter.getListOfItems().size());
        assertEquals(0, presenter.getAppItems("").size());
        querying.countDown();
        joinStartedSince(running);
        // With no test apps installed, the only launcher entry is this app itself, labelled
        // Shortcuts.
        assertEquals("[Shortcuts]", names(presenter.getAppItems(null)).toString());
    }

    @Test
    public void searchMatchesNameIgnoringCaseOrNumber() throws Exception {
        installApp("m.app", "Maps");
        // Carl has no phone number and is left out, so the 3 entries are Shortcuts, Maps and Bob.
        addContacts(new String[] {"1", "Bob", "5551234"}, new String[] {"2", "Carl", null});
        FloatFaceBubblePresenter presenter = load();
        assertEquals(3, presenter.getAppItems(null).size());
        assertEquals(3, presenter.getAppItems("").size());
        assertEquals("[Maps]", names(presenter.getAppItems("MA")).toString());
        // The query 5551 matches Bob through his number, not his name.
        assertEquals("[Bob]", names(presenter.getAppItems("5551")).toString());
        assertEquals("[]", names(presenter.getAppItems("Carl")).toString());
        AppItem bob = presenter.getAppItems("bob").get(0);
        assertEquals("5551234", bob.getPhoneNumber());
        // A contact entry carries a phone number and no package name, which is how callers tell it
        // from an app.
        assertNull(bob.getPackageName());
    }

    @Test
    public void contactsAreLeftOutWithoutPermission() throws Exception {
        addContacts(new String[] {"1", "Bob", "5551234"});
        // Denying after addContacts overrides the grant that addContacts made.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals("[Shortcuts]", names(load().getAppItems(null)).toString());
    }

    @Test
    public void updatesAddOnlyInstalledAppsAndRemoveByPackage() throws Exception {
        FloatFaceBubblePresenter presenter = load();
        // A package that is not installed is not added, so only the Shortcuts entry remains.
        presenter.updateAppItems("gone.app", Intent.ACTION_PACKAGE_ADDED);
        assertEquals(1, presenter.getAppItems(null).size());
        installApp("n.app", "Newbie");
        presenter.updateAppItems("n.app", Intent.ACTION_PACKAGE_ADDED);
        // Newbie lands after Shortcuts although N sorts before S, so an added app is appended
        // rather than sorted in.
        assertEquals("[Shortcuts, Newbie]", names(presenter.getAppItems(null)).toString());
        // Any other action removes.
        presenter.updateAppItems("a.n.shortcuts", Intent.ACTION_PACKAGE_FULLY_REMOVED);
        assertEquals("[Newbie]", names(presenter.getAppItems(null)).toString());
    }
}
