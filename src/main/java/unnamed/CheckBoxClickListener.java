/*
 * Makes a custom check box act as a single choice: when a click leaves it checked, every box in
 * the container's options group is cleared and this one is checked again. A click that leaves it
 * unchecked changes nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.jaldevel.sdk.CustomCheckBox;
import com.jaldevel.sdk.JaldevelActivity;
import com.jaldevel.sdk.ViewIds;

public final class CheckBoxClickListener implements View.OnClickListener {

    private JaldevelActivity activity;
    private CustomCheckBox checkBox;
    private ViewGroup container;

    public CheckBoxClickListener(final JaldevelActivity activity, final CustomCheckBox checkBox, final ViewGroup container) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.container = container;
    }

    public final void onClick(final View v) {
        if (this.checkBox.isChecked()) {
            // clear the option group, then keep this box checked
            JaldevelActivity.uncheckAllBoxes((ViewGroup)this.container.findViewById(ViewIds.optionsContainer));
            // Because this runs after the clear, the box ends up checked even when it sits inside
            // that group.
            this.checkBox.setChecked(true);
        }
    }
}
