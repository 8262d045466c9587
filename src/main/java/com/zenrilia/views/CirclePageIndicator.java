/*
 * The layout comes from the view's height alone: each radius is a quarter of the height, and
 * circle centres are three radii apart, so spacing scales with height, not width. Only page
 * selection is tracked, so the highlight jumps to a page when it is selected rather than following
 * a scroll.
 */
package com.zenrilia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of its ViewPager, side by side and centred, the current page's in the
 * selected colour and the others in the unselected colour. A colour that is set takes effect when
 * it is applied (refresh applies both).
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only stored here; the paints take them in the apply methods. Until then both paints keep
     * Paint's default black.
     */
    private int selectedColor, unselectedColor;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Read at once so the right circle is highlighted before any page change.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
    }

    public void applySelectedColor() {
        selectedPaint.setColor(selectedColor);
        invalidate();
    }

    public void applyUnselectedColor() {
        unselectedPaint.setColor(unselectedColor);
        invalidate();
    }

    public void refresh() {
        applySelectedColor();
        applyUnselectedColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager with an adapter has been set.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Example: a height of 40 px gives radius 10 and step 30. With 6 pages the outer centres
        // are 150 px apart, so at a width of 300 the first centre is at (300 - 150) / 2 = 75.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int page = 0; page < count; page++, x += step) {
            canvas.drawCircle(x, getHeight() / 2f, radius, page == currentPage ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
