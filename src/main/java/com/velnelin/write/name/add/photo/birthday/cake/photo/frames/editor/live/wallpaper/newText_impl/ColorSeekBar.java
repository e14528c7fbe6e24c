/*
 * Draws a rounded bar filled with an even gradient of the colour seeds, plus a round thumb at
 * colorBarPosition, which runs from 0 to maxPosition. Touches map the x coordinate to a position
 * in pick, which redraws and reports the position and the interpolated colour from getColor. The
 * gradient shader is built lazily in onDraw and dropped when the size or the seeds change, so it
 * is rebuilt for the new bar ends or colours.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.newText_impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar: the colour seeds are spread evenly along it as a gradient, and a touch
 * or drag picks the colour under the finger. Positions run from 0 to the max position; each change
 * reaches the OnColorChangeListener.
 */
public class ColorSeekBar extends View {

    /** Used until setColorSeeds is called. */
    private static final int[] DEFAULT_SEEDS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    private int[] colorSeeds = DEFAULT_SEEDS;
    private int maxPosition = 100;
    private int colorBarPosition;
    private float thumbHeight;
    private float barHeight;
    private OnColorChangeListener onColorChangeListener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Thumb and bar sizes are given in dp and turned into pixels here; the thumb size also
        // sets the measured height.
        thumbHeight = 20 * density;
        barHeight = 6 * density;
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(1, maxPosition);
        // Keeps the current position inside the new range; for example, position 80 becomes 50
        // when the max drops to 50.
        colorBarPosition = Math.min(colorBarPosition, this.maxPosition);
        invalidate();
    }

    /**
     * Thumb diameter in dp.
     */
    public void setThumbHeight(float thumbHeightDp) {
        this.thumbHeight = thumbHeightDp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    /**
     * Takes the seeds from an array resource of colours.
     */
    public void setColorSeeds(int resId) {
        TypedArray array = getResources().obtainTypedArray(resId);
        int[] seeds = new int[array.length()];
        for (int i = 0; i < seeds.length; i++) {
            seeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        // An empty array leaves the previous seeds in place; an undefined entry reads as black.
        if (seeds.length > 0) {
            colorSeeds = seeds;
        }
        barPaint.setShader(null);
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    /**
     * The colour at a position: seed i sits at i / (seeds - 1) of the bar, and a position between
     * two seeds mixes them in proportion.
     */
    private int getColor(int position) {
        if (colorSeeds.length == 1) {
            return colorSeeds[0];
        }
        // Positions outside 0..max are clamped first. With the eight default seeds and max 100,
        // position 50 gives unit 0.5 and scaled 3.5, so index 3 (green) with fraction 0.5 toward
        // cyan, giving (0, 255, 128). Position 100 gives scaled 7, clamped to index 6 with
        // fraction 1, which yields the last seed, white.
        float unit = Math.max(0, Math.min(maxPosition, position)) / (float) maxPosition;
        float scaled = unit * (colorSeeds.length - 1);
        int index = Math.min((int) scaled, colorSeeds.length - 2);
        float fraction = scaled - index;
        int from = colorSeeds[index];
        int to = colorSeeds[index + 1];
        return Color.argb(mix(Color.alpha(from), Color.alpha(to), fraction),
                mix(Color.red(from), Color.red(to), fraction),
                mix(Color.green(from), Color.green(to), fraction),
                mix(Color.blue(from), Color.blue(to), fraction));
    }

    private static int mix(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb plus vertical padding, rounded up; the width follows the
        // parent's measure spec.
        int wanted = (int) Math.ceil(thumbHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end points depend on the width, so it is rebuilt on the next draw.
        barPaint.setShader(null);
    }

    private float barLeft() {
        // The bar is inset by half the thumb on each side, so the thumb circle stays inside the
        // view at both ends.
        return getPaddingLeft() + thumbHeight / 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barLeft();
        float right = barRight();
        // Nothing is drawn when the view is too narrow to fit the thumb at both ends.
        if (right <= left) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (barPaint.getShader() == null) {
            // Null positions spread the seeds evenly, matching the i / (seeds - 1) placement that
            // getColor uses, so the thumb's colour matches the bar under it.
            barPaint.setShader(new LinearGradient(left, 0, right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
        }
        barRect.set(left, centerY - barHeight / 2, right, centerY + barHeight / 2);
        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);

        float thumbX = left + (right - left) * colorBarPosition / maxPosition;
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, centerY, thumbHeight / 2, thumbPaint);
        thumbPaint.setColor(getColor(colorBarPosition));
        // The coloured disc has a radius 2 dp smaller than the white one, which leaves a white
        // ring.
        canvas.drawCircle(thumbX, centerY, thumbHeight / 2 - 2 * getResources().getDisplayMetrics().density, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag; it is released again on
                    // up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void pick(float x) {
        float left = barLeft();
        float right = barRight();
        // The inverse of the thumb placement: on a bar from 10 to 210 px, x = 60 gives unit 0.25
        // and position 25 of 100; touches beyond either end clamp to 0 or max.
        float unit = right > left ? (x - left) / (right - left) : 0f;
        unit = Math.max(0f, Math.min(1f, unit));
        colorBarPosition = Math.round(unit * maxPosition);
        invalidate();
        if (onColorChangeListener != null) {
            // There is no alpha bar, so the alpha position is always 0; the colour keeps the
            // seeds' own alpha.
            onColorChangeListener.onColorChangeListener(colorBarPosition, 0, getColor(colorBarPosition));
        }
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
