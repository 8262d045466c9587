/*
 * Detaches the survey container from its parent view and then decides whether to close the
 * activity.
 */
package unnamed;

import android.view.ViewGroup;

import com.jaldevel.sdk.JaldevelActivity;

final class ViewRemovalRunnable implements Runnable {
    public final void run() {
        ((ViewGroup) JaldevelActivity.getSurveyContainer(owner.activity).getParent()).removeView(JaldevelActivity.getSurveyContainer(owner.activity));

        // The activity finishes when the show_upload_popup preference is "no", which is also the
        // value used when the preference is unset, or when showPopup is true. Otherwise the
        // activity stays open after the removal.
        if (owner.activity.prefs.getString("show_upload_popup", "no").equalsIgnoreCase("no") || owner.showPopup) {
            owner.activity.uploadDialog.dismiss();
            owner.activity.finish();
        }
    }

    ViewRemovalRunnable(final ViewRemovalAnimationListener owner) {
        this.owner = owner;
    }

    private ViewRemovalAnimationListener owner;
}
