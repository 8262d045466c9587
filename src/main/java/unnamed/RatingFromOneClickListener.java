/*
 * Handles a tap on one rating tile: it shows the question's next button, records the tapped label
 * and its value in the string array tagged on that button, and moves the highlight from the
 * previously picked tile to this one. Because the array belongs to the next button, each
 * question's next button carries its own answer.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.jaldevel.sdk.ViewIds;

/**
 * Holds the question's root view, which is searched for the next button and for the tile picked
 * before.
 */
public final class RatingFromOneClickListener implements View.OnClickListener {

    public final void onClick(final View view) {
        final TextView rateView = (TextView) view;
        final String selectedRate = rateView.getText().toString();
        // Looked up on every click within this question's root view rather than cached.
        final View nextButton = rootView.findViewById(ViewIds.nextButton);

        nextButton.setVisibility(View.VISIBLE);

        // The next button's tag holds the answer: slot 0 is the picked label and slot 1 the stored
        // value.
        final String[] answerHolder = (String[]) nextButton.getTag();

        // Recolours the previously picked tile. With no parsable previous pick the exception is
        // ignored and the new pick is still recorded.
        try {
            final int prevRating = Integer.parseInt(answerHolder[0]);
            ((GradientDrawable) ((TextView) rootView.findViewWithTag("rate_image_" + prevRating)).getBackground().getCurrent()).setColor(Color.parseColor("#D63903"));
        } catch (Exception e) {}

        // A next button with no array tag is shown, but nothing is recorded.
        if (answerHolder != null) {
            answerHolder[0] = selectedRate;
            // The stored value is one less than the label, e.g. label "5" stores "4".
            answerHolder[1] = "" + (Integer.parseInt(selectedRate) - 1);
        }

        ((GradientDrawable) rateView.getBackground().getCurrent()).setColor(Color.parseColor("#872301"));
    }

    public RatingFromOneClickListener(final View rootView) {
        this.rootView = rootView;
    }

    private View rootView;
}
