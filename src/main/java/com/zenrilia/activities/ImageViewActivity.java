package com.zenrilia.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.d.a.b.f_2;

import in.freebapp.R;

/**
 * Shows the activity_image layout. The same hard-coded URL and options are passed on every create,
 * and nothing is read from the intent.
 */
public class ImageViewActivity extends ActionBarActivity {

    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        imageView=(ImageView) findViewById(R.id.imageView_image);
        // every placeholder image is no_image
        d_2 config=  new e_2()
                .b(R.drawable.no_image)
                .c(R.drawable.no_image)
                .a(R.drawable.no_image)
                .c()
                .d();
        f_2.a().a("http://webneel.com/wallpaper/sites/default/files/images/01-2014/13-flower-wallpaper.jpg", imageView, config);



    }
}
