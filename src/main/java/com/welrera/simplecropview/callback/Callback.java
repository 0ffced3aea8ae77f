/*
 * runInBackground posts any Throwable from a crop or save request here, on the main thread.
 */
package com.welrera.simplecropview.callback;

/**
 * Common part of the crop view's callbacks: a failed request reports its cause here.
 */
public interface Callback {
    void onError(Throwable e);
}
