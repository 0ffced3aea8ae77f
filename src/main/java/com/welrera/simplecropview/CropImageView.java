/*
 * Keeps one crop frame over the area where the drawable is drawn. The frame is built lazily from
 * initialFrameScale on the first draw or touch, and dropped whenever the image, view size, scale
 * or crop switch changes. Touches move it or, in FREE mode, drag its corners, always kept inside
 * that area. A crop first turns the frame into fractions of the shown image on the calling thread.
 * A worker thread then decodes the source at full size and cuts the same share. Save compresses a
 * bitmap to a Uri. Results and errors both reach their callbacks through a main-looper handler.
 */
package com.welrera.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welrera.simplecropview.callback.Callback;
import com.welrera.simplecropview.callback.CropCallback;
import com.welrera.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An ImageView that, while crop is enabled, shows a movable (and in FREE mode resizable) frame over
 * the image, and crops or saves bitmaps off the main thread.
 */
public class CropImageView extends AppCompatImageView {

    public enum CropMode { FREE }

    /**
     * The corner indices run clockwise from top-left, matching the arrays in cornerAt.
     * onTouchEvent relies on 0 and 3 being the left corners and on 0 and 1 being the top ones.
     */
    private static final int NONE = -1, MOVE = 4; // touch modes; 0..3 are the corners LT, RT, RB, LB

    /**
     * Carries results and errors from worker threads back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pixels per dp; it sizes the stroke, the handles, the touch zone and the minimum frame side.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean cropEnabled = true;
    private CropMode cropMode = CropMode.FREE;
    private float initialFrameScale = 1f;
    private RectF frame; // in view coordinates; null until drawn with crop enabled
    /**
     * Set on each press to NONE, MOVE or a corner index, and kept until the gesture ends.
     */
    private int touchMode = NONE;
    /**
     * Position of the previous event; a MOVE drag shifts the frame by the difference from it.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        // Dropping the frame means that switching crop back on starts from a fresh centred frame.
        frame = null;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setInitialFrameScale(float scale) {
        // Clamped to 0.01..1: for example, 1.5 becomes 1, a frame over the whole image, and 0
        // becomes 0.01.
        initialFrameScale = Math.max(0.01f, Math.min(1f, scale));
        frame = null;
        invalidate();
    }

    /** The shown bitmap, whether set with setImageBitmap or as a BitmapDrawable (e.g. by Glide). */
    public Bitmap getImageBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The old frame was placed for the old image, so it is rebuilt, centred, on the next draw
        // or touch.
        frame = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The image area moves with the view size, so the frame is rebuilt on the next draw or
        // touch.
        frame = null;
    }

    /** Where the drawable is drawn, in view coordinates; null when there is nothing shown. */
    private RectF imageRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        // Maps the drawable's bounds through the image matrix, then adds padding, because the
        // matrix applies inside the padding. For example, bounds 0,0,100,50 scaled by 2 with top
        // padding 10 give 0,10,200,110.
        RectF r = new RectF(d.getBounds());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        // A zero-size area counts as no image, which also keeps frameFraction from dividing by
        // zero.
        return r.width() > 0 && r.height() > 0 ? r : null;
    }

    /**
     * On first use, centres the frame with each side scaled by initialFrameScale. For example, a
     * 400 x 200 area at 0.75 gives a 300 x 150 frame with margins of 50 and 25.
     */
    private RectF frame(RectF img) {
        if (frame == null) {
            float w = img.width() * initialFrameScale, h = img.height() * initialFrameScale;
            frame = new RectF(img.centerX() - w / 2, img.centerY() - h / 2, img.centerX() + w / 2, img.centerY() + h / 2);
        }
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF img = cropEnabled ? imageRect() : null;
        if (img == null) return;
        RectF f = frame(img);
        // Four strips dim the image around the frame: full-width bands above and below it, then
        // the pieces to its left and right, so no area is darkened twice.
        canvas.drawRect(img.left, img.top, img.right, f.top, dimPaint);
        canvas.drawRect(img.left, f.bottom, img.right, img.bottom, dimPaint);
        canvas.drawRect(img.left, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, img.right, f.bottom, dimPaint);
        // The outline and the handles share framePaint, so its style is set before each use.
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(f, framePaint);
        if (cropMode == CropMode.FREE) {
            framePaint.setStyle(Paint.Style.FILL);
            float r = 6 * density;
            canvas.drawCircle(f.left, f.top, r, framePaint);
            canvas.drawCircle(f.right, f.top, r, framePaint);
            canvas.drawCircle(f.right, f.bottom, r, framePaint);
            canvas.drawCircle(f.left, f.bottom, r, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF img = cropEnabled ? imageRect() : null;
        if (img == null) return super.onTouchEvent(event);
        RectF f = frame(img);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners come first: a press in a corner's zone drags that corner, and only a
                // press elsewhere inside the frame moves the whole frame.
                touchMode = cropMode == CropMode.FREE ? cornerAt(f, x, y) : NONE;
                if (touchMode == NONE && f.contains(x, y)) touchMode = MOVE;
                // Declining the press means the rest of this gesture goes elsewhere.
                if (touchMode == NONE) return false;
                // Keeps a scrolling parent from taking over the drag mid-gesture.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    // The step is clamped at the image edges. For example, with the frame 10 px
                    // from the right edge, a 30 px drag to the right moves it only 10 px.
                    float dx = Math.max(img.left - f.left, Math.min(x - lastX, img.right - f.right));
                    float dy = Math.max(img.top - f.top, Math.min(y - lastY, img.bottom - f.bottom));
                    f.offset(dx, dy);
                } else if (touchMode != NONE) {
                    // The minimum side is 48 dp, but never more than the image's shorter side.
                    float min = Math.min(48 * density, Math.min(img.width(), img.height()));
                    // Each dragged edge follows the finger but stays inside the image and at least
                    // min away from the opposite edge.
                    if (touchMode == 0 || touchMode == 3) f.left = Math.max(img.left, Math.min(x, f.right - min));
                    else f.right = Math.min(img.right, Math.max(x, f.left + min));
                    if (touchMode < 2) f.top = Math.max(img.top, Math.min(y, f.bottom - min));
                    else f.bottom = Math.min(img.bottom, Math.max(y, f.top + min));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                break;
        }
        // Stored after every event, the press included, so the first MOVE measures from the press
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    private int cornerAt(RectF f, float x, float y) {
        // A hit is within 24 dp on both axes, far wider than the 6 dp handle. Corners are tried in
        // order, so where zones overlap on a small frame, the lower index wins.
        float r = 24 * density;
        float[] xs = {f.left, f.right, f.right, f.left}, ys = {f.top, f.top, f.bottom, f.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - xs[i]) <= r && Math.abs(y - ys[i]) <= r) return i;
        }
        return NONE;
    }

    /** The frame as fractions of the shown image (0..1 on each side); the whole image when no frame. */
    private RectF frameFraction() {
        RectF img = imageRect();
        if (img == null || frame == null) return new RectF(0, 0, 1, 1);
        // For example, an image spanning x 100 to 500 and a frame spanning 200 to 400 give left
        // 0.25 and right 0.75.
        return new RectF((frame.left - img.left) / img.width(), (frame.top - img.top) / img.height(),
                (frame.right - img.left) / img.width(), (frame.bottom - img.top) / img.height());
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(sourceUri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    public class CropRequest {
        private final Uri sourceUri;

        CropRequest(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        /** Loads the image at the Uri and delivers the part under the frame. */
        public void execute(final CropCallback callback) {
            // Read before the worker starts, so frame moves made after execute do not change this
            // crop.
            final RectF fr = frameFraction();
            runInBackground(callback, () -> {
                Bitmap src;
                try (InputStream in = openInput(sourceUri)) {
                    src = BitmapFactory.decodeStream(in);
                }
                if (src == null) throw new IOException("Cannot decode " + sourceUri);
                int w = src.getWidth(), h = src.getHeight();
                // For example, fractions 0.25..0.75 across and 0..1 down on a 1200 x 800 source
                // give the rect 300,0,900,800.
                Rect r = new Rect(Math.round(fr.left * w), Math.round(fr.top * h), Math.round(fr.right * w), Math.round(fr.bottom * h));
                // intersect trims rounding overshoot to the bitmap, and a crop with no area left
                // becomes an error.
                if (!r.intersect(0, 0, w, h) || r.isEmpty()) throw new IOException("Empty crop frame");
                final Bitmap cropped = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
                mainHandler.post(() -> callback.onSuccess(cropped));
            });
        }
    }

    public class SaveRequest {
        private final Bitmap bitmap;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Writes the bitmap to the Uri, PNG for a ".png" name and JPEG otherwise, and delivers the Uri. */
        public void execute(final Uri saveUri, final SaveCallback callback) {
            runInBackground(callback, () -> {
                if (bitmap == null) throw new IOException("No bitmap to save");
                // String.valueOf turns a missing last segment into "null", which takes the JPEG
                // branch, and lowercasing lets "A.PNG" count as PNG.
                String name = String.valueOf(saveUri.getLastPathSegment()).toLowerCase();
                Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                try (OutputStream out = openOutput(saveUri)) {
                    // A null stream or a failed compress becomes an IOException, which goes to
                    // onError; PNG ignores the quality value.
                    if (out == null || !bitmap.compress(format, 100, out)) throw new IOException("Cannot write " + saveUri);
                }
                mainHandler.post(() -> callback.onSuccess(saveUri));
            });
        }
    }

    private interface Work {
        void run() throws Exception;
    }

    /**
     * Each request runs on its own new thread. Any Throwable it throws goes to onError on the main
     * thread, while success is posted by the work itself.
     */
    private void runInBackground(final Callback callback, final Work work) {
        new Thread(() -> {
            try {
                work.run();
            } catch (final Throwable e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }).start();
    }

    // file:// Uris are opened directly (as ContentResolver does); other schemes go through it.
    private InputStream openInput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new FileInputStream(new File(uri.getPath()));
        return getContext().getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        // Opened the same way as openInput. A null stream from the content resolver is treated by
        // SaveRequest as a failure.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new FileOutputStream(new File(uri.getPath()));
        return getContext().getContentResolver().openOutputStream(uri);
    }
}
