/*
 * Checks three parts of the app under Robolectric by sending broadcasts and clicks. The first test
 * covers how HomeWatcher maps close-system-dialogs broadcast reasons to its listener. The second
 * checks that the splash keeps a receiver for that broadcast only while it is showing. The third
 * checks that the home-screen widget's image starts SplashScreenActivity.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAndWidgetTest {

    @Test
    public void homeWatcherTellsHomeFromRecentApps() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> pressed = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(app);
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                pressed.add("home");
            }

            @Override
            public void onRecentAppPressed() {
                pressed.add("recent");
            }
        });
        // Only broadcasts sent between startWatch and stopWatch may reach the listener.
        watcher.startWatch();
        send(app, "homekey");
        send(app, "recentapps");
        // A reason other than homekey or recentapps must be ignored.
        send(app, "voiceassist");
        watcher.stopWatch();
        send(app, "homekey");
        // Exactly two calls, home then recent: the voiceassist broadcast and the homekey after
        // stopWatch add nothing.
        assertEquals(2, pressed.size());
        assertEquals("home", pressed.get(0));
        assertEquals("recent", pressed.get(1));
    }

    @Test
    public void splashWatchesHomeUntilItLeaves() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash has registered its receiver by the end of setup.
        assertTrue(watching(splash.getApplication()));
        // After 4000 ms the splash has left and must have unregistered.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertTrue(!watching(splash.getApplication()));
    }

    @Test
    public void widgetShowsImageThatOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // Hosts a widget from the Widget_activity provider using widget_layout, so its click
        // handling can be tried.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget_activity.class, R.layout.widget_layout);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        widget.findViewById(R.id.image).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
    }

    private static boolean watching(Application app) {
        // True while any registered receiver would take the close-system-dialogs broadcast.
        return shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private static void send(Application app, String reason) {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        // Delivers each broadcast before the next is sent, so the listener's calls come in the
        // order sent.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
