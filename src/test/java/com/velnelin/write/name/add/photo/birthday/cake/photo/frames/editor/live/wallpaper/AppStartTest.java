/*
 * Runs the app under Robolectric in native graphics mode, so views draw real pixels, and checks
 * the start-up path and the main menu. The first test finds the launcher activity through the
 * package manager. It then advances the main looper in two steps, first to check the splash and
 * then its hand-off to StartActivity_main, saving screenshots along the way. The second test fills
 * the static SplashScreenActivity.nativeAdsList before building the menu, checks what the menu
 * keeps from it, and clicks each menu entry.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Messages.Quotes_retriving;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.ListBirthdays;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames.Bg_Grid;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.vertical_frames.BgGrid_Vertical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user would, from the launcher activity the manifest names, and writes a PNG
 * of the splash and of the main menu to target/screens/ (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenMainMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Goes through the package manager rather than naming a class, so the test follows
        // whichever activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so the splash is laid out and can be
        // drawn.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Runs what the main looper has scheduled within the first 1500 ms before the splash texts
        // are checked.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        TextView title = splash.findViewById(R.id.an1);
        TextView subtitle = splash.findViewById(R.id.an3);
        assertEquals("Happy Birthday", title.getText().toString());
        assertEquals("Photo Frames", subtitle.getText().toString());
        // A non-null typeface is the only check made on the title's font.
        assertNotNull(title.getTypeface());
        screenshot(splash, "splash.png");

        // After 4000 ms more, the splash must have started the next activity and be finishing.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity_main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The menu is built from the very intent the splash started, so anything it carried
        // reaches the menu.
        StartActivity_main menu = Robolectric.buildActivity(StartActivity_main.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        screenshot(menu, "main_menu.png");
    }

    @Test
    public void mainMenuOpensEachPartAndHandsOnLoadedNativeAds() {
        NativeAds loaded = new NativeAds();
        UnifiedNativeAd ad = new TestAd();
        loaded.setUnifiedNativeAppAd(ad);
        loaded.setUnifiedNativeAppAdLoaded();
        // Index 0 holds an entry never marked loaded and index 1 the loaded one; the menu must
        // keep only the second.
        SplashScreenActivity.nativeAdsList = new ArrayList<>();
        SplashScreenActivity.nativeAdsList.add(new NativeAds());
        SplashScreenActivity.nativeAdsList.add(loaded);

        StartActivity_main menu = Robolectric.buildActivity(StartActivity_main.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, StartActivity_main.unifiedNativeAds.size());
        // The check is identity, not equality: the menu must hand on the same ad object.
        assertTrue(StartActivity_main.unifiedNativeAds.get(0) == ad);
        AViewFlipper flipper = menu.findViewById(R.id.flipper);
        assertTrue(flipper.isFlipping());
        assertEquals(3, flipper.getChildCount());

        int[] ids = {R.id.square_frames, R.id.vertical_frames, R.id.reminders, R.id.messages};
        Class<?>[] screens = {Bg_Grid.class, BgGrid_Vertical.class, ListBirthdays.class, Quotes_retriving.class};
        // Each click must start exactly the screen at the same index, in order: square frames,
        // vertical frames, reminders, messages.
        for (int i = 0; i < ids.length; i++) {
            menu.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // Clears the static list so other tests do not see these entries.
        SplashScreenActivity.nativeAdsList = null;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Fixed ad object: headline, body and call to action have text and the other assets are null,
     * so the menu is exercised with no icon, price, store or rating.
     */
    static class TestAd extends UnifiedNativeAd {
        @Override public String getHeadline() { return "Headline"; }
        @Override public String getBody() { return "Body"; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public NativeAd.Image getIcon() { return null; }
        @Override public String getPrice() { return null; }
        @Override public String getStore() { return null; }
        @Override public Double getStarRating() { return null; }
    }
}
