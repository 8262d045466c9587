/*
 * Stand-in for the crash reporting service the app calls (an outside service that can't be had
 * here): it logs the exception it is given.
 */
package com.reporting.crash;

import android.util.Log;

public final class CrashReporter {
    public static void logException(Throwable e) {
        Log.e("CrashReporter", "caught exception", e);
    }
}
