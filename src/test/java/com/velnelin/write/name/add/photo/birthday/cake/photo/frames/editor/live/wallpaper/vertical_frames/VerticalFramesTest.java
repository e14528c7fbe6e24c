/*
 * Robolectric tests that drive the vertical frames grid and editor through taps and check the
 * intents, images and preferences that result. Each test starts from the square editor tests'
 * shared setup and ends with their teardown, so both editors run under the same conditions. The
 * camera test passes through deliverTurnedShot, which plays the camera app: it writes a JPEG with
 * a rotation tag to the editor's chosen URI and returns the result. The editor's shown image,
 * saved file, stored path and the next started screen are then checked in that order.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.vertical_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Constants;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.StartActivity_main;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames.Sharing_act;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames.SquareFramesTest;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.stickers.BgGrid_Stickers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Job J4, and where the vertical editor differs: its own ids, extras and request codes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerticalFramesTest {

    @Before
    public void noAds() throws Exception {
        SquareFramesTest.editorDefaults();
    }

    @After
    public void dropAds() {
        // A fresh SquareFramesTest instance is made only to reach its instance method dropAds.
        new SquareFramesTest().dropAds();
    }

    @Test
    public void gridTapOpensVerticalEditorOnThatFrame() {
        BgGrid_Vertical grid = Robolectric.buildActivity(BgGrid_Vertical.class).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        // The grid is expected to list 12 frames.
        assertEquals(12, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position not yet laid out, so this
        // relies on setup() having laid out the list.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_recycle).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(VerticalImageActivity.class.getName(), next.getComponent().getClassName());
        // The default -1 tells a missing extra apart from a real position 0.
        assertEquals(1, next.getIntExtra("frames_position_vertical", -1));
    }

    /** The camera app writes shot as a JPEG, tagged as taken turned by 90 degrees, to capture's URI. */
    public static void deliverTurnedShot(Activity activity, Intent capture, Bitmap shot) throws Exception {
        // A real file in the cache dir is needed because ExifInterface edits the tag by path
        // before the bytes are copied to the URI.
        File jpeg = new File(activity.getCacheDir(), "shot.jpg");
        FileOutputStream file = new FileOutputStream(jpeg);
        shot.compress(Bitmap.CompressFormat.JPEG, 95, file);
        file.close();
        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        // ORIENTATION_ROTATE_90 says the pixels must be turned a quarter turn to stand upright, so
        // a 40 by 20 shot should show as 20 by 40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The URI comes from the editor's own capture intent, as a camera app would receive it.
        OutputStream out = activity.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        out.write(Files.readAllBytes(jpeg.toPath()));
        out.close();
        // The result carries no data intent, so the editor has to read the image back from the URI
        // it chose.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void cameraPhotoIsTurnedUprightAndTheFramedImageSaved() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VerticalImageActivity.class)
                .putExtra("frames_position_vertical", 1);
        VerticalImageActivity editor = Robolectric.buildActivity(VerticalImageActivity.class, start).setup().get();
        // Runs work posted to the main looper during setup before the buttons are tapped.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.addphoto_vertical).performClick();
        editor.findViewById(R.id.camera_btn_vertical).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // A solid blue 40 wide by 20 high shot, so the width and height swap caused by the
        // rotation tag is easy to see.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        deliverTurnedShot(editor, capture, bitmap);

        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.galcamimage_vertical)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());

        editor.findViewById(R.id.done_vertical).performClick();
        ShadowLooper.idleMainLooper();
        String path = PreferenceManager.getDefaultSharedPreferences(editor).getString("saved_image", null);
        // The file name is expected to carry frame position 1 from the start intent; the path is
        // the failure message.
        assertTrue(path, new File(path).getName().startsWith("image_birthday_1_"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved image is expected to be as tall as the editor's frame container.
        assertEquals(editor.findViewById(R.id.main_relative_vertical).getHeight(), saved.getHeight());
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Thresholds instead of exact equality leave room for compression and blending, while
        // still showing that the blue photo appears at the centre.
        assertTrue(Integer.toHexString(centre), Color.blue(centre) > 200 && Color.red(centre) < 40);
        // A successful save goes on to the sharing screen.
        assertEquals(Sharing_act.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** As in the square editor: with no interstitial and the ad gate shut, each tap opens once. */
    @Test
    public void shutAdGateOpensEachScreenOnceAndAFailedSaveStoresNoPath() throws Exception {
        // adCount and the native ad list are static, so they are set before any activity is built.
        SplashScreenActivity.adCount = 1;
        StartActivity_main.unifiedNativeAds.add(new SquareFramesTest.TestAd());
        BgGrid_Vertical grid = Robolectric.buildActivity(BgGrid_Vertical.class).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_recycle).performClick();
        // The square editor's helper is reused with the vertical classes and ids.
        SquareFramesTest.assertOneStarted(grid, VerticalImageActivity.class);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), VerticalImageActivity.class)
                .putExtra("frames_position_vertical", 0);
        VerticalImageActivity editor = Robolectric.buildActivity(VerticalImageActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.addstickers_vertical).performClick();
        SquareFramesTest.assertOneStarted(editor, BgGrid_Stickers.class);
        // The same failed-save check as the square editor, given the vertical editor's done
        // button.
        SquareFramesTest.assertFailedSaveStoresNoPath(editor, R.id.done_vertical);
    }

    @Test
    public void frameStripMovesTheHighlightToTheTappedFrame() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VerticalImageActivity.class)
                .putExtra("frames_position_vertical", 0);
        VerticalImageActivity editor = Robolectric.buildActivity(VerticalImageActivity.class, start).setup().get();
        // The strip is bound only after the posted work runs, hence the idle before it is read.
        editor.findViewById(R.id.addbg_vertical).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView strip = editor.findViewById(R.id.frames_recycler_vertical);
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.effect).performClick();
        ShadowLooper.idleMainLooper();
        // The expected image comes from Constants.vertical_frames at the tapped position, and
        // sameAs compares pixels.
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), Constants.vertical_frames[2]);
        ImageView frame = editor.findViewById(R.id.background_vertical);
        assertTrue(((BitmapDrawable) frame.getDrawable()).getBitmap().sameAs(expected));
        // Only the tapped item is scaled up to 1.1, while item 0 stays at 1; the 0.01 delta
        // absorbs float rounding.
        assertEquals(1.1f, strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.effect).getScaleX(), 0.01f);
        assertEquals(1f, strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.effect).getScaleX(), 0.01f);
    }
}
