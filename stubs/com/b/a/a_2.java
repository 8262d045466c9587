/*
 * Stand-in for the crash reporting service the app calls (an outside service that can't be had
 * here): it logs the exception it is given.
 */
package com.b.a;

import android.util.Log;

public final class a_2 {
    public static void a(Throwable e) {
        Log.e("a_2", "caught exception", e);
    }
}
