/*
 * Hidden means GONE rather than INVISIBLE, so a hidden loader takes no space in its layout.
 */
package com.zenrilia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinning progress indicator that shows only while loading. */
public class LoaderView extends ProgressBar {
    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        setVisibility(loading ? VISIBLE : GONE);
    }
}
