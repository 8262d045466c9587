/*
 * Handles the outcome of a pending-response upload started by SurveyUploader. It passes the
 * outcome to the shared SurveyController.listener, using the reward details captured at
 * construction.
 */
package unnamed;

import android.content.Context;

/**
 * After a successful upload it reports the reward unless userDisqualified is set. A failed upload
 * closes instead.
 */
final class RewardSurveyHandler extends SurveyUploader {
    private boolean userDisqualified;
    private String rewardEnabled;
    private String location;
    private String rewardValue;
    private String rewardCurrency;
    private String requestToken;

    RewardSurveyHandler(Context context, boolean userDisqualified, String rewardEnabled, String location, String rewardValue, String rewardCurrency, String requestToken) {
        super(context);
        this.userDisqualified = userDisqualified;
        this.rewardEnabled = rewardEnabled;
        this.location = location;
        this.rewardValue = rewardValue;
        this.rewardCurrency = rewardCurrency;
        this.requestToken = requestToken;
    }

    @Override
    final void onUploadSuccess() {
        if (!userDisqualified) {
            // The comparison ignores case, so "YES" also counts. A non-numeric rewardValue makes
            // parseInt throw NumberFormatException.
            if (rewardEnabled.equalsIgnoreCase("yes")) {
                SurveyController.listener.onReward(Integer.parseInt(rewardValue), rewardCurrency, requestToken);
                return;
            }
            // When rewards are off, the listener still receives an event, with amount 0 and an
            // empty currency. A disqualified user gets no event at all.
            SurveyController.listener.onReward(0, "", requestToken);
        }
    }

    @Override
    final void onUploadFailure() {
        SurveyController.listener.onClose();
    }
}
