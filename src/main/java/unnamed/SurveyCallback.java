/*
 * Receives the result of a survey fetch for one location and passes it on to the static
 * SurveyController listener. On success it stores the survey map in the controller and appends the
 * survey's ID to the "ignore_survey_ids" preference. It then reports the reward and the question
 * count. On failure it reports the survey as unavailable.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import com.jaldevel.sdk.SdkCallback;
import com.jaldevel.sdk.JaldevelActivity;

import java.util.Map;

public final class SurveyCallback extends SurveyListener {
    private SurveyController controller;

    public SurveyCallback(SurveyController surveyController, Activity activity, SdkCallback callback, int mode, int surveyIndex, String location) {
        super(activity, callback, mode, surveyIndex, location);
        this.controller = surveyController;
    }

    @Override
    public final void onSurveyFailed(String reason, String location) {
        SdkCallback callback = SurveyController.listener;
        callback.onUnavailable();
    }

    @Override
    public final void onSurveyReady(Map map, String surveyId, String location) {
        controller.updateSurveyState(location, "true");
        JaldevelActivity.surveyParams.clear();
        controller.surveyMap.put(location, map);
        SharedPreferences.Editor edit = SurveyController.sp.edit();
        String ignoredIds = SurveyController.sp.getString("ignore_survey_ids", "");
        // The list grows by one ID per ready survey, for example "" becomes "12" and then "12,34".
        // Duplicate IDs are not checked.
        if (ignoredIds.equalsIgnoreCase("")) {
            edit.putString("ignore_survey_ids", (String) map.get("surveyId"));
        } else {
            edit.putString("ignore_survey_ids", SurveyController.sp.getString("ignore_survey_ids", "") + "," + ((String) map.get("surveyId")));
        }
        edit.commit();
        if (((String) map.get("rewardEnable")).equalsIgnoreCase("yes")) { }
        // A missing or non-numeric rewardValue falls back to 0. total_no_questions is parsed
        // without a guard; SurveyRequestTask fills it from the details array length, so it is
        // numeric on that path.
        int rewardValue = 0;
        try {
            rewardValue = Integer.parseInt((String) map.get("rewardValue"));
        } catch (Exception e) {
        }
        SurveyController.listener.onSurveyAvailable(rewardValue, (String) map.get("rewardCurrency"), Integer.parseInt((String) map.get("total_no_questions")));
    }
}
