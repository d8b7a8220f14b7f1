/*
 * Declares two no-argument callbacks, neither returning a value.
 */
package com.app.cashchat.listeners;

public interface VisitListener {
    void getStatusUserList();

    void getAdUserList();
}
