package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * The listener JaldevelActivity.scrollToView adds to its scroll animation; nothing needs doing when
 * the scroll ends.
 */
public final class ScrollEndListener extends AnimatorListenerAdapter {
}
