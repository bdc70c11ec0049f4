/*
 * Builds the navigation screen from the first Navigation row in the database. When that row is
 * enabled it sets the background image or colour, lays out the navigation items as a list or a
 * two-column grid and shows the logo; when it is disabled it opens the row's default screen and
 * finishes. Both paths reach ScreenActivity through openScreen, which passes the screen id. A
 * banner ad is loaded in every case, and the event tracker is told of each start and stop.
 */
package com.elrorio.catalog2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.adapters.RecyclerViewAdapter;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.elements.NavigationItem;
import com.elrorio.catalog2.db.tables.screens.Navigation;
import com.elrorio.catalog2.interfaces.NavigationListener;
import com.elrorio.catalog2.utils.DeviceUtils;
import com.inappertising.ads.analytics.EventTracker;
import com.inappertising.ads.banners.widget.BannerView;

import java.util.List;

public class NavigationActivity extends Activity implements NavigationListener{
    private RecyclerView mRecyclerView;
    private BannerView bannerView;
    private ImageView logo;
    private Navigation navigation = null;
    /**
     * The banner view is destroyed in onDestroy, and the container's visibility changes only on a
     * successful load.
     */
    private void initBanner(){
        bannerView = (BannerView) findViewById(R.id.banner);
        bannerView.loadAd(DeviceUtils.getAdParams(this));
        //observe loading of the ad
        bannerView.setListener(new BannerView.Listener() {
            @Override
            public void onAdLoaded() {
                //ad has been loaded, show the banner layout
                findViewById(R.id.bannerLayout).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoadFailed() {
                //failed to load the ad
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bannerView!=null)
            bannerView.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_layout);
        mRecyclerView = (RecyclerView)findViewById(R.id.navigationRecyclerView);
        ImageView background = (ImageView)findViewById(R.id.background);
        logo = (ImageView)findViewById(R.id.logo);
        try {
            // An empty table makes get(0) throw; the catch leaves navigation null, so only the
            // banner is set up.
            navigation = HelperFactory.getHelper().getNavigationDao().getAllNavigations().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(navigation!=null){
            if(navigation.isEnabled()){
                if(!TextUtils.isEmpty(navigation.getTypeBg())){
                    if(navigation.getTypeBg().equals("image")){
                        if(!TextUtils.isEmpty(navigation.getValueBg())){
                            // Image backgrounds are looked up among mipmap resources, while the
                            // logo below comes from drawables.
                            int id = getBackgroundID(navigation.getValueBg());
                            background.setImageResource(id);
                        }
                    }else if(navigation.getTypeBg().equals("color")){
                        if(!TextUtils.isEmpty(navigation.getValueBg())){
                            background.setBackgroundColor(Color.parseColor(navigation.getValueBg()));
                        }
                    }
                }
                if(!TextUtils.isEmpty(navigation.getType())){
                    // A type other than "list" or "grid" leaves the recycler view with no layout
                    // manager or adapter.
                    if(navigation.getType().equals("list")){
                        navigationList();
                    }else if(navigation.getType().equals("grid")){
                        navigationGrid();
                    }
                }
                if(!TextUtils.isEmpty(navigation.getLogo())){
                    logo.setImageResource(getImageID(navigation.getLogo()));
                }
            }else{
                // A disabled navigation skips straight to the default screen. Passing isDefault as
                // true finishes this activity, though onCreate still goes on to load the banner.
                openScreen(navigation.getDefault_page(),true);
            }
        }
        initBanner();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Both callbacks pass the application context to EventTracker.getInstance, pairing each
        // start with a stop.
        EventTracker.getInstance(getApplicationContext()).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventTracker.getInstance(getApplicationContext()).activityStop(this);

    }
    private void navigationGrid(){
        mRecyclerView.setHasFixedSize(true);
        // Two columns. This activity is passed as the adapter's NavigationListener, the interface
        // that openScreen implements.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        try {
            List<NavigationItem> items = HelperFactory.getHelper().getNavigationItemDao().getAllNavigationItems();
         mRecyclerView.setAdapter(new RecyclerViewAdapter(this, items, this, RecyclerViewAdapter.GRID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void navigationList(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        try {
            List<NavigationItem> items = HelperFactory.getHelper().getNavigationItemDao().getAllNavigationItems();
            mRecyclerView.setAdapter(new RecyclerViewAdapter(this, items, this, RecyclerViewAdapter.LIST));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private int getImageID(String name){
       // getIdentifier returns 0 when no resource of that name and type exists.
       return getResources().getIdentifier(name, "drawable", getPackageName());
    }
    private int getBackgroundID(String name){
        return getResources().getIdentifier(name, "mipmap", getPackageName());
    }
    @Override
    public void openScreen(String id,boolean isDefault) {
            // An empty or null id opens nothing. Only the default-page path finishes this
            // activity; otherwise it stays in the back stack beneath ScreenActivity.
            if(!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(this, ScreenActivity.class);
                intent.putExtra("id_screen", id);
                startActivity(intent);
                if(isDefault)
                    finish();
            }
    }
}
