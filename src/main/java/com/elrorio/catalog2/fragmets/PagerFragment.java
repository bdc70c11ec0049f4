/*
 * Shows the tabs of one screen as swipeable pages and mirrors them as action-bar tabs. When the
 * view is built, the screen's tab rows are loaded from the database and handed to ScreenTabAdapter
 * as pages, and each row also gets an action-bar tab with its name, so page index and tab index
 * line up. Swiping a page selects the matching action-bar tab, and selecting a tab moves the pager
 * to that page. The screen id is saved in the instance state and read back in onCreateView, where
 * the hosting activity is taken as the listener.
 */
package com.elrorio.catalog2.fragmets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.adapters.ScreenTabAdapter;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.interfaces.FragmentListener;

import java.sql.SQLException;
import java.util.List;

public class PagerFragment extends Fragment implements ViewPager.OnPageChangeListener, ActionBar.TabListener {

    private static final String TAG_TAB_ID = "tabId";
    /**
     * Id of the screen whose tabs are loaded; 0 unless set by the constructor or restored from
     * saved state.
     */
    private int screenID = 0;
    private ViewPager pager;
    private ActionBar actionBar;
    private FragmentListener listener;

    public PagerFragment() {
    }

    /**
     * After the system recreates the fragment only the no-arg constructor runs, so screenID and
     * listener come back through onSaveInstanceState and onCreateView instead of through this
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public PagerFragment(int screenID, FragmentListener listener) {
        this.screenID = screenID;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the screen id is saved; the listener cannot go in a Bundle and is taken from the
        // activity on restore.
        outState.putInt(TAG_TAB_ID, screenID);
    }

    public static PagerFragment newInstance(int screenID, FragmentListener listener) {
        PagerFragment pagerFragment = new PagerFragment(screenID, listener);
        return pagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the fields keep their values while the
        // activity is recreated.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            screenID = savedInstanceState.getInt(TAG_TAB_ID);
            // On restore the listener is the host activity; the cast throws ClassCastException if
            // the activity does not implement FragmentListener.
            listener = (FragmentListener) getActivity();
        }
        View view = inflater.inflate(R.layout.screen_layout_pager, null);
        pager = (ViewPager) view.findViewById(R.id.screenPager);
        try {
            // The same list feeds both the adapter and the action-bar loop, which keeps page
            // positions equal to tab positions.
            List<TabItem> tabs = HelperFactory.getHelper().getTabItemDao().getTabsFromScreen(screenID);
            pager.setAdapter(new ScreenTabAdapter(getChildFragmentManager(), tabs, listener));
            pager.setOnPageChangeListener(this);
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            actionBar.setDisplayShowTitleEnabled(true);
            // Tabs from an earlier screen or an earlier view creation are cleared first, so a new
            // call does not append a second set.
            actionBar.removeAllTabs();
            for (TabItem tab : tabs) {
                ActionBar.Tab tabName = actionBar.newTab()
                        .setText(tab.getName())
                        .setTabListener(this);
                actionBar.addTab(tabName);
            }
        } catch (SQLException e) {
            // If the query fails, the view is returned with no adapter and the action bar is left
            // untouched.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe changes the page, so this selects a different tab and in turn calls
        // onTabSelected with the same position.
        actionBar.setSelectedNavigationItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Tab position equals page index because the tabs were added in adapter order.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

}
