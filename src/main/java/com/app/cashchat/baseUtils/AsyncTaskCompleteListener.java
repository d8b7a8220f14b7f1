package com.app.cashchat.baseUtils;

import org.json.JSONObject;

/**
 * Receives a PostHelper answer (null when the request failed) with the caller's service code.
 */
public interface AsyncTaskCompleteListener {
    /**
     * Called on the main thread; check response for null before reading it.
     */
    void onTaskCompleted(JSONObject response, int serviceCode);
}
