/*
 * Runs CropImage on a saved picture with fixed crop extras and checks its two exits. Save must
 * crop the largest centred square and scale it to the output size. It must write the result over
 * the same file and return RESULT_OK with that path. Discard must return RESULT_CANCELED and leave
 * the file as it was.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Job J13: CropImage keeps the largest centred aspectX:aspectY region, scaled, written back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindersCropTest {

    /**
     * Both tests use these extras: the picture's path, scaling on, a 2:2 aspect (a square) and a
     * 320x320 output.
     */
    private static Intent cropOf(File file) {
        return new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", file.getPath()).putExtra("scale", true)
                .putExtra("aspectX", 2).putExtra("aspectY", 2)
                .putExtra("outputX", 320).putExtra("outputY", 320);
    }

    @Test
    public void saveWritesCentredSquareScaledToOutputSize() throws Exception {
        // 200 x 100: blue bands 50 wide at both ends, green in the middle square
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        // The largest centred square of a 200x100 picture is 100x100, from x = 50 to 150, which is
        // exactly the green part.
        new Canvas(source).drawRect(50, 0, 150, 100, green);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp_photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        source.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();

        CropImage crop = Robolectric.buildActivity(CropImage.class, cropOf(file)).setup().get();
        crop.findViewById(R.id.crop_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result names the path the crop read, so the crop is written over its input.
        assertEquals(file.getPath(), shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        assertTrue(crop.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        // At 3.2 output pixels per source pixel, samples three pixels in from a corner fall within
        // the first source pixel inside the square, so any kept blue band would show there. The
        // colour limits leave room for JPEG error.
        for (int[] p : new int[][]{{3, 3}, {160, 160}, {316, 316}}) {
            int px = saved.getPixel(p[0], p[1]);
            assertTrue("green at " + p[0], Color.green(px) > 200 && Color.blue(px) < 60);
        }
    }

    @Test
    public void cancelReturnsCanceledAndLeavesTheFile() throws Exception {
        // Any small PNG serves here; its 60 pixel width is what later shows the file was not
        // rewritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "keep.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropOf(file)).setup().get();
        crop.findViewById(R.id.crop_discard).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals(60, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }
}
