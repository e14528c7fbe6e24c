/*
 * Sets up the main menu: starts the picture flipper, asks for storage read and write permission,
 * and copies the loaded native ads from SplashScreenActivity.nativeAdsList into the static
 * unifiedNativeAds list. Each of the four menu views sends its click to onClick, which starts the
 * matching screen: square frames, vertical frames, reminders or messages.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Messages.Quotes_retriving;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.ListBirthdays;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames.Bg_Grid;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.vertical_frames.BgGrid_Vertical;

import java.util.ArrayList;
import java.util.List;

/**
 * Main menu: a flipper of pictures and one way into each part of the app. The native ads that the
 * splash loaded are handed on to unifiedNativeAds, which the frame grids read. Storage, which the
 * editors' save, the gallery decode and the reminders' photos need, is asked for here once.
 */
public class StartActivity_main extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this screen and is shared with other screens; it is rebuilt on every
     * onCreate.
     */
    public static List<UnifiedNativeAd> unifiedNativeAds = new ArrayList<>();
    public static boolean isNativeInstall;
    public static Object adviewNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_main);
        // Request code 1 identifies this request in the permission result; the dialog is
        // asynchronous, so the rest of onCreate runs without waiting for an answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        // Cleared first so that creating this screen again does not add the same ads twice.
        unifiedNativeAds.clear();
        // The splash list may be null, and entries whose ad did not load are skipped, so this list
        // can be shorter than the splash list or empty.
        if (SplashScreenActivity.nativeAdsList != null) {
            for (NativeAds nativeAds : SplashScreenActivity.nativeAdsList) {
                if (nativeAds.isUnifiedNativeAppAdLoaded()) {
                    unifiedNativeAds.add(nativeAds.getUnifiedNativeAppAd());
                }
            }
        }

        AViewFlipper flipper = findViewById(R.id.flipper);
        flipper.setInAnimation(this, R.anim.fadein);
        flipper.setOutAnimation(this, R.anim.fadeout);
        flipper.startFlipping();

        findViewById(R.id.square_frames).setOnClickListener(this);
        findViewById(R.id.vertical_frames).setOnClickListener(this);
        findViewById(R.id.reminders).setOnClickListener(this);
        findViewById(R.id.messages).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the four does nothing.
        switch (v.getId()) {
            case R.id.square_frames:
                startActivity(new Intent(this, Bg_Grid.class));
                break;
            case R.id.vertical_frames:
                startActivity(new Intent(this, BgGrid_Vertical.class));
                break;
            case R.id.reminders:
                startActivity(new Intent(this, ListBirthdays.class));
                break;
            case R.id.messages:
                startActivity(new Intent(this, Quotes_retriving.class));
                break;
        }
    }
}
