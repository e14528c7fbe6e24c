/*
 * Crops one picture file in place for a caller that starts this activity for a result. onCreate
 * reads the extras, decodes the file at a reduced size, computes the kept region with
 * centredRegion and hands bitmap and region to the nested CropView, which only draws them. save
 * then cuts that same region from that same decoded bitmap, optionally scales it and overwrites
 * the file. The bitmap and cropRect fields are shared between onCreate and save, and the buttons
 * that call save are wired only after a successful decode.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the picture at the "image-path" extra to the largest centred region of aspectX:aspectY,
 * scales it to outputX x outputY (when "scale" is true) and writes it back to the same path.
 * Save returns RESULT_OK with "image-path"; Cancel returns RESULT_CANCELED.
 */
public class CropImage extends AppCompatActivity {

    /**
     * Read from the extra and used both as the file to decode and as the file save overwrites; its
     * extension picks PNG or JPEG output.
     */
    private String imagePath;
    private Bitmap bitmap;
    /**
     * Kept region in the decoded bitmap's pixels, not the file's, because decode may have
     * subsampled; save crops with it unchanged.
     */
    private Rect cropRect;
    private boolean scale;
    private int outputX, outputY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image-path");
        // Scaling defaults to on, but save still skips it unless both outputX and outputY are
        // positive; missing sizes default to 0.
        scale = intent.getBooleanExtra("scale", true);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);

        // The larger requested side becomes the minimum short side decode must keep; with no
        // output size it is 0, so decode halves until the long side is 2048 or less.
        bitmap = imagePath == null ? null : decode(imagePath, Math.max(outputX, outputY));
        // A missing path or an unreadable file ends here with RESULT_CANCELED, before cropRect or
        // the buttons are set up.
        if (bitmap == null) {
            Toast.makeText(this, R.string.reminders_crop_no_image, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Missing or zero aspect extras make the whole decoded picture the kept region.
        cropRect = centredRegion(bitmap.getWidth(), bitmap.getHeight(),
                intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));
        ((CropView) findViewById(R.id.crop_view)).setImage(bitmap, cropRect);

        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.crop_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /** The largest rectangle of aspectX:aspectY centred in width x height (all of it without an aspect). */
    static Rect centredRegion(int width, int height, int aspectX, int aspectY) {
        // A zero or negative aspect part means no ratio, so the full area is returned.
        if (aspectX <= 0 || aspectY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        // Tries the full width first; the long cast keeps width * aspectY from overflowing int
        // before the division.
        int h = (int) ((long) width * aspectY / aspectX);
        // If full width needs more height than exists, height becomes the limit. Example: 1000 x
        // 600 at 1:1 gives h = 1000 > 600, so h = 600, w = 600, left = 200, top = 0, giving
        // Rect(200, 0, 800, 600).
        if (h > height) {
            h = height;
            w = (int) ((long) height * aspectX / aspectY);
        }
        // Integer halving centres the region, leaving any odd pixel on the right or bottom.
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** Decodes the file, halving it while it is large and still at least `need` pixels on its short side. */
    private static Bitmap decode(String path, int need) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions, so no pixels are allocated; a file that is
        // not a decodable image leaves them at 0 or below and returns null.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample size only while the long side is still over 2048 and the next halving
        // keeps the short side at least need. Example: 4000 x 3000 with need 500 stops at sample 2
        // (2000 x 1500), since 2000 is no longer over 2048.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 2048
                && Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= need) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void save() {
        // Cuts cropRect out of the decoded bitmap, the same pixels it was computed in.
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        if (scale && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        OutputStream out = null;
        try {
            // Overwrites the source file, so the caller's path now holds the cropped picture.
            out = new FileOutputStream(imagePath);
            // The format follows the path's extension, ignoring case: .png gives PNG, anything
            // else JPEG at quality 90.
            cropped.compress(imagePath.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.reminders_crop_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        // The result carries back the same path that came in.
        result.putExtra("image-path", imagePath);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Shows the picture fitted in the view, dimmed outside the region that will be kept. */
    public static class CropView extends View {

        /**
         * Translucent black drawn over everything outside the kept region.
         */
        private final Paint shade = new Paint();
        private final Paint border = new Paint();
        /**
         * Reused on each draw to map picture coordinates to view coordinates.
         */
        private final Matrix matrix = new Matrix();
        private Bitmap image;
        private Rect region;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3);
        }

        /**
         * Called from onCreate; invalidate schedules a redraw with the new picture and region.
         */
        void setImage(Bitmap image, Rect region) {
            this.image = image;
            this.region = region;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until setImage has supplied a picture.
            if (image == null) {
                return;
            }
            RectF imageBounds = new RectF(0, 0, image.getWidth(), image.getHeight());
            // Fits the whole picture inside the padded area, centred and keeping its aspect ratio.
            matrix.setRectToRect(imageBounds, new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(image, matrix, null);
            // The same matrix maps both the picture bounds and the region into view coordinates,
            // so the shading lines up with the drawn picture.
            matrix.mapRect(imageBounds);
            RectF keep = new RectF(region);
            matrix.mapRect(keep);
            // Four bands shade outside the region: full-width strips above and below it, then side
            // strips only between its top and bottom, so no area is darkened twice.
            canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, keep.top, shade);
            canvas.drawRect(imageBounds.left, keep.bottom, imageBounds.right, imageBounds.bottom, shade);
            canvas.drawRect(imageBounds.left, keep.top, keep.left, keep.bottom, shade);
            canvas.drawRect(keep.right, keep.top, imageBounds.right, keep.bottom, shade);
            canvas.drawRect(keep, border);
        }
    }
}
