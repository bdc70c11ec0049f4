/*
 * Base for the Robolectric tests, giving them one way to drive the app. importCatalog fills the
 * database through JSONtoDB. startScreen opens a ScreenActivity on a screen id. idle and waitFor
 * pump the main looper so that queued fragment and view work completes. The assert helpers take
 * started Intents off the shadow application in the order they were started. setOnline can bring
 * back the network that setup switched off.
 */
package com.elrorio.catalog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.elrorio.catalog2.activities.ScreenActivity;
import com.elrorio.catalog2.db.DatabaseHelper;
import com.elrorio.catalog2.db.factory.HelperFactory;
import com.elrorio.catalog2.utils.JSONtoDB;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

// Shared setup: images from the network are recorded, not fetched, and the device starts offline,
// so that nothing leaves this machine.
public abstract class CatalogTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * The image loader's download threads add to this list while the test thread reads it, so a
     * copy-on-write list lets it be iterated while it grows.
     */
    protected final List<String> fetched = new CopyOnWriteArrayList<>();
    private NetworkInfo network;

    @Before
    public void keepTestsOnThisMachine() {
        // ImageLoader is a singleton that outlives each test, and init has no effect on a loader
        // already initialised, so it is destroyed first.
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                .imageDownloader(new BaseImageDownloader(app) {
                    @Override
                    protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException {
                        fetched.add(uri);
                        throw new IOException("not fetched in tests: " + uri);
                    }
                }).build());
        // Kept before going offline so that setOnline(true) can restore the same network info.
        network = connectivity().getActiveNetworkInfo();
        setOnline(false);
    }

    protected void setOnline(boolean online) {
        shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected DatabaseHelper db() {
        return HelperFactory.getHelper();
    }

    protected void importCatalog() throws Exception {
        new JSONtoDB(app).convert();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until the condition holds, for work done on other threads.
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds of 50 ms, about five seconds, pumping the looper after each sleep.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checked once more so that a condition still false after the last round fails the test
        // here.
        assertTrue(condition.call());
    }

    protected ScreenActivity startScreen(String id) {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class,
                new Intent(app, ScreenActivity.class).putExtra("id_screen", id)).setup().get();
        // setup runs the activity to resumed, and idle lets the first fragment transaction commit
        // before views are read.
        idle();
        return activity;
    }

    protected static Fragment shown(ScreenActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screenPageFrameLayout);
    }

    protected Intent nextStarted() {
        // Each call removes the Intent it returns, so successive asserts see started activities in
        // order; null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent assertStarted(Class<?> activity) {
        Intent intent = nextStarted();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected Intent assertViewed(String url) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        return intent;
    }
}
