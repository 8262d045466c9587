/*
 * ApiHelper passes the request type back as responseType; it is one of the ApiConstants strings.
 */
package com.zenrilia.utils;

/**
 * Receives the app API's reply to a request sent through ApiHelper, on the UI thread. The
 * response is null when the request failed.
 */
public interface ResponseCallback {
    void handleResponse(String response, String responseType);
}
