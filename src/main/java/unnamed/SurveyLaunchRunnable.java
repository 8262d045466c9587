package unnamed;

import android.content.Intent;

import com.jaldevel.sdk.JaldevelActivity;

import java.util.Map;

/**
 * Opens the survey activity for one location. The activity reads its inputs from static fields, so
 * all of them are set before startActivity. location is the key used in surveyMap.
 */
public final class SurveyLaunchRunnable implements Runnable {
    private SurveyController controller;
    private String location;

    public SurveyLaunchRunnable(SurveyController surveyController, String location) {
        this.controller = surveyController;
        this.location = location;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(controller.hostActivity, JaldevelActivity.class);
        JaldevelActivity.currentActivity = controller.hostActivity;
        // This is null when no survey is stored under this key.
        JaldevelActivity.surveyParams = (Map) controller.surveyMap.get(location);
        JaldevelActivity.launchCount = SurveyController.launchCount;
        JaldevelActivity.appLocation = location;
        JaldevelActivity.surveyListener = SurveyController.listener;
        JaldevelActivity.surveyController = SurveyController.surveyController;
        controller.hostActivity.startActivity(intent);
        SurveyController.notifyLaunched(controller);
    }
}
