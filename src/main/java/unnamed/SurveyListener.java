/*
 * Base for callbacks that receive a survey fetch result for one location. It holds the activity,
 * the SDK callback and the library's private preferences for subclasses and fetch tasks. mode is
 * static, so each new listener overwrites it. Fetch tasks and result handlers compare their own
 * mode with it and drop their results when the two differ.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jaldevel.sdk.SdkCallback;

import java.util.Map;

public abstract class SurveyListener {
    public static int mode;
    public Activity activity;
    public SdkCallback sdkCallback;
    public int surveyIndex;
    SharedPreferences preferences;
    String locationName;

    public abstract void onSurveyReady(Map map, String surveyId, String location);

    public abstract void onSurveyFailed(String reason, String location);

    public SurveyListener(Activity activity, SdkCallback sdkCallback, int mode, int surveyIndex, String locationName) {
        this.preferences = activity.getSharedPreferences("com.survey.one.library.shared.preference", Context.MODE_PRIVATE);
        this.activity = activity;
        SurveyListener.mode = mode;
        this.sdkCallback = sdkCallback;
        this.surveyIndex = surveyIndex;
        this.locationName = locationName;
    }
}
