/*
 * Counts checked boxes through a shared one-element array and swaps each box between its checked
 * and unchecked drawables. After every change, the root view's next button is visible when the
 * count is above zero and invisible otherwise. For example, one check followed by one uncheck
 * brings the count back to 0 and hides the button again.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.jaldevel.sdk.Drawables;
import com.jaldevel.sdk.ViewIds;

public final class CheckCounterListener implements CompoundButton.OnCheckedChangeListener {

    private int[] counter;
    private View rootView;

    public CheckCounterListener(final int[] counter, final View rootView) {
        this.counter = counter;
        this.rootView = rootView;
    }

    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        if (isChecked) {
            counter[0]++;
            button.setButtonDrawable(Drawables.checkboxChecked);
        } else {
            counter[0]--;
            button.setButtonDrawable(Drawables.checkboxUnchecked);
        }
        if (counter[0] > 0)
            rootView.findViewById(ViewIds.nextButton).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(ViewIds.nextButton).setVisibility(View.INVISIBLE);

    }
}
