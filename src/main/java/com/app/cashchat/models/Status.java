/*
 * Lists four states in a fixed order, so their ordinals rise from SENDING to READ.
 */
package com.app.cashchat.models;

public enum Status {
    SENDING,
    SENT,
    DELIVERED,
    READ,

}
