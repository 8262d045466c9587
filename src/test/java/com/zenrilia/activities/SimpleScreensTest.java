package com.zenrilia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.freebapp.R;
import in.freebapp.stubs.ImageHost;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {
    /**
     * The rule makes a fresh folder for each test and deletes it afterwards, so an image written
     * by one test is gone in the next.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private ImageHost host;
    private Drawable loading;

    @Before
    public void startHost() throws Exception {
        host = new ImageHost(folder.getRoot());
        host.useAsHttpProxy();
    }

    @After
    public void stopHost() {
        // Clearing the proxy properties and the loader's memory cache keeps the next test from
        // reaching a stopped proxy or receiving a bitmap cached here.
        host.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Test
    public void gameActivityShowsItsLayout() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void imageViewActivityLoadsTheImageFromItsUrl() throws Exception {
        // Writes a plain 40×30 JPEG under the name the screen requests, and the size checks below
        // prove the bitmap came from this file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(folder.getRoot(), "13-flower-wallpaper.jpg"));
        Drawable drawable = loadedDrawable();
        assertTrue(drawable instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) drawable).getBitmap().getWidth());
        assertEquals(30, ((BitmapDrawable) drawable).getBitmap().getHeight());
    }

    @Test
    public void imageViewActivityShowsThePlaceholderWhenTheImageIsMissing() throws Exception {
        // No file is written here, so the host has nothing to serve and the screen must fall back
        // to its placeholder.
        Drawable drawable = loadedDrawable();
        assertNotSame(loading, drawable);
        assertEquals(R.drawable.no_image, shadowOf(drawable).getCreatedFromResId());
    }

    /** Creates the screen, which starts the load, keeps the loading picture and waits until it is replaced. */
    private Drawable loadedDrawable() throws InterruptedException {
        // Only create() is called, because the load already starts there.
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class).create().get();
        ImageView view = (ImageView) activity.findViewById(R.id.imageView_image);
        loading = view.getDrawable();
        // Polls for at most 100 × 50 ms = 5 s, idling the main looper so the loader's posted
        // result reaches the view.
        for (int i = 0; i < 100 && view.getDrawable() == loading; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }
}
