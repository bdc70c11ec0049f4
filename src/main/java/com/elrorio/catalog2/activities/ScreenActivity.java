/*
 * Shows one screen from the database in a frame and lets the user move into nested screens or tab
 * items, keeping a stack of ids for going back. onCreate reads the screen id from the intent
 * extras and loads that screen. It caches the screen in `screen`, pushes its id onto `ids`, adds
 * its fragment and paints the background. changeFragment, called by fragments through
 * FragmentListener, pushes or pops an id and replaces the fragment: a screen record if one
 * matches, else a tab item, else a fragment built from type and value. Each fragment builder also
 * sets the action bar title and subtitle.
 */
package com.elrorio.catalog2.activities;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.TabItem;
import com.elrorio.catalog2.db.tables.screens.Screen;
import com.elrorio.catalog2.fragmets.ButtonFragment;
import com.elrorio.catalog2.fragmets.GalleryFragment;
import com.elrorio.catalog2.fragmets.ListFragment;
import com.elrorio.catalog2.fragmets.PageFragment;
import com.elrorio.catalog2.fragmets.PagerFragment;
import com.elrorio.catalog2.fragmets.RssFragment;
import com.elrorio.catalog2.fragmets.VideoFragment;
import com.elrorio.catalog2.interfaces.FragmentListener;

import java.util.ArrayList;
import java.util.List;

public class ScreenActivity extends AppCompatActivity implements FragmentListener {

	/**
	 * The root screen loaded in onCreate; changeFragment reuses it instead of querying again
	 * whenever the target id equals ids.get(0).
	 */
	private Screen screen = null;

	/**
	 * Navigation stack of screen or tab ids: index 0 is the root id and the last entry is the one
	 * on display; onBackPressed uses its size to decide between popping and default back handling.
	 */
	private List<String> ids = new ArrayList<>();

	/**
	 * Assigned only once the root screen is found; setBackground paints this view, which is why
	 * onCreate assigns it before calling setBackground.
	 */
	private LinearLayout layout;

	/**
	 * Key of the intent extra that carries the id of the screen to open.
	 */
	private static String SCREEN_ID = "id_screen";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_layout);

		// Stays empty when there are no extras, so the lookup below is skipped and the frame stays
		// blank.
		String id = "";

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			id = bundle.getString(SCREEN_ID);

		}

		if (!TextUtils.isEmpty(id)) {
			try {
				// Any exception from the DAO lookup or the fragment setup is caught below and only
				// printed, leaving the activity without content.
				screen = HelperFactory.getHelper().getScreenDao()
						.getScreen(id);
				if (screen != null) {

					// The root id goes in first so it becomes ids.get(0), the value changeFragment
					// compares against to reuse the cached screen.
					ids.add(id);

					FragmentTransaction fT = getSupportFragmentManager()
							.beginTransaction();

					// add rather than replace because the frame is still empty at creation.
					fT.add(R.id.screenPageFrameLayout, getScreenFragment(screen));

					fT.commit();

					layout = (LinearLayout) findViewById(R.id.screenLayout);

					setBackground(screen);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * "image" uses valueBg as a mipmap resource name, and "color" parses valueBg as a color string
	 * such as "#20bba6". Any other typeBg, or a missing value, falls back to setDefaultBackground.
	 */
	private void setBackground(Screen screen) {
		if(!TextUtils.isEmpty(screen.getTypeBg())){
			if(screen.getTypeBg().equals("image")){
				if(!TextUtils.isEmpty(screen.getValueBg())){
					layout.setBackgroundResource(getBackgroundID(screen.getValueBg()));
				}else{
					setDefaultBackground(layout, screen);
				}
			}else if(screen.getTypeBg().equals("color")){
				if(!TextUtils.isEmpty(screen.getValueBg())){
					layout.setBackgroundColor(Color.parseColor(screen.getValueBg()));
				}else{
					setDefaultBackground(layout,screen);
				}
			}else{
				setDefaultBackground(layout,screen);
			}
		}else{
			setDefaultBackground(layout, screen);
		}
	}

	/**
	 * Fallback colors: white for "list" screens and "#20bba6" for every other screen type.
	 */
	private void setDefaultBackground(LinearLayout layout, Screen screen) {
		if(screen.getType().equals("list")){
			layout.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			layout.setBackgroundColor(Color.parseColor("#20bba6"));
		}
	}

	@Override
	public void onBackPressed() {

		// More than one id means a nested level is showing. An empty id with isNew false tells
		// changeFragment to pop and show the new top, so ids [A, B, C] becomes [A, B] and B is
		// displayed.
		if (ids.size() > 1) {
			changeFragment("",false,"","");
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Resolves a resource name in the app's mipmap folder; getIdentifier returns 0 when no
	 * resource has that name.
	 */
	private int getBackgroundID(String name) {
		return getResources().getIdentifier(name, "mipmap",
				getPackageName());
	}

	/**
	 * "viewPager", "list", "page" and "gallery" each map to their own fragment, and any other type
	 * gets an empty Fragment titled with the activity title. The method also resets the action bar
	 * navigation mode and sets the title and subtitle, so call it only for the fragment about to
	 * be shown.
	 */
	public Fragment getScreenFragment(Screen screen) {
		Fragment fragment = null;

		this.getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);

		if (screen.getType().equals("viewPager")) {
			setActionBarTitle(screen.getTitle());
			setActionBarSubTitle(screen.getDescription());
			fragment = PagerFragment.newInstance(screen.getId(), this);

		} else if (screen.getType().equals("list")) {

			setActionBarTitle(screen.getTitle());
			setActionBarSubTitle(screen.getDescription());
			fragment = ListFragment.newInstance(screen,this);

		}else if(screen.getType().equals("page")){
			setActionBarTitle(screen.getTitle());
			setActionBarSubTitle(screen.getDescription());
			fragment = PageFragment.newInstance(screen,this);
		}else if(screen.getType().equals("gallery")){
			setActionBarTitle(screen.getTitle());
			setActionBarSubTitle(screen.getDescription());
			fragment = GalleryFragment.newInstance(screen);
		} else {
			setActionBarTitle(getTitle().toString());
			setActionBarSubTitle(screen.getDescription());

			fragment = new Fragment();
		}
		return fragment;

	}

	@Override
	public void changeFragment(String id,boolean isNew,String type,String value) {

		// isNew pushes the target id; otherwise the top is popped and, when no id is given, the
		// new top becomes the target. A non-empty id with isNew false pops and then shows that id.
		if(isNew){
			ids.add(id);
		}else{
			ids.remove(ids.size()-1);

			if(TextUtils.isEmpty(id)){
				id = ids.get(ids.size()-1);
			}


		}


		try {
			Screen screen = null;

			// The root screen is served from the cached field; every other id is fetched through
			// the screen DAO.
			if(id.equals(ids.get(0))){
				screen = this.screen;
			}else {
				screen = HelperFactory.getHelper().getScreenDao().getScreen(id);
			}

			FragmentTransaction fT = getSupportFragmentManager()
					.beginTransaction();

			if(screen != null){

				fT.replace(R.id.screenPageFrameLayout,
						getScreenFragment(screen));


				setBackground(screen);

			}else{

				// If no screen matches, the id is tried as a tab item; failing that, type and
				// value build the fragment directly, for example type "rss" with a feed value.
				TabItem tab = HelperFactory.getHelper().getTabItemDao().getTab(id);

				if(tab != null){
					fT.replace(R.id.screenPageFrameLayout, getTabFragment(tab));
				}else{
					fT.replace(R.id.screenPageFrameLayout, getFragmentByType(type,value));
				}

			}


			fT.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the fragment for a tab item, like getScreenFragment does for screens. "url", "html"
	 * and "audio" all share ButtonFragment, and the subtitle is always cleared.
	 */
	private Fragment getTabFragment(TabItem tab) {



		Fragment fragment = null;
		if(tab.getType().equals("video")){
			setActionBarTitle(tab.getName());
			setActionBarSubTitle("");
			fragment = VideoFragment.newInstance(tab);
		}else if(tab.getType().equals("gallery")){
			setActionBarTitle(tab.getName());
			setActionBarSubTitle("");
			fragment = GalleryFragment.newInstance(tab);
		}else if(tab.getType().equals("rss")){
			setActionBarTitle(tab.getName());
			setActionBarSubTitle("");
			fragment = RssFragment.newInstance(tab);
		}else if(tab.getType().equals("url")){
			setActionBarTitle(tab.getName());
			setActionBarSubTitle("");
			fragment = ButtonFragment.newInstance(tab);
		}else if(tab.getType().equals("html")){
			setActionBarTitle(tab.getName());
			setActionBarSubTitle("");
			fragment = ButtonFragment.newInstance(tab);
		}else if(tab.getType().equals("audio")){
			setActionBarTitle(tab.getName());
			setActionBarSubTitle("");
			fragment = ButtonFragment.newInstance(tab);
		}else if(tab.getType().equals("page")){
			setActionBarTitle(tab.getName());
			setActionBarSubTitle("");
			fragment = PageFragment.newInstance(tab,this);
		}else {
			setActionBarTitle(getTitle().toString());
			setActionBarSubTitle("");

			fragment = new Fragment();
		}
		return fragment;
	}

	/**
	 * A null or empty title falls back to the activity's own title.
	 */
	private void setActionBarTitle(String title) {
		if( TextUtils.isEmpty(title) ){
			getSupportActionBar().setTitle(getTitle());
		}else{
			getSupportActionBar().setTitle(title);
		}
	}

	/**
	 * A null or empty subtitle clears the subtitle by setting "".
	 */
	private void setActionBarSubTitle(String subtitle){
		if( TextUtils.isEmpty(subtitle) ){
			getSupportActionBar().setSubtitle("");
		}else{
			getSupportActionBar().setSubtitle(subtitle);
		}
	}

	/**
	 * Only "rss" is recognised, with value handed to RssFragment; any other type yields an empty
	 * Fragment.
	 */
	private Fragment getFragmentByType(String type,String value) {

		Fragment fragment = new Fragment();
		if(type.equals("rss")){
			fragment = RssFragment.newInstance(value);
		}

		return fragment;
	}

	/**
	 * Every menu item, including the home/up button enabled in onCreate, acts as a back press.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		onBackPressed();
		return true;
	}
}
