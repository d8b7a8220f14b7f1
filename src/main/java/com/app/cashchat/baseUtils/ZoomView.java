/*
 * Three matrices place the picture: baseMatrix fits the drawable into the padded view, zoomMatrix
 * holds the user's zoom and pan in view coordinates, and drawMatrix is base followed by zoom,
 * which is what the ImageView draws. Every change to zoomMatrix goes through applyMatrix, which
 * first runs keepInBounds so the picture cannot drift off its edges. currentZoom mirrors the scale
 * held in zoomMatrix, and zoomBy keeps the two in step. Touch events feed the pinch and tap
 * detectors and then the one-finger pan. A new picture or a new view size resets everything to the
 * fitted state.
 */
package com.app.cashchat.baseUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView whose picture can be pinch-zoomed and dragged, used by the full-screen ad viewer.
 * The picture starts fitted and centred in the view (zoom 1); two fingers zoom it between
 * its minimum and maximum zoom around the focus point, one finger pans it while
 * zoomed (never past its edges), and a double tap toggles between fitted and
 * {@link #DOUBLE_TAP_ZOOM}x. Being an ImageView, it is loaded like any other (Glide, setImageBitmap).
 */
public class ZoomView extends AppCompatImageView {

    public static final float DOUBLE_TAP_ZOOM = 2.5f;

    /**
     * Rebuilt only by updateBaseMatrix, and left as identity until there is a drawable and a
     * laid-out size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds scale and translation applied after the fit, in view pixels.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Scratch matrix shared by applyMatrix and displayRect, and overwritten by each of them.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by displayRect, so its result must be read before the next call.
     */
    private final RectF rect = new RectF();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    private float minZoom = 1f;
    private float maxZoom = 4f;
    /**
     * Always clamped by zoomBy to the range minZoom..maxZoom.
     */
    private float currentZoom = 1f;
    /**
     * Last position of the tracked finger, used as the origin of the next pan step.
     */
    private float lastX;
    private float lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean zoomEnabled = true;

    public ZoomView(Context context) {
        super(context);
        setUp(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context);
    }

    private void setUp(Context context) {
        // The image matrix only takes effect in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so it multiplies
                // currentZoom: for example 1.5 times 1.1 gives 1.65.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled) {
                    return false;
                }
                // The small tolerance lets float drift after pinching back down still count as
                // fitted.
                if (currentZoom > minZoom + 0.01f) {
                    resetZoom();
                } else {
                    // From fitted, zoomBy(2.5) scales around the tapped point, so that spot stays
                    // under the finger.
                    setZoom(Math.min(DOUBLE_TAP_ZOOM, maxZoom), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This only fires after the double-tap timeout, so a double tap never also counts
                // as a click.
                return performClick();
            }
        });
        setClickable(true);
        // Width is still 0 here, so the base fit stays identity until onSizeChanged.
        resetZoom();
    }

    /**
     * The scale type stays MATRIX: the view places the picture itself.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any type passed in, including one set from XML, is replaced, so the matrix placement
        // cannot be switched off.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so zoom and pan are discarded on a resize.
        resetZoom();
    }








    public boolean isZoomed() {
        // Measured against 1, not minZoom.
        return currentZoom > 1.0001f;
    }

    /** Back to the picture fitted and centred, zoom 1. */
    public void resetZoom() {
        // ImageView's constructor may set the picture before this class's fields exist.
        if (zoomMatrix == null) {
            return;
        }
        zoomMatrix.reset();
        currentZoom = 1f;
        // When minZoom is above 1, the view starts at minZoom around its centre instead of at the
        // plain fit.
        if (minZoom > 1f) {
            zoomMatrix.postScale(minZoom, minZoom, getWidth() / 2f, getHeight() / 2f);
            currentZoom = minZoom;
        }
        // The drawable or size may have changed, so the fit is rebuilt before composing.
        updateBaseMatrix();
        applyMatrix();
    }

    /** Zooms to {@code zoom} around the view's centre. */
    public void setZoom(float zoom) {
        setZoom(zoom, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms to {@code zoom} keeping the point (focusX, focusY) of the view in place. */
    public void setZoom(float zoom, float focusX, float focusY) {
        // Turns an absolute zoom into a factor: at zoom 2, asking for 3 gives 1.5, which zoomBy
        // still clamps.
        zoomBy(zoom / currentZoom, focusX, focusY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, or with zoom off, the default ImageView handling (clicks) applies.
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event before the pan logic, so a pinch or double tap is
        // recognised alongside it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                // The tracked pointer is not in this event, so this move is ignored.
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // Panning is skipped during a pinch and at fit; at fit keepInBounds would centre
                // the picture again anyway.
                if (!scaleDetector.isInProgress() && isZoomed()) {
                    zoomMatrix.postTranslate(x - lastX, y - lastY);
                    applyMatrix();
                }
                // Updated even when not panning, so a pan that starts later does not jump.
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // When the tracked finger lifts, tracking moves to another one (index 1 if
                    // index 0 lifted, else 0), which avoids a jump.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Keep the rest of the gesture while zoomed, so a parent does not take the drag.
        if (isZoomed() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming DOWN is what makes the later MOVE and UP events arrive here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // At fit the parent (for example a pager) may take horizontal swipes.
        if (!isZoomed() || getDrawable() == null) {
            return false;
        }
        RectF bounds = displayRect();
        if (direction < 0) {
            // Returns true while part of the picture still lies past that edge; the half-pixel
            // tolerance absorbs rounding after keepInBounds.
            return bounds.left < -0.5f;
        }
        return bounds.right > getWidth() + 0.5f;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // A degenerate factor would corrupt both currentZoom and the matrix.
        if (Float.isNaN(factor) || Float.isInfinite(factor) || factor <= 0f) {
            return;
        }
        // Example: at 3.5 with factor 1.5, 5.25 is clamped to 4, so the applied step is 4 / 3.5,
        // about 1.143.
        float target = Math.max(minZoom, Math.min(maxZoom, currentZoom * factor));
        float applied = target / currentZoom;
        zoomMatrix.postScale(applied, applied, focusX, focusY);
        currentZoom = target;
        applyMatrix();
    }

    /** Fits the drawable into the view and centres it (the zoom-1 placement). */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable or a laid-out size, the base stays identity.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as plain colours, report -1 and are not fitted.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
        // CENTER keeps the aspect ratio: 2000x1000 in 1000x1000 scales by 0.5 to 1000x500, centred
        // 250 from the top.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    /** Combines fit and zoom, keeps the picture on screen and hands the result to the ImageView. */
    private void applyMatrix() {
        if (zoomMatrix == null) {
            return;
        }
        // The edge correction is written into zoomMatrix before composing, so it lasts across
        // later gestures.
        keepInBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    private RectF displayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            rect.setEmpty();
            return rect;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the picture's own rectangle through fit and zoom to give its on-screen bounds.
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * A picture larger than the view may not leave a gap at an edge; a smaller one stays centred.
     */
    private void keepInBounds() {
        if (getDrawable() == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        RectF bounds = displayRect();
        float width = getWidth();
        float height = getHeight();
        float dx = 0f;
        float dy = 0f;
        // Example with a 1000-wide view: an 800-wide picture at left 0 moves by 100 to centre; a
        // 2500-wide one at left 50 moves by -50 to close the gap.
        if (bounds.width() <= width) {
            dx = (width - bounds.width()) / 2f - bounds.left;
        } else if (bounds.left > 0f) {
            dx = -bounds.left;
        } else if (bounds.right < width) {
            dx = width - bounds.right;
        }
        if (bounds.height() <= height) {
            dy = (height - bounds.height()) / 2f - bounds.top;
        } else if (bounds.top > 0f) {
            dy = -bounds.top;
        } else if (bounds.bottom < height) {
            dy = height - bounds.bottom;
        }
        zoomMatrix.postTranslate(dx, dy);
    }
}
