/*
 * Checks MainActivity's start-up. On a first run it imports the catalog into every table, clears
 * the isFirstRun preference and logs one event, and later starts do none of that. A failed import
 * keeps the flag set so the next start tries again. Navigation opens after the splash, or at once
 * when there is no usable splash drawable.
 */
package com.elrorio.catalog2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;

import com.elrorio.catalog2.CatalogTest;
import com.elrorio.catalog2.R;
import com.elrorio.catalog2.db.DatabaseHelper;
import com.elrorio.catalog2.db.tables.options.GlobalOptions;
import com.elrorio.catalog2.db.tables.screens.Screen;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends CatalogTest {

    @Test
    public void firstRunImportsTheCatalogOnce() throws Exception {
        // The counts are read right after setup returns, so the import must be finished by then.
        Robolectric.setupActivity(MainActivity.class);
        DatabaseHelper db = db();
        assertEquals(4, db.getScreenDao().countOf());
        assertEquals(4, db.getNavigationItemDao().countOf());
        assertEquals(14, db.getTabItemDao().countOf());
        assertEquals(10, db.getPageContentDao().countOf());
        assertEquals(1, db.getTabContentsDao().countOf());
        assertEquals(4, db.getImageDao().countOf());
        assertEquals(3, db.getSoundDao().countOf());
        assertEquals(1, db.getVideoDao().countOf());
        assertEquals("fonts/DejaVuSansMono-Oblique.ttf", db.getButtonStyleDao().getButtonStyle("accent").getFont());
        assertEquals("html/about.html", db.getTabItemDao().getTab("item_html").getValue());
        assertEquals("splash", db.getGlobalOptionsDao().getAllGlobalOptions().get(0).getSplash());
        // The default true stands for a missing key, so false shows that the flag was written.
        assertFalse(app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("EventTracker");
        // Exactly one event is logged under EventTracker: a download event containing aff=cb2.
        assertEquals(1, events.size());
        assertTrue(events.get(0).msg.startsWith("DOWNLOAD"));
        assertTrue(events.get(0).msg.contains("aff=cb2"));

        // On a second start the counts stay the same and there is still one event, so nothing is
        // imported or logged twice.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(4, db.getScreenDao().countOf());
        assertEquals(14, db.getTabItemDao().countOf());
        assertEquals(1, ShadowLog.getLogsForTag("EventTracker").size());
    }

    @Test
    public void failedImportLeavesNothingAndRunsAgainAtTheNextStart() throws Exception {
        // Without the screen table the import cannot complete. The asserts expect no sound rows,
        // no event and the flag still true, so nothing of the attempt is kept.
        TableUtils.dropTable(db().getConnectionSource(), Screen.class, false);
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        assertEquals(0, db().getSoundDao().countOf());
        assertEquals(0, ShadowLog.getLogsForTag("EventTracker").size());

        // With the table back, the next start imports everything, because the flag was never
        // cleared.
        TableUtils.createTable(db().getConnectionSource(), Screen.class);
        Robolectric.setupActivity(MainActivity.class);
        assertFalse(app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        assertEquals(3, db().getSoundDao().countOf());
        assertEquals(4, db().getScreenDao().countOf());
    }

    @Test
    public void splashIsShownThenNavigationOpens() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(((ImageView) main.findViewById(R.id.splash)).getDrawable());
        // Back during the splash must neither finish the activity nor start navigation.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertNull(nextStarted());

        // Navigation starts only when the splash ends, so the test polls until the activity is
        // finishing.
        waitFor(main::isFinishing);
        assertStarted(NavigationActivity.class);
    }

    @Test
    public void withoutSplashDrawableNavigationOpensAtOnce() throws Exception {
        // Skipping the import leaves no global options and so no splash name, and navigation is
        // expected to open at once.
        app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.isFinishing());
        assertStarted(NavigationActivity.class);

        // A splash name that matches no drawable must behave as if there were no splash.
        db().getGlobalOptionsDao().create(new GlobalOptions("no_such_drawable"));
        main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.isFinishing());
        assertStarted(NavigationActivity.class);
    }
}
