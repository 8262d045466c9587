/*
 * Click listener whose onClick does nothing; setting it still marks the view clickable.
 */
package unnamed;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
