package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.newText_impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The colour under the finger, as the editors' text colour bar picks it. */
@RunWith(RobolectricTestRunner.class)
public class ColorSeekBarTest {
    private final int[] picked = new int[2];

    @Test
    public void touchPicksTheSeedColourAtThatPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorSeekBar bar = new ColorSeekBar(activity);
        bar.setMaxPosition(100);
        bar.setThumbHeight(30);
        bar.setColorSeeds(R.array.material_colors);
        bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                picked[0] = colorBarPosition;
                picked[1] = color;
            }
        });
        // The bar runs from x=15 to x=215 (half a 30 px thumb inside each end).
        bar.measure(View.MeasureSpec.makeMeasureSpec(230, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 230, 40);

        touch(bar, MotionEvent.ACTION_DOWN, 15);
        assertEquals(0, picked[0]);
        assertEquals(Color.WHITE, picked[1]);
        // Halfway lies between the fifth and sixth of ten seeds (#3F51B5, #03A9F4): their mix.
        touch(bar, MotionEvent.ACTION_MOVE, 115);
        assertEquals(50, picked[0]);
        assertEquals(Color.rgb(33, 125, 213), picked[1]);
        // Dragging past the end stays on the last seed.
        touch(bar, MotionEvent.ACTION_MOVE, 400);
        assertEquals(100, picked[0]);
        assertEquals(Color.BLACK, picked[1]);
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }
}
