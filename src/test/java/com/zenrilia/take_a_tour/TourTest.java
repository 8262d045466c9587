/*
 * Checks the onboarding tour's paging under Robolectric on a fixed screen size, so the image
 * translations can be compared with exact pixel values. open builds a tour and idles so that
 * posted layout work settles. image, pager and settle reach the overlay images and the pager, and
 * drawable reads which resource an image was made from. The tests follow the images through a fake
 * drag, then check the indicator's drawing, the skip button and the "404" extra, the back key and
 * ProductTour's get-started button.
 */
package com.zenrilia.take_a_tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;

import in.freebapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A 1080x1920 screen at density 3: the tour's content box is 864x1027 at (108, 90). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TourTest {
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling after setup runs work posted during creation, such as placing the images, before
        // the tests read any position.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static FreeeBTakeTour open() {
        return open(FreeeBTakeTour.class, null);
    }

    /** The overlay images in the order the tour adds them: rs30, offer, download, rupee30, ... */
    private static ImageView image(Activity tour, int index) {
        return (ImageView) ((ViewGroup) tour.findViewById(R.id.on_boarding_container)).getChildAt(index);
    }

    private static ViewPager pager(Activity tour) {
        return (ViewPager) tour.findViewById(R.id.pager);
    }

    private static int drawable(ImageView image) {
        // Robolectric's shadow keeps the resource id a drawable was created from, so the tests
        // compare ids rather than bitmaps.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void settle(Activity tour, int page) {
        pager(tour).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheFirstPageWithItsImagesPlaced() {
        FreeeBTakeTour tour = open();
        assertEquals(0, pager(tour).getCurrentItem());
        // Eleven overlay images are in the container from the start.
        assertEquals(11, ((ViewGroup) tour.findViewById(R.id.on_boarding_container)).getChildCount());
        assertEquals(832, image(tour, 0).getTranslationX(), 0);
        assertEquals(953, image(tour, 0).getTranslationY(), 0);
        assertEquals(193, image(tour, 1).getTranslationX(), 0);
        // the download image waits one screen right of its place
        assertEquals(480 + 1080, image(tour, 2).getTranslationX(), 0);
        assertEquals(View.VISIBLE, tour.findViewById(R.id.skipButton).getVisibility());
    }

    @Test
    public void scrollingToTheSecondPageMovesTheImages() {
        FreeeBTakeTour tour = open();
        ViewPager pager = pager(tour);
        pager.beginFakeDrag();
        // Dragging left by 540 px, half the 1080 px screen width, takes the pager halfway to page
        // 1, so each image sits at the midpoint of its two page positions.
        pager.fakeDragBy(-540);
        // halfway: rs30 and the offer halfway to their ends, rupee30 half a screen right and down
        assertEquals(832, image(tour, 0).getTranslationX(), 0);
        // rs30 moves only vertically here: halfway between 953 and 579 is 766.
        assertEquals((953 + 579) / 2f, image(tour, 0).getTranslationY(), 0);
        assertEquals((193 + 480) / 2f, image(tour, 1).getTranslationX(), 0);
        // rupee30 ends at (857, 598), so halfway it is 540 px to the right and 960 px below that
        // point, half the 1080×1920 screen.
        assertEquals(857 + 540, image(tour, 3).getTranslationX(), 0);
        assertEquals(598 + 960, image(tour, 3).getTranslationY(), 0);

        // The second 540 px completes the page: index 0 now shows bck at y 579, index 2 shows
        // offer_image at x 480, and rupee30 is in its place.
        pager.fakeDragBy(-540);
        assertEquals(R.drawable.bck, drawable(image(tour, 0)));
        assertEquals(579, image(tour, 0).getTranslationY(), 0);
        assertEquals(R.drawable.offer_image, drawable(image(tour, 2)));
        assertEquals(480, image(tour, 2).getTranslationX(), 0);
        assertEquals(857, image(tour, 3).getTranslationX(), 0);
        // Ending the drag and idling lets the pager settle and report page 1.
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // six circles, the second one in the selected colour
        Canvas canvas = new Canvas();
        // The shadow Canvas records each circle the indicator draws, one per page.
        tour.findViewById(R.id.indicator).draw(canvas);
        assertEquals(6, shadowOf(canvas).getCirclePaintHistoryCount());
        assertEquals(tour.getResources().getColor(R.color.castle_grey), shadowOf(canvas).getDrawnCircle(0).paint.getColor());
        assertEquals(tour.getResources().getColor(R.color.newFreeBColor), shadowOf(canvas).getDrawnCircle(1).paint.getColor());
    }

    @Test
    public void skipAndThe404ExtraLandOnTheLoginPage() {
        FreeeBTakeTour tour = open();
        tour.findViewById(R.id.skipButton).performClick();
        assertEquals(5, pager(tour).getCurrentItem());
        assertEquals(View.GONE, tour.findViewById(R.id.skipButton).getVisibility());
        // The last analytics hit's event action (&ea) names the sixth screen, which is page 5
        // counted from one.
        assertEquals("Screen6", EasyTracker.hits.get(EasyTracker.hits.size() - 1).get("&ea"));

        // A true "404" extra opens the tour straight on page 5.
        FreeeBTakeTour lost = open(FreeeBTakeTour.class, new Intent().putExtra("404", true));
        assertEquals(5, pager(lost).getCurrentItem());
    }

    @Test
    public void backClosesTheTourUnlessItHasEnded() {
        FreeeBTakeTour tour = open();
        tour.onBackPressed();
        assertTrue(tour.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());

        FreeeBTakeTour ended = open();
        // On the last page the back key is held and does not close the tour.
        settle(ended, 5);
        ended.onBackPressed();
        assertFalse(ended.isFinishing());
        // leaving the last page lifts the hold
        settle(ended, 4);
        ended.onBackPressed();
        assertTrue(ended.isFinishing());
    }

    @Test
    public void productTourClosesOnGetStarted() {
        ProductTour tour = open(ProductTour.class, null);
        assertEquals(832, image(tour, 0).getTranslationX(), 0);
        View getStarted = tour.findViewById(R.id.getStarted);
        assertEquals(View.GONE, getStarted.getVisibility());
        // get-started appears only on page 5, where skip is hidden.
        settle(tour, 5);
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        assertEquals(View.GONE, tour.findViewById(R.id.skipButton).getVisibility());
        getStarted.performClick();
        assertTrue(tour.isFinishing());
    }
}
