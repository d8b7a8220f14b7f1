/*
 * Declares three call callbacks, each taking one boolean flag.
 */
package com.app.cashchat.listeners;

public interface VideoCallListener {
    void onAcceptCall(boolean myVideoStatus);

    void onEndCall(boolean sendToOther);

    void onEndCallOther(boolean sendToOther);
}
