/*
 * handleResponse receives the same strings back as its response type, so a callback tells its
 * replies apart by comparing them against these constants.
 */
package com.zenrilia.utils;

/**
 * Request types of the app's API; each is also the path of its endpoint.
 */
public final class ApiConstants {
    public static final String TRANSFER_REQUEST_TYPE = "moneyTransfer";
    public static final String OTP_REQUEST_TYPE = "sendOtp";
    public static final String OTP_VERIFY_REQUEST_TYPE = "verifyOtp";
    public static final String RECHARGE_REQUEST_TYPE = "recharge";
}
