/*
 * Walks the square-frame screens under Robolectric: the Bg_Grid frame grid with native ads mixed
 * in, the SquareImageActivity editor, and the Sharing_act screen that shares the saved picture.
 * The ad fields of SplashScreenActivity and StartActivity_main are static and outlive a test.
 * editorDefaults therefore resets them, points public folders into external storage and makes the
 * save task run at once. It and several helpers are public for reuse by other suites. Tests start
 * screens, press their views, feed results back through shadowOf, and compare intents, preferences
 * and drawn pixels.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Constants;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.StartActivity_main;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.stickers.BgGrid_Stickers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Executor;

/** Jobs J3 and J5-J9 in the square editor, from the grid to sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareFramesTest {
    /**
     * An opaque colour unlike Color.RED. The gallery pick is filled with it, and it is looked for
     * exactly in the decoded photo and within assertNear's limits in the saved picture.
     */
    static final int RED = Color.rgb(210, 20, 30);

    /**
     * Runs before every test, so each test starts from the same ad and storage state.
     */
    @Before
    public void noAds() throws Exception {
        editorDefaults();
    }

    /** Device-like storage, no ads, and the editors' save task run at once. */
    public static void editorDefaults() throws Exception {
        deviceLikeStorage();
        // Clears static ad state a previous test may have left: no interstitial, the flag and
        // counter reset, and no native ads.
        SplashScreenActivity.interstitial = null;
        SplashScreenActivity.timeCompleted = false;
        SplashScreenActivity.adCount = 0;
        StartActivity_main.unifiedNativeAds.clear();
        StartActivity_main.isNativeInstall = false;
        // The save task runs at once; its result still comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) { r.run(); }
        });
    }

    /**
     * The shared list and counter are cleared again after each test, since they are static and
     * outlive it.
     */
    @After
    public void dropAds() {
        StartActivity_main.unifiedNativeAds.clear();
        SplashScreenActivity.adCount = 0;
    }

    @Test
    public void gridTapOpensEditorOnThatFrame() {
        // Without native ads, the grid holds just the 12 frames.
        Bg_Grid grid = Robolectric.buildActivity(Bg_Grid.class).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());
        // Tapping the fourth cell starts the editor on frame 3, with "from" set to 1.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_recycle).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(SquareImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("frames_position", -1));
        assertEquals(1, next.getIntExtra("from", 0));
    }

    @Test
    public void nativeAdsTakeFullRowsAtSlotsZeroAndNine() {
        // One ad adds two slots, so 12 frames become 14 items.
        StartActivity_main.unifiedNativeAds.add(new TestAd());
        Bg_Grid grid = Robolectric.buildActivity(Bg_Grid.class).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(14, adapter.getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // Slots 0 and 9 span 2, a full row, and every frame cell spans 1.
        for (int i = 0; i < 14; i++) {
            assertEquals("slot " + i, i == 0 || i == 9 ? 2 : 1, spans.getSpanSize(i));
        }
        TextView headline = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ad_headline);
        assertEquals("Cake shop", headline.getText().toString());
        // Slot 10 comes after two ads, so it shows frame 8.
        RecyclerView.ViewHolder cell = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(cell, 10);
        cell.itemView.findViewById(R.id.iv_recycle).performClick();
        assertEquals(8, shadowOf(grid).getNextStartedActivity().getIntExtra("frames_position", -1));
    }

    @Test
    public void galleryPhotoShowsBehindFrameAndDragsAndZooms() throws Exception {
        SquareImageActivity editor = openEditor(2);
        // The add-photo button shows the pick panel whose gallery button pickFromGallery presses.
        click(editor, R.id.addphoto);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pick_dialog).getVisibility());
        pickFromGallery(editor);
        ImageView photo = editor.findViewById(R.id.galcamimage);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Decoded at no more than about IMG_MAX_SIZE: 2400 / 1000 rounds to a sample size of 2.
        assertEquals(1200, shown.getWidth());
        assertEquals(RED, shown.getPixel(600, 400));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A one-finger drag from (50, 50) to (90, 70) moves the photo by the finger's offset: 40
        // across and 20 down.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 70, 0));
        assertEquals(40f, photo.getTranslationX(), 0.5f);
        assertEquals(20f, photo.getTranslationY(), 0.5f);
        // A second finger goes down with its index in the action bits, the two fingers 40 apart.
        // Spreading them to 80 doubles the scale, since 80 / 40 = 2.
        photo.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40));
        photo.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 80));
        assertEquals(2f, photo.getScaleX(), 0.01f);
    }

    @Test
    public void frameStripReplacesAndHighlightsTheFrame() {
        SquareImageActivity editor = openEditor(0);
        click(editor, R.id.addbg);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.background_frames_layout).getVisibility());
        RecyclerView strip = editor.findViewById(R.id.square_frames_recycler);
        // Tapping the third frame in the strip swaps the background to square_frames[2], pixel for
        // pixel. It also scales that cell to 1.1, while the first cell stays at 1.
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.effect).performClick();
        ShadowLooper.idleMainLooper();
        ImageView frame = editor.findViewById(R.id.background);
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), Constants.square_frames[2]);
        assertTrue(((BitmapDrawable) frame.getDrawable()).getBitmap().sameAs(expected));
        assertEquals(1.1f, strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.effect).getScaleX(), 0.01f);
        assertEquals(1f, strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.effect).getScaleX(), 0.01f);
    }

    @Test
    public void textIsRefusedWhenEmptyThenAddedAndRecoloured() {
        SquareImageActivity editor = openEditor(0);
        click(editor, R.id.addtext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done with empty text shows the toast and keeps the dialog open; with "Anna" the dialog
        // closes and the text tools replace the bottom bar.
        dialog.findViewById(R.id.donetext_button).performClick();
        assertEquals("Please Enter Name (or) Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText("Anna");
        dialog.findViewById(R.id.donetext_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_changes).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.bottomlayout).getVisibility());

        View canvas = editor.findViewById(R.id.main_relative);
        // Black pixels are counted before and after the colour pick. More than 20 extra
        // exactly-black pixels on the canvas shows the text itself was redrawn in black.
        int blackBefore = count(draw(canvas), Color.BLACK);
        click(editor, R.id.color);
        View bar = editor.findViewById(R.id.preview_textcolor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_color_layout).getVisibility());
        // The right end of the bar is the last seed of material_colors, black.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        assertTrue(count(draw(canvas), Color.BLACK) > blackBefore + 20);
    }

    @Test
    public void stickerPickedInGridIsAdded() {
        SquareImageActivity editor = openEditor(0);
        click(editor, R.id.addstickers);
        // The sticker button starts the sticker grid for result, and the grid is built on that
        // very intent so its result can go back.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(BgGrid_Stickers.class.getName(), request.intent.getComponent().getClassName());
        BgGrid_Stickers picker = Robolectric.buildActivity(BgGrid_Stickers.class, request.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        assertEquals(Constants.stickers.length, grid.getAdapter().getItemCount());
        // Tapping sticker 3 finishes the grid with RESULT_OK and "sticker_position" 3.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_recycle).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(3, result.getIntExtra("sticker_position", -1));

        View canvas = editor.findViewById(R.id.main_relative);
        // The canvas is drawn before the result is delivered, so a different picture afterwards
        // means a sticker was added.
        Bitmap before = draw(canvas);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertFalse(draw(canvas).sameAs(before));
    }

    @Test
    public void doneSavesTheFramedPhotoAndSharingSharesIt() throws Exception {
        SquareImageActivity editor = openEditor(0);
        pickFromGallery(editor);
        click(editor, R.id.done);
        // Idling lets the save task's result, posted to the main looper, store the path and start
        // sharing.
        ShadowLooper.idleMainLooper();

        String path = PreferenceManager.getDefaultSharedPreferences(editor).getString("saved_image", null);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The saved file sits in DCIM/Camera; comparing canonical paths ignores links and relative
        // parts.
        assertEquals(camera.getCanonicalFile(), new File(path).getCanonicalFile().getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        View canvas = editor.findViewById(R.id.main_relative);
        // The saved picture has the canvas width, the photo's red in the middle and the frame's
        // own pixel at the corner, so both photo and frame are in it.
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertNear(RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), Constants.square_frames[0]);
        assertNear(frame.getPixel(1, 1), saved.getPixel(1, 1));

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Sharing_act.class.getName(), next.getComponent().getClassName());
        Sharing_act sharing = Robolectric.buildActivity(Sharing_act.class, next).setup().get();
        ImageView shown = sharing.findViewById(R.id.sharing_image);
        assertEquals(saved.getWidth(), ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        sharing.findViewById(R.id.sharing_share).performClick();
        // The share button starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the
        // picture.
        Intent send = shadowOf(sharing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider URI under the package name plus ".fileprovider". It must
        // open and decode, which needs provider roots that point into this test's storage.
        assertEquals(sharing.getPackageName() + ".fileprovider", stream.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(sharing.getContentResolver().openInputStream(stream)));
    }

    /**
     * No interstitial and the ad gate shut (an ad closed less than 45 s ago): each tap opens its
     * screen once. A save that cannot write stores no path for sharing.
     */
    @Test
    public void shutAdGateOpensEachScreenOnceAndAFailedSaveStoresNoPath() throws Exception {
        // adCount 1 is the shut gate the method comment describes, and it holds for both passes of
        // the loop.
        SplashScreenActivity.adCount = 1;
        // The frame tap is tried once without native ads and once with one. With the ad, position
        // 1 is still a frame, because the ad takes slot 0.
        for (boolean withNativeAds : new boolean[]{false, true}) {
            if (withNativeAds) StartActivity_main.unifiedNativeAds.add(new TestAd());
            Bg_Grid grid = Robolectric.buildActivity(Bg_Grid.class).setup().get();
            RecyclerView list = grid.findViewById(R.id.recyclerView);
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_recycle).performClick();
            assertOneStarted(grid, SquareImageActivity.class);
        }
        SquareImageActivity editor = openEditor(0);
        click(editor, R.id.addstickers);
        assertOneStarted(editor, BgGrid_Stickers.class);
        assertFailedSaveStoresNoPath(editor, R.id.done);
    }

    /** With a file where DCIM/Camera should be, done stores no saved path and opens sharing once. */
    public static void assertFailedSaveStoresNoPath(Activity editor, int done) throws Exception {
        // A plain file named Camera where the folder should be makes the save fail. mkdirs first
        // creates DCIM, and createNewFile must return true, meaning nothing was there yet. The
        // looper is idled so the save's result has arrived before the preferences are read.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.getParentFile().mkdirs();
        assertTrue(camera.createNewFile());
        click(editor, done);
        ShadowLooper.idleMainLooper();
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor).getString("saved_image", null));
        assertOneStarted(editor, Sharing_act.class);
    }

    /**
     * getNextStartedActivity takes intents off a queue, so the first must be the given screen and
     * a second must not exist; a double start fails here.
     */
    public static void assertOneStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void sharingWithoutASavedImageRefusesToShare() {
        // commit writes before the screen starts, and the screen then finds that the saved path
        // names no file.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("saved_image", "/nowhere/image.png").commit();
        Sharing_act sharing = Robolectric.buildActivity(Sharing_act.class).setup().get();
        assertFalse(sharing.findViewById(R.id.sharing_share).isEnabled());
        assertEquals("The saved image could not be found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Public folders (DCIM) go inside external storage, as on a device. FileProvider caches its
     * roots in a static map, which outlives the test whose folders they point into; each test
     * starts with an empty one.
     */
    public static void deviceLikeStorage() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // getDeclaredField reaches FileProvider's static sCache field whatever its access, and
        // setAccessible lets get read the map so it can be emptied.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The looper is idled after setup, so work the editor posts while starting is done before the
     * test touches it.
     */
    static SquareImageActivity openEditor(int frame) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareImageActivity.class)
                .putExtra("frames_position", frame);
        SquareImageActivity editor = Robolectric.buildActivity(SquareImageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** Picks a red 2400x1600 PNG through a content URI of a gallery app that knows the file's path. */
    static void pickFromGallery(Activity editor) throws Exception {
        click(editor, R.id.gallery_btn);
        // The gallery button starts a chooser for result.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Bitmap bitmap = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        FileOutputStream out = new FileOutputStream(new File(editor.getFilesDir(), "gallery.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Registers the Gallery provider under the authority "media", so the content URI below
        // reaches it, and the URI's last segment, gallery.png, names the file just written.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri uri = Uri.parse("content://media/external/images/media/gallery.png");
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Answers the DATA column with the file in the app's files folder named by the URI. */
    public static class Gallery extends ContentProvider {
        /**
         * query ignores the projection, selection and order and always returns a single row
         * holding the file's full path; the write operations do nothing.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{new File(getContext().getFilesDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * performClick returns true only when a click listener ran, so a view with no listener fails
     * here.
     */
    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /**
     * Renders the view at its current laid-out size; a view with zero width or height makes
     * createBitmap throw.
     */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts only pixels equal to the colour exactly, alpha included, so anti-aliased edge pixels
     * are not counted.
     */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    /** Equal within JPEG error. */
    static void assertNear(int expected, int actual) {
        // Red, green and blue must each differ by less than 24, and alpha is not compared. For
        // 0xFFD2141E against 0xFFC81A28 the differences are 10, 6 and 10, which pass.
        String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) < 24);
        assertTrue(msg, Math.abs(Color.green(expected) - Color.green(actual)) < 24);
        assertTrue(msg, Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /**
     * Builds a two-finger event with pointer ids 0 and 1 on y = 0, centred on x = 100 and span
     * apart: a span of 40 puts them at 80 and 120. Its time of 20 follows the drag events at 0 and
     * 10.
     */
    static MotionEvent pinch(int action, float span) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        coords[0].x = 100 - span / 2;
        coords[1].x = 100 + span / 2;
        return MotionEvent.obtain(0, 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * A native ad with fixed text for the grid's ad slots. The grid test looks for its "Cake shop"
     * headline, and it has no icon and no price.
     */
    public static class TestAd extends UnifiedNativeAd {
        public String getHeadline() { return "Cake shop"; }
        public String getBody() { return "Fresh cakes"; }
        public String getCallToAction() { return "Open"; }
        public NativeAd.Image getIcon() { return null; }
        public String getPrice() { return null; }
        public String getStore() { return "Store"; }
        public Double getStarRating() { return 4.5; }
    }
}
