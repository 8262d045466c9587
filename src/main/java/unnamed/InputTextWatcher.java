/*
 * Shows the root view's next button once the edited text holds at least one character and hides it
 * again when the text is emptied. Only afterTextChanged acts and the other two callbacks are
 * empty, so the check runs once per edit on the final text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jaldevel.sdk.ViewIds;

public final class InputTextWatcher implements TextWatcher {
    public InputTextWatcher(final View rootView) {
        this.rootView = rootView;
    }
    public final void afterTextChanged(final Editable s) {
        if (s.length() > 0) {
            rootView.findViewById(ViewIds.nextButton).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.nextButton).setVisibility(View.INVISIBLE);
        }
    }
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

    private View rootView;
}
