/*
 * Handles the upload reply. On success it notifies the uploader first and then clears the pending
 * queue preference. Any other reply reports failure and leaves the queue as it was.
 */
package unnamed;

import android.content.SharedPreferences;

final class UploadResultTask extends FormPostTask {
    private SurveyUploader uploader;

    UploadResultTask(SurveyUploader surveyUploader) {
        this.uploader = surveyUploader;
    }

    @Override
    public final void onResult(String result) {
        if (SurveyUploader.isSuccess(result)) {
            uploader.onUploadSuccess();
            SharedPreferences.Editor edit = uploader.preferences.edit();
            edit.putString("pending_survey_string", "");
            edit.commit();
            return;
        }
        this.uploader.onUploadFailure();
    }
}
