/*
 * When an animation ends, schedules a ViewRemovalRunnable on the host activity's UI thread to
 * remove the survey container. The showPopup flag is only stored here; that runnable reads it to
 * decide whether the activity finishes.
 */
package unnamed;

import android.view.animation.Animation;

import com.jaldevel.sdk.JaldevelActivity;

public final class ViewRemovalAnimationListener implements Animation.AnimationListener {
    final boolean showPopup;
    public final void onAnimationEnd(final Animation animation) {
        activity.hostActivity.runOnUiThread(new ViewRemovalRunnable(this));
    }

    public final void onAnimationRepeat(final Animation animation) {
    }

    public final void onAnimationStart(final Animation animation) {
    }

    public ViewRemovalAnimationListener(final JaldevelActivity activity, final boolean showPopup) {
        this.activity = activity;
        this.showPopup = showPopup;
    }

    final JaldevelActivity activity;
}
