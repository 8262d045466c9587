package unnamed;

import android.content.Context;

/**
 * After a successful upload it reports the reward unless skipSurvey is set. A failed upload closes
 * instead.
 */
final class RewardSurveyHandler extends SurveyUploader {
    private boolean skipSurvey;
    private String surveyEnabled;
    private String surveyIds;
    private String rewardValue;
    private String rewardCurrency;
    private String totalQuestions;

    RewardSurveyHandler(Context context, boolean skipSurvey, String surveyEnabled, String surveyIds, String rewardValue, String rewardCurrency, String totalQuestions) {
        super(context);
        this.skipSurvey = skipSurvey;
        this.surveyEnabled = surveyEnabled;
        this.surveyIds = surveyIds;
        this.rewardValue = rewardValue;
        this.rewardCurrency = rewardCurrency;
        this.totalQuestions = totalQuestions;
    }

    @Override
    final void onUploadSuccess() {
        if (!skipSurvey) {
            // Only "yes", in any case, pays the stored reward. rewardValue must then be an integer
            // string or parseInt throws. Anything else reports 0 with an empty currency.
            if (surveyEnabled.equalsIgnoreCase("yes")) {
                SurveyController.listener.onReward(Integer.parseInt(rewardValue), rewardCurrency, totalQuestions);
                return;
            }
            SurveyController.listener.onReward(0, "", totalQuestions);
        }
    }

    @Override
    final void onUploadFailure() {
        SurveyController.listener.onClose();
    }
}
