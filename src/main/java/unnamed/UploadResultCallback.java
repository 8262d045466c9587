/*
 * Reacts to the end of a survey upload. Both outcomes first hide the upload dialog and then show a
 * dialog that neither the back button nor an outside touch can cancel, so the user has to press a
 * button. On success, completion is reported unless the user was disqualified, and Ok dismisses
 * and finishes. On failure, Retry restarts the upload and Quit reports an abort and finishes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.jaldevel.sdk.JaldevelActivity;

public final class UploadResultCallback extends SurveyUploader {
    @Override
    final void onUploadSuccess() {
        this.activity.uploadDialog.hide();
        if (!this.activity.userDisqualified) {
            // A reward is reported only when rewardEnabled equals "yes" in any letter case. In
            // that case rewardValue must parse as an int, or parseInt throws NumberFormatException
            // before the success dialog appears. Otherwise a zero amount and an empty currency are
            // sent.
            if (this.activity.rewardEnabled.equalsIgnoreCase("yes")) {
		        JaldevelActivity.surveyListener.onSurveyCompleted(Integer.parseInt(this.activity.rewardValue), this.activity.rewardCurrency, this.activity.requestToken);
            } else {
		        JaldevelActivity.surveyListener.onSurveyCompleted(0, "", this.activity.requestToken);
            }
        }
        final AlertDialog successDialog = new AlertDialog.Builder(this.activity.hostActivity).setPositiveButton("Ok", new DismissAndFinishListener(this.activity)).create();
        successDialog.setCancelable(false);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setTitle("Success !");
        successDialog.setMessage("Thank your for your time. Your response has been uploaded successfully");
        successDialog.show();
    }


    @Override
    final void onUploadFailure() {
        this.activity.uploadDialog.hide();
        final AlertDialog failureDialog = new AlertDialog.Builder(this.activity.hostActivity).setPositiveButton("Retry", new RetryUploadListener(this.activity)).setNegativeButton("Quit", new CancelUploadListener(this.activity)).create();
        failureDialog.setCancelable(false);
        failureDialog.setCanceledOnTouchOutside(false);
        failureDialog.setTitle("Failure !");
        failureDialog.setMessage("Sorry, but your response did not get uploaded. Please try again.");
        failureDialog.show();
    }

    public UploadResultCallback(final JaldevelActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    private JaldevelActivity activity;
}
