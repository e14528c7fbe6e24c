/*
 * Runs the launch screen: it starts the Mobile Ads SDK, preloads a shared interstitial and, when a
 * network is up, five native ads, then after a delay either shows the interstitial or goes
 * straight to StartActivity_main. Other screens read its static fields: nativeAdsList, the
 * interstitial, adCount, and a 45-second CountDownTimer whose finish sets timeCompleted, which
 * together decide when another interstitial may show. A HomeWatcher started in onCreate ends the
 * whole process if Home or Recents is pressed during the splash, and is stopped on both paths that
 * move on to StartActivity_main.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class SplashScreenActivity extends AppCompatActivity {

    TextView titleText;
    TextView subtitleText;
    DisplayMetrics displayMetrics;
    int screenWidth;
    ImageView splashImage;
    /**
     * Filled only in loadNativeAds, in a fixed order: index 0 launch, 1 gallery, 2 share, 3
     * progress, 4 the second share ad; it stays null when there was no network at launch.
     */
    public static ArrayList<NativeAds> nativeAdsList;
    com.google.android.gms.ads.AdRequest adRequest;
    /**
     * False on every tick of a running timer and before the timer has ever finished; true only
     * after a full 45 s run ends.
     */
    public static boolean timeCompleted;
    /**
     * Counts closed interstitials, incremented in the onAdClosed callbacks here and in
     * Quotes_offline.
     */
    public static int adCount;
    public static com.google.android.gms.ads.InterstitialAd interstitial;
    /**
     * Assigned in onCreate, so any screen calling start() needs this activity to have been created
     * first in the process.
     */
    public static CountDownTimer mCountDownTimer;

    NativeAds galleryNativeAd;
    NativeAds launchNativeAd;
    NativeAds progressNativeAd;
    NativeAds shareNativeAd;
    NativeAds shareNativeAd1;
    int splashDelay;


    /**
     * All holders are in the list before any load starts, and each listener writes only into its
     * own holder, so neither the call order (which differs from the list order) nor the order in
     * which ads arrive matters.
     */
    private void loadNativeAds() {
        nativeAdsList = new ArrayList<>();
        launchNativeAd = new NativeAds();
        nativeAdsList.add(launchNativeAd);
        galleryNativeAd = new NativeAds();
        nativeAdsList.add(galleryNativeAd);
        shareNativeAd = new NativeAds();
        nativeAdsList.add(shareNativeAd);
        progressNativeAd = new NativeAds();
        nativeAdsList.add(progressNativeAd);
        shareNativeAd1 = new NativeAds();
        nativeAdsList.add(shareNativeAd1);

        loadNativeAdForLaunchActivity();
        loadNativeAdForGalleryActivity();
        loadNativeAdForShareActivity();
        loadNativeAdForShareActivity1();
        loadNativeAdForProgressActivity();
    }

    /**
     * The ad arrives asynchronously and is stored in launchNativeAd, then flagged through
     * setUnifiedNativeAppAdLoaded; any exception is printed and swallowed so the remaining loaders
     * still run.
     */
    private void loadNativeAdForLaunchActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    launchNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    launchNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same pattern as the launch loader, filling galleryNativeAd at index 1.
     */
    private void loadNativeAdForGalleryActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    galleryNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    galleryNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same pattern, filling shareNativeAd at index 2.
     */
    private void loadNativeAdForShareActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    shareNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    shareNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same pattern, filling progressNativeAd at index 3.
     */
    private void loadNativeAdForProgressActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    progressNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    progressNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same pattern, filling shareNativeAd1 at index 4.
     */
    private void loadNativeAdForShareActivity1() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    shareNativeAd1.setUnifiedNativeAppAd(unifiedNativeAd);
                    shareNativeAd1.setUnifiedNativeAppAdLoaded();
                }
            });
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }




    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        titleText = (TextView) findViewById(R.id.an1);
        subtitleText = (TextView) findViewById(R.id.an3);

        final HomeWatcher homeWatcher = new HomeWatcher(this);
        // The SDK is initialised before the interstitial is built and its first request is sent.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Runs when the splash ad is dismissed: it moves on, counts the ad, starts the 45
                // s timer and preloads the next interstitial for later screens. mCountDownTimer is
                // assigned further down, but this can only run after the delayed show, by which
                // time the timer exists.
                startActivity(new Intent(SplashScreenActivity.this, StartActivity_main.class));
                finish();
                try {
                    homeWatcher.stopWatch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adCount++;
                mCountDownTimer.start();
                adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                interstitial.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load is retried at once with a new request.
                adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                interstitial.loadAd(adRequest);
            }
        });

        // 45000 ms in total with a tick every 50 ms; each start() runs a new 45 s countdown.
        mCountDownTimer = new CountDownTimer(45000, 50) {

            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            public void onFinish() {
                timeCompleted = true;
            }

        };
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // isConnectedOrConnecting also accepts a network still coming up; only then are native ads
        // requested and the longer 4000 ms delay used instead of 2200 ms.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            loadNativeAds();
            splashDelay = 4000;
        } else {
            splashDelay = 2200;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A ready ad is shown and navigation waits for its onAdClosed; otherwise the app
                // moves on now. Example: with no network the first request cannot succeed, so
                // after 2200 ms StartActivity_main opens directly.
                if (interstitial.isLoaded()) {
                    interstitial.show();

                } else {
                    startActivity(new Intent(SplashScreenActivity.this, StartActivity_main.class));
                    finish();
                    try {
                        homeWatcher.stopWatch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, splashDelay);

        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Home or Recents ends the whole process with System.exit(0), so statics such as
                // adCount start over on the next launch.
                System.exit(0);
            }

            @Override
            public void onRecentAppPressed() {
                System.exit(0);

            }
        });

        try {
            // Watching starts only after the listener is set; a failure is printed and ignored.
            homeWatcher.startWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Animation animation_TranslateRight = (AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sils));
        titleText.startAnimation(animation_TranslateRight);
        // Change Font Type
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/fnn3.ttf");
        // Title uses the fnn3 asset font in white, the subtitle fnn5 in orange, both with a yellow
        // shadow of radius 2 offset by 1,1.
        titleText.setTypeface(typeface);
        titleText.setTextColor(Color.parseColor("#ffffff"));
        titleText.setShadowLayer(2, 1, 1, Color.parseColor("#FFE700"));

        Animation animation_TranslateRight1 = (AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sirs));
        subtitleText.startAnimation(animation_TranslateRight1);
        // Change Font Type
        typeface = Typeface.createFromAsset(getAssets(), "fonts/fnn5.ttf");
        subtitleText.setTypeface(typeface);
        subtitleText.setShadowLayer(2, 1, 1, Color.parseColor("#FFE700"));
        subtitleText.setTextColor(Color.parseColor("#FF9800"));

        splashImage = (ImageView) findViewById(R.id.splash_image);

        Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        // The splash image slides down while the delay runs.
        splashImage.startAnimation(slideDownAnimation);
    }


    @Override
    public void onBackPressed() {
        // Back also ends the process instead of returning to the previous screen.
        System.exit(0);
    }

}
