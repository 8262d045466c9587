/*
 * Stand-in for the crash reporting service the app calls (an outside service that can't be had
 * here): it logs the exception it is given.
 */
package com.reporting.errors;

import android.util.Log;

public final class ErrorReporter {
    public static void report(Throwable e) {
        Log.e("ErrorReporter", "caught exception", e);
    }
}
