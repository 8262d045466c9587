/*
 * Shows a single picture, downloaded from a fixed web address, in the layout's ImageView. Loading
 * goes through the shared Universal Image Loader instance, with in-memory caching enabled for the
 * result.
 */
package com.zenrilia.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.freebapp.R;

public class ImageViewActivity extends ActionBarActivity {

    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        imageView=(ImageView) findViewById(R.id.imageView_image);
        // every placeholder image is no_image
        DisplayImageOptions config=  new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory()
                .build();
        // displayImage loads in the background, and the ImageLoader singleton must already have
        // been configured, otherwise the library refuses the call.
        ImageLoader.getInstance().displayImage("http://webneel.com/wallpaper/sites/default/files/images/01-2014/13-flower-wallpaper.jpg", imageView, config);



    }
}
