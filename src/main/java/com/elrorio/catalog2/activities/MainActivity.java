/*
 * Acts as the launch screen. On the first start it imports data into the database through JSONtoDB
 * inside one transaction, records that the import is done and sends a download event. It then
 * reads the global options: with a stored row it shows that row's splash drawable for a few
 * seconds, and otherwise it goes straight to NavigationActivity. Each path ends by starting
 * NavigationActivity and finishing this activity.
 */
package com.elrorio.catalog2.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.elrorio.catalog2.R;
import com.elrorio.catalog2.analytics.AnalyticsHelper;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.db.tables.options.GlobalOptions;
import com.elrorio.catalog2.utils.JSONtoDB;
import com.inappertising.ads.analytics.EventTracker;
import com.j256.ormlite.misc.TransactionManager;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
    /**
     * Splash display time in milliseconds, passed to Timer.schedule.
     */
    private final static int SPLASH_TIMEOUT=3000;
    private SharedPreferences settings;
    private GlobalOptions globalOptions = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        final JSONtoDB converter = new JSONtoDB(this);

        // The flag defaults to true, so a fresh install and a start after a failed import both run
        // the conversion.
        if(settings.getBoolean("isFirstRun",true)){
            try {
                // all or nothing, so that a failed import is retried on the next start
                TransactionManager.callInTransaction(HelperFactory.getHelper().getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        converter.convert();
                        return null;
                    }
                });
                // Reached only if the transaction returned normally; commit() writes the flag
                // synchronously before the event is sent.
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("isFirstRun", false);
                editor.commit();
                EventTracker.getInstance(this).sendEvent(EventTracker.Event.DOWNLOAD, AnalyticsHelper.constructParams(this));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        try{
            List<GlobalOptions> optionsList = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions();
            // No options row means there is no splash to show, and a database failure takes the
            // same route through the catch below.
            if(optionsList.size()==0)
                openNavigationActivity();
            else{
                // Only the first row is used, and showSplash reads its splash name from this
                // field.
                globalOptions = optionsList.get(0);
                showSplash();
            }
        }catch (Exception e){
            openNavigationActivity();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        //don't call super
    }

    /**
     * finish() removes this screen from the back stack, so leaving the navigation screen does not
     * come back to the splash.
     */
    private void openNavigationActivity(){
        Intent intent = new Intent(this, NavigationActivity.class);
        startActivity(intent);
        finish();
    }
    private void showSplash(){
        // getIdentifier returns 0 when no drawable has that name, and the check below then opens
        // navigation without any delay.
        int resourceId = getResources().getIdentifier(globalOptions.getSplash(), "drawable", getPackageName());

        if(resourceId > 0) {
            ImageView iv = (ImageView) findViewById(R.id.splash);
            iv.setImageResource(resourceId);
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    openNavigationActivity();
                }
            }, SPLASH_TIMEOUT);
        }else{
            openNavigationActivity();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are reported to the event tracker in pairs from onStart and onStop.
        EventTracker.getInstance(this).activityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventTracker.getInstance(this).activityStop(this);
    }
}
