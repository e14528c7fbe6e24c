// Small replacement for the outside sticker library (not served here), written from this app's
// calls to it.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A text sticker. Its box is the laid-out text plus a margin, so it grows and shrinks with the
 * text; when that happens after it is placed, it keeps its centre. Colour, shader and shadow only
 * change the paint, so they show at the next draw.
 */
public class TextSticker extends Sticker {

    private static final float MAX_TEXT_SIZE_SP = 48f;
    private static final float MIN_TEXT_SIZE_SP = 12f;
    private static final float MARGIN_DP = 8f;
    /** resizeText() fits the widest line into this share of the screen's width. */
    private static final float MAX_WIDTH_OF_SCREEN = 0.7f;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private final int margin;
    private final int maxTextWidth;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;
    private int width;
    private int height;

    public TextSticker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE_SP, metrics);
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, metrics);
        margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_DP, metrics));
        maxTextWidth = Math.max(1, Math.round(metrics.widthPixels * MAX_WIDTH_OF_SCREEN));
        paint.setColor(0xFF000000);
        paint.setTextSize(maxTextSize);
        relayout();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        relayout();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        relayout();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        relayout();
    }

    /**
     * Picks the largest text size, up to MAX_TEXT_SIZE_SP and down to MIN_TEXT_SIZE_SP, at which
     * the widest line fits MAX_WIDTH_OF_SCREEN of the screen. Text width grows in step with the
     * size, so one measurement at the largest size gives the answer.
     */
    public void resizeText() {
        paint.setTextSize(maxTextSize);
        float widest = widestLine();
        if (widest > maxTextWidth) {
            paint.setTextSize(Math.max(minTextSize, maxTextSize * maxTextWidth / widest));
        }
        relayout();
    }

    /** A bitmap texture (or null to go back to the plain colour) that fills the letters. */
    public void setTextShader(Shader shader) {
        paint.setShader(shader);
    }

    /**
     * A gradient that fills the letters. It takes the same place as setTextShader's texture, so
     * either one, or a later setTextShader(null) from a colour pick, replaces it.
     */
    public void setLinearShader(Shader shader) {
        paint.setShader(shader);
    }

    /** A radius of 0 removes the shadow. */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.save();
        canvas.translate(margin, margin);
        layout.draw(canvas);
        canvas.restore();
    }

    private float widestLine() {
        float widest = 0;
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }

    /** Lays the text out again at the current size and keeps the box's centre where it was. */
    private void relayout() {
        int oldWidth = width;
        int oldHeight = height;
        int textWidth = (int) Math.ceil(widestLine()) + 1;
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, textWidth)
                .setAlignment(alignment)
                .build();
        width = textWidth + 2 * margin;
        height = layout.getHeight() + 2 * margin;
        getMatrix().preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
    }
}
