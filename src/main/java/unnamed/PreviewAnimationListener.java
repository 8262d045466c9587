/*
 * When an animation ends and the activity has a video player, dims that player's video layout to
 * 70 percent opacity and seeks it to 200 ms. Any exception thrown there is swallowed, and the
 * start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.jaldevel.sdk.JaldevelActivity;
import com.jaldevel.sdk.ViewIds;

public final class PreviewAnimationListener implements Animation.AnimationListener {
    public final void onAnimationEnd(final Animation animation) {
        try {
            if (activity.videoPlayer != null) {
                activity.videoPlayer.view.findViewById(ViewIds.videoLayout).setAlpha(0.7f);
                activity.videoPlayer.mediaPlayer.seekTo(200);
            }
        }
        catch (final Exception ex) { }
    }

    public final void onAnimationRepeat(final Animation animation) {
    }

    public final void onAnimationStart(final Animation animation) {
    }

    public PreviewAnimationListener(final JaldevelActivity activity) {
        this.activity = activity;
    }

    private JaldevelActivity activity;
}
