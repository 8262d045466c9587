/*
 * Touch listener that returns the activity's static isClosing check, so touches are consumed while
 * that check is true and passed on otherwise.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jaldevel.sdk.JaldevelActivity;

public final class TouchListener implements View.OnTouchListener {
    private JaldevelActivity activity;

    public TouchListener(JaldevelActivity jaldevelActivity) {
        this.activity = jaldevelActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return JaldevelActivity.isClosing(activity);
    }
}
