/*
 * Callbacks covering a survey's lifetime, from availability through showing to reward, completion,
 * abort or disqualification.
 */
package com.jaldevel.sdk;

/**
 * Events of a survey's life that the host hears of. Hosts implement SdkCallback, the same type
 * under the name they hand to SurveyManager.
 */
public interface SurveyListener {
    void onUnavailable();

    /**
     * questionCount is the survey's number of questions; the example host shows the survey when it
     * hears this.
     */
    void onSurveyAvailable(int rewardValue, String rewardCurrency, int questionCount);

    void onReward(int rewardValue, String rewardCurrency, String requestToken);

    void onClose();

    void onSurveyShown();

    void onSurveyClosed();

    void onSurveyAborted();

    /**
     * Two overloads: one with reward details and one without.
     */
    void onSurveyCompleted();

    void onSurveyCompleted(int rewardValue, String rewardCurrency, String requestToken);

    void onUserDisqualified(int rewardValue, String rewardCurrency, String requestToken);
}
