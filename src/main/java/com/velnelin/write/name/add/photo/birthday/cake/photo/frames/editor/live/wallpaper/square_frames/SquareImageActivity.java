/*
 * Builds a framed square picture: the user places a gallery or camera photo in mainimage, picks a
 * frame bitmap that fills the background view, and layers text and drawable stickers on the static
 * sticker_view. The frame choice drives the layout: the first global layout measures capture_lay,
 * and setImageParams with calculateAspect then resizes main_relative to the frame's proportions.
 * The text styling controls (font list, color bar, shadow bars, bitmap shaders, random gradient)
 * all act on the field sticker, which is the text sticker the add-text dialog created most
 * recently, so they expect one to exist. Done captures main_relative on the UI thread, saves it as
 * a JPEG on a worker thread through the saveimage task, stores the path in the default shared
 * preferences and moves on to Sharing_act. Leaving the screen, opening the sticker picker and
 * going to the sharing screen all use the same gating on SplashScreenActivity's static
 * interstitial and counters.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames;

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
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.multitouch.MultiTouchListener_frame;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.newText_impl.ColorSeekBar;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.stickers.BgGrid_Stickers;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SquareImageActivity extends Activity implements View.OnClickListener,MyAdapter.onAdapterClicked ,TextAdapter_recycleview.onRecyclerViewClicked{

    /**
     * Panels that onClick, onBackPressed and the sticker-deletion callback show and hide.
     * bottomLayout, backgroundFramesLayout and text_changes_layout take turns at the bottom of the
     * screen, and pickDialogLayout slides over them.
     */
    LinearLayout  bottomLayout, pickDialogLayout, backgroundFramesLayout,  textColorLayout, textShadowLayout, doneLayout;
    private ImageView mainimage;
    private String imgPath;
    private LinearLayout.LayoutParams params;
    /**
     * Measured size of capture_lay, written once by the global layout listener in onCreate. Both
     * are 0 until that first layout pass, and every later setImageParams call sizes main_relative
     * against them.
     */
    private int mDisplayw, mDisplayh;
    Button  galleryButton,cameraButton, fontsButton,colorButton,shadowButton,shadersButton,addPhotoButton, addBgButton, addTextButton, addStickersButton;
    /**
     * The current photo bitmap; each gallery or camera result replaces it, and it only appears on
     * screen after mainimage.setImageBitmap.
     */
    private Bitmap photo;
    private RelativeLayout  main_relative, capture_lay,text_changes_layout;
    /**
     * Frame index taken from the launching intent's frames_position extra (0 when the extra is
     * absent); it indexes Constants.square_frames.
     */
    private int position;
    /**
     * Static, and reassigned in every onCreate. The click and touch handlers guard it with null
     * checks, while the text-style callbacks use it directly.
     */
    public static StickerView sticker_view;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult, so the
     * gallery, camera and sticker picker results can be told apart.
     */
    private static final int IMAGE_GALLERY = 121, IMAGE_CAMERA = 122,SQUARE_STICKERS=430,SQUARE_TEXT=429;
    Uri imageUri;
    /**
     * Target length of the longer side for gallery photos; calculateImageSize divides the decoded
     * bounds by it to choose a sample size.
     */
    public static int IMG_MAX_SIZE = 1000;
    public static int IMG_MAX_SIZE_MDPI = 400;
    /**
     * Text placed in every saved file name.
     */
    public static final String apptitle="birthday";
    /**
     * Index of the highlighted frame thumbnail; HorizontalAdapter scales the matching item to 1.1
     * on bind, and both onCreate and a thumbnail tap assign it.
     */
    public static int selectedPosition;
    private RelativeLayout shaders_recycler_layout,font_recycler_layout;
    RecyclerView shadersRecycler,fontRecycler;
    SeekBar shadowXSeekBar,shadowYSeekBar,shadowIntensitySeekBar;
    ColorSeekBar previewTextColor;
    private Animation left_slide,right_slide;
    /**
     * The text sticker that every style control edits. It is null until the add-text dialog
     * creates one, and each new text replaces it, so earlier text stickers stay on the view but no
     * control reaches them any more.
     */
    private TextSticker sticker;
    private String textForSticker;
    private Typeface mFont;
    private ImageView background;
    /**
     * Smaller side of capture_lay. The square params built from it are overwritten by
     * calculateAspect in the same layout pass.
     */
    private int finalWH;
    private RelativeLayout rootview;
    /**
     * Shadow radius, x offset, y offset and color. Each control changes one of them and then
     * reapplies all four with setShadowLayer, so the other three keep their last values.
     */
    private int shadowxvalue,shadowyvalue,shadowintvalue,shadowcolorcode;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    private int frame_type = 0;
    /**
     * Preview labels for the font list, one entry per item; the tapped index reaches
     * onTextClicked, which picks the font file from it.
     */
    private String[] fontValues = new String[]{"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC"};
    /**
     * Palette for random_color_change. Every entry goes through Color.parseColor, so each must
     * stay a valid #RRGGBB string.
     */
    String colorHexValues[]={"#3F51B5","#FF4081","#000000","#FFFF00","#FF4500","#FF00FF","#DC143C","#C71585","#BA55D3","#000080","#006400","#00BFFF","#191970","#8B4513","#F0DC82","#FF007F","#DE5D83","#FF9966","#7FFFD4","#008B8B","#872657","#FF1C00", "#002147"};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a canceled gallery, camera or sticker pick leaves photo and
        // the stickers unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case IMAGE_GALLERY:
                    // For IMAGE_GALLERY the picked image arrives as a content Uri in the result
                    // intent's data.
                    Uri selectedImage = data.getData();
                    Cursor cursor = null;
                    // Asks MediaStore for the DATA column, which holds the image's file path that
                    // the two-pass decode below reads from.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    if (selectedImage != null) {
                        cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                    }
                    // With a cursor, it is moved to its first row before the column is read.
                    // Without one, the image is loaded straight from the Uri as a fallback.
                    if(cursor != null){
                        cursor.moveToFirst();
                    }else{
                        try {
                            photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The column index and the path are read in separate try blocks, so a failure
                    // leaves columnIndex at 0 or picturePath null instead of aborting the whole
                    // result.
                    int columnIndex=0;
                    try{
                        if(cursor!= null){columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String picturePath=null;
                    try{
                        if(cursor!= null){picturePath = cursor.getString(columnIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The cursor is closed once the path string has been copied out.
                    try {
                        if(cursor != null){
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The first decode reads only the bounds, so the sample size can be chosen
                    // before any pixels are allocated. Example: a 4000x3000 file gives
                    // round(4000/1000) = 4 and decodes to 1000x750.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(picturePath, options);
                    options.inSampleSize = calculateImageSize(options, IMG_MAX_SIZE);
                    options.inJustDecodeBounds = false;
                    // In the no-cursor case this recycles the bitmap just fetched from the Uri.
                    // picturePath is then null, so decodeFile returns null, and the Exif step
                    // below throws on the null path or the null photo. Its catch then reloads the
                    // image from the Uri.
                    if (photo != null) {
                        photo.recycle();
                    }
                    // The second pass decodes pixels at the chosen sample size; it gives null when
                    // picturePath is null or cannot be read.
                    photo = BitmapFactory.decodeFile(picturePath, options);
                    try {
                        // Reads the Exif orientation tag (normal when absent) and turns the pixels
                        // upright with a rotation matrix. The normal and default cases still go
                        // through createBitmap, with an identity matrix.
                        ExifInterface ei = new ExifInterface(picturePath);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        Bitmap rotatedBitmap = null;
                        Matrix matrix = new Matrix();
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
                                        photo.getWidth(), photo.getHeight(), matrix,
                                        true);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
                                        photo.getWidth(), photo.getHeight(), matrix,
                                        true);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
                                        photo.getWidth(), photo.getHeight(), matrix,
                                        true);
                                break;
                            case ExifInterface.ORIENTATION_NORMAL:
                            default:
                                rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
                                        photo.getWidth(), photo.getHeight(), matrix,
                                        true);
                                break;
                        }
                        photo = rotatedBitmap;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        try {
                            photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        } catch(Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // The hint dialog follows each gallery pick unless the user has turned it off.
                    mainimage.setImageBitmap(photo);
                    showHintDialog();
                    break;
                case IMAGE_CAMERA:
                    // rotateImage posts through runOnUiThread, and onActivityResult already runs
                    // on the UI thread. The runnable therefore runs immediately, and photo is set
                    // before the null check below.
                    rotateImage(getImagePath());
                    // photo stays null when decoding or re-saving the camera file failed; in that
                    // case nothing is shown and no hint appears.
                    if (photo != null) {
                        mainimage.setImageBitmap(photo);
                        showHintDialog();
                    }
                    break;
                case SQUARE_STICKERS:

                    // The picker returns an index into Constants.stickers (0 when the extra is
                    // missing). That resource is decoded and added as a DrawableSticker, with
                    // sticker_clk set to 2 where the text path sets 1.
                    int sticker_position = data.getIntExtra("sticker_position",0);
                    Bitmap stick;

                    stick = BitmapFactory.decodeResource(getResources(),Constants.stickers[sticker_position]);
                    sticker_view.setLocked(false);
                    StickerView.sticker_clk = 2;
                    sticker_view.addSticker(new DrawableSticker(stick));
                    break;
            }}}

    /**
     * Shows an animated GIF hint in a non-cancelable dialog while the preference key dialog is
     * true, which is its default. OK only closes the dialog; close also stores false, so later
     * calls skip it.
     */
    private void showHintDialog(){

        boolean showDialog = preferences.getBoolean("dialog", true);
        preferencesEditor.commit();
        if (showDialog){
            final Dialog dialog = new Dialog(SquareImageActivity.this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_gif);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WebView webView = (WebView) dialog.findViewById(R.id.message);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            // Minimal HTML that centers photogif.gif in a white page.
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
            webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", "");
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }});
            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // A fresh editor with apply() writes the flag asynchronously; the next
                  // showHintDialog reads false and returns at once.
                  SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("dialog",false);
                    editor.apply();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Returns the camera output path that setImageUri recorded when the capture intent was built.
     */
    private String getImagePath(){
        return imgPath;
    }

    /**
     * Decodes the camera file downsampled and turns it upright from its Exif tag. It then rewrites
     * it as a new JPEG (quality 90) named with the current millisecond time, in external DCIM when
     * storage is mounted or in the app files folder otherwise, and reloads photo from that copy.
     * Each camera result therefore leaves one more bdayimage file.
     */
    private void rotateImage(final String path){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // decodeFileFromPath returns null on failure. The createBitmap calls then throw
                // into the first catch, compress throws into the second, and photo stays null for
                // the caller's check.
                photo = decodeFileFromPath(path);
                try {
                    ExifInterface ei = new ExifInterface(path);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                    Bitmap rotatedBitmap;
                    Matrix matrix = new Matrix();
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
                                    photo.getWidth(), photo.getHeight(), matrix,
                                    true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
                                    photo.getWidth(), photo.getHeight(), matrix,
                                    true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
                                    photo.getWidth(), photo.getHeight(), matrix,
                                    true);
                            break;
                        case ExifInterface.ORIENTATION_NORMAL:
                        default:
                            rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
                                    photo.getWidth(), photo.getHeight(), matrix,
                                    true);
                            break;
                    }
                    photo = rotatedBitmap;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                FileOutputStream fos = null;
                try {
                    File outputFile;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        outputFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/","bdayimage" + (new Date()).getTime() + ".jpg");
                    } else {
                        outputFile = new File(getFilesDir(), "bdayimage"+ (new Date()).getTime() + ".jpg");
                    }
                    fos = new FileOutputStream(outputFile);
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    // The rotated bitmap is recycled once it is written, and photo becomes a full
                    // decode of the saved file.
                    if (photo != null) {
                        photo.recycle();
                    }
                    photo = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // fos is null when the output stream could not be opened. The empty Throwable
                    // catch absorbs that NullPointerException as well as any failure on close.
                    try {
                        fos.close();
                    } catch (Throwable t) {
                    }
                }
            }
        });
    }

    /**
     * Opens the file through a Uri (a FileProvider Uri above API 22, a file Uri otherwise) and
     * decodes it twice: once for the bounds, then with a power-of-two sample size that brings the
     * longer side near 1024. Returns null when the Uri cannot be built or a stream fails.
     */
    private Bitmap decodeFileFromPath(String path) {
        Uri imageUri = null;
        try {
            if (Build.VERSION.SDK_INT > 22) {
                // getUriForFile throws when no configured provider path covers the file. The catch
                // then leaves imageUri null, so both decodes get a null stream and the method
                // returns null.
                imageUri = FileProvider.getUriForFile(getApplicationContext(),  getPackageName() + ".fileprovider", new File(path));
            } else {
                imageUri = Uri.fromFile(new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStream inputStream = null;
        try {
            if (imageUri != null) {
                inputStream = getContentResolver().openInputStream(imageUri);
            }
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            // The bounds pass consumes the stream, so it is closed here and a second stream is
            // opened for the real decode.
            BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            if (inputStream != null) {
                inputStream.close();
            }
            // The exponent is log2(longer side / 1024), rounded. 4000 px gives round(1.97) = 2, so
            // scale 4 and 1000 px. 1500 px gives round(0.55) = 1, so scale 2. 1200 px gives
            // round(0.23) = 0, so scale 1. Sides below about 1448 px therefore decode at full
            // size.
            int maxSize = 1024;
            int scale = 1;
            if (bitmapOptions.outHeight > maxSize || bitmapOptions.outWidth > maxSize) {
                double scaleByHeightOrWidth;
                scaleByHeightOrWidth = Math.max(bitmapOptions.outHeight, bitmapOptions.outWidth);
                scale = (int) Math.pow(2, (int) Math.round(Math.log(maxSize / scaleByHeightOrWidth) / Math.log(0.5)));
            }
            // A fresh Options object has inJustDecodeBounds false again, so this pass returns
            // pixels.
            bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = scale;
            if (imageUri != null) {
                inputStream = getContentResolver().openInputStream(imageUri);
            }
            Bitmap resultBitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            if (inputStream != null) {
                inputStream.close();
            }
            return resultBitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the longer side divided by requiredSize, rounded. With 1000, a 4000x3000 image gives
     * 4 and 1400x900 gives 1. Anything under 500 px gives 0, which BitmapFactory treats the same
     * as 1.
     */
    private int calculateImageSize(BitmapFactory.Options options, int requiredSize) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width >= height) {
            inSampleSize = Math.round((float) width / requiredSize);
        } else {
            inSampleSize = Math.round((float) height / requiredSize);
        }
        return inSampleSize;
    }
    /**
     * Wires every control, then defers the sizing to the first layout. Each text-style listener
     * writes straight to the current text sticker.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.square_image_activity);

        preferences = PreferenceManager.getDefaultSharedPreferences(SquareImageActivity.this);
        // The editor is kept in a field; showHintDialog calls commit on it.
        preferencesEditor = preferences.edit();
        fontsButton = (Button)findViewById(R.id.fonts);
        colorButton = (Button)findViewById(R.id.color);
        shadowButton = (Button)findViewById(R.id.shadow);
        shadersButton = (Button)findViewById(R.id.shaders);
        fontsButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        shadowButton.setOnClickListener(this);
        shadersButton.setOnClickListener(this);

        //Admob Implemantation
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        text_changes_layout = (RelativeLayout)findViewById(R.id.text_changes);
        shaders_recycler_layout = (RelativeLayout)findViewById(R.id.shaders_recycler_layout);
        textColorLayout = (LinearLayout)findViewById(R.id.text_color_layout);
        font_recycler_layout = (RelativeLayout)findViewById(R.id.font_recycler_layout);
        textShadowLayout = (LinearLayout)findViewById(R.id.text_shadow_layout);
        shadersRecycler = (RecyclerView)findViewById(R.id.shaders_recycler);
        // Horizontal list of shader swatches, given the activity as its listener. onShadersClicked
        // indexes Constants.shaders with the position it receives.
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shadersRecycler.setLayoutManager(layoutManager1);
        MyAdapter adapter = new MyAdapter(this, Constants.shaders, Temp_values.FrameType.SHADERS,0);
        shadersRecycler.setAdapter(adapter);
        fontRecycler = (RecyclerView)findViewById(R.id.text_font_recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecycler.setLayoutManager(layoutManager);
        // Font list backed by fontValues; onTextClicked turns the reported position into a font
        // file.
        TextAdapter_recycleview adapter_textadapter = new TextAdapter_recycleview(this, fontValues, Temp_values.FrameType.TEXTS,0);
        fontRecycler.setAdapter(adapter_textadapter);
        mainimage = (ImageView)findViewById(R.id.galcamimage);
        // Touch events on the photo go to a MultiTouchListener_frame instance, apart from
        // sticker_view's own handling.
        mainimage.setOnTouchListener(new MultiTouchListener_frame());
        doneLayout = (LinearLayout)findViewById(R.id.done);
        doneLayout.setOnClickListener(this);
        galleryButton = (Button)findViewById(R.id.gallery_btn);
        cameraButton = (Button)findViewById(R.id.camera_btn);
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        pickDialogLayout = (LinearLayout)findViewById(R.id.pick_dialog);
        backgroundFramesLayout = (LinearLayout)findViewById(R.id.background_frames_layout);
        bottomLayout = (LinearLayout)findViewById(R.id.bottomlayout);
        capture_lay = (RelativeLayout)findViewById(R.id.capture_lay);
        main_relative = (RelativeLayout)findViewById(R.id.main_relative);
        rootview = (RelativeLayout)findViewById(R.id.rootview);
        // Touching empty root space unlocks the sticker view and calls disable() on it, then
        // consumes the event by returning true.
        rootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                    sticker_view.disable();}
                return true;
            }
        });
        background = (ImageView) findViewById(R.id.background);
        addPhotoButton = (Button) findViewById(R.id.addphoto);
        addBgButton = (Button)findViewById(R.id.addbg);
        addTextButton = (Button)findViewById(R.id.addtext);
        addStickersButton = (Button)findViewById(R.id.addstickers);
        addPhotoButton.setOnClickListener(this);
        addBgButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        addStickersButton.setOnClickListener(this);
        position = getIntent().getIntExtra("frames_position",0);
        // The sizes depend on measured views, so the work waits for the first global layout. The
        // listener removes itself first, so later layouts do not resize main_relative again.
        // Example: capture_lay at 1080x1500 gives finalWH 1080, and setImageParams then refits
        // main_relative to the frame bitmap.
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mDisplayh = capture_lay.getMeasuredHeight();
                mDisplayw = capture_lay.getMeasuredWidth();
                finalWH = smallerSide(mDisplayw,mDisplayh);
                params = new LinearLayout.LayoutParams(finalWH,finalWH);
                // An exception from setImageParams, such as one from an out-of-range
                // frames_position, is only printed, and main_relative keeps its previous size.
                try {
                    setImageParams(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sticker_view = (StickerView)findViewById(R.id.sticker_view);
        sticker_view.setLocked(false);
        // Of the listener callbacks, only onStickerDeleted has a body.
        sticker_view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            // On deletion, the four text tool buttons go back to scale 1 and every text styling
            // panel and the text tools bar are hidden. Then either the bottom bar or the frames
            // panel is shown.
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                shadowButton.setScaleX(1.0f);
                shadowButton.setScaleY(1.0f);
                fontsButton.setScaleX(1.0f);
                fontsButton.setScaleY(1.0f);
                colorButton.setScaleX(1.0f);
                colorButton.setScaleY(1.0f);
                shadersButton.setScaleX(1.0f);
                shadersButton.setScaleY(1.0f);
                // The test is for INVISIBLE exactly; a frames panel that is VISIBLE or GONE takes
                // the else branch and is set visible.
                if (backgroundFramesLayout.getVisibility() == View.INVISIBLE){
                    textColorLayout.setVisibility(View.INVISIBLE);
                    font_recycler_layout.setVisibility(View.INVISIBLE);
                    shaders_recycler_layout.setVisibility(View.INVISIBLE);
                    textShadowLayout.setVisibility(View.INVISIBLE);
                    text_changes_layout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                else {
                    textColorLayout.setVisibility(View.INVISIBLE);
                    font_recycler_layout.setVisibility(View.INVISIBLE);
                    shaders_recycler_layout.setVisibility(View.INVISIBLE);
                    textShadowLayout.setVisibility(View.INVISIBLE);
                    text_changes_layout.setVisibility(View.INVISIBLE);
                    backgroundFramesLayout.setVisibility(View.VISIBLE);}
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {}

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }
        });
        sticker_view.setConstrained(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.square_frames_recycler);
        HorizontalAdapter horizontalAdapter;

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        // Twelve thumbnails for indexes 0 to 11 of Constants.square_frames, so that array needs at
        // least twelve entries.
        List<Image_new> horizontalList=new ArrayList<>();
        Image_new image = new Image_new( Constants.square_frames[0]);
        horizontalList.add(image);
        image = new  Image_new( Constants.square_frames[1]);
        horizontalList.add(image);
        image = new  Image_new( Constants.square_frames[2]);
        horizontalList.add(image);
        image = new  Image_new( Constants.square_frames[3]);
        horizontalList.add(image);
        image = new  Image_new( Constants.square_frames[4]);
        horizontalList.add(image);
        image = new  Image_new( Constants.square_frames[5]);
        horizontalList.add(image);
        image = new  Image_new( Constants.square_frames[6]);
        horizontalList.add(image);
        image = new  Image_new(Constants.square_frames[7]);
        horizontalList.add(image);
        image = new Image_new( Constants.square_frames[8]);
        horizontalList.add(image);
        image = new  Image_new( Constants.square_frames[9]);
        horizontalList.add(image);
        image = new  Image_new( Constants.square_frames[10]);
        horizontalList.add(image);
        image = new  Image_new( Constants.square_frames[11]);
        horizontalList.add(image);
        // The adapter is built with the activity as its context. Its taps change the frame bitmap
        // and selectedPosition directly, not through onBackgroundsClicked.
        horizontalAdapter=new HorizontalAdapter(horizontalList,SquareImageActivity.this);
        recyclerView.setAdapter(horizontalAdapter);
        // Highlights the frame the activity was opened with.
        selectedPosition = position;
        left_slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in);
        right_slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
        previewTextColor = (ColorSeekBar) findViewById(R.id.preview_textcolor);
        // The color bar gets a max position of 100, a thumb height of 30 and seed colors from
        // R.array.material_colors.
        previewTextColor.setMaxPosition(100);
        previewTextColor.setThumbHeight(30);
        previewTextColor.setColorSeeds(R.array.material_colors);
        // Each change writes the picked color to the text sticker and clears any text shader so
        // the plain color shows. It uses sticker with no null check or catch, so a text sticker
        // must already exist.
        previewTextColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                sticker_view.setLocked(false);
                sticker.setTextColor(color); sticker.setTextShader(null);
            }
        });

        ColorSeekBar textShadowColor = (ColorSeekBar)findViewById(R.id.text_color_shadow);
        textShadowColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                sticker_view.setLocked(false);
                sticker.setTextShader(null);shadowcolorcode = color;
                // Picking a shadow color clears any text shader. If the radius, x offset or y
                // offset is still 0, defaults are set first (radius 1, offsets 2), so the color
                // shows at once. This also replaces an offset that was deliberately centered at 0.
                if (shadowxvalue == 0 || shadowyvalue == 0 || shadowintvalue == 0){
                    shadowintvalue = 1;shadowxvalue = 2; shadowyvalue = 2;
                    shadowcolorcode = color;
                    sticker.setShadowLayer(shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode);
                }
                else {shadowcolorcode = color;sticker.setShadowLayer(shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode);}
            }
        });
        shadowIntensitySeekBar = (SeekBar)findViewById(R.id.shadow_intencity);
        // setProgress runs before the listener is attached, so these starting positions never
        // reach the shadow fields, which stay 0 until a bar moves. The try block also absorbs the
        // NullPointerException when no text sticker exists yet.
        shadowIntensitySeekBar.setProgress(1);
        shadowIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    sticker_view.setLocked(false);
                shadowintvalue = progress;
                sticker.setShadowLayer(shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode);
                }
                catch (Exception e){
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
        shadowXSeekBar = (SeekBar)findViewById(R.id.shadow_x);
        shadowXSeekBar.setProgress(10);
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    sticker_view.setLocked(false);
                    if (progress < 10){
                        // All three branches give progress - 10. For example, 0 maps to -10, 10
                        // (the starting position) to 0, and 15 to 5.
                        shadowxvalue = progress + 10 - 20;
                        sticker.setShadowLayer(shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode);
                    }
                    else if (progress > 10){shadowxvalue = progress + 10 - 20; sticker.setShadowLayer(shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode);
                    }
                    else {shadowxvalue = 0;sticker.setShadowLayer(shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode);
                    }
                }
                catch (Exception e){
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
        ImageButton multiColorButton = (ImageButton) findViewById(R.id.text_multi_col);
        multiColorButton.setOnClickListener(this);
        shadowYSeekBar = (SeekBar)findViewById(R.id.shadow_y);
        shadowYSeekBar.setProgress(10);
        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    sticker_view.setLocked(false);
                    if (progress < 10){
                        // Same mapping for the vertical offset: y = progress - 10, and the try
                        // block covers a missing text sticker.
                        shadowyvalue = progress + 10 - 20;
                        sticker.setShadowLayer(shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode);
                    }
                    else if (progress > 10){shadowyvalue = progress + 10 - 20; sticker.setShadowLayer(shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode);
                    }
                    else {shadowyvalue = 0;sticker.setShadowLayer(shadowintvalue,shadowxvalue,shadowyvalue,shadowcolorcode);
                    }
                }
                catch (Exception e){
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

        // The back arrow reuses onBackPressed, so it closes open panels one at a time before
        // leaving.
        ImageView ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Decodes the frame resource (decodeResource scales it for screen density), sizes
     * main_relative from its pixel size and shows it as the background. A null decode changes
     * nothing.
     */
    private void setImageParams(int position) {
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), Constants.square_frames[position]);
        if (frameBitmap != null) {
            calculateAspect(mDisplayw, mDisplayh, frameBitmap.getWidth(), frameBitmap.getHeight());
            background.setImageBitmap(frameBitmap);
        }
    }

    /**
     * Chooses main_relative's size from the area (width x height) and the frame's pixel size. At
     * the end it replaces params and the view's layout size.
     */
    private void calculateAspect(int width, int height, int orgWidth, int orgHeight) {
        int targetWidth = width;
        int targetHeight = height;
        float aspect = 0f;
        // Frame smaller on both axes. In a square area the result is width x width. Otherwise a
        // portrait frame keeps the area height and scales its width, and a landscape frame keeps
        // the area width and scales its height. Example: area 1080x1500 with a 900x600 frame gives
        // 1080x720.
        if (orgWidth < width && orgHeight < height) {
            if (width < height) {
                if (orgWidth < orgHeight) {
                    aspect = (float) orgWidth / orgHeight;
                    targetWidth = (int) (height * aspect);
                    targetHeight = height;
                } else if (orgWidth > orgHeight) {
                    aspect = (float) orgHeight / orgWidth;
                    targetHeight = (int) (width * aspect);
                    targetWidth = width;
                } else {
                    targetWidth = width;
                    targetHeight = targetWidth;
                }
            } else if (width > height) {
                if (orgWidth < orgHeight) {
                    aspect = (float) orgWidth / orgHeight;
                    targetWidth = (int) (height * aspect);
                    targetHeight = height;
                } else if (orgWidth > orgHeight) {
                    aspect = (float) orgHeight / orgWidth;
                    targetHeight = (int) (width * aspect);
                    targetWidth = width;
                } else {
                    targetWidth = Math.min(width, height);
                    targetHeight = targetWidth;
                }
            } else {
                targetWidth = width;
                targetHeight = width;
            }
        } else if (orgWidth == width ||orgHeight == height) {
            // Reached when at least one side matches the area. If both match, the full area is
            // kept. If only one matches and the other side fits, the frame's own size is used,
            // e.g. area 1080x1500 with a 1080x1200 frame gives 1080x1200. Otherwise the
            // overflowing side is scaled back into the area, keeping the aspect.
            if (orgWidth != width || orgHeight != height) {
                if (orgWidth != width) {
                    if (orgWidth > width) {
                        aspect = (float) orgHeight / orgWidth;
                        targetHeight = (int) (width * aspect);
                        targetWidth = width;
                    } else {
                        targetWidth = orgWidth;
                    }
                } else {
                    if (orgHeight > height) {
                        aspect = (float) orgWidth / orgHeight;
                        targetWidth = (int) (height * aspect);
                        targetHeight = height;
                    } else {
                        targetHeight = orgHeight;
                    }
                }
            }
        } else {
            // Any other mix, meaning a side is larger or one side is smaller and one larger.
            // Portrait frames fill the area height, landscape frames fill the width, and square
            // frames take the smaller area side. Example: area 1080x1500 with a 2400x1600 frame
            // gives 1080x720, and a 2000x2000 frame gives 1080x1080.
            if (orgWidth < orgHeight) {
                aspect = (float) orgWidth / orgHeight;
                targetWidth = (int) (height * aspect);
                targetHeight = height;
            } else if (orgWidth > orgHeight) {
                aspect = (float) orgHeight / orgWidth;
                targetHeight = (int) (width * aspect);
                targetWidth = width;
            } else {
                targetWidth = Math.min(width, height);
                targetHeight = targetWidth;
            }
        }
        // The result replaces the field params and becomes main_relative's layout size; capture
        // later saves at exactly this size.
        params = new LinearLayout.LayoutParams(targetWidth, targetHeight);
        main_relative.setLayoutParams(params);
        main_relative.invalidate();
    }

    /**
     * Returns the smaller of the two sides; a tie returns height, which is the same value.
     */
    private int smallerSide(int width, int height) {
        if (width < height) {
            return  width;
        } else {
            return height ;
        }
    }

    /**
     * A frame chosen through the adapter callback resizes main_relative and swaps the background
     * bitmap through setImageParams.
     */
    @Override
    public void onBackgroundsClicked(int pos) {
        setImageParams(pos);
    }

    /**
     * Sets the tapped swatch as the text shader, tiled with REPEAT on both axes. The shadow is
     * zeroed on the sticker, but the shadow fields keep their values, so moving a shadow bar later
     * brings the old values back.
     */
    @Override
    public void onShadersClicked(int pos) {
        sticker_view.setLocked(false);
        sticker.setShadowLayer(0,0,0,0);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constants.shaders[pos]);
        Shader bitmapShader = new BitmapShader(bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
        sticker.setTextShader(bitmapShader);
    }
    /**
     * Picks a timestamped image<millis>.jpg path for the camera to write to: external DCIM when
     * storage is mounted, the app files folder otherwise. It records the path in imgPath for
     * rotateImage and returns a FileProvider Uri above API 22, or a file Uri otherwise. Only the
     * external branch also stores the Uri in the imageUri field.
     */
    public Uri setImageUri() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File photoFile;
            photoFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/",
                    "image" + (new Date()).getTime() + ".jpg");
            if (Build.VERSION.SDK_INT > 22) {
                imageUri = FileProvider.getUriForFile(getApplicationContext(),  getPackageName() + ".fileprovider", photoFile);
            } else {
                imageUri = Uri.fromFile(photoFile);
            }
            imgPath = photoFile.getAbsolutePath();
            return imageUri;
        } else {
            Uri imgUri = null;
            File photoFile = new File(getFilesDir(), "image" + (new Date()).getTime() + ".jpg");
            if (Build.VERSION.SDK_INT > 22) {
                imgUri = FileProvider.getUriForFile(getApplicationContext(),  getPackageName() + ".fileprovider", photoFile);
            } else {
                imgUri = Uri.fromFile(photoFile);
            }
            imgPath = photoFile.getAbsolutePath();
            return imgUri;
        }
    }
    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of its measured size. The view
     * must already be measured, because createBitmap rejects a width or height of zero.
     */
    private Bitmap capture(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }
    /**
     * Writes the bitmap as a JPEG (quality 90) into the public DCIM/Camera folder, creating the
     * folder if needed, and asks the media scanner to index the file. Returns the absolute path,
     * or null when opening or writing failed; in that case no scan is requested.
     */
    private String saveImageToExternalStorage(Bitmap imgBitmap) {
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/");
        myDir.mkdirs();
        int n = 10000;
        Random generator = new Random();
        n = generator.nextInt(n);
        // The name takes a random number from 0 to 9999, drawn again while that name is taken, so
        // no earlier save is replaced. frame_type is never reassigned in this class, so it reads 0
        // here.
        String imageName = "image_" + apptitle + "_" + frame_type + "_" + n + ".jpg";
        File file = new File(myDir, imageName);
        while (file.exists()) {
            file = new File(myDir, "image_" + apptitle + "_" + frame_type + "_" + generator.nextInt(10000) + ".jpg");
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The scan adds the file to the media index so gallery apps can list it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {}
                });
        return file.getAbsolutePath();
    }
    /**
     * Changes the current text sticker's font, and does nothing until a text sticker exists.
     * Positions 1 to 19 load fnN.ttf, while 0 loads fn20 (the dialog's default font) and 20 loads
     * fn0. Any other position leaves mFont as it was and still applies it; before the first valid
     * pick that value is null.
     */
    @Override
    public void onTextClicked(int pos) {
        if(sticker!=null){
            switch (pos){
                case 0:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn20.ttf");break;
                case 1:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn1.ttf");break;
                case 2:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn2.ttf");break;
                case 3:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn3.ttf");break;
                case 4:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn4.ttf");break;
                case 5:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn5.ttf");break;
                case 6:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn6.ttf");break;
                case 7:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn7.ttf");break;
                case 8:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn8.ttf");break;
                case 9:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn9.ttf");break;
                case 10:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn10.ttf");break;
                case 11:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn11.ttf");break;
                case 12:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn12.ttf");break;
                case 13:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn13.ttf");break;
                case 14:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn14.ttf");break;
                case 15:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn15.ttf");break;
                case 16:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn16.ttf");break;
                case 17:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn17.ttf");break;
                case 18:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn18.ttf");break;
                case 19:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn19.ttf");break;
                case 20:mFont = Typeface.createFromAsset(getAssets(), "fonts/fn0.ttf");break;
            }
            sticker_view.setLocked(false);
            sticker.setTypeface(mFont);
        }
    }
    /**
     * Replaces the text fill with a gradient between two random palette colors; both draws may
     * land on the same entry, giving one flat color. The RadialGradient runs from top at the
     * origin to bot at radius 3, and MIRROR repeats it outward, so the two colors alternate in
     * bands 3 units wide. Any bitmap shader is cleared first, and a text sticker must exist.
     */
    public void random_color_change() {
        sticker_view.setLocked(false);
        sticker.setTextShader(null);
        Random rand = new Random();
        int top ;
        int bot ;
        int randomValue1 = rand.nextInt(colorHexValues.length);
        top= Color.parseColor(colorHexValues[randomValue1]);
        int randomValue2 = rand.nextInt(colorHexValues.length);
        bot= Color.parseColor(colorHexValues[randomValue2]);
        Shader shadertext = new RadialGradient(0, 0, 3, new int[]
                { top, bot}, new float[] { 0, 1},Shader.TileMode.MIRROR);
        sticker.setLinearShader(shadertext);
        sticker_view.invalidate();

    }
    /**
     * One click dispatcher for every button on the screen, keyed by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The pick panel is hidden and the sticker view is disabled before the save task
            // starts. The capture in onPreExecute then draws the composition in that state.
            case R.id.done: if (pickDialogLayout.getVisibility() == View.VISIBLE) {
                pickDialogLayout.setVisibility(View.INVISIBLE);
            }
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                    sticker_view.disable();
                }
                // saveimage does the capture in onPreExecute, the file write in doInBackground and
                // the navigation in onPostExecute.
                new saveimage().execute();
                break;
            case R.id.addphoto:
                // Toggles the photo source panel, sliding it in or out. The bottom margin is the
                // panel's last measured height divided by 5.7, so 570 px gives 100 px.
                // ALIGN_PARENT_BOTTOM is added to the same params object after it has been set on
                // the view.
                if (sticker_view != null) {
                    sticker_view.setLocked(false);
                    sticker_view.disable();
                }
                if (pickDialogLayout.getVisibility() ==  View.INVISIBLE){
                    pickDialogLayout.setVisibility(View.VISIBLE);
                    pickDialogLayout.startAnimation(left_slide);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, (int) (pickDialogLayout.getMeasuredHeight() / 5.7f));
                    pickDialogLayout.setLayoutParams(params);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                else {
                    pickDialogLayout.setVisibility(View.INVISIBLE);
                    pickDialogLayout.startAnimation(right_slide);
                }
                break;
            // Replaces the bottom bar with the frames panel and fades it in; onBackPressed
            // reverses this.
            case R.id.addbg:
                if (sticker_view != null) {sticker_view.setLocked(false);
                    sticker_view.disable();
                }
                if (pickDialogLayout.getVisibility() == View.VISIBLE){
                    pickDialogLayout.setVisibility(View.INVISIBLE);}
                bottomLayout.setVisibility(View.INVISIBLE);
                backgroundFramesLayout.setVisibility(View.VISIBLE);
                backgroundFramesLayout.startAnimation(AnimationUtils.loadAnimation(SquareImageActivity.this,R.anim.fadein));
                break;
            case R.id.addstickers:if (sticker_view != null) {
                sticker_view.setLocked(false);
                sticker_view.disable();
            }
                if (pickDialogLayout.getVisibility() == View.VISIBLE){
                    pickDialogLayout.setVisibility(View.INVISIBLE);}
                // When an interstitial exists, its close callback opens the picker, increments
                // adCount, restarts the countdown timer and loads a fresh ad. The ad is shown when
                // the timer has not completed and adCount is 0, or when the timer has completed
                // and adCount is above 0. If the ad is not loaded, or neither condition holds, the
                // picker opens at once.
                if (SplashScreenActivity.interstitial != null){
                    SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(SquareImageActivity.this,BgGrid_Stickers.class);
                            startActivityForResult(intent,SQUARE_STICKERS);
                            overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                            SplashScreenActivity.adCount++;
                            SplashScreenActivity.mCountDownTimer.start();

                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                            SplashScreenActivity.interstitial.loadAd(adRequest);}});}
                else {
                    // Without an interstitial the picker opens only here; its SQUARE_STICKERS
                    // result returns to onActivityResult, which adds the chosen drawable.
                    startActivityForResult(new Intent(SquareImageActivity.this,BgGrid_Stickers.class),SQUARE_STICKERS);
                    overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                }
                if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                    if (SplashScreenActivity.interstitial != null){
                        if (SplashScreenActivity.interstitial.isLoaded()){
                            SplashScreenActivity.interstitial.show();
                        }
                        else{
                            Intent intent = new Intent(SquareImageActivity.this,BgGrid_Stickers.class);
                            startActivityForResult(intent,SQUARE_STICKERS);
                            overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                        }
                    }}
                else if (SplashScreenActivity.interstitial != null) {
                    Intent intent = new Intent(SquareImageActivity.this,BgGrid_Stickers.class);
                    startActivityForResult(intent,SQUARE_STICKERS);
                    overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                }
                break;
            case R.id.addtext:if (sticker_view != null) {
                sticker_view.setLocked(false);
                sticker_view.disable();
            }
                if (pickDialogLayout.getVisibility() ==  View.VISIBLE){
                    pickDialogLayout.setVisibility(View.INVISIBLE);
                }
                // Full-screen text entry dialog with a transparent background. Its done button
                // closes it, and the back key is handled below.
                final Dialog dialog = new Dialog(SquareImageActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.custom_dialog_text);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                final EditText editText = (EditText) dialog.findViewById(R.id.edittext_dialog);
                final InputMethodManager inputMethodManager = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open as the dialog appears; the done button toggles it
                // again, which hides it while it is showing.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                dialog.findViewById(R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty input only shows a toast and keeps the dialog open. Any other
                        // text, spaces included, becomes a sticker.
                        if (editText.getText().toString().equals("")){
                            Toast.makeText(SquareImageActivity.this,"Please Enter Name (or) Text",Toast.LENGTH_LONG).show();
                            return;
                        }
                           else {
                            if (inputMethodManager != null) {
                                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                            try {
                                // Waits 200 ms on the UI thread between toggling the keyboard and
                                // dismissing the dialog.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                            StickerView.sticker_clk = 1;
                            textForSticker = editText.getText().toString();
                            // The new sticker starts in fn20, white and centered, and becomes the
                            // field sticker that all the style controls edit. The bottom bar then
                            // gives way to the text tools.
                            sticker = new TextSticker(SquareImageActivity.this);
                            sticker.setText(textForSticker);
                            sticker.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/fn20.ttf"));
                            sticker.setTextColor(Color.WHITE);
                            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            sticker.resizeText();
                            sticker_view.setConstrained(true);
                            sticker_view.addSticker(sticker);
                            bottomLayout.setVisibility(View.INVISIBLE);
                            text_changes_layout.setVisibility(View.VISIBLE);}}});
                dialog.show();
                // Back, on a completed and uncanceled release, calls cancel() directly. That closes
                // the dialog even though setCancelable(false) was set. Other keys go on to the text
                // field.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                                dialog.cancel();
                                return true;}}
                        return false;}});
                break;
            case R.id.gallery_btn:
                // Asks for any image type through ACTION_GET_CONTENT in a chooser; the result
                // arrives as IMAGE_GALLERY.
                pickDialogLayout.setVisibility(View.INVISIBLE);
                Intent photoPickIntent = new Intent();
                photoPickIntent.setType("image/*");
                photoPickIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(photoPickIntent, "Select Picture"), IMAGE_GALLERY);
                break;
            case R.id.camera_btn:
                pickDialogLayout.setVisibility(View.INVISIBLE);
                // EXTRA_OUTPUT makes the camera write its full image to the path setImageUri
                // recorded, and onActivityResult reads that path back through getImagePath.
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                intentCamera.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(intentCamera, IMAGE_CAMERA);
                break;
            // The four text tool buttons work alike. The tapped one grows to 1.2x and the others
            // return to 1x. The other three panels are set GONE, and the tapped panel toggles
            // between VISIBLE and GONE.
            case R.id.color:
                colorButton.setScaleX(1.2f);
                colorButton.setScaleY(1.2f);
                shadowButton.setScaleX(1f);
                shadowButton.setScaleY(1f);
                fontsButton.setScaleX(1f);
                fontsButton.setScaleY(1f);
                shadersButton.setScaleX(1f);
                shadersButton.setScaleY(1f);
                font_recycler_layout.setVisibility(View.GONE);
                shaders_recycler_layout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                if (textColorLayout.getVisibility() == View.VISIBLE){
                    textColorLayout.setVisibility(View.GONE);
                }
                else {
                    textColorLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Same pattern for the shadow controls panel.
            case R.id.shadow:
                shadowButton.setScaleX(1.2f);
                shadowButton.setScaleY(1.2f);
                fontsButton.setScaleX(1f);
                fontsButton.setScaleY(1f);
                colorButton.setScaleX(1f);
                colorButton.setScaleY(1f);
                shadersButton.setScaleX(1f);
                shadersButton.setScaleY(1f);
                shaders_recycler_layout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                font_recycler_layout.setVisibility(View.GONE);
                if (textShadowLayout.getVisibility() == View.VISIBLE){
                    textShadowLayout.setVisibility(View.GONE);
                }
                else {
                    textShadowLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Same pattern for the shader swatch list.
            case R.id.shaders:
                shadersButton.setScaleX(1.2f);
                shadersButton.setScaleY(1.2f);
                shadowButton.setScaleX(1f);
                shadowButton.setScaleY(1f);
                fontsButton.setScaleX(1f);
                fontsButton.setScaleY(1f);
                colorButton.setScaleX(1f);
                colorButton.setScaleY(1f);
                textColorLayout.setVisibility(View.GONE);
                font_recycler_layout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                if (shaders_recycler_layout.getVisibility() == View.VISIBLE){
                    shaders_recycler_layout.setVisibility(View.GONE);
                }
                else {
                    shaders_recycler_layout.setVisibility(View.VISIBLE);
                }
                break;
            // Same pattern for the font list.
            case R.id.fonts:
                fontsButton.setScaleX(1.2f);
                fontsButton.setScaleY(1.2f);
                shadowButton.setScaleX(1f);
                shadowButton.setScaleY(1f);
                colorButton.setScaleX(1f);
                colorButton.setScaleY(1f);
                shadersButton.setScaleX(1f);
                shadersButton.setScaleY(1f);
                shaders_recycler_layout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                if (font_recycler_layout.getVisibility() == View.VISIBLE){
                    font_recycler_layout.setVisibility(View.GONE);
                }
                else {
                    font_recycler_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.text_multi_col:
                random_color_change();
                break;
            default:
                break;
        }
    }
    /**
     * Back closes the first visible layer in this order: the color, shadow, font and shader
     * panels, then the text tools bar (restoring the bottom bar), the frames panel, and the pick
     * panel. Only when none is visible does it leave, with the same interstitial gating as the
     * sticker picker. Panels are hidden as INVISIBLE here but as GONE in onClick.
     */
    @Override
    public void onBackPressed() {
        if (textColorLayout.getVisibility() == View.VISIBLE){
            textColorLayout.setVisibility(View.INVISIBLE);
            textColorLayout.startAnimation(AnimationUtils.loadAnimation(SquareImageActivity.this,
                    R.anim.layout_down));
            shadowButton.setScaleX(1.0f);
            shadowButton.setScaleY(1.0f);
            fontsButton.setScaleX(1.0f);
            fontsButton.setScaleY(1.0f);
            colorButton.setScaleX(1.0f);
            colorButton.setScaleY(1.0f);
            shadersButton.setScaleX(1.0f);
            shadersButton.setScaleY(1.0f);
        }
        else if (textShadowLayout.getVisibility() == View.VISIBLE){
            textShadowLayout.setVisibility(View.INVISIBLE);
            textShadowLayout.startAnimation(AnimationUtils.loadAnimation(SquareImageActivity.this,
                    R.anim.layout_down));
            shadowButton.setScaleX(1.0f);
            shadowButton.setScaleY(1.0f);
            fontsButton.setScaleX(1.0f);
            fontsButton.setScaleY(1.0f);
            colorButton.setScaleX(1.0f);
            colorButton.setScaleY(1.0f);
            shadersButton.setScaleX(1.0f);
            shadersButton.setScaleY(1.0f);
        }
        else if (font_recycler_layout.getVisibility() == View.VISIBLE){
            font_recycler_layout.setVisibility(View.INVISIBLE);
            font_recycler_layout.startAnimation(AnimationUtils.loadAnimation(SquareImageActivity.this,
                    R.anim.layout_down));
            shadowButton.setScaleX(1.0f);
            shadowButton.setScaleY(1.0f);
            fontsButton.setScaleX(1.0f);
            fontsButton.setScaleY(1.0f);
            colorButton.setScaleX(1.0f);
            colorButton.setScaleY(1.0f);
            shadersButton.setScaleX(1.0f);
            shadersButton.setScaleY(1.0f);
        }
        else if (shaders_recycler_layout.getVisibility() == View.VISIBLE){
            shaders_recycler_layout.setVisibility(View.INVISIBLE);
            shaders_recycler_layout.startAnimation(AnimationUtils.loadAnimation(SquareImageActivity.this,
                    R.anim.layout_down));
            shadowButton.setScaleX(1.0f);
            shadowButton.setScaleY(1.0f);
            fontsButton.setScaleX(1.0f);
            fontsButton.setScaleY(1.0f);
            colorButton.setScaleX(1.0f);
            colorButton.setScaleY(1.0f);
            shadersButton.setScaleX(1.0f);
            shadersButton.setScaleY(1.0f);
        }
        else if (text_changes_layout.getVisibility() == View.VISIBLE){
            // Leaving the text tools brings the bottom bar back with layout_up; the text sticker
            // itself stays on the canvas.
            text_changes_layout.setVisibility(View.INVISIBLE);
            text_changes_layout.startAnimation(AnimationUtils.loadAnimation(SquareImageActivity.this,
                    R.anim.layout_down));
            bottomLayout.setVisibility(View.VISIBLE);
            shadowButton.setScaleX(1.0f);
            shadowButton.setScaleY(1.0f);
            fontsButton.setScaleX(1.0f);
            fontsButton.setScaleY(1.0f);
            colorButton.setScaleX(1.0f);
            colorButton.setScaleY(1.0f);
            shadersButton.setScaleX(1.0f);
            shadersButton.setScaleY(1.0f);
            bottomLayout.startAnimation(AnimationUtils.loadAnimation(SquareImageActivity.this,
                    R.anim.layout_up));
        }
        else if (backgroundFramesLayout.getVisibility() == View.VISIBLE){
            // The frames panel fades out and the bottom bar slides back up.
            backgroundFramesLayout.setVisibility(View.INVISIBLE);
            backgroundFramesLayout.startAnimation(AnimationUtils.loadAnimation(SquareImageActivity.this,R.anim.fadeout));
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(AnimationUtils.loadAnimation(SquareImageActivity.this,R.anim.layout_up));
        }
        else if (pickDialogLayout.getVisibility() ==  View.VISIBLE){
            // The pick panel slides out with the same right_slide used by the addphoto toggle.
            pickDialogLayout.setVisibility(View.INVISIBLE);
            pickDialogLayout.startAnimation(right_slide);
        }
        else {
        // With an interstitial, finish runs from its close callback, which also increments
        // adCount, restarts the timer and preloads the next ad.
        if (SplashScreenActivity.interstitial != null){
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SquareImageActivity.this.finish();
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    SplashScreenActivity.adCount++;
                    SplashScreenActivity.mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                    SplashScreenActivity.interstitial.loadAd(adRequest);}});
        }
        else {
            // Without an interstitial, the activity finishes here.
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
            if (SplashScreenActivity.interstitial != null){
                if (SplashScreenActivity.interstitial.isLoaded()){
                    SplashScreenActivity.interstitial.show();
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }}}
        else {
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);}}}

    /**
     * True only when an active network exists and reports connected or connecting;
     * getActiveNetworkInfo returns null when there is none.
     */
    public boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;  }
        return false;}
    /**
     * AsyncTask behind the done button. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground on a worker thread, so only the file write and the preference updates leave
     * the UI thread.
     */
    private class saveimage extends AsyncTask<String, Void, String> {
        /**
         * Progress dialog shown from the capture until showSharingScreen dismisses it.
         */
        ProgressDialog pd;
        /**
         * Bitmap captured in onPreExecute and written by doInBackground.
         */
        Bitmap bitmap;
        @Override
        protected String doInBackground(String... strings) {
            // Runs on the worker thread; a null path means the JPEG was not written.
            String selectedOutputPath = saveImageToExternalStorage(bitmap);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SquareImageActivity.this);
            SharedPreferences.Editor editor = prefs.edit();
            // Both keys receive the same path, or none when the save failed, and frame_type is
            // stored next to them.
            editor.putString("saved_image", selectedOutputPath).apply();
            editor.putString("gtgt", selectedOutputPath).apply();
            editor.putInt("frame_type",frame_type).apply();
            // The result is null in every case, so onPostExecute and showSharingScreen receive
            // null; the saved path travels through the preferences instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The capture draws main_relative at its measured size, on the UI thread that owns it.
            // The saved image therefore has the on-screen pixel size that calculateAspect gave the
            // frame area.
            bitmap = capture(main_relative);
            pd = new ProgressDialog(SquareImageActivity.this,R.style.MyTheme);
            pd.setMessage("Loading, Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread once the save step ends, whether or not the write succeeded.
            showSharingScreen(s);
        }
        @Override
        protected void onProgressUpdate(Void... unused) {
            super.onProgressUpdate(unused);
        }
        /**
         * Dismisses the progress dialog, then opens Sharing_act with the same interstitial gating
         * as the sticker picker. The screen opens after the ad closes when the ad is shown, and at
         * once otherwise.
         */
        protected void showSharingScreen(String s) {
            if (pd.isShowing()){
                pd.dismiss();
            }
            if (SplashScreenActivity.interstitial != null){
                SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        startActivity(new Intent(SquareImageActivity.this,Sharing_act.class));
                        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                        SplashScreenActivity.adCount++;
                        SplashScreenActivity.mCountDownTimer.start();

                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                        SplashScreenActivity.interstitial.loadAd(adRequest);}});}
            else {
                startActivity(new Intent(SquareImageActivity.this,Sharing_act.class));
                overridePendingTransition(R.anim.fadein,R.anim.fadeout);
            }
            if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {
                if (SplashScreenActivity.interstitial != null){
                    if (SplashScreenActivity.interstitial.isLoaded()){
                        SplashScreenActivity.interstitial.show();
                    }
                    else{
                        startActivity(new Intent(SquareImageActivity.this,Sharing_act.class));
                        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                    }}}
            else if (SplashScreenActivity.interstitial != null) {
                startActivity(new Intent(SquareImageActivity.this,Sharing_act.class));
                overridePendingTransition(R.anim.fadein,R.anim.fadeout);
            }
        }
    }
    /**
     * Frame thumbnail list. Each item shows one frame drawable, and a tap swaps the background
     * bitmap and moves the highlight.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        Context context;
        /**
         * Empty by default; replaced by the list the constructor receives.
         */
        List<Image_new > images = Collections.emptyList();
        public int pos;
        HorizontalAdapter(List<Image_new> images, Context context) {
            this.images = images;
            this.context = context;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate( R.layout.recycle_layout, parent, false);
            return new MyViewHolder(view);
        }
        /**
         * The SuppressLint covers using the bind-time position in the click listener. The list is
         * never changed after construction, so that position still matches the item when it is
         * tapped.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.effectImage.setImageResource(images.get(position).imageId);
            int value = 9;
            // 9 px of padding on every side of each thumbnail.
            holder.effectImage.setPadding(value,value,value,value);
            holder.effectImage.setContentDescription("square frames "+ " " + position);
            if (selectedPosition == position) {
                holder.effectImage.setScaleX(1.1f);
                holder.effectImage.setScaleY(1.1f);
            } else{
                holder.effectImage.setScaleX(1.0f);
                holder.effectImage.setScaleY(1.0f);
            }
            holder.effectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the background bitmap changes here. main_relative keeps the size
                    // calculateAspect last gave it, unlike onBackgroundsClicked, which goes
                    // through setImageParams.
                    background.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constants.square_frames[position]));
                    // mark the tapped frame so the rebind highlights it
                    selectedPosition = position;
                    // Rebinding every item also returns the previously highlighted thumbnail to
                    // scale 1.0.
                    notifyDataSetChanged();
                }
            });
        }
        @Override
        public int getItemCount() {
            return images.size();
        }

        /**
         * Caches the ImageView with id effect from the recycle_layout item.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView effectImage;
            MyViewHolder(View itemView) {
                super(itemView);
                effectImage = (ImageView) itemView.findViewById(R.id.effect);
            }
        }
    }
    /**
     * Holds one frame drawable resource id for HorizontalAdapter. As an inner class it is created
     * from the activity instance, in onCreate.
     */
    public class Image_new{

        private int imageId;

        Image_new(int imageId) {
            this.imageId = imageId;
        }



    }





}
