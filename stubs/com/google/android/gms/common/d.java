/*
 * Stand-in for the ad services' "repairable" exception, under the name the code catches.
 */
package com.google.android.gms.common;

public final class d extends Exception {
}
