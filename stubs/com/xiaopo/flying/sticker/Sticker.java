// Small replacement for the outside sticker library (not served here), written from this app's
// calls to it.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something StickerView draws over its children. Its content is laid out in its own box from
 * (0, 0) to (getWidth(), getHeight()); the matrix places that box in the view.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in the sticker's own box, before the matrix is applied. */
    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** Whether the point (in the view's coordinates) lies on the sticker's box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /** The box's corners in the view's coordinates: top-left, top-right, bottom-right, bottom-left. */
    public float[] getMappedCorners() {
        float[] corners = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    /** The box's centre in the view's coordinates. */
    public float[] getMappedCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }
}
