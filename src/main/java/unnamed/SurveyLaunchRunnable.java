package unnamed;

import android.content.Intent;

import com.jaldevel.sdk.JaldevelActivity;

import java.util.Map;

/**
 * Opens the survey activity for one location. The activity reads its inputs from static fields, so
 * all of them are set before startActivity. surveyId is the location key used in surveyMap.
 */
public final class SurveyLaunchRunnable implements Runnable {
    private SurveyController controller;
    private String surveyId;

    public SurveyLaunchRunnable(SurveyController surveyController, String surveyId) {
        this.controller = surveyController;
        this.surveyId = surveyId;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(controller.hostActivity, JaldevelActivity.class);
        JaldevelActivity.currentActivity = controller.hostActivity;
        // This is null when no survey is stored under this key.
        JaldevelActivity.surveyParams = (Map) controller.surveyMap.get(surveyId);
        JaldevelActivity.legacyCounter = SurveyController.legacyCounter;
        JaldevelActivity.appLocation = surveyId;
        JaldevelActivity.responseUploader = SurveyController.listener;
        JaldevelActivity.surveyRecorder = SurveyController.surveyRecorder;
        controller.hostActivity.startActivity(intent);
        SurveyController.notifyLaunched(controller);
    }
}
