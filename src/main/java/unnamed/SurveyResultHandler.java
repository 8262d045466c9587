/*
 * Receives the finished media batch for a fetched survey. If SurveyListener.mode still equals the
 * mode of the fetch that built the batch, it passes the survey map to the listener's onSurveyReady
 * and records the survey ID as "lastFetchedSurveyId".
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

final class SurveyResultHandler extends ImageBatch {
    private SurveyListener listener;
    private int expectedMode;
    private Map surveyMap;

    SurveyResultHandler(SurveyListener surveyListener, ArrayList mediaUrls, String location, int mode, Map surveyData) {
        super(mediaUrls, location);
        this.listener = surveyListener;
        this.expectedMode = mode;
        this.surveyMap = surveyData;
    }

    @Override
    final void onFinished(String location) {
        if (expectedMode == SurveyListener.mode) {
            listener.onSurveyReady(surveyMap, (String) surveyMap.get("surveyId"), location);
            SharedPreferences.Editor edit = listener.preferences.edit();
            edit.putString("lastFetchedSurveyId", (String) surveyMap.get("surveyId"));
            edit.commit();
        }
    }
}
