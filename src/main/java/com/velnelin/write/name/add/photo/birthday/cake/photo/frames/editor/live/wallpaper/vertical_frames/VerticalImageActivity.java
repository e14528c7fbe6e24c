/*
 * Composes a tall photo frame: the user's photo sits under a chosen frame image, with movable text
 * and picture stickers on top, and the result is rendered to a JPEG. onCreate binds views and
 * listeners and, once the first layout pass has measured the capture area, sizes the canvas to the
 * frame through setImageParams and calculateAspect. Photos arrive from the gallery or camera
 * through onActivityResult, which down-samples and EXIF-rotates them into the photo field. Text
 * stickers come from the add-text dialog and are then restyled by the font, color, shader and
 * shadow controls, all acting on the latest sticker field. Saving runs through the saveimage task,
 * which draws main_relative on the UI thread, writes the file on a worker, records the path in
 * default shared preferences and opens Sharing_act, possibly after an interstitial ad paced by
 * state shared statically from SplashScreenActivity.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.vertical_frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Constants;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Recyclerview.MyAdapter;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Recyclerview.Temp_values;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Recyclerview.TextAdapter_recycleview;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.multitouch.MultiTouchListener_frame;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.newText_impl.ColorSeekBar;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames.Sharing_act;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames.SquareImageActivity;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.stickers.BgGrid_Stickers;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity.adCount;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity.interstitial;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity.mCountDownTimer;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity.timeCompleted;

/**
 * Besides its own button clicks, the activity receives the adapter callbacks onBackgroundsClicked,
 * onShadersClicked and onTextClicked from the two recycler adapters it creates in onCreate.
 */
public class VerticalImageActivity extends Activity implements View.OnClickListener, MyAdapter.onAdapterClicked, TextAdapter_recycleview.onRecyclerViewClicked {

    /**
     * Request codes matched in onActivityResult; each value must stay distinct from the others so
     * a result is routed to the right case.
     */
    private static final int IMAGE_GALLERY_VERTICAL = 131;
    private static final int IMAGE_CAMERA_VERTICAL = 132;
    private static final int VERTICAL_TEXT = 431;
    private static final int VERTICAL_STICKERS = 432;
    /**
     * Public and static, so it is reached without an instance; assigned from the layout in
     * onCreate, and most click handlers check it for null before unlocking it.
     */
    public static StickerView sticker_view;
    /**
     * Index of the frame thumbnail drawn enlarged; set to the launch position in onCreate and to
     * the tapped row by HorizontalAdapter.
     */
    public static int selectedPosition;
    LinearLayout doneLayout;
    LinearLayout backgroundFramesLayout, bottomLayout;
    Button galleryButton, cameraButton, addPhotoButton, addBgButton, addTextButton, addStickersButton;
    Button fontsButton, colorButton, shadowButton, shadersButton;
    LinearLayout textColorLayout, pickDialogLayout, textShadowLayout;
    RecyclerView textFontRecycler, shadersRecycler;
    SeekBar shadowYSeekBar, shadowXSeekBar, shadowIntensitySeekBar;
    ColorSeekBar shadow_color, previewTextColorBar;
    Uri imageUri;
    ImageView galleryCameraImage;
    /**
     * position is the frame index read from the launch Intent; finalWH is the smaller side of the
     * capture area, computed on the first layout pass.
     */
    private int position, finalWH;
    private RelativeLayout rootview;
    private ImageView background;
    /**
     * The user's photo; the gallery path and rotateImage recycle the previous bitmap before
     * replacing it, so a reference to an old one held elsewhere stops being drawable.
     */
    private Bitmap photo;
    private RelativeLayout shaders_recycler_layout, capture_lay, font_recycler_layout, text_changes_layout;
    private RelativeLayout main_relative;
    /**
     * Width and height of capture_lay, zero until the global layout listener in onCreate fills
     * them.
     */
    private int mDisplayw;
    private int mDisplayh;
    /**
     * Absolute path written by setImageUri just before the camera starts; read back through
     * getImagePath when the camera result arrives.
     */
    private String imgPath;
    private Typeface mFont;
    private Bitmap frameBitmap;
    private LinearLayout.LayoutParams params;
    /**
     * The most recently added text sticker, null until the first text is entered; every
     * text-styling control edits only this one.
     */
    private TextSticker sticker;
    /**
     * The shadow radius, offsets and color are combined in each setShadowLayer call; each listener
     * overwrites only its own value and reuses the others.
     */
    private int shadowintvalue;
    private int shadowxvalue;
    private int shadowyvalue;
    private int shadowcolorcode;
    private String textForSticker;
    private ImageButton text_multi_color;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private Animation left_slide, right_slide;

    /**
     * Goes into saved file names and is stored under the frame_type preference key beside the
     * saved path.
     */
    private int frame_type = 1;

    /**
     * Twenty-one labels, one per font case 0 to 20 in onTextClicked; the font adapter's row index
     * becomes that case number.
     */
    private String[] fontValues = {"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
    /**
     * Palette sampled by random_color_change; each entry must be a string Color.parseColor
     * accepts.
     */
    String[] materialColors = {"#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3",
            "#000080", "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F", "#DE5D83", "#FF9966", "#7FFFD4",
            "#008B8B", "#872657", "#FF1C00", "#002147"};

    //Specifying the Image URI to save users Selected/Captured image
    public Uri setImageUri() {
        // Uses public DCIM when external storage is mounted, otherwise the app's private files
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The millisecond timestamp in the name keeps successive captures from reusing a file.
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".jpg");
            // Above API 22 the content URI comes from FileProvider, whose authority must match a
            // provider declared with the package name plus ".fileprovider"; older releases get a
            // plain file URI.
            if (Build.VERSION.SDK_INT > 22) {
                imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            // The path stored here is what the camera result later decodes; the URI itself only
            // goes to the camera app.
            imgPath = file.getAbsolutePath();
            return imageUri;
        } else {
            // In this branch the returned URI is held in a local, so the imageUri field keeps
            // whatever it held before.
            File file = new File(getFilesDir(), "image" + new Date().getTime() + ".jpg");
            Uri uri;
            if (Build.VERSION.SDK_INT > 22) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            imgPath = file.getAbsolutePath();
            return uri;
        }
    }

    //Capturing the final image to save to storage
    private Bitmap capture(View v) {
        Bitmap bitmap = null;
        try {
            // The bitmap has the view's measured size at four bytes per pixel, so a 1080 by 1500
            // view needs about 6.5 MB; if creation throws, for example on a zero measured size,
            // null is returned instead.
            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    //Method to save the final Image to the Device External Storage
    private String saveImageToExternalStorage(Bitmap finalBitmap) {
        // Create a media file name
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/");

        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws and the method returns null.
        mediaStorageDir.mkdirs();

        Random gen = new Random();
        // A random number from 0 to 9999 goes into the name, drawn again while that name is
        // taken, so no earlier save is replaced.
        int n = 10000;
        n = gen.nextInt(n);
        // For example, frame_type 1 and a draw of 437 give image_birthday_1_437.jpg.
        String fname = "image_birthday_" + frame_type + "_" + n + ".jpg";
        File file = new File(mediaStorageDir, fname);
        while (file.exists()) {
            file = new File(mediaStorageDir, "image_birthday_" + frame_type + "_" + gen.nextInt(10000) + ".jpg");
        }
        try {
            // Any exception while writing, including a null bitmap from capture, ends the method
            // with null rather than a path.
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 of 100.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Scanning registers the new file with the media store so gallery apps list it; the
        // callback does nothing and the method returns without waiting for the scan.
        MediaScannerConnection.scanFile(VerticalImageActivity.this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return file.getAbsolutePath();
    }

    //Saving the final image and switching from this activity to an another activity for sharing the saved image
    //Through Async Task
    private class saveimage extends AsyncTask {
        ProgressDialog progressDialog;
        /**
         * Filled in onPreExecute and read in doInBackground; AsyncTask makes values set in
         * onPreExecute visible to the background step.
         */
        Bitmap bitmap;

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because onClick executes this task with a String[] as the varargs
            // array.
            return saveImageInBackground((String[]) params);
        }

        @Override
        protected void onPreExecute() {
            // The view hierarchy is drawn here, on the UI thread that owns it.
            bitmap = capture(main_relative);
            // The dialog cannot be cancelled, so input is blocked until showSharingScreen
            // dismisses it.
            progressDialog = new ProgressDialog(VerticalImageActivity.this, R.style.MyTheme);
            progressDialog.setMessage("Loading, Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            // The argument is null because saveImageInBackground returns null; the saved path
            // reaches later code only through preferences, since the Intent carries no extras.
            showSharingScreen((String) o);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }

        protected String saveImageInBackground(String... params) {
            // Runs on the worker thread with the bitmap drawn in onPreExecute; a null result means
            // the write failed.
            String savedPath = saveImageToExternalStorage(bitmap);

            // saved_image and gtgt both hold the saved file path, or none when the save failed.
            // frame_type is stored next to them.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VerticalImageActivity.this).edit();
            editor.putString("saved_image", savedPath).apply();
            editor.putString("gtgt", savedPath).apply();
            editor.putInt("frame_type", frame_type).apply();

            return null;
        }

        protected void showSharingScreen(String result) {
            // The progress dialog is closed before any navigation or ad.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On ad close the listener opens the sharing screen, counts the shown ad, restarts the
            // shared timer and requests the next ad; it is attached whenever an interstitial
            // exists, even when no ad is shown this time.
            if (interstitial != null) {
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        startActivity(new Intent(VerticalImageActivity.this, Sharing_act.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                        adCount++;
                        mCountDownTimer.start();

                        AdRequest request = new AdRequest.Builder()
                                .addTestDevice(getString(R.string.test_device))
                                .build();
                        interstitial.loadAd(request);

                    }
                });
            } else {
                startActivity(new Intent(VerticalImageActivity.this, Sharing_act.class));
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
            // An ad is eligible when timeCompleted is false and adCount is 0, or timeCompleted is
            // true and adCount is above 0; for example the first save with timeCompleted false and
            // adCount 0 shows a loaded ad, while adCount 1 with timeCompleted false goes straight
            // to sharing.
            if ((!timeCompleted && adCount == 0) || (timeCompleted && adCount > 0)) {
                if (interstitial != null) {
                    // A loaded ad defers navigation to onAdClosed; an unloaded one navigates at
                    // once.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        startActivity(new Intent(VerticalImageActivity.this, Sharing_act.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }

                }
            } else if (interstitial != null) {
                startActivity(new Intent(VerticalImageActivity.this, Sharing_act.class));
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        }

        protected void updateProgress(Void... a) {
            super.onProgressUpdate(a);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vertical_image_layout);

        // prefsEditor is kept for showHintDialog; other writes make their own editors.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // Mobile Ads is initialised with the app id from string resources.
        MobileAds.initialize(this, getString(R.string.admob_app_id));


        // left_slide plays when the pick panel opens and right_slide when it closes.
        left_slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in);
        right_slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);

        galleryCameraImage = (ImageView) findViewById(R.id.galcamimage_vertical);
        // The photo view gets MultiTouchListener_frame as its touch handler.
        galleryCameraImage.setOnTouchListener(new MultiTouchListener_frame());
        doneLayout = (LinearLayout) findViewById(R.id.done_vertical);
        galleryButton = (Button) findViewById(R.id.gallery_btn_vertical);
        cameraButton = (Button) findViewById(R.id.camera_btn_vertical);
        doneLayout.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        pickDialogLayout = (LinearLayout) findViewById(R.id.pick_dialog_vertical);
        backgroundFramesLayout = (LinearLayout) findViewById(R.id.background_frames_layout_vertical);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout_vertical);
        capture_lay = (RelativeLayout) findViewById(R.id.capture_lay_vertical);
        main_relative = (RelativeLayout) findViewById(R.id.main_relative_vertical);
        // A touch on the canvas outside any handled child unlocks and disables the sticker layer;
        // returning true consumes the event so nothing else handles it.
        main_relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                    sticker_view.disable();
                }
                return true;
            }
        });
        rootview = (RelativeLayout) findViewById(R.id.rootview_vertical);
        background = (ImageView) findViewById(R.id.background_vertical);
        addPhotoButton = (Button) findViewById(R.id.addphoto_vertical);
        addBgButton = (Button) findViewById(R.id.addbg_vertical);
        addTextButton = (Button) findViewById(R.id.addtext_vertical);
        addStickersButton = (Button) findViewById(R.id.addstickers_vertical);
        addPhotoButton.setOnClickListener(this);
        addBgButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        addStickersButton.setOnClickListener(this);

        Intent i = getIntent();
        Bundle extras = i.getExtras();
        // getExtras must not be null, and the value must index Constants.vertical_frames since
        // setImageParams decodes that entry; a missing key gives 0.
        position = extras.getInt("frames_position_vertical");

        // View sizes are still zero during onCreate, so sizing waits for the first global layout.
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; otherwise the relayout caused
                // by setLayoutParams in calculateAspect would trigger it again and again.
                rootview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mDisplayh = capture_lay.getMeasuredHeight();
                mDisplayw = capture_lay.getMeasuredWidth();
                // For a capture area of 1080 by 1500, finalWH is 1080.
                finalWH = smallerSide(mDisplayw, mDisplayh);
                params = new LinearLayout.LayoutParams(finalWH, finalWH);
                // Needs mDisplayw and mDisplayh from the lines above. setImageParams must not run
                // before this point.
                setImageParams(position);
            }
        });

        RecyclerView framesRecycler = (RecyclerView) findViewById(R.id.frames_recycler_vertical);
        LinearLayoutManager framesLayoutManager = new LinearLayoutManager(this);
        framesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        framesRecycler.setLayoutManager(framesLayoutManager);
        // Twelve thumbnails for indexes 0 to 11; the tap handler indexes Constants.vertical_frames
        // by adapter position, so list order must match that array.
        List<Image_new> images = new ArrayList<>();
        images.add(new Image_new(Constants.vertical_frames[0]));
        images.add(new Image_new(Constants.vertical_frames[1]));
        images.add(new Image_new(Constants.vertical_frames[2]));
        images.add(new Image_new(Constants.vertical_frames[3]));
        images.add(new Image_new(Constants.vertical_frames[4]));
        images.add(new Image_new(Constants.vertical_frames[5]));
        images.add(new Image_new(Constants.vertical_frames[6]));
        images.add(new Image_new(Constants.vertical_frames[7]));
        images.add(new Image_new(Constants.vertical_frames[8]));
        images.add(new Image_new(Constants.vertical_frames[9]));
        images.add(new Image_new(Constants.vertical_frames[10]));
        images.add(new Image_new(Constants.vertical_frames[11]));
        framesRecycler.setAdapter(new HorizontalAdapter(images, this));
        // Set before the adapter first binds, so the launch frame's thumbnail starts enlarged.
        selectedPosition = position;

        ImageView ic_back = (ImageView) findViewById(R.id.ic_back_vertical);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sticker_view = (StickerView) findViewById(R.id.sticker_view_vertical);
        sticker_view.setLocked(false);
        // Of the listener callbacks, only deletion has code; the others are empty.
        sticker_view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Deleting any sticker resets all four text-tool buttons to normal scale and hides
                // every text panel.
                shadowButton.setScaleX(1);
                shadowButton.setScaleY(1);
                fontsButton.setScaleX(1);
                fontsButton.setScaleY(1);
                colorButton.setScaleX(1);
                colorButton.setScaleY(1);
                shadersButton.setScaleX(1);
                shadersButton.setScaleY(1);
                // The frames panel's visibility decides what returns: the bottom bar when that
                // panel is hidden, otherwise the frames panel is kept showing.
                if (backgroundFramesLayout.getVisibility() == View.INVISIBLE) {
                    textColorLayout.setVisibility(View.INVISIBLE);
                    font_recycler_layout.setVisibility(View.INVISIBLE);
                    shaders_recycler_layout.setVisibility(View.INVISIBLE);
                    textShadowLayout.setVisibility(View.INVISIBLE);
                    text_changes_layout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    textColorLayout.setVisibility(View.INVISIBLE);
                    font_recycler_layout.setVisibility(View.INVISIBLE);
                    shaders_recycler_layout.setVisibility(View.INVISIBLE);
                    textShadowLayout.setVisibility(View.INVISIBLE);
                    text_changes_layout.setVisibility(View.INVISIBLE);
                    backgroundFramesLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }
        });
        // Keeps stickers inside the view; set again each time text is added.
        sticker_view.setConstrained(true);
        fontsButton = (Button) findViewById(R.id.fonts);
        colorButton = (Button) findViewById(R.id.color);
        shadowButton = (Button) findViewById(R.id.shadow);
        shadersButton = (Button) findViewById(R.id.shaders);
        fontsButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        shadowButton.setOnClickListener(this);
        shadersButton.setOnClickListener(this);
        text_changes_layout = (RelativeLayout) findViewById(R.id.text_changes);
        shaders_recycler_layout = (RelativeLayout) findViewById(R.id.shaders_recycler_layout);
        textColorLayout = (LinearLayout) findViewById(R.id.text_color_layout);
        font_recycler_layout = (RelativeLayout) findViewById(R.id.font_recycler_layout);
        textShadowLayout = (LinearLayout) findViewById(R.id.text_shadow_layout);
        //shader recycler
        shadersRecycler = (RecyclerView) findViewById(R.id.shaders_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shadersRecycler.setLayoutManager(mLayoutManager);
        // MyAdapter gets the shader array with the SHADERS type; a tap returns an index into
        // Constants.shaders through onShadersClicked.
        MyAdapter horizontalAdapter = new MyAdapter(this, Constants.shaders, Temp_values.FrameType.SHADERS, 0);
        shadersRecycler.setAdapter(horizontalAdapter);
        //text recycler
        textFontRecycler = (RecyclerView) findViewById(R.id.text_font_recycler);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        textFontRecycler.setLayoutManager(mLayoutManager1);
        // The font adapter starts with row 0 and reports taps through onTextClicked.
        TextAdapter_recycleview horizontalAdapter_text = new TextAdapter_recycleview(this, fontValues, Temp_values.FrameType.TEXTS, 0);
        textFontRecycler.setAdapter(horizontalAdapter_text);
        //preview text color setup
        previewTextColorBar = (ColorSeekBar) findViewById(R.id.preview_textcolor);
        // Positions run 0 to 100 and the colors are taken from the material_colors array resource.
        previewTextColorBar.setMaxPosition(100);
        previewTextColorBar.setThumbHeight(30);
        previewTextColorBar.setColorSeeds(R.array.material_colors);
        previewTextColorBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                sticker_view.setLocked(false);
                // Needs a text sticker, since sticker is null until the add-text dialog completes;
                // the shader is then cleared because a paint shader overrides the plain color.
                sticker.setTextColor(color);
                sticker.setTextShader(null);
            }
        });
        shadow_color = (ColorSeekBar) findViewById(R.id.text_color_shadow);

        shadow_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                sticker_view.setLocked(false);
                // Clearing the shader lets the plain text color and the shadow show.
                sticker.setTextShader(null);
                shadowcolorcode = color;
                // If any of radius, x or y is zero, radius 1 and offset (2, 2) are used so a color
                // pick gives a visible shadow; for example untouched sliders leave x at 0, so
                // picking red gives a red shadow of radius 1 at (2, 2).
                if (shadowxvalue != 0 && shadowyvalue != 0 && shadowintvalue != 0) {
                    shadowcolorcode = color;
                    sticker.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } else {
                    shadowintvalue = 1;
                    shadowxvalue = 2;
                    shadowyvalue = 2;
                    sticker.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                }
            }
        });
        shadowIntensitySeekBar = (SeekBar) findViewById(R.id.shadow_intencity);
        // Progress is set before the listener is attached, so shadowintvalue stays 0 until the
        // slider is moved.
        shadowIntensitySeekBar.setProgress(1);
        shadowIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // The try catches the failure when no text sticker exists yet.
                try {
                    sticker_view.setLocked(false);
                    // The radius equals the progress; a radius of 0 removes the shadow layer of an
                    // Android paint.
                    shadowintvalue = i;
                    sticker.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowXSeekBar = (SeekBar) findViewById(R.id.shadow_x);
        // 10 is the centre and matches the starting offset of 0, again set before the listener
        // exists.
        shadowXSeekBar.setProgress(10);
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    sticker_view.setLocked(false);
                    // All three branches give progress minus 10: progress 3 gives -7, 10 gives 0
                    // and 15 gives 5; negative values move the shadow left.
                    if (i < 10) {
                        shadowxvalue = i + 10 - 20;
                        sticker.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                    } else if (i > 10) {
                        shadowxvalue = i + 10 - 20;
                        sticker.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                    } else {
                        shadowxvalue = 0;
                        sticker.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        text_multi_color = (ImageButton) findViewById(R.id.text_multi_col);
        text_multi_color.setOnClickListener(this);
        shadowYSeekBar = (SeekBar) findViewById(R.id.shadow_y);
        // Same centre at 10 as the x slider.
        shadowYSeekBar.setProgress(10);

        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    sticker_view.setLocked(false);
                    // Also progress minus 10; on Android y grows downward, so negative values lift
                    // the shadow.
                    if (i < 10) {
                        shadowyvalue = i + 10 - 20;
                        sticker.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                    } else if (i > 10) {
                        shadowyvalue = i + 10 - 20;
                        sticker.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                    } else {
                        shadowyvalue = 0;
                        sticker.setShadowLayer(shadowintvalue, shadowxvalue, shadowyvalue, shadowcolorcode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Needs a non-null sticker; the text_multi_col button calls this without a check.
     */
    public void random_color_change() {
        sticker_view.setLocked(false);
        sticker.setTextShader(null);
        Random rnd = new Random();
        // Both indexes are drawn independently, so they can match and give a single flat color.
        int ind = rnd.nextInt(materialColors.length);
        int ind2 = rnd.nextInt(materialColors.length);
        int col1 = Color.parseColor(materialColors[ind]);
        int col2 = Color.parseColor(materialColors[ind2]);
        int[] colors = {col1, col2};
        float[] positions = {0.0f, 1.0f};
        // Centred at the origin with radius 3; MIRROR reflects the ramp past the radius, so the
        // two colors alternate in 3-pixel rings across the text.
        RadialGradient gradient = new RadialGradient(0, 0, 3, colors, positions, Shader.TileMode.MIRROR);
        sticker.setLinearShader(gradient);
        // Redraws the sticker layer with the new shader.
        sticker_view.invalidate();
    }

    //setting image Parameters dynamically
    private void setImageParams(int pos) {
        // The full-size frame resource is decoded, and its pixel size drives calculateAspect; a
        // null decode skips both sizing and display.
        frameBitmap = BitmapFactory.decodeResource(getResources(), Constants.vertical_frames[pos]);
        if (frameBitmap != null) {
            int w = frameBitmap.getWidth();
            int h = frameBitmap.getHeight();
            // main_relative is resized before the frame bitmap is shown.
            calculateAspect(mDisplayw, mDisplayh, w, h);
            background.setImageBitmap(frameBitmap);
        }
    }

    //Calculating the Height and Width of the Image
    private void calculateAspect(int mwidth, int mheight, int w, int h) {
        // Starts from the container size; each branch shrinks or sets one side to follow the
        // frame's shape, truncating to whole pixels.
        int finalWidth = mwidth, finalHeight = mheight;

        // Frame smaller than the container on both sides: for a 720 by 1280 frame in a 1080 by
        // 1500 area, w is less than h, so the width becomes 1500 times 0.5625, which is 843 after
        // truncating 843.75, and the height stays 1500.
        if (w < mwidth && h < mheight) {
            if (mwidth < mheight) {
                if (w < h) {
                    finalWidth = (int) (finalHeight * ((float) w / h));
                } else if (w > h) {
                    finalHeight = (int) (finalWidth * ((float) h / w));
                } else {
                    // Square frame in a portrait container becomes a square of the container
                    // width.
                    finalHeight = finalWidth;
                }
            } else if (mwidth > mheight) {
                if (w < h) {
                    finalWidth = (int) (finalHeight * ((float) w / h));
                } else if (w > h) {
                    finalHeight = (int) (finalWidth * ((float) h / w));
                } else {
                    finalWidth = Math.min(finalWidth, finalHeight);
                    finalHeight = finalWidth;
                }
            } else {
                finalHeight = finalWidth;
            }
        } else if (w == mwidth || h == mheight) {
            if (w != mwidth || h != mheight) {
                if (w != mwidth) {
                    // Only the width differs: a wider frame keeps the container width and scales
                    // the height, so 2160 by 1500 in 1080 by 1500 gives height 750; a narrower
                    // frame just takes its own width.
                    if (w > mwidth) {
                        finalHeight = (int) (finalWidth * ((float) h / w));
                    } else {
                        finalWidth = w;
                    }
                } else {
                    // Only the height differs: a taller frame keeps the container height and
                    // scales the width, so 1080 by 2000 in 1080 by 1500 gives width 810; a shorter
                    // frame takes its own height.
                    if (h > mheight) {
                        finalWidth = (int) (finalHeight * ((float) w / h));
                    } else {
                        finalHeight = h;
                    }
                }
            }
        } else if (w < h) {
            finalWidth = (int) (finalHeight * ((float) w / h));
        } else if (w > h) {
            finalHeight = (int) (finalWidth * ((float) h / w));
        } else {
            // A square frame becomes a square of the container's smaller side.
            finalWidth = Math.min(finalWidth, finalHeight);
            finalHeight = finalWidth;
        }

        // The saved image has exactly this size, since capture uses main_relative's measured size.
        params = new LinearLayout.LayoutParams(finalWidth, finalHeight);
        main_relative.setLayoutParams(params);
        main_relative.invalidate();
    }

    /**
     * Returns the smaller argument; on a tie both are equal, so height is returned.
     */
    private int smallerSide(int width, int height) {
        if (width < height) {
            return width;
        } else {
            return height;
        }
    }

    /**
     * The index goes to Constants.vertical_frames; unlike a thumbnail tap, this path also resizes
     * the canvas, and it leaves selectedPosition unchanged.
     */
    @Override
    public void onBackgroundsClicked(int background) {
        setImageParams(background);
    }

    /**
     * Needs a text sticker; the shadow is cleared with zero radius, then the texture tiles in both
     * directions across the glyphs, decoded anew on each tap.
     */
    @Override
    public void onShadersClicked(int shaders) {
        sticker_view.setLocked(false);
        sticker.setShadowLayer(0, 0, 0, 0);
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constants.shaders[shaders]);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        sticker.setTextShader(shader);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick or capture leaves everything as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case IMAGE_GALLERY_VERTICAL:
                    String picturePath = null;
                    Uri selectedImage = null;
                    try {
                        // The result Intent must carry data here; any exception in this block is
                        // caught below and the EXIF step follows.
                        selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Queries the file-system path column; a null cursor makes the photo load
                        // straight from the URI instead.
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            // The moveToFirst result is not checked; an empty cursor makes
                            // getString throw, and the outer catch takes over.
                            cursor.moveToFirst();
                        } else {
                            try {
                                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        int columnIndex = 0;
                        if (cursor != null)
                            columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                        if (cursor != null)
                            picturePath = cursor.getString(columnIndex);

                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Two-pass decode: this pass fills only outWidth and outHeight, with no
                        // pixel memory.
                        BitmapFactory.Options bo = new BitmapFactory.Options();
                        bo.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(picturePath, bo);
                        // The sample size is the longer side divided by
                        // SquareImageActivity.IMG_MAX_SIZE, rounded.
                        bo.inSampleSize = calculateImageSize(bo, SquareImageActivity.IMG_MAX_SIZE);

                        bo.inJustDecodeBounds = false;

                        // The previous photo's pixel memory is freed before the new decode;
                        // galleryCameraImage gets the new bitmap below.
                        if (photo != null) {
                            photo.recycle();
                        }
                        photo = BitmapFactory.decodeFile(picturePath, bo);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Reads the EXIF orientation tag from the file path; a missing tag counts
                        // as ORIENTATION_NORMAL and lands in the default case.
                        ExifInterface ei = new ExifInterface(picturePath);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        Matrix matrix = new Matrix();
                        switch (orientation) {

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                                break;

                            default:
                                // The identity matrix copies without rotating; flipped
                                // orientations also land here.
                                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                                break;
                        }

                    } catch (Throwable ave) {
                        ave.printStackTrace();
                        try {
                            photo = MediaStore.Images.Media.getBitmap(VerticalImageActivity.this.getContentResolver(), selectedImage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    galleryCameraImage.setImageBitmap(photo);
                    showHintDialog();
                    break;

                case IMAGE_CAMERA_VERTICAL:
                    // rotateImage posts through runOnUiThread, and onActivityResult is already on
                    // the UI thread, so the Runnable runs at once and photo is set before the null
                    // check below.
                    rotateImage(getImagePath());
                    if (photo != null) {
                        galleryCameraImage.setImageBitmap(photo);
                        showHintDialog();
                    }
                    break;

                case VERTICAL_STICKERS:
                    // A missing extra gives 0; the value indexes Constants.stickers.
                    int sticker_pos = data.getIntExtra("sticker_position", 0);
                    Bitmap stickerImage = BitmapFactory.decodeResource(getResources(), Constants.stickers[sticker_pos]);
                    sticker_view.setLocked(false);
                    // The static sticker_clk flag is set to 2 before a picture sticker is added,
                    // and to 1 for text.
                    StickerView.sticker_clk = 2;
                    sticker_view.addSticker(new DrawableSticker(stickerImage));
                    break;
            }
        }
    }

    @Override
    public void onTextClicked(int text) {
        // Ignored until a text sticker exists.
        if (sticker != null) {
            switch (text) {
                // Positions 1 to 19 load the font file with the same number, position 0 loads fn20
                // (the add-text default) and 20 loads fn0; any other value keeps the previous
                // mFont.
                case 0:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn20.ttf");
                    break;
                case 1:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn1.ttf");
                    break;
                case 2:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn2.ttf");
                    break;
                case 3:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn3.ttf");
                    break;
                case 4:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn4.ttf");
                    break;
                case 5:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn5.ttf");
                    break;
                case 6:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn6.ttf");
                    break;
                case 7:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn7.ttf");
                    break;
                case 8:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn8.ttf");
                    break;
                case 9:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn9.ttf");
                    break;
                case 10:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn10.ttf");
                    break;
                case 11:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn11.ttf");
                    break;
                case 12:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn12.ttf");
                    break;
                case 13:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn13.ttf");
                    break;
                case 14:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn14.ttf");
                    break;
                case 15:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn15.ttf");
                    break;
                case 16:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn16.ttf");
                    break;
                case 17:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn17.ttf");
                    break;
                case 18:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn18.ttf");
                    break;
                case 19:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn19.ttf");
                    break;
                case 20:
                    mFont = Typeface.createFromAsset(getAssets(), "fonts/fn0.ttf");
                    break;
            }
            // Only the newest text sticker gets the font; each tap loads the asset again.
            sticker_view.setLocked(false);
            sticker.setTypeface(mFont);
        }
    }

    private void showHintDialog() {
        // Defaults to true, so the hint appears on the first photo.
        boolean showDialog = prefs.getBoolean("dialog", true);
        prefsEditor.commit();
        if (showDialog) {
            // Not cancelable, so only its two buttons close it.
            final Dialog dialog = new Dialog(VerticalImageActivity.this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_gif);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WebView webView = (WebView) dialog.findViewById(R.id.message);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

            String data = "<html>\n" +
                    "<body bgcolor=\"white\">\n" +
                    "    <table width=\"100%\" height=\"100%\">\n" +
                    "        <tr>\n" +
                    "            <td align=\"center\" valign=\"center\">\n" +
                    "                <img src=\"photogif.gif\">\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "    </table>\n" +
                    "</body>";
            // The asset root as base URL lets the relative img source load from the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", "");
            // OK only closes the dialog; the preference is untouched, so the hint shows again for
            // the next photo.
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Close stores false, so later photos skip the hint.
            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("dialog", false);
                    editor.apply();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_vertical:
                // The sticker layer is unlocked and disabled before the canvas is drawn for
                // saving.
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                    sticker_view.disable();
                }

                if (pickDialogLayout.getVisibility() == View.VISIBLE) {
                    pickDialogLayout.setVisibility(View.INVISIBLE);
                }

                // Execution goes on in onPreExecute on this thread before the background write.
                new saveimage().execute(new String[0]);
                break;

            case R.id.gallery_btn_vertical:
                pickDialogLayout.setVisibility(View.INVISIBLE);
                try {
                    //Triggering the implicit intent to pick the image from the device gallery

                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The picker result comes back as IMAGE_GALLERY_VERTICAL; if starting it
                    // throws, nothing happens.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_GALLERY_VERTICAL);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.camera_btn_vertical:
                pickDialogLayout.setVisibility(View.INVISIBLE);
                // With EXTRA_OUTPUT the camera writes the full image to that URI, so the result
                // Intent holds no bitmap and the path is taken from imgPath.
                Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                iCamera.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                startActivityForResult(iCamera, IMAGE_CAMERA_VERTICAL);
                break;
            case R.id.addphoto_vertical:
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                    sticker_view.disable();
                }

                // The button toggles the pick panel, sliding it in from the left or out to the
                // right.
                if (pickDialogLayout.getVisibility() == View.INVISIBLE) {
                    pickDialogLayout.setVisibility(View.VISIBLE);
                    pickDialogLayout.startAnimation(left_slide);
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    // The bottom margin is a fraction of the panel's measured height: 570 pixels
                    // gives 100.
                    int bottomMargin = (int) (pickDialogLayout.getMeasuredHeight() / 5.7f);
                    lp2.setMargins(0, 0, 0, bottomMargin);
                    pickDialogLayout.setLayoutParams(lp2);
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                } else {
                    pickDialogLayout.setVisibility(View.INVISIBLE);
                    pickDialogLayout.startAnimation(right_slide);
                }
                break;

            case R.id.addbg_vertical:
                if (pickDialogLayout.getVisibility() == View.VISIBLE) {
                    pickDialogLayout.setVisibility(View.INVISIBLE);
                }
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                    sticker_view.disable();
                }
                // The bottom bar is swapped for the frames panel, which slides up.
                bottomLayout.setVisibility(View.INVISIBLE);
                backgroundFramesLayout.setVisibility(View.VISIBLE);
                backgroundFramesLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.layout_up));
                break;

            case R.id.addtext_vertical:
                if (pickDialogLayout.getVisibility() == View.VISIBLE) {
                    pickDialogLayout.setVisibility(View.INVISIBLE);
                }
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                    sticker_view.disable();
                }

                final Dialog dialog = new Dialog(VerticalImageActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                // Fullscreen flags keep the status bar out of the text dialog.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.custom_dialog_text);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                final EditText dialog_text = (EditText) dialog.findViewById(R.id.edittext_dialog);
                //Display the keyboard
                final InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                dialog.findViewById(R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an empty string is refused; text of spaces alone passes.
                        if (dialog_text.getText().toString().equals("")) {
                            Toast.makeText(VerticalImageActivity.this, "Please Enter Name (or) Text", Toast.LENGTH_LONG).show();
                        } else {
                            if (imm != null) {
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                            try {
                                // Blocks the UI thread for 200 ms between the keyboard toggle and
                                // dismissal.
                                Thread.sleep(200);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            dialog.dismiss();
                            StickerView.sticker_clk = 1;
                            textForSticker = dialog_text.getText().toString();
                            // A new TextSticker replaces the sticker field; earlier texts stay on
                            // the canvas, but the styling controls no longer reach them.
                            sticker = new TextSticker(VerticalImageActivity.this);
                            sticker.setText(textForSticker);
                            // White text in fn20, which matches font position 0, centred and
                            // resized to fit before being added.
                            sticker.setTextColor(Color.WHITE);
                            sticker.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/fn20.ttf"));
                            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            sticker.resizeText();
                            sticker_view.setConstrained(true);
                            sticker_view.addSticker(sticker);
                            // The bottom bar is swapped for the text tools.
                            bottomLayout.setVisibility(View.INVISIBLE);
                            text_changes_layout.setVisibility(View.VISIBLE);

                        }
                    }
                });

                dialog.show();
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // The dialog is not cancelable, so the back key is handled here. Cancel
                        // happens only on a release that was not itself cancelled. Other key events
                        // go on to the text field.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                                dialog.cancel();
                                return true;
                            }
                        }
                        return false;
                    }
                });
                break;
            case R.id.addstickers_vertical:
                if (pickDialogLayout.getVisibility() == View.VISIBLE) {
                    pickDialogLayout.setVisibility(View.INVISIBLE);
                }
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                    sticker_view.disable();
                }

                // Same ad pacing as saving; the sticker grid opens for result VERTICAL_STICKERS,
                // handled in onActivityResult.
                if (interstitial != null) {
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startActivityForResult(new Intent(VerticalImageActivity.this, BgGrid_Stickers.class), VERTICAL_STICKERS);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                            adCount++;
                            mCountDownTimer.start();

                            AdRequest request = new AdRequest.Builder()
                                    .addTestDevice(getString(R.string.test_device))
                                    .build();
                            interstitial.loadAd(request);

                        }
                    });
                } else {
                    startActivityForResult(new Intent(this, BgGrid_Stickers.class), VERTICAL_STICKERS);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
                if ((!timeCompleted && adCount == 0) || (timeCompleted && adCount > 0)) {
                    if (interstitial != null) {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        } else {
                            startActivityForResult(new Intent(this, BgGrid_Stickers.class), VERTICAL_STICKERS);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }

                    }
                } else if (interstitial != null) {
                    startActivityForResult(new Intent(this, BgGrid_Stickers.class), VERTICAL_STICKERS);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }

                break;
            // The four text tools act as tabs: the chosen button grows to 1.2 scale, the others
            // reset, the other panels become GONE and the chosen panel toggles.
            case R.id.fonts:
                shadowButton.setScaleX(1);
                shadowButton.setScaleY(1);
                fontsButton.setScaleX(1.2f);
                fontsButton.setScaleY(1.2f);
                colorButton.setScaleX(1);
                colorButton.setScaleY(1);
                shadersButton.setScaleX(1);
                shadersButton.setScaleY(1);
                shaders_recycler_layout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                if (font_recycler_layout.getVisibility() == View.VISIBLE) {
                    font_recycler_layout.setVisibility(View.GONE);
                } else {
                    font_recycler_layout.setVisibility(View.VISIBLE);
                }
                break;
            // Replaces any text color or texture with a random two-color gradient.
            case R.id.text_multi_col:
                random_color_change();
                break;
            case R.id.color:
                shadowButton.setScaleX(1);
                shadowButton.setScaleY(1);
                fontsButton.setScaleX(1);
                fontsButton.setScaleY(1);
                colorButton.setScaleX(1.2f);
                colorButton.setScaleY(1.2f);
                shadersButton.setScaleX(1);
                shadersButton.setScaleY(1);
                font_recycler_layout.setVisibility(View.GONE);
                shaders_recycler_layout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                if (textColorLayout.getVisibility() == View.VISIBLE) {
                    textColorLayout.setVisibility(View.GONE);
                } else {
                    textColorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.shaders:
                shadowButton.setScaleX(1);
                shadowButton.setScaleY(1);
                fontsButton.setScaleX(1);
                fontsButton.setScaleY(1);
                colorButton.setScaleX(1);
                colorButton.setScaleY(1);
                shadersButton.setScaleX(1.2f);
                shadersButton.setScaleY(1.2f);
                textColorLayout.setVisibility(View.GONE);
                font_recycler_layout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                if (shaders_recycler_layout.getVisibility() == View.VISIBLE) {
                    shaders_recycler_layout.setVisibility(View.GONE);
                } else {
                    shaders_recycler_layout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.shadow:
                shadowButton.setScaleX(1.2f);
                shadowButton.setScaleY(1.2f);
                fontsButton.setScaleX(1);
                fontsButton.setScaleY(1);
                colorButton.setScaleX(1);
                colorButton.setScaleY(1);
                shadersButton.setScaleX(1);
                shadersButton.setScaleY(1);
                shaders_recycler_layout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                font_recycler_layout.setVisibility(View.GONE);
                if (textShadowLayout.getVisibility() == View.VISIBLE) {
                    textShadowLayout.setVisibility(View.GONE);
                } else {
                    textShadowLayout.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    private String getImagePath() {
        // Null if setImageUri has not run on this instance.
        return imgPath;
    }

    /**
     * Camera pipeline: decode a down-sampled copy, rotate it by EXIF, write it as a new JPEG, then
     * recycle and decode that file again, so photo ends up as the upright re-encoded image.
     */
    private void rotateImage(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If decoding fails photo is null; the later steps then throw and are caught,
                // leaving photo null, which onActivityResult checks.
                photo = decodeFileFromPath(path);
                try {
                    ExifInterface exif = new ExifInterface(path);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    Matrix matrix = new Matrix();
                    switch (orientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                            break;

                        default:
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                            break;
                    }

                } catch (Throwable ave) {
                    ave.printStackTrace();
                }
                FileOutputStream fos = null;
                try {
                    File file = null;
                    // Same storage choice as setImageUri with a different prefix, so a second file
                    // is written next to the camera's output.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "bdayimage" + new Date().getTime() + ".jpg");
                    } else {
                        file = new File(getFilesDir(), "bdayimage" + new Date().getTime() + ".jpg");
                    }
                    fos = new FileOutputStream(file);
                    // Quality 90, as for the final save; the in-memory bitmap is then recycled and
                    // replaced by the decoded file.
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    if (photo != null) {
                        photo.recycle();
                    }
                    photo = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // If the stream was never opened, fos is null and the empty catch swallows
                        // the resulting exception.
                        fos.close();
                    } catch (Throwable t) {
                    }
                }
            }
        });
    }

    /**
     * Reads the file through a content URI (FileProvider above API 22) rather than directly, and
     * down-samples by a power of two.
     */
    private Bitmap decodeFileFromPath(String path) {
        // Decode image size
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT > 22) {
                // FileProvider throws for a path outside its configured roots; uri then stays null
                // and no stream is opened.
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", new File(path));
            } else {
                uri = Uri.fromFile(new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        InputStream input = null;
        try {
            if (uri != null) {
                input = this.getContentResolver().openInputStream(uri);
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // Bounds-only pass; the stream is closed and reopened because this pass consumed it.
            BitmapFactory.decodeStream(input, null, o);
            if (input != null) {
                input.close();
            }

            final int REQUIRED_SIZE = 1024;

            int scale = 1;
            // The exponent is log base 2 of longest side over 1024, rounded: 4000 gives 1.97, so
            // scale 4 and about 1000 pixels; 1500 gives 0.55, so scale 2; 1400 gives 0.45, so
            // scale 1 and the image stays 1400.
            if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(
                                Math.log(REQUIRED_SIZE / (double) Math.max(o.outHeight,
                                        o.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // Keeps one pixel in scale along each axis, so scale 4 uses about a sixteenth of the
            // memory.
            o2.inSampleSize = scale;
            if (uri != null) {
                input = this.getContentResolver().openInputStream(uri);
            }
            Bitmap b = BitmapFactory.decodeStream(input, null, o2);
            if (input != null) {
                input.close();
            }
            return b;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The longer side is divided by maxSize and rounded: 2.6 times maxSize gives 3, and under half
     * gives 0, which BitmapFactory treats as 1; the decoder rounds other values down to a power of
     * two.
     */
    private int calculateImageSize(BitmapFactory.Options options, int maxSize) {
        float height = options.outHeight;
        float width = options.outWidth;
        int inSampleSize = 1;

        if (width >= height) {
            inSampleSize = Math.round(width / maxSize);

        } else {
            inSampleSize = Math.round(height / maxSize);
        }

        return inSampleSize;
    }

    /**
     * Adapter for the frame thumbnail strip; it reads and writes the outer selectedPosition and
     * background view.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<Image_new> images = Collections.emptyList();
        public int pos;
        Context context;

        public HorizontalAdapter(List<Image_new> images, Context context) {
            this.images = images;
            this.context = context;
        }

        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.recycle_layout, parent, false);
            return new HorizontalAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HorizontalAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // imageId is a drawable resource id from Constants.vertical_frames.
            holder.effectImage.setImageResource(images.get(position).imageId);
            // selectedPosition starts at the launch position and follows each tap, so the shown
            // frame is enlarged by 1.1x.
            if (selectedPosition == position) {
                holder.effectImage.setScaleX(1.1f);
                holder.effectImage.setScaleY(1.1f);
            } else {
                holder.effectImage.setScaleX(1);
                holder.effectImage.setScaleY(1);
            }
            holder.effectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only swaps the displayed bitmap; the canvas size from the last
                    // calculateAspect and the frameBitmap field stay as they were.
                    background.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constants.vertical_frames[position]));
                    selectedPosition = position;
                    // Rebinding every row shrinks the old enlarged thumbnail and enlarges the new
                    // one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView effectImage;

            public MyViewHolder(View itemView) {
                super(itemView);
                effectImage = (ImageView) itemView.findViewById(R.id.effect);
            }
        }
    }

    /**
     * Holds one drawable resource id for a thumbnail row.
     */
    public class Image_new {
        private int imageId;

        Image_new(int imageId) {
            this.imageId = imageId;
        }
    }


    /**
     * Back closes the topmost open panel, checked in this order: color, fonts, shaders, shadow,
     * text tools, frames, pick panel; only when all are hidden does the screen close.
     */
    @Override
    public void onBackPressed() {
        // The tabs hide panels with GONE and this method uses INVISIBLE; either way a panel counts
        // as closed because only VISIBLE is tested.
        if (textColorLayout.getVisibility() == View.VISIBLE) {
            textColorLayout.setVisibility(View.INVISIBLE);
            textColorLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.layout_down));
            shadowButton.setScaleX(1);
            shadowButton.setScaleY(1);
            fontsButton.setScaleX(1);
            fontsButton.setScaleY(1);
            colorButton.setScaleX(1);
            colorButton.setScaleY(1);
            shadersButton.setScaleX(1);
            shadersButton.setScaleY(1);
        } else if (font_recycler_layout.getVisibility() == View.VISIBLE) {
            font_recycler_layout.setVisibility(View.INVISIBLE);
            font_recycler_layout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.layout_down));
            shadowButton.setScaleX(1);
            shadowButton.setScaleY(1);
            fontsButton.setScaleX(1);
            fontsButton.setScaleY(1);
            colorButton.setScaleX(1);
            colorButton.setScaleY(1);
            shadersButton.setScaleX(1);
            shadersButton.setScaleY(1);
        } else if (shaders_recycler_layout.getVisibility() == View.VISIBLE) {
            shaders_recycler_layout.setVisibility(View.INVISIBLE);
            shaders_recycler_layout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.layout_down));
            shadowButton.setScaleX(1);
            shadowButton.setScaleY(1);
            fontsButton.setScaleX(1);
            fontsButton.setScaleY(1);
            colorButton.setScaleX(1);
            colorButton.setScaleY(1);
            shadersButton.setScaleX(1);
            shadersButton.setScaleY(1);
        } else if (textShadowLayout.getVisibility() == View.VISIBLE) {
            textShadowLayout.setVisibility(View.INVISIBLE);
            textShadowLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.layout_down));
            shadowButton.setScaleX(1);
            shadowButton.setScaleY(1);
            fontsButton.setScaleX(1);
            fontsButton.setScaleY(1);
            colorButton.setScaleX(1);
            colorButton.setScaleY(1);
            shadersButton.setScaleX(1);
            shadersButton.setScaleY(1);
        } else if (text_changes_layout.getVisibility() == View.VISIBLE) {
            text_changes_layout.setVisibility(View.INVISIBLE);
            text_changes_layout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.layout_down));
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.layout_up));
        } else if (backgroundFramesLayout.getVisibility() == View.VISIBLE) {
            backgroundFramesLayout.setVisibility(View.INVISIBLE);
            backgroundFramesLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.layout_down));
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.layout_up));
        } else if (pickDialogLayout.getVisibility() == View.VISIBLE) {
            pickDialogLayout.setVisibility(View.INVISIBLE);
            pickDialogLayout.startAnimation(right_slide);
        } else {
            // Closing the screen follows the same ad pacing as saving, with onAdClosed finishing
            // the activity.
            if (interstitial != null) {
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                        adCount++;
                        mCountDownTimer.start();

                        AdRequest request = new AdRequest.Builder()
                                .addTestDevice(getString(R.string.test_device))
                                .build();
                        interstitial.loadAd(request);

                    }
                });
            } else {
                finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
            if ((!timeCompleted && adCount == 0) || (timeCompleted && adCount > 0)) {
                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        finish();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }

                }
            } else {
                finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns true for an active network that is connected or still connecting, and false when
        // there is no active network.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
