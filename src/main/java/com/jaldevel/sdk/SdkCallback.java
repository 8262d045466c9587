package com.jaldevel.sdk;

/**
 * The callback a host hands to SurveyManager: every survey event of SurveyListener.
 */
public interface SdkCallback extends SurveyListener {
}
