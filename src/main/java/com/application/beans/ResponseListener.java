/*
 * ApiClient calls exactly one of these two methods per request and passes the answer text.
 */
package com.application.beans;

/**
 * Answers of ApiClient.sendRequest, delivered on the main thread.
 */
public interface ResponseListener {
    void onSuccessResponse(String response);

    void onFailureResponse(String failureReason);
}
