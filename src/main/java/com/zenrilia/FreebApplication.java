/*
 * Sets up the shared ImageLoader with its default configuration when the process starts, before
 * any activity can ask for an image.
 */
package com.zenrilia;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: sets up Universal Image Loader once, before any screen uses it.
 */
public class FreebApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader refuses display calls until init has run.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
