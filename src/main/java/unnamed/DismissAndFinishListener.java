/*
 * Closes the upload dialog and then finishes the activity when the dialog button is pressed;
 * unlike the quit path, it reports nothing to the survey listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldevel.sdk.JaldevelActivity;

public final class DismissAndFinishListener implements DialogInterface.OnClickListener {

    private JaldevelActivity activity;

    public DismissAndFinishListener(final JaldevelActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int id) {
        this.activity.uploadDialog.dismiss();
        this.activity.finish();
    }
}
