/*
 * Enumerates fifteen chat kinds starting with none; the order of the constants fixes their ordinal
 * values.
 */
package com.app.cashchat.models;

public enum ChatType {
    none, text, image, video, audio, location, contact, createGroup, document, editGroupName, editGroupImage, exitGroup, sticker, replymsg, statusReply
}
