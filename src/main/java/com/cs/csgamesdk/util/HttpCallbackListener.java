/*
 * Receives the outcome of a request: the JSON reply on success, or an error text.
 */
package com.cs.csgamesdk.util;

import org.json.JSONObject;

public interface HttpCallbackListener {
    void callbackSuccess(JSONObject response);

    void callbackError(String error);
}
