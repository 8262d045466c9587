/*
 * Forwards each click to the activity's showNextQuestion and passes the clicked view along; the
 * listener keeps no state besides the activity.
 */
package unnamed;

import android.view.View;

import com.jaldevel.sdk.JaldevelActivity;

public final class NextQuestionClickListener implements View.OnClickListener {

    public final void onClick(final View view) {
        activity.showNextQuestion(view);
    }

    public NextQuestionClickListener(final JaldevelActivity activity) {
        this.activity = activity;
    }

    private JaldevelActivity activity;
}
