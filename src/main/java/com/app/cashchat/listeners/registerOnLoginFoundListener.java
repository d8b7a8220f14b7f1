/*
 * Declares one callback that hands an int return status over.
 */
package com.app.cashchat.listeners;

public interface registerOnLoginFoundListener {
    void onLoginFound(int returnStatus);
}
