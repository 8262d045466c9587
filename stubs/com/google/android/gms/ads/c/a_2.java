/*
 * Stand-in for the advertising-id client (an ad service, not to be had here), under the name the
 * code calls. It answers the id a device gives when ad tracking is limited: all zeros.
 */
package com.google.android.gms.ads.c;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

import java.io.IOException;

public final class a_2 {
    public static b_2 a(Context context) throws c, d, IOException {
        return new b_2("00000000-0000-0000-0000-000000000000");
    }
}
