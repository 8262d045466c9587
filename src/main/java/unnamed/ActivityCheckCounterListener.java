/*
 * Keeps a running count of checked boxes and shows the next button only while that count is above
 * zero. Each check also swaps in the checked drawable and asks the activity to clear the group's
 * exclusive option, passing the box and its parent; each uncheck swaps back the unchecked
 * drawable.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jaldevel.sdk.Drawables;
import com.jaldevel.sdk.JaldevelActivity;
import com.jaldevel.sdk.ViewIds;

public final class ActivityCheckCounterListener implements CompoundButton.OnCheckedChangeListener {

    private JaldevelActivity activity;
    /**
     * A one-element array, so every listener built with the same array shares one count; two
     * checks and then one uncheck leave 1, and the button stays visible.
     */
    private int[] counter;
    private View rootView;

    public ActivityCheckCounterListener(final JaldevelActivity activity, final int[] counter, final View rootView) {
        this.activity = activity;
        this.counter = counter;
        this.rootView = rootView;
    }

    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        if (isChecked) {
            counter[0]++;
            button.setButtonDrawable(Drawables.checkboxChecked);
            final CheckBox cb = (CheckBox) button;
            final ViewGroup parent = (ViewGroup)cb.getParent();
            JaldevelActivity.uncheckExclusiveOption(cb, parent);
        } else {
            counter[0]--;
            button.setButtonDrawable(Drawables.checkboxUnchecked);
        }
        if (counter[0] > 0) {
            rootView.findViewById(ViewIds.nextButton).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.nextButton).setVisibility(View.INVISIBLE);
        }
    }
}
