/*
 * Declares one callback, onclick, that passes a String value to its implementer.
 */
package com.welrera.reverseimagesearch.ads.interfaces;

public interface IOnClick {
    void onclick(String value);
}
