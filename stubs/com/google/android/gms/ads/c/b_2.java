/*
 * Stand-in for the advertising-id client's answer (an ad service, not to be had here): a() is the id.
 */
package com.google.android.gms.ads.c;

public final class b_2 {
    private final String id;

    b_2(String id) {
        this.id = id;
    }

    public String a() {
        return id;
    }
}
