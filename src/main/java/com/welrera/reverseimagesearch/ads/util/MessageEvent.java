/*
 * Holds a single message string, readable through getMessage or the public mMessage field.
 */
package com.welrera.reverseimagesearch.ads.util;

public class MessageEvent {
    public String mMessage;
    public MessageEvent(String message) {
        this.mMessage = message;
    }
    public String getMessage() {
        return mMessage;
    }
}
