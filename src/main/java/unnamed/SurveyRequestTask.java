/*
 * Requests the survey for one app location and parses the reply into a flat map of string
 * settings. It also collects every media option, image and video URL the reply names, then starts
 * downloading them on a background thread. doInBackground builds and encrypts the request and
 * posts it through SurveyDetailsTask, which later calls onSurveyLoaded on the main thread with the
 * body. SurveyResultHandler, the batch given to the download task, then hands the map to the
 * listener's onSurveyReady. Nothing is reported when this task's mode no longer equals the static
 * SurveyListener.mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.jaldevel.sdk.SdkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SurveyRequestTask extends SurveyFetchTask {
    private SurveyListener listener;
    private String appLocation;
    private int mode;

    public SurveyRequestTask(SurveyListener surveyListener, Activity activity, SdkCallback callback, int mode, int surveyIndex, String location) {
        super(activity, callback, mode, surveyIndex);
        this.listener = surveyListener;
        this.appLocation = location;
        this.mode = mode;
    }

    @Override
    public final void onSurveyLoaded(String response) {
        SurveyListener surveyListener = listener;
        int fetchMode = mode;
        int listenerMode = SurveyListener.mode;
        try {
            // A listener created while this request was in flight replaces SurveyListener.mode. On
            // a mismatch the whole body is skipped and no callback fires for this response.
            if (fetchMode == listenerMode) {
                // The error codes are found by searching the raw body as text, before any JSON
                // parsing.
                if (response.contains("SURVEY_KEY_NOT_SET")) {
                    surveyListener.onSurveyFailed("SURVEY_KEY_NOT_SET", surveyListener.locationName);
                } else if (response.contains("APP_ID_INVALID")) {
                    surveyListener.onSurveyFailed("APP_ID_INVALID", surveyListener.locationName);
                } else if (response.contains("SURVEY_NOT_AVAILABLE")) {
                    surveyListener.onSurveyFailed("SURVEY_NOT_AVAILABLE", surveyListener.locationName);
                } else {
                    ArrayList mediaUrls = new ArrayList();
                    Map surveyData = new HashMap();
                    surveyData.clear();
                    JSONObject json = new JSONObject(response);

                    // A missing key or a value of the wrong type throws JSONException, which the
                    // outer catch turns into onUnavailable.
                    JSONObject responseMsg = json.getJSONObject("responseMsg");
                    String surveyId = responseMsg.getString("surveyId");
                    JSONArray details = responseMsg.getJSONArray("details");
                    // For "NULL" in any case, the callback receives onUnavailable and the listener
                    // receives onSurveyFailed with a null reason, because surveyData is still
                    // empty at this point.
                    if (surveyId.equalsIgnoreCase("NULL")) {
                        surveyListener.sdkCallback.onUnavailable();
                        surveyListener.onSurveyFailed((String) surveyData.get("surveyId"), surveyListener.locationName);
                    } else {
                        surveyData.put("surveyId", responseMsg.getString("surveyId"));
                        surveyData.put("lookAndFeel", responseMsg.getString("lookAndFeel"));
                        surveyData.put("customBgColor", responseMsg.getString("customBgColor"));
                        surveyData.put("enforceDemographics", responseMsg.getString("enforceDemographics"));
                        surveyData.put("customBtnColor", responseMsg.getString("customBtnColor"));
                        surveyData.put("qTextColor", responseMsg.getString("qTextColor"));
                        surveyData.put("oTextColor", responseMsg.getString("oTextColor"));
                        surveyData.put("rewardEnable", responseMsg.getString("rewardEnable"));
                        surveyData.put("surveyType", responseMsg.getString("surveyType"));
                        surveyData.put("testMode", responseMsg.getString("testMode"));
                        surveyData.put("testToken", responseMsg.getString("testToken"));
                        surveyData.put("rewardCurrency", responseMsg.getString("rewardCurrency"));
                        surveyData.put("rewardValue", responseMsg.getString("rewardValue"));
                        // Every value is stored as a string. For example, five questions give "5",
                        // and the details array is also kept whole as its JSON text.
                        surveyData.put("total_no_questions", "" + details.length());
                        surveyData.put("details", details.toString());
                        for (int questionIndex = 0; questionIndex < details.length(); questionIndex++) {
                            JSONObject question = details.getJSONObject(questionIndex);
                            JSONArray options = question.getJSONArray("options");
                            int optionIndex = 0;
                            while (optionIndex < options.length()) {
                                JSONObject option = options.getJSONObject(optionIndex);
                                // For questions with theme 9, 8 or 26, each non-empty option value
                                // is collected as a media URL. Option i is read from key "op" + (i
                                // + 1), so the first option object must hold "op1", the second
                                // "op2", and so on; a missing key throws JSONException.
                                if ((question.getString("surveyThemeNo").equalsIgnoreCase("9") || question.getString("surveyThemeNo").equalsIgnoreCase("8") || question.getString("surveyThemeNo").equalsIgnoreCase("26")) && !option.getString("op" + (optionIndex + 1)).equals("")) {
                                    mediaUrls.add(option.getString("op" + (optionIndex + 1)));
                                }
                                optionIndex++;
                            }
                            // image1 and video are collected only when they are neither empty nor
                            // the text "null", in any case.
                            if (!question.getString("image1").equalsIgnoreCase("") && !question.getString("image1").equalsIgnoreCase("null")) {
                                mediaUrls.add(question.getString("image1"));
                            }
                            if (!(question.getString("video").equalsIgnoreCase("") || question.getString("video").equalsIgnoreCase("null"))) {
                                mediaUrls.add(question.getString("video"));
                            }
                        }
                        SharedPreferences.Editor edit = surveyListener.preferences.edit();
                        edit.putString("last_displayed_survey_id", surveyId);
                        edit.commit();
                        ImageBatch batch = new SurveyResultHandler(surveyListener, mediaUrls, surveyListener.locationName, fetchMode, surveyData);
                        Context context = surveyListener.activity;
                        // ready and surveyId must be set before the download task starts
                        // reading the batch.
                        batch.ready = false;
                        batch.surveyId = surveyId;
                        try {
                            // One private directory per location, e.g. location "main" gives
                            // "location_main". If this fails, imageDir stays unset and the
                            // download still starts.
                            batch.imageDir = new ContextWrapper(context.getApplicationContext()).getDir("location_" + batch.location, Context.MODE_PRIVATE);
                            batch.imageDir.mkdirs();
                        } catch (Exception e) {
                        }
                        // The thread pool executor lets the download run alongside other
                        // AsyncTasks instead of waiting behind them on the default serial
                        // executor.
                        new ImageDownloadTask(batch).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                }
            }
        } catch (JSONException e) {
            // This also covers an exception thrown partway through the loops: the listener is then
            // never called, and only onUnavailable fires.
            surveyListener.sdkCallback.onUnavailable();

        }
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // This does no network work itself. It starts SurveyDetailsTask and returns null at once,
        // so this task's own result is unused and the response arrives through
        // SurveyDetailsTask.onResult.
        String location = appLocation;
        Map buildParams = RequestUtils.buildParams(activity, true);
        buildParams.put("purpose", "get-survey-details-sdk");
        buildParams.put("sdk_version", "11.0");
        buildParams.put("app_location", location);
        // A stored survey_id preference wins; otherwise the value of the inherited surveyIdText is
        // sent as text.
        buildParams.put("survey_id", preferences.getString("survey_id", "" + surveyIdText));
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("survey_test_code", "");
        edit.commit();
        // All parameters travel as one encrypted JSON string in the single form field "q". The map
        // is cleared and reused to carry it.
        String json = RequestUtils.toJson(buildParams);
        String key = "YOUR_16_CHAR_KEY";
        json = RequestUtils.encrypt(json, key);
        FormPostTask surveyDetailsTask = new SurveyDetailsTask(this, location);
        buildParams.clear();
        buildParams.put("q", json);
        surveyDetailsTask.params = buildParams;
        surveyDetailsTask.execute(new String[]{"https://api.survey-service.example/api_sdk/api.php"});
        return null;
    }
}
