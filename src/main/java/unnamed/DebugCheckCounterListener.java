/*
 * Tracks how many boxes are checked in a one-element array shared by reference, adding one on each
 * check and subtracting one on each uncheck while swapping the box drawable. The next button is
 * visible while the count is above zero, so checking three boxes gives 3 and unchecking all three
 * hides it.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.jaldevel.sdk.Drawables;
import com.jaldevel.sdk.ViewIds;

public final class DebugCheckCounterListener implements CompoundButton.OnCheckedChangeListener {
	private int[] counter;
	private View rootView;

	public DebugCheckCounterListener(final int[] counter, final View rootView) {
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

		if (counter[0] > 0) {
			this.rootView.findViewById(ViewIds.nextButton).setVisibility(View.VISIBLE);
		} else {
			this.rootView.findViewById(ViewIds.nextButton).setVisibility(View.INVISIBLE);
		}
	}
}
