/*
 * Action addresses are built on ApiHelper.apiUrl, so changing that property moves them as well.
 * The action is appended directly after the API address's final "/".
 */
package com.zenrilia.utils;

import android.content.Context;

/**
 * Addresses of the app API's actions.
 */
public class EventLogger {
	/** The API's address (ApiHelper's setting) joined with the action. */
	public static String getActionUrl(Context context, String action) {
		return ApiHelper.apiUrl(context) + action;
	}
}
