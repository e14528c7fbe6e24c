// Small replacement for the outside sticker library (not served here), written from this app's
// calls to it.
package com.xiaopo.flying.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A picture sticker, drawn at the bitmap's own size before its matrix. */
public class DrawableSticker extends Sticker {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public DrawableSticker(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("DrawableSticker needs a bitmap");
        }
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
