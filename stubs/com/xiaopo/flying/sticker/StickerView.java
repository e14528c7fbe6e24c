// Small replacement for the outside sticker library (not served here), written from this app's
// calls to it.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its children. The selected sticker gets a border and a
 * delete circle at its top-left corner. One finger on a sticker selects and drags it, a second
 * finger pinch-scales it, a tap on the delete circle removes it. Touches that miss every sticker
 * are left to the children and the parents.
 */
public class StickerView extends FrameLayout {

    /** What the app added last: the editors set 1 before adding text and 2 before a picture. */
    public static int sticker_clk;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int DELETE = 3;
    /** A new sticker larger than this share of the view is scaled down to it. */
    private static final float MAX_NEW_SHARE = 0.8f;

    private final List<Sticker> stickers = new ArrayList<>();
    /** Stickers added before the view had a size; they are centred once it has one. */
    private final List<Sticker> unplaced = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final int touchSlop;
    private final int doubleTapTimeout;

    private Sticker current;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener listener;

    private int mode = NONE;
    private final Matrix startMatrix = new Matrix();
    private float downX;
    private float downY;
    private boolean moved;
    private float startSpacing;
    private float startStickerWidth;
    private float midX;
    private float midY;
    private Sticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setShadowLayer(density, 0, 0, 0xFF000000);
        handlePaint.setColor(0xFFE53935);
        crossPaint.setColor(0xFFFFFFFF);
        crossPaint.setStrokeWidth(2 * density);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
        setWillNotDraw(false);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** A locked view ignores touches and shows no handles. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            mode = NONE;
        }
        invalidate();
    }

    /** When constrained, a dragged sticker's centre stays inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Drops the selection, so nothing shows a border or a delete circle. */
    public void disable() {
        current = null;
        mode = NONE;
        invalidate();
    }

    /** Adds the sticker centred (scaled down if it is too big), selected and on top. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        current = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    private void place(Sticker sticker) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float scale = 1f;
        if (w > 0 && h > 0) {
            scale = Math.min(1f, Math.min(MAX_NEW_SHARE * getWidth() / w, MAX_NEW_SHARE * getHeight() / h));
        }
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null && !locked) {
            float[] c = current.getMappedCorners();
            Path border = new Path();
            border.moveTo(c[0], c[1]);
            border.lineTo(c[2], c[3]);
            border.lineTo(c[4], c[5]);
            border.lineTo(c[6], c[7]);
            border.close();
            canvas.drawPath(border, borderPaint);
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            float arm = handleRadius * 0.45f;
            canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, crossPaint);
            canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, crossPaint);
        }
    }

    /** Takes a touch from the children only when it starts on a sticker or the delete circle. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        return onDeleteHandle(event.getX(), event.getY()) || stickerAt(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return down(event.getX(), event.getY());
            case MotionEvent.ACTION_POINTER_DOWN:
                if (current != null && mode == DRAG && event.getPointerCount() == 2) {
                    startSpacing = spacing(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    startMatrix.set(current.getMatrix());
                    float[] c = current.getMappedCorners();
                    startStickerWidth = (float) Math.hypot(c[2] - c[0], c[3] - c[1]);
                    mode = ZOOM;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    // The remaining finger does not drag on, so the sticker does not jump.
                    mode = NONE;
                    if (listener != null) {
                        listener.onStickerZoomFinished(current);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                up(event.getX(), event.getY(), event.getEventTime());
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    private boolean down(float x, float y) {
        downX = x;
        downY = y;
        moved = false;
        if (onDeleteHandle(x, y)) {
            mode = DELETE;
            return true;
        }
        Sticker hit = stickerAt(x, y);
        if (hit == null) {
            mode = NONE;
            return false;
        }
        current = hit;
        startMatrix.set(hit.getMatrix());
        mode = DRAG;
        if (listener != null) {
            listener.onStickerClicked(hit);
        }
        invalidate();
        return true;
    }

    private void move(MotionEvent event) {
        if (current == null) {
            return;
        }
        if (mode == DRAG) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (!moved && Math.hypot(dx, dy) < touchSlop) {
                return;
            }
            moved = true;
            Matrix matrix = current.getMatrix();
            matrix.set(startMatrix);
            matrix.postTranslate(dx, dy);
            if (constrained) {
                keepCentreInside(current);
            }
            invalidate();
        } else if (mode == ZOOM && event.getPointerCount() >= 2 && startSpacing > 0) {
            float scale = spacing(event) / startSpacing;
            // It does not shrink below twice the delete circle, so it can still be touched.
            if (startStickerWidth > 0) {
                scale = Math.max(scale, Math.min(1f, 4 * handleRadius / startStickerWidth));
            }
            Matrix matrix = current.getMatrix();
            matrix.set(startMatrix);
            matrix.postScale(scale, scale, midX, midY);
            invalidate();
        }
    }

    private void up(float x, float y, long time) {
        Sticker sticker = current;
        if (mode == DELETE) {
            if (sticker != null && onDeleteHandle(x, y)) {
                stickers.remove(sticker);
                unplaced.remove(sticker);
                current = null;
                invalidate();
                if (listener != null) {
                    listener.onStickerDeleted(sticker);
                }
            }
        } else if (mode == DRAG && sticker != null) {
            if (moved) {
                if (listener != null) {
                    listener.onStickerDragFinished(sticker);
                }
            } else if (sticker == lastTapped && time - lastTapTime <= doubleTapTimeout) {
                lastTapped = null;
                if (listener != null) {
                    listener.onStickerDoubleTapped(sticker);
                }
            } else {
                lastTapped = sticker;
                lastTapTime = time;
            }
        }
        mode = NONE;
    }

    /** The topmost sticker under the point, or null. */
    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private boolean onDeleteHandle(float x, float y) {
        if (current == null) {
            return false;
        }
        float[] corners = current.getMappedCorners();
        // A little larger than the drawn circle, so it is easy to hit with a finger.
        return Math.hypot(x - corners[0], y - corners[1]) <= handleRadius * 1.5f;
    }

    private void keepCentreInside(Sticker sticker) {
        float[] centre = sticker.getMappedCenter();
        float x = Math.max(0, Math.min(getWidth(), centre[0]));
        float y = Math.max(0, Math.min(getHeight(), centre[1]));
        sticker.getMatrix().postTranslate(x - centre[0], y - centre[1]);
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * What the editors hear from the view. This replacement has no flip gesture, so
     * onStickerFlipped is never called; the editors' overrides of it do nothing.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
