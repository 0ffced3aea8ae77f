/*
 * Declares one callback, onclickString, that hands its implementer a String.
 */
package com.welrera.reverseimagesearch.ads.interfaces;

public interface IClickDialog {
    void onclickString(String text);
}
