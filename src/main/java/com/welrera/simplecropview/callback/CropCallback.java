/*
 * CropRequest posts the bitmap it cut from the full-size source here, through the view's main
 * handler.
 */
package com.welrera.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * Receives the part of the image under the crop frame, on the main thread.
 */
public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
