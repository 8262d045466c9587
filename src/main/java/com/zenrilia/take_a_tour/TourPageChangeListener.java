/*
 * Reads the skip button's visibility once, in the constructor, so the listener must be built after
 * the activity's layout is set. Each selection then recomputes the skip button, the get started
 * button and the tour-ended flag from the page index alone.
 */
package com.zenrilia.take_a_tour;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenrilia.callbacks.TourEndListener;

import in.freebapp.R;

/**
 * Follows the tour's page changes: tracks each page shown and hides skip on the last page (a tour
 * that hid its skip button keeps it hidden). On the last page a tour that can be marked ended
 * (it ends with the login page) is marked so, until it leaves that page; any other tour shows
 * get started there.
 */
public class TourPageChangeListener implements ViewPager.OnPageChangeListener {
    private final Activity activity;
    private final boolean skipShown;

    public TourPageChangeListener(Activity activity) {
        this.activity = activity;
        skipShown = activity.findViewById(R.id.skipButton).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPageSelected(int position) {
        // Events count pages from 1: position 0 tracks "Screen1" and the last page, position 5,
        // tracks "Screen6".
        FreeeBTakeTour.trackEvent(activity, "Screen" + (position + 1));
        boolean last = position == TourPagerAdapter.PAGE_COUNT - 1;
        activity.findViewById(R.id.skipButton).setVisibility(skipShown && !last ? View.VISIBLE : View.GONE);
        boolean endable = activity instanceof TourEndListener;
        activity.findViewById(R.id.getStarted).setVisibility(last && !endable ? View.VISIBLE : View.GONE);
        if (endable) {
            ((TourEndListener) activity).setTourEnded(last);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
