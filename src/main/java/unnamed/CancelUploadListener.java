/*
 * Handles the quit choice after a failed upload by closing the upload dialog, reporting the survey
 * as aborted to the static survey listener, and then finishing the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldevel.sdk.JaldevelActivity;

public final class CancelUploadListener implements DialogInterface.OnClickListener {

    private JaldevelActivity activity;

    public CancelUploadListener(final JaldevelActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int id) {
        this.activity.uploadDialog.dismiss();
	    JaldevelActivity.surveyListener.onSurveyAborted();
        this.activity.finish();
    }
}
