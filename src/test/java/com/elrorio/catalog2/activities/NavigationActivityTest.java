/*
 * Checks how NavigationActivity shows the imported navigation items. It covers a list or a
 * two-column grid chosen by the navigation's type, the background colour, logo and hidden banner,
 * each item's title or picture, and the screen a click opens. Each test imports the catalog and
 * edits the first navigation record through its DAO before starting the activity, because the
 * activity reads that record when it is created.
 */
package com.elrorio.catalog2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorio.catalog2.CatalogTest;
import com.elrorio.catalog2.R;
import com.elrorio.catalog2.adapters.RecyclerViewAdapter;
import com.elrorio.catalog2.db.dao.NavigationDAO;
import com.elrorio.catalog2.db.tables.screens.Navigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall h1000dp screen lets all four items be laid out as children, so getChildCount and
 * getChildAt reach each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NavigationActivityTest extends CatalogTest {

    private NavigationDAO navigations;
    private Navigation navigation;

    @Before
    public void importNavigation() throws Exception {
        importCatalog();
        navigations = db().getNavigationDao();
        // The tests change this first record's type or enabled flag to switch the activity's
        // behaviour.
        navigation = navigations.getAllNavigations().get(0);
    }

    private RecyclerView start() {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        // Idles so the RecyclerView finishes its first layout pass and its children exist.
        idle();
        return activity.findViewById(R.id.navigationRecyclerView);
    }

    @Test
    public void listShowsItemsThatOpenTheirScreens() {
        RecyclerView items = start();
        View root = items.getRootView();
        // With the catalog's own type the items form a plain list, not a grid.
        assertFalse(items.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Color.parseColor("#fafafa"), ((ColorDrawable) root.findViewById(R.id.background).getBackground()).getColor());
        assertNotNull(((ImageView) root.findViewById(R.id.logo)).getDrawable());
        assertEquals(View.GONE, root.findViewById(R.id.bannerLayout).getVisibility());
        assertEquals(4, items.getChildCount());

        View list = items.getChildAt(0);
        TextView title = list.findViewById(R.id.itemText);
        assertEquals("List", title.getText().toString());
        assertEquals(Color.parseColor("#212121"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#bbdefb"), ((ColorDrawable) list.getBackground()).getColor());
        View pager = items.getChildAt(1);
        // An item shown as a picture hides its title and uses the picture as the item's
        // background.
        assertEquals(View.GONE, pager.findViewById(R.id.itemText).getVisibility());
        assertNotNull(pager.findViewById(R.id.navigationItem).getBackground());

        // the picture's item, bound again to an item with a title
        ((RecyclerViewAdapter) items.getAdapter()).onBindViewHolder((RecyclerViewAdapter.ViewHolder) items.getChildViewHolder(pager), 0);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.itemText).getVisibility());
        assertNull(pager.findViewById(R.id.navigationItem).getBackground());

        // The third item is expected to open the screen whose id is page.
        items.getChildAt(2).performClick();
        Intent intent = assertStarted(ScreenActivity.class);
        assertEquals("page", intent.getStringExtra("id_screen"));
    }

    @Test
    public void gridShowsTwoColumns() throws Exception {
        navigation.setType("grid");
        navigations.update(navigation);
        RecyclerView items = start();
        assertEquals(2, ((GridLayoutManager) items.getLayoutManager()).getSpanCount());
        assertEquals(4, items.getChildCount());
    }

    @Test
    public void disabledNavigationOpensTheDefaultPageAndCloses() throws Exception {
        navigation.setEnabled(false);
        navigations.update(navigation);
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        assertEquals("list", assertStarted(ScreenActivity.class).getStringExtra("id_screen"));
        assertTrue(activity.isFinishing());
    }
}
