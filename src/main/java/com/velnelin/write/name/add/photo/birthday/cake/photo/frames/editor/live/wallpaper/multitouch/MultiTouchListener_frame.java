package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the photo behind a frame: one finger drags the view, two fingers pinch-zoom
 * it. The view keeps its layout; only its translation and scale change.
 */
public class MultiTouchListener_frame implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 8f;

    private float lastRawX, lastRawY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float startSpan;
    private float startScale;
    private boolean zooming;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpan = span(view, event);
                    startScale = view.getScaleX();
                    zooming = startSpan > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    float scale = startScale * span(view, event) / startSpan;
                    scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!zooming && event.findPointerIndex(activePointerId) == 0) {
                    // Raw coordinates are screen coordinates, so moving the view does not feed
                    // back into the next delta.
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    view.setTranslationX(view.getTranslationX() + rawX - lastRawX);
                    view.setTranslationY(view.getTranslationY() + rawY - lastRawY);
                    lastRawX = rawX;
                    lastRawY = rawY;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging does not resume with the remaining finger until it is lifted, so the
                // view does not jump.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                zooming = false;
                break;
        }
        return true;
    }

    /**
     * Distance between the first two pointers on screen. Pointer coordinates are local to the view,
     * which is scaled, so they are multiplied back by its scale.
     */
    private static float span(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
