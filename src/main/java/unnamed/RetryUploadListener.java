/*
 * Handles the retry choice by showing the upload dialog again before asking the activity to
 * restart the survey upload.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldevel.sdk.JaldevelActivity;

public final class RetryUploadListener implements DialogInterface.OnClickListener {

    public final void onClick(final DialogInterface dialog, final int id) {
        activity.uploadDialog.show();
        activity.uploadSurvey();
    }

    public RetryUploadListener(final JaldevelActivity activity) {
        this.activity = activity;
    }

    private JaldevelActivity activity;
}
