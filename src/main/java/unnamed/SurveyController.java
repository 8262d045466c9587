/*
 * Each constructor stores itself, the callback and the preferences in static fields, so the newest
 * controller replaces earlier ones for every static reader. surveyMap holds survey data by
 * location, and surveyStates holds readiness, changed only through updateSurveyState. fetchSurvey
 * returns at once after starting a SurveyRequestTask that carries a SurveyCallback for the same
 * location.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jaldevel.sdk.SdkCallback;
import com.jaldevel.sdk.SdkHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's calls: fetchSurvey(location) asks the survey API for a survey for an app location,
 * isSurveyReady(location) tells whether one is stored and ready there, showSurvey(location) opens
 * it. The callback and the preference file are static, shared with the survey screen.
 */
public class SurveyController {
    public Activity hostActivity;
    /** Ready surveys by app location. */
    public Map surveyMap = new HashMap();
    /** "true" or "false" by app location. */
    private Map surveyStates = new HashMap();
    public static SdkCallback listener;
    public static SharedPreferences sp;
    public static SurveyController surveyController;
    /** Surveys launched so far; handed to each survey screen. */
    public static int launchCount;

    public SurveyController(Activity activity, SdkCallback callback) {
        hostActivity = activity;
        listener = callback;
        // The same preference file that RequestUtils.buildParams reads.
        sp = activity.getSharedPreferences("com.survey.one.library.shared.preference", Context.MODE_PRIVATE);
        surveyController = this;
        new SdkHelper(activity);
    }

    public void fetchSurvey(String location) {
        // The callback is built with SurveyListener.mode + 1, and the task with mode itself.
        SurveyCallback callback = new SurveyCallback(this, hostActivity, listener, SurveyListener.mode + 1, 0, location);
        new SurveyRequestTask(callback, hostActivity, listener, SurveyListener.mode, 0, location).execute();
    }

    public boolean isSurveyReady(String location) {
        // Only the exact string "true" counts; a location with no state, or with any other value,
        // is not ready.
        return "true".equals(surveyStates.get(location));
    }

    public void showSurvey(String location) {
        // The launch is posted to the host's UI thread, so showSurvey can be called from any
        // thread.
        hostActivity.runOnUiThread(new SurveyLaunchRunnable(this, location));
    }

    public void updateSurveyState(String location, String state) {
        // A later state for the same location replaces the earlier one.
        surveyStates.put(location, state);
    }

    static void notifyLaunched(SurveyController controller) {
        // Static, so the count covers launches from every controller for the life of the process.
        launchCount++;
    }

    /** Uploads the stored responses; a reward, if any, is reported once the upload succeeds. */
    public static void uploadResponse(Activity activity, String location, String rewardValue, String rewardCurrency, String requestToken, String rewardEnabled, boolean userDisqualified) {
        // Static so the survey screen can upload without a controller; each call builds a new
        // RewardSurveyHandler.
        new RewardSurveyHandler(activity, userDisqualified, rewardEnabled, location, rewardValue, rewardCurrency, requestToken).uploadPending();
    }
}
