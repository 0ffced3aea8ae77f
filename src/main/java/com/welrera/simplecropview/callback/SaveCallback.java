/*
 * SaveRequest passes back the same Uri it was given, once the bitmap has been written.
 */
package com.welrera.simplecropview.callback;

import android.net.Uri;

/**
 * Receives the Uri the bitmap was written to, on the main thread.
 */
public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
