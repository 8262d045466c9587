/*
 * Binds the SDK's private preference file to one helper and starts an advertising-id fetch when it
 * is built.
 */
package com.jaldevel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AdIdFetchTask;

/**
 * Holds the SDK's preference file and starts the advertising-id lookup that fills google_ad_id.
 */
public final class SdkHelper {
    private SharedPreferences preferences;

    public SdkHelper(Activity activity) {
        this.preferences = activity.getSharedPreferences("com.survey.one.library.shared.preference", Context.MODE_PRIVATE);
        // The preferences are set before the task starts, so getPreferences already works for
        // anything the task does with this helper.
        new AdIdFetchTask(this, activity).execute();
    }

    public static SharedPreferences getPreferences(SdkHelper helper) {
        return helper.preferences;
    }
}
