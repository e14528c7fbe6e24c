/*
 * Shows a two-column grid of vertical frame thumbnails and opens VerticalImageActivity with the
 * chosen frame's position. onCreate checks connectivity and then picks an adapter. With a network
 * and preloaded native ads, it interleaves a random ad every nine slots. With none loaded but
 * StartActivity_main.isNativeInstall set, it interleaves StartActivity_main.adviewNative instead;
 * otherwise it shows the offline adapter with no ads. Back navigation and online clicks share
 * SplashScreenActivity's static interstitial, ad counter and timer to decide whether an
 * interstitial appears before leaving or opening the editor.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.vertical_frames;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Constants;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.StartActivity_main;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.stickers.BgAdapterOnlineStickers;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.stickers.BgAdapterofflineStickers;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Receives frame taps from either adapter through its two callback interfaces; only the one
 * matching the adapter chosen in onCreate gets called.
 */
public class BgGrid_Vertical extends AppCompatActivity implements BgAdapterOnlineStickers.onBgClickedOnline, BgAdapterofflineStickers.onBgClickedOffline {
    private RecyclerView mRecyclerView;
    /**
     * Rows for the online adapter: Integer frame indices mixed with ad objects, filled by one of
     * the insert methods before the adapter is built.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Kept the same length as mRecyclerViewItems; holds the frame index at frame rows and 0 at ad
     * rows.
     */
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();
    BgAdapterOnlineStickers onlineAdapter;

    /**
     * Spacing of ad rows: an ad is inserted at every list index divisible by this value.
     */
    public static int ITEMS_PER_AD = 9;

    /**
     * Static count of preloaded native ads, set in onCreate and used as the bound when picking a
     * random ad.
     */
    public static int NUMBER_OF_ADS;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_grid);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_frames);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Vertical Photo Frames");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setTitleTextColor(Color.WHITE);


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, which falls through to the offline adapter at
        // the end.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {

            NUMBER_OF_ADS = StartActivity_main.unifiedNativeAds.size();

            // A count above zero is required here because insertUnifiedAds calls
            // rand.nextInt(NUMBER_OF_ADS), which throws on zero.
            if (NUMBER_OF_ADS > 0) {
                try {
                    // Any exception while building the lists is only printed, so the adapter is
                    // still created from whatever rows were added before it.
                    insertUnifiedAds(Constants.vertical_frames);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                onlineAdapter = new BgAdapterOnlineStickers(BgGrid_Vertical.this, mRecyclerViewItems, mRecyclerViewItems_positions, Constants.vertical_frames);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                // With two spans, frame cells take one column each and ad rows span the full
                // width.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (onlineAdapter.getItemViewType(position)) {
                            case BgAdapterOnlineStickers.MENU_ITEM_VIEW_TYPE:
                                return 1;

                            case BgAdapterOnlineStickers.UNIFIED_NATIVE_AD_VIEW_TYPE:
                                return 2;
                            default:
                                return -1;
                        }
                    }
                });

                mRecyclerView.setLayoutManager(gridLayoutManager);
                mRecyclerView.setAdapter(onlineAdapter);

            } else if (StartActivity_main.isNativeInstall) {
                try {
                    // Same layout as the branch above, but every ad slot holds the single shared
                    // StartActivity_main.adviewNative object rather than a random pick.
                    insert_No_ad_loaded(Constants.vertical_frames);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                onlineAdapter = new BgAdapterOnlineStickers(BgGrid_Vertical.this, mRecyclerViewItems, mRecyclerViewItems_positions, Constants.vertical_frames);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (onlineAdapter.getItemViewType(position)) {
                            case BgAdapterOnlineStickers.MENU_ITEM_VIEW_TYPE:
                                return 1;

                            case BgAdapterOnlineStickers.UNIFIED_NATIVE_AD_VIEW_TYPE:
                                return 2;
                            default:
                                return -1;
                        }
                    }
                });

                mRecyclerView.setLayoutManager(gridLayoutManager);
                mRecyclerView.setAdapter(onlineAdapter);

            } else {
                // No ads are available, so the offline adapter is used without a span lookup and
                // every cell takes one column.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                mRecyclerView.setAdapter(new BgAdapterofflineStickers(BgGrid_Vertical.this, Constants.vertical_frames));
            }
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(new BgAdapterofflineStickers(BgGrid_Vertical.this, Constants.vertical_frames));

        }

    }

    /**
     * Inserts  the native ads into the items list.
     */
    private void insertUnifiedAds(int[] frames) {

        // Appends each frame index as a boxed Integer; since both lists start empty here, add(i,
        // i) also appends.
        for (int i = 0; i < frames.length; i = i + 1) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        Random rand = new Random();
        // The bound is re-read on each pass, so inserted ads extend the loop. For 20 frames, ads
        // land at 0, 9 and 18 and the list grows to 23. Each block of nine rows is then one ad
        // followed by eight frames.
        for (int i = 0; i < mRecyclerViewItems.size(); i = i + 1) {
            if ((i % (ITEMS_PER_AD)) == 0) {
                // Inserting shifts later frames right, so index i now holds the ad and the next
                // multiple of nine is counted in the grown list.
                mRecyclerViewItems.add(i, StartActivity_main.unifiedNativeAds.get(rand.nextInt(NUMBER_OF_ADS)));
                // Keeps the positions list aligned index-for-index with the items list.
                mRecyclerViewItems_positions.add(i, 0);
            }

        }
    }

    private void insert_No_ad_loaded(int[] frames) {

        for (int i = 0; i < frames.length; i = i + 1) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }
        for (int i = 0; i < mRecyclerViewItems.size(); i = i + 1) {
            if ((i % (ITEMS_PER_AD)) == 0) {
                mRecyclerViewItems.add(i, StartActivity_main.adviewNative);
                mRecyclerViewItems_positions.add(i, 0);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Zero animation resources turn off the exit transition.
                overridePendingTransition(0, 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The listener only acts once the ad is dismissed. It finishes this screen, counts the
        // shown ad, restarts the shared countdown and preloads the next interstitial.
        if (SplashScreenActivity.interstitial != null) {
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                    SplashScreenActivity.adCount++;
                    if (SplashScreenActivity.mCountDownTimer != null) {
                        SplashScreenActivity.mCountDownTimer.start();
                    }
                    AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(BgGrid_Vertical.this.getString(R.string.test_device)).build();
                    SplashScreenActivity.interstitial.loadAd(adRequest1);
                }
            });
        } else {
            finish();
        }

        // An interstitial is shown in two cases: the timer is still running and none has been
        // shown yet, or the timer has completed and at least one has been shown. In any other
        // state the screen just closes.
        if ((SplashScreenActivity.timeCompleted == false && SplashScreenActivity.adCount == 0) ||
                (SplashScreenActivity.timeCompleted == true && SplashScreenActivity.adCount > 0)) {
            if (SplashScreenActivity.interstitial != null) {
                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();
                } else {
                    // The ad is not ready yet, so the screen closes without waiting for it.
                    finish();
                }
            }
        } else {
            finish();
        }
    }


    @Override
    public void onBgClickedOnline(final int position) {
        // As in onBackPressed, the editor is opened from the close callback so it starts only
        // after the ad is dismissed. The callback also counts the ad, restarts the timer and
        // preloads the next one.
        if (SplashScreenActivity.interstitial != null) {
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    Intent intent = new Intent(BgGrid_Vertical.this, VerticalImageActivity.class);
                    intent.putExtra("frames_position_vertical", position);
                    startActivity(intent);
                    SplashScreenActivity.adCount++;
                    SplashScreenActivity.mCountDownTimer.start();
                    AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(BgGrid_Vertical.this.getString(R.string.test_device)).build();
                    SplashScreenActivity.interstitial.loadAd(adRequest1);
                }
            });
        } else {
            Intent intent = new Intent(BgGrid_Vertical.this, VerticalImageActivity.class);
            intent.putExtra("frames_position_vertical", position);
            startActivity(intent);
        }


        // Same gate as in onBackPressed; when it passes but the ad has not loaded, the editor
        // opens directly.
        if ((SplashScreenActivity.timeCompleted == false && SplashScreenActivity.adCount == 0) ||
                (SplashScreenActivity.timeCompleted == true && SplashScreenActivity.adCount > 0)) {
            if (SplashScreenActivity.interstitial != null) {
                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();
                } else {
                    Intent intent = new Intent(BgGrid_Vertical.this, VerticalImageActivity.class);
                    intent.putExtra("frames_position_vertical", position);
                    startActivity(intent);
                }
            }
        } else if (SplashScreenActivity.interstitial != null) {
            // Outside the gate the editor opens immediately, but only when an interstitial object
            // exists; a null interstitial already opened it in the first block.
            Intent intent = new Intent(BgGrid_Vertical.this, VerticalImageActivity.class);
            intent.putExtra("frames_position_vertical", position);
            startActivity(intent);
        }
    }

    @Override
    public void onBgClickedOffline(int position) {
        // Offline taps never involve ads and pass the adapter's position straight through under
        // the "frames_position_vertical" extra.
        Intent intent = new Intent(BgGrid_Vertical.this, VerticalImageActivity.class);
        intent.putExtra("frames_position_vertical", position);
        startActivity(intent);
    }
}
