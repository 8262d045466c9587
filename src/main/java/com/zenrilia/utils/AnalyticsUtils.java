/*
 * Sets the tracker's screen name ("&cd") before each event. Because set persists on the tracker,
 * this screen name stays on later hits from the same tracker until it is set again. Events carry
 * no value.
 */
package com.zenrilia.utils;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zenrilia.activities.ActivityMain;

/**
 * Sends events to the analytics tracker.
 */
public class AnalyticsUtils {
	public static void trackEvent(String screen, String category, String action, String label) {
		EasyTracker tracker = EasyTracker.getTracker(ActivityMain.TRACKING_ID);
		tracker.set("&cd", screen);
		tracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}
}
