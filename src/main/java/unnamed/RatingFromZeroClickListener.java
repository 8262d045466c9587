/*
 * Used for scales that start at 0, where each tile's label is already the value to store. For
 * example, tapping "0" records "0" in both slots. The answer array on the next button and the
 * highlight swap work as in the other rating listener.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.jaldevel.sdk.ViewIds;

/**
 * Same flow as RatingFromOneClickListener, but the value is stored equal to the label.
 */
public final class RatingFromZeroClickListener implements View.OnClickListener {

    public final void onClick(final View view) {
        final TextView rateView = (TextView) view;
        final String selectedRate =  rateView.getText().toString();
        final View nextButton  = rootView.findViewById(ViewIds.nextButton);

        // Shown from the first tap and never hidden again here, so a question cannot go back to
        // having no answer.
        nextButton.setVisibility(View.VISIBLE);

        final String[] answerHolder = (String[]) nextButton.getTag();

        // Finds the previous pick by the tag "rate_image_" plus its number. Failures, such as no
        // previous pick, are ignored.
        try {
            // The previous tile is found by its parsed label, so a stored label "07" finds the tag
            // "rate_image_7".
            final int prevRating = Integer.parseInt(answerHolder[0]);
            ((GradientDrawable) ((TextView) rootView.findViewWithTag("rate_image_" + prevRating)).getBackground().getCurrent()).setColor(Color.parseColor("#D63903"));
        } catch (Exception e) {}

        if (answerHolder != null) {
            answerHolder[0] = selectedRate;
            // Value equals the label, e.g. "5" stores "5". Parsing normalises it, so "05" stores
            // "5".
            answerHolder[1] = "" + Integer.parseInt(selectedRate);
        }

        ((GradientDrawable) rateView.getBackground().getCurrent()).setColor(Color.parseColor("#872301"));
    }

    public RatingFromZeroClickListener(final View rootView) {
        this.rootView = rootView;
    }

    private View rootView;
}
