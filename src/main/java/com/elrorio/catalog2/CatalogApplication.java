/*
 * Sets up process-wide services when the app starts: the database helper kept by HelperFactory,
 * then the shared image loader with default settings. On termination it releases both in the
 * reverse order.
 */
package com.elrorio.catalog2;

import android.app.Application;

import com.elrorio.catalog2.db.factory.HelperFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CatalogApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HelperFactory.setHelper(getApplicationContext());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }

    @Override
    public void onTerminate() {
        ImageLoader.getInstance().destroy();
        HelperFactory.releaseHelper();
        super.onTerminate();
    }
}
