/*
 * Keeps all image placement in one Matrix, shown through ScaleType.MATRIX. fitImage resets the
 * matrix to the fitted base scale whenever the image or the view size changes. Pinch, double tap
 * and drag then post changes onto it, and applyMatrix shifts the result so the image is centred
 * where it is smaller than the view and fills it where it is larger. Zoom is measured relative to
 * the fitted scale mBaseScale, so 1 means fitted.
 */
package cn.alradex.alradex.base.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image starts fitted to the view and can be zoomed by pinching (up to 4x) or by a
 * double tap (2x, a second double tap fits it again) and moved by dragging while zoomed.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Maps drawable pixels to view pixels. Only uniform scales and translations are ever applied
     * to it.
     */
    private Matrix mMatrix;
    /**
     * Scale from the last fit. getCurrentScale divides by it, so the zoom limits apply relative to
     * the fitted size.
     */
    private float mBaseScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMatrix = new Matrix();
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Clamps the zoom to between 1 and 4 times the fit. At zoom 3, a factor of 1.5
                // becomes 4/3 and ends at 4. At zoom 1.2, a factor of 0.5 becomes 1/1.2 and ends
                // at 1.
                factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fitted size returns straight to the fit.
                if (getCurrentScale() > 1f) {
                    fitImage();
                } else {
                    // Doubles the zoom around the tapped point, taking a fitted image to zoom 2.
                    mMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old position minus new, so they are negated to move the
                // image with the finger. A drag on a fitted image is undone when applyMatrix
                // re-centres it.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        // At construction the view usually has no size yet, so this returns early. onSizeChanged
        // fits the image later.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new image is refitted, which drops any zoom or pan from the previous one.
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits the image and loses the current zoom.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true claims the whole gesture, so its later
        // events keep arriving here.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Scales the image to fit inside the view and centres it.
     */
    private void fitImage() {
        // Also called from the ImageView constructor (android:src), before mMatrix exists.
        Drawable drawable = getDrawable();
        if (mMatrix == null || drawable == null) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        int vw = getWidth();
        int vh = getHeight();
        // An unknown intrinsic size, or a view that is not laid out yet, leaves the matrix
        // unchanged.
        if (dw <= 0 || dh <= 0 || vw <= 0 || vh <= 0) {
            return;
        }
        // Example: a 1000x500 image in a 400x400 view gives min(0.4, 0.8) = 0.4. The image shows
        // at 400x200 and is shifted down by (400 - 200) / 2 = 100.
        mBaseScale = Math.min((float) vw / dw, (float) vh / dh);
        mMatrix.setScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((vw - dw * mBaseScale) / 2f, (vh - dh * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // The scale is always uniform, so the x scale alone gives the zoom.
        return values[Matrix.MSCALE_X] / mBaseScale;
    }

    /**
     * Keeps the image centred where it is smaller than the view and its edges at the view's edges
     * where it is larger, then shows the matrix.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to find where the image currently sits in
        // the view.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        mMatrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                correction(rect.top, rect.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    /**
     * Returns the shift along one axis that applyMatrix adds to the matrix.
     */
    private static float correction(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // Example: an image 200 wide starting at 50 in a 400-wide view gives (400 - 200) / 2 -
            // 50 = 50, moving the start to 100, which is centred.
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            // A larger image whose left or top edge has moved inside the view is pulled back so
            // that edge sits at 0.
            return -start;
        }
        if (end < viewSize) {
            // Example: in a 400-wide view, an image spanning -500 to 300 gets a shift of 100, so
            // its right edge meets the view's edge.
            return viewSize - end;
        }
        return 0;
    }
}
