/*
 * Exercises the messages part under Robolectric: the list built by Quotes_retriving, its row
 * actions, how a tap behaves with the static interstitial state in SplashScreenActivity, and
 * DataBaseHelper's copy of the bundled database. Each test builds its own activity or helper. The
 * second test sets static fields and restores them in finally, so they do not carry over into
 * other tests.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Expected first row text, compared with what the list, the opened screen, the share intent
     * and the clipboard hold.
     */
    private static final String FIRST = "Happy birthday! May your day be as bright as your smile.";

    /** J14: list of shipped messages; tap opens one; share; copy. */
    @Test
    public void listOpenShareAndCopyMessage() {
        Quotes_retriving list = Robolectric.buildActivity(Quotes_retriving.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.messages_list);
        // Lets the RecyclerView lay out its rows so getChildAt returns views.
        ShadowLooper.idleMainLooper();
        // Eight rows, matching the eight rows the database test counts in the messages table.
        assertEquals(8, rv.getAdapter().getItemCount());
        android.view.View row = rv.getChildAt(0);
        assertEquals(FIRST, ((TextView) row.findViewById(R.id.item)).getText().toString());

        row.findViewById(R.id.rel).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TopQuotesActivity.class.getName(), open.getComponent().getClassName());
        // The extra named POSITION_KEY carries the message text itself.
        assertEquals(FIRST, open.getStringExtra("POSITION_KEY"));
        // A second started activity would mean one tap opened the message twice.
        assertNull(shadowOf(list).getNextStartedActivity());
        TopQuotesActivity top = Robolectric.buildActivity(TopQuotesActivity.class, open).setup().get();
        assertEquals(FIRST, ((TextView) top.findViewById(R.id.message_text)).getText().toString());

        row.findViewById(R.id.shareimage).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FIRST, send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.copytoclip).performClick();
        ClipboardManager cm = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(FIRST, cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also confirms with a toast.
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the splash's interstitial present but never loaded, or with none and the ad gate shut,
     * a tap still opens the message, once.
     */
    @Test
    public void tapWithUnloadedInterstitialOpensMessageOnce() {
        Quotes_retriving list = Robolectric.buildActivity(Quotes_retriving.class).setup().get();
        // An interstitial that is created but never loaded.
        SplashScreenActivity.interstitial = new InterstitialAd(list);
        try {
            RecyclerView rv = list.findViewById(R.id.messages_list);
            // Clicks the row view itself rather than the inner rel view used in the first test.
            rv.getChildAt(1).performClick();
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(Quotes_retriving.messages.get(1), open.getStringExtra("POSITION_KEY"));
            // The adapter records the tapped index in a static field.
            assertEquals(1, StateListAdapter.clickposition);
            assertNull(shadowOf(list).getNextStartedActivity());

            SplashScreenActivity.interstitial = null;
            // Second case: no interstitial object at all, with adCount set to 1.
            SplashScreenActivity.adCount = 1;
            rv.getChildAt(2).performClick();
            assertEquals(Quotes_retriving.messages.get(2), shadowOf(list).getNextStartedActivity().getStringExtra("POSITION_KEY"));
            assertNull(shadowOf(list).getNextStartedActivity());
        } finally {
            // Reset in finally so a failed assertion does not leave these statics set for later
            // tests.
            SplashScreenActivity.interstitial = null;
            SplashScreenActivity.adCount = 0;
        }
    }

    /**
     * The asset is copied into the context's databases folder and opened read-only from there; a
     * copy that failed leaves no database behind, so the next start copies it again.
     */
    @Test
    public void databaseCopiedFromAssetsIntoDatabasePath() {
        Context context = RuntimeEnvironment.getApplication();
        File dbFile = context.getDatabasePath("birthdaymessages.sqlite");
        // The database must not exist yet, or the copy checks below would prove nothing.
        assertTrue(!dbFile.exists());

        // The wrapper hands out the system's assets in place of the app's, so the copy cannot find
        // its source.
        new DataBaseHelper(new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        }).close();
        // The failed copy must leave no file behind.
        assertTrue(!dbFile.exists());

        DataBaseHelper helper = new DataBaseHelper(context);
        helper.openDataBase();
        try {
            assertTrue(dbFile.isFile());
            // The open database must be the copied file in the databases folder.
            assertEquals(dbFile.getAbsolutePath(), helper.getDb().getPath());
            assertTrue(helper.getDb().isReadOnly());
            Cursor c = helper.getDb().rawQuery("SELECT count(*) FROM messages", null);
            c.moveToFirst();
            assertEquals(8, c.getInt(0));
            c.close();
        } finally {
            helper.close();
        }
    }
}
