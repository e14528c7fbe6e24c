/*
 * Shows the frames in Constants.square_frames as a two-column grid and opens SquareImageActivity
 * for the one tapped. onCreate picks one of three set-ups. With a network and cached native ads
 * from StartActivity_main, it builds parallel item and index lists with a random ad in every ninth
 * slot for BgAdapterOnlineStickers. With a network, no cached ads and
 * StartActivity_main.isNativeInstall set, it fills those slots with
 * StartActivity_main.adviewNative instead. Otherwise it hands the raw array to
 * BgAdapterofflineStickers. Both adapters call back here with a frame index, and back navigation
 * and frame taps share SplashScreenActivity's interstitial, adCount, timeCompleted flag and
 * countdown timer to decide whether an interstitial comes first.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames;

import android.content.Intent;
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
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Bg_Grid extends AppCompatActivity implements BgAdapterOnlineStickers.onBgClickedOnline, BgAdapterofflineStickers.onBgClickedOffline {
    /**
     * Kept in a field because the span-size lookups below ask it for each position's view type; it
     * is only assigned on the two ad-bearing paths.
     */
    BgAdapterOnlineStickers onlineAdapter;
    // Grid items: frame indices and native ads.
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Parallel to mRecyclerViewItems: for each grid position it holds the frame index into
     * Constants.square_frames, or 0 at an ad slot, so both lists must grow together and stay the
     * same length.
     */
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();

    /**
     * Static and shared; only ITEMS_PER_AD has an initialiser, so NUMBER_OF_ADS starts at 0 until
     * onCreate sets it from the cached ad count.
     */
    public static int NUMBER_OF_ADS, ITEMS_PER_AD = 9;

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_grid);

        MobileAds.initialize(this, getString(R.string.admob_app_id));


        Toolbar toolbar = findViewById(R.id.toolbar_frames);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Square Frames");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setTitleTextColor(0xFFFFFFFF);


        mRecyclerView = findViewById(R.id.recyclerView);

        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which sends the screen to
        // the offline adapter in the last else branch.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            NUMBER_OF_ADS = StartActivity_main.unifiedNativeAds.size();
            // insertUnifiedAds picks ads with Random.nextInt(NUMBER_OF_ADS), which throws on 0, so
            // this check has to stay ahead of that call.
            if (NUMBER_OF_ADS > 0) {
                try {
                    insertUnifiedAds(Constants.square_frames);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter keeps references to these two lists, so they must be filled before
                // it is built and not changed later without notifying it.
                onlineAdapter = new BgAdapterOnlineStickers(Bg_Grid.this, mRecyclerViewItems, mRecyclerViewItems_positions, Constants.square_frames);
                GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int pos) {
                        // Ads span the full row, frames take one column.
                        switch (onlineAdapter.getItemViewType(pos)) {
                            case BgAdapterOnlineStickers.UNIFIED_NATIVE_AD_VIEW_TYPE:
                                return 2;

                            case BgAdapterOnlineStickers.MENU_ITEM_VIEW_TYPE:
                                return 1;

                            default:
                                return -1;
                        }
                    }
                });
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(onlineAdapter);
            } else if (StartActivity_main.isNativeInstall) {

                // Reached with a network but no cached unified ads; how the adapter draws the
                // inserted adviewNative object depends on its UnifiedNativeAd type check.
                try {
                    insert_No_ad_loaded(Constants.square_frames);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onlineAdapter = new BgAdapterOnlineStickers(Bg_Grid.this, mRecyclerViewItems, mRecyclerViewItems_positions, Constants.square_frames);
                GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int pos) {
                        // Ads span the full row, frames take one column.
                        switch (onlineAdapter.getItemViewType(pos)) {
                            case BgAdapterOnlineStickers.UNIFIED_NATIVE_AD_VIEW_TYPE:
                                return 2;

                            case BgAdapterOnlineStickers.MENU_ITEM_VIEW_TYPE:
                                return 1;

                            default:
                                return -1;
                        }
                    }
                });
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(onlineAdapter);


            } else {
                // No ad objects to place, so the offline adapter shows the frame array directly,
                // one cell per frame.
                GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(new BgAdapterofflineStickers(Bg_Grid.this, Constants.square_frames));

            }

        } else {
            // No active network: the same plain grid, without ads.
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(new BgAdapterofflineStickers(this, Constants.square_frames));
        }
    }

    // Fills the item lists and puts a random native ad every ITEMS_PER_AD items.
    private void insertUnifiedAds(int[] data) {
        // First pass lists every frame index 0..n-1 in both lists, so grid position and frame
        // index match until ads are inserted.
        for (int i = 0; i < data.length; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        Random rnd = new Random();

        // size() is re-read on each pass, so the loop also reaches slots made by its own
        // insertions: ads land at 0, 9, 18, ..., with eight frames between them. With 20 frames:
        // ads at 0, 9 and 18, frames 0-7 at 1-8, 8-15 at 10-17, 16-19 at 19-22, 23 items in all.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                mRecyclerViewItems.add(i, StartActivity_main.unifiedNativeAds.get(rnd.nextInt(NUMBER_OF_ADS)));
                // Inserting 0 at the same index keeps every frame's index aligned with its item;
                // the adapter reads positions only for non-ad rows, so this 0 is not used for the
                // ad itself.
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
    }

    /**
     * Same slot layout as insertUnifiedAds, but every slot holds the single
     * StartActivity_main.adviewNative object, so no ad count or random pick is needed.
     */
    private void insert_No_ad_loaded(int[] data) {
        for (int i = 0; i < data.length; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                mRecyclerViewItems.add(i, StartActivity_main.adviewNative);
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it gets the same interstitial handling;
        // overridePendingTransition(0, 0) turns off the exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The listener is set before any show call so that closing the interstitial finishes this
        // screen, bumps adCount, restarts the countdown timer if it exists and loads the next
        // interstitial.
        if (SplashScreenActivity.interstitial != null) {
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();


                    finish();

                    {
                        SplashScreenActivity.adCount = SplashScreenActivity.adCount + 1;
                        if (SplashScreenActivity.mCountDownTimer != null) {
                            SplashScreenActivity.mCountDownTimer.start();
                        }
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

                        SplashScreenActivity.interstitial.loadAd(adRequest);
                    }

                }
            });


        } else {

            finish();

        }
        // && binds tighter than ||, so an interstitial is offered in two cases: the timer has not
        // completed and no ad has been counted yet, or it has completed and at least one has. If
        // the ad isn't loaded, the screen just finishes.
        if (!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0 || SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) {
            if (SplashScreenActivity.interstitial != null) {

                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();

                } else {
                    finish();

                }

            }
        } else {
            finish();

        }
    }

    @Override
    public void onBgClickedOnline(final int position) {
        // Each case launches SquareImageActivity along one route. Without an interstitial, the
        // else branch below launches it and the later checks do nothing. With one, it is launched
        // from onAdClosed when the ad is shown, or directly when the ad isn't loaded or the show
        // rule fails.
        if (SplashScreenActivity.interstitial != null) {
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    Intent resultIntent = new Intent(Bg_Grid.this, SquareImageActivity.class);
                    // frames_position is an index into Constants.square_frames, because the online
                    // adapter passes the mapped frame index rather than the grid position.
                    resultIntent.putExtra("frames_position", position);
                    resultIntent.putExtra("from", 1);
                    startActivity(resultIntent);

                    {

                        SplashScreenActivity.adCount = SplashScreenActivity.adCount + 1;

                        SplashScreenActivity.mCountDownTimer.start();

                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

                        SplashScreenActivity.interstitial.loadAd(adRequest);
                    }

                }
            });


        } else {
            Intent resultIntent = new Intent(this, SquareImageActivity.class);
            resultIntent.putExtra("frames_position", position);
            resultIntent.putExtra("from", 1);
            startActivity(resultIntent);

        }
        if (!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0 || SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) {
            if (SplashScreenActivity.interstitial != null) {

                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();

                } else {
                    Intent resultIntent = new Intent(this, SquareImageActivity.class);
                    resultIntent.putExtra("frames_position", position);
                    resultIntent.putExtra("from", 1);
                    startActivity(resultIntent);

                }

            }
        } else if (SplashScreenActivity.interstitial != null) {
            Intent resultIntent = new Intent(this, SquareImageActivity.class);
            resultIntent.putExtra("frames_position", position);
            resultIntent.putExtra("from", 1);
            startActivity(resultIntent);

        }

    }

    @Override
    public void onBgClickedOffline(final int position) {
        // Same flow as onBgClickedOnline; here the position comes straight from the offline
        // adapter, where grid position and frame index are equal.
        if (SplashScreenActivity.interstitial != null) {
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    Intent resultIntent = new Intent(Bg_Grid.this, SquareImageActivity.class);
                    resultIntent.putExtra("frames_position", position);
                    resultIntent.putExtra("from", 1);
                    startActivity(resultIntent);

                    {

                        SplashScreenActivity.adCount = SplashScreenActivity.adCount + 1;

                        SplashScreenActivity.mCountDownTimer.start();

                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

                        SplashScreenActivity.interstitial.loadAd(adRequest);
                    }

                }
            });


        } else {
            Intent resultIntent = new Intent(this, SquareImageActivity.class);
            resultIntent.putExtra("frames_position", position);
            resultIntent.putExtra("from", 1);
            startActivity(resultIntent);

        }
        if (!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0 || SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) {
            if (SplashScreenActivity.interstitial != null) {

                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();

                } else {
                    Intent resultIntent = new Intent(this, SquareImageActivity.class);
                    resultIntent.putExtra("frames_position", position);
                    resultIntent.putExtra("from", 1);
                    startActivity(resultIntent);

                }

            }
        } else if (SplashScreenActivity.interstitial != null) {
            Intent resultIntent = new Intent(this, SquareImageActivity.class);
            resultIntent.putExtra("frames_position", position);
            resultIntent.putExtra("from", 1);
            startActivity(resultIntent);

        }
    }
}
