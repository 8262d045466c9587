/*
 * Stand-in for Google Analytics v3's EasyTracker (an outside analytics service that can't be had
 * here), under the names the app calls. It keeps the fields set and the hits sent, in memory;
 * nothing leaves the process.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    /** Every hit sent, each with the tracker's fields at the time merged in. */
    public static final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private final Map<String, String> fields = new HashMap<String, String>();

    /**
     * Ignores the context; Google Analytics v3's EasyTracker reads its settings, such as the
     * tracking id, from app resources through it.
     */
    public static EasyTracker getInstance(Context context) {
        return INSTANCE;
    }

    /** The tracker for a tracking id; this stand-in keeps one tracker for all ids. */
    public static EasyTracker getTracker(String trackingId) {
        return INSTANCE;
    }

    /** Sets a field (such as "&cd", the screen name) sent with every later hit. */
    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<String, String>(fields);
        merged.putAll(hit);
        synchronized (hits) {
            hits.add(merged);
        }
    }
}
