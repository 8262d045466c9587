/*
 * Counts the checked boxes in a one-element int array, so several listeners given the same array
 * share one count. Each change swaps the box between its on and off drawables and rejects a fourth
 * selection with a toast. The next button is shown only while exactly three boxes are checked.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.jaldevel.sdk.Drawables;
import com.jaldevel.sdk.JaldevelActivity;
import com.jaldevel.sdk.ViewIds;

public final class SelectionLimitListener implements CompoundButton.OnCheckedChangeListener {
    private JaldevelActivity activity;
    private int[] selectionCount;
    private View container;

    public SelectionLimitListener(JaldevelActivity jaldevelActivity, int[] selectionCount, View view) {
        this.activity = jaldevelActivity;
        this.selectionCount = selectionCount;
        this.container = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectionCount[0] = selectionCount[0] + 1;
            compoundButton.setButtonDrawable(Drawables.checkboxOn);
        } else {
            selectionCount[0] = selectionCount[0] - 1;
            compoundButton.setButtonDrawable(Drawables.checkboxOff);
        }
        // Trace with three boxes checked: checking a fourth raises the count to 4.
        // setChecked(false) re-enters this method with isChecked false, which lowers the count to
        // 3 and shows the next button, and then this outer call also finds 3.
        if (selectionCount[0] > 3) {
            Toast.makeText(activity.hostActivity, "Maximum selection should be 3", Toast.LENGTH_SHORT).show();
            if (isChecked) {
                // unchecking calls this listener again, which takes the selection off the count
                compoundButton.setChecked(false);
                compoundButton.setButtonDrawable(Drawables.checkboxOff);
            } else {
                selectionCount[0] = selectionCount[0] - 1;
            }
        }
        if (selectionCount[0] == 3) {
            container.findViewById(ViewIds.nextButton).setVisibility(View.VISIBLE);
        } else {
            container.findViewById(ViewIds.nextButton).setVisibility(View.GONE);
        }
    }
}
