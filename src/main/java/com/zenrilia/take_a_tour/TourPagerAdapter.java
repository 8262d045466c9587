/*
 * FragmentPagerAdapter asks for each page when it is first needed. Position 5 becomes an
 * OtpFragment, which receives the coordinator layout through a field. Positions 0 to 4 become Page
 * fragments that carry their index in the arguments bundle.
 */
package com.zenrilia.take_a_tour;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The tour's pages, 0 to 5, the last one the OTP login (OtpFragment, its snackbars shown in the
 * coordinator layout given). Each page's root view is tagged with its index, which the tour's
 * page transformer reads to move the overlay images. The pages are see-through: the images drawn
 * behind the pager are what they show.
 */
public class TourPagerAdapter extends FragmentPagerAdapter {
    static final int PAGE_COUNT = 6;
    private final CoordinatorLayout coordinatorLayout;

    public TourPagerAdapter(Context context, FragmentManager fm) {
        this(context, fm, null);
    }

    public TourPagerAdapter(Context context, FragmentManager fm, CoordinatorLayout coordinatorLayout) {
        super(fm);
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == PAGE_COUNT - 1) {
            OtpFragment login = new OtpFragment();
            // Passed as a field because a view cannot go into a Bundle.
            login.coordinatorLayout = coordinatorLayout;
            return login;
        }
        Fragment page = new Page();
        Bundle args = new Bundle();
        // Page.onCreateView reads this back as the view's tag, so a page rebuilt from its
        // arguments keeps its index.
        args.putInt("index", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /** A page of the tour: an empty view tagged with the page's index. */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new FrameLayout(getActivity());
            // An Integer tag from 0 to 4; the login page sets 5 itself.
            view.setTag(getArguments().getInt("index"));
            return view;
        }
    }
}
