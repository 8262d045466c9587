/*
 * Marks the activity as closing while an animation runs: the flag is set true when the animation
 * starts and false when it ends, and repeats leave it alone.
 */
package unnamed;

import android.view.animation.Animation;

import com.jaldevel.sdk.JaldevelActivity;

public final class AnimationToggleListener implements Animation.AnimationListener {

    public final void onAnimationEnd(final Animation animation) {
        JaldevelActivity.setClosing(activity, false);
    }

    public final void onAnimationRepeat(final Animation animation) {
    }

    public final void onAnimationStart(final Animation animation) {

        JaldevelActivity.setClosing(activity, true);
    }

    public AnimationToggleListener(final JaldevelActivity activity) {
        this.activity = activity;
    }

    private JaldevelActivity activity;
}
