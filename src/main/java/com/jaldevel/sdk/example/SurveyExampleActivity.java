/*
 * Activity that registers itself as the SDK callback, fetches a survey in onCreate, and in
 * onSurveyAvailable shows it for the same location. The location field carries the name from the
 * fetch to the show, so both calls name one location. Every other callback only prints its event
 * and reward to standard output; none of them retries or closes the activity.
 */
package com.jaldevel.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.jaldevel.sdk.SdkCallback;

import unnamed.SurveyManager;

/**
 * Example host of the survey SDK: asks for a survey for the location named by the intent's
 * "location" extra ("home" without one), shows it once it is available, and prints each callback.
 */
public class SurveyExampleActivity extends Activity implements SdkCallback {
    private SurveyManager surveyManager;
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A present but null extra gives a null location, not "home", because hasExtra checks only
        // the key.
        location = getIntent().hasExtra("location") ? getIntent().getStringExtra("location") : "home";
        // The activity is both the context and the listener passed to SurveyManager.
        surveyManager = new SurveyManager(this, this);
        surveyManager.fetchSurvey(location);
    }

    private static void print(String event) {
        System.out.println("survey callback: " + event);
    }

    @Override
    public void onSurveyAvailable(int rewardValue, String rewardCurrency, int questionCount) {
        print("onSurveyAvailable " + rewardValue + " " + rewardCurrency + ", " + questionCount + " questions");
        // Showing waits for this callback, so no survey is shown before one is available.
        surveyManager.showSurvey(location);
    }

    @Override
    public void onUnavailable() {
        print("onUnavailable");
    }

    @Override
    public void onReward(int rewardValue, String rewardCurrency, String requestToken) {
        print("onReward " + rewardValue + " " + rewardCurrency);
    }

    @Override
    public void onClose() {
        print("onClose");
    }

    @Override
    public void onSurveyShown() {
        print("onSurveyShown");
    }

    @Override
    public void onSurveyClosed() {
        print("onSurveyClosed");
    }

    @Override
    public void onSurveyAborted() {
        print("onSurveyAborted");
    }

    @Override
    public void onSurveyCompleted() {
        print("onSurveyCompleted");
    }

    @Override
    public void onSurveyCompleted(int rewardValue, String rewardCurrency, String requestToken) {
        print("onSurveyCompleted " + rewardValue + " " + rewardCurrency);
    }

    @Override
    public void onUserDisqualified(int rewardValue, String rewardCurrency, String requestToken) {
        print("onUserDisqualified " + rewardValue + " " + rewardCurrency);
    }
}
