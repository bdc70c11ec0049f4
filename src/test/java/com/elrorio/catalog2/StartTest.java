/*
 * Runs the whole start path. It launches MainActivity, waits until it starts the next activity,
 * then builds NavigationActivity from that very Intent and checks that its list shows the imported
 * items.
 */
package com.elrorio.catalog2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorio.catalog2.activities.MainActivity;
import com.elrorio.catalog2.activities.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends CatalogTest {

    @Test
    public void launcherImportsCatalogAndReachesNavigation() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // peek leaves the Intent queued so assertStarted can take it next; the wait covers the
        // splash shown first.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = assertStarted(NavigationActivity.class);

        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        idle();
        RecyclerView items = navigation.findViewById(R.id.navigationRecyclerView);
        // One adapter item for each of the four navigation items the import creates.
        assertEquals(4, items.getAdapter().getItemCount());
    }
}
