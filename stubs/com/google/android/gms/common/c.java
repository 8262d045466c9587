/*
 * Stand-in for the ad services' "not available" exception, under the name the code catches.
 */
package com.google.android.gms.common;

public final class c extends Exception {
}
