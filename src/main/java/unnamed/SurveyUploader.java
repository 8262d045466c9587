/*
 * Uploads the survey responses queued in the "pending_survey_string" preference and reports the
 * outcome to subclasses through onUploadSuccess or onUploadFailure. The queue is read once in the
 * constructor, so entries queued after construction are not part of this upload. UploadResultTask
 * clears the preference after a successful reply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SurveyUploader {
    SharedPreferences preferences;
    private String pendingSurveys = "";
    private Context context;

    abstract void onUploadSuccess();

    abstract void onUploadFailure();

    public SurveyUploader(Context context) {
        this.preferences = context.getSharedPreferences("com.survey.one.library.shared.preference", Context.MODE_PRIVATE);
        this.pendingSurveys = this.preferences.getString("pending_survey_string", "");
        this.context = context;
    }

    /**
     * A reply that is not JSON, lacks responseId or has any value other than "0" gives false. The
     * empty body FormPostTask returns after a failed post therefore counts as failure.
     */
    static boolean isSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("responseId").equals("0")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void uploadPending() {
        // The date is written before the post, so it records the attempt even when the upload
        // fails.
        String format = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("last_survey_upload_timestamp", format);
        edit.commit();
        Map buildParams = RequestUtils.buildParams(context, false);
        buildParams.put("purpose", "upload-survey-response");
        buildParams.put("app_params", preferences.getString("app_params", "NOT_SET"));
        String json = RequestUtils.toJson(buildParams);
        // splice the pending responses into the JSON object before its closing brace
        json = json.substring(0, json.length() - 1) + ",\"pending_survey_string\":[" + pendingSurveys + "]}";
        json = RequestUtils.encrypt(json, "YOUR_16_CHAR_KEY");
        buildParams.clear();
        buildParams.put("q", json);
        FormPostTask uploadResultTask = new UploadResultTask(this);
        uploadResultTask.params = buildParams;
        uploadResultTask.execute(new String[]{"https://api.survey-service.example/api_sdk/api.php"});
    }
}
