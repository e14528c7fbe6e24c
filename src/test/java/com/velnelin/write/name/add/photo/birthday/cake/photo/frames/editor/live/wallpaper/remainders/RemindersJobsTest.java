/*
 * Drives the birthday list screen and the add and edit form the way a user would under
 * Robolectric, and supplies static helpers that RemindersRulesTest imports. Each test seeds rows
 * straight through DatabaseHandler, then builds ListBirthdays or NewBirthday. It idles the main
 * looper so posted work runs, and then checks the views, the intents the screen started and what
 * the database holds afterwards. The database is the state that tests and screens share. Real
 * photos are small PNGs that photo() writes into the app's cache folder.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.crop.CropImage;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.vertical_frames.VerticalFramesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs J10-J12: the birthday list, adding and editing a birthday, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindersJobsTest {

    /**
     * Every call opens a separate handler on the application context; the tests close the ones
     * they write through before building a screen.
     */
    static DatabaseHandler db() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads every row through its own short-lived handler and closes that handler before
     * returning, so the list reflects what the screens had written by this call.
     */
    static List<User> rows() {
        DatabaseHandler db = db();
        List<User> users = db.getAllUsers();
        db.close();
        return users;
    }

    /**
     * clear() zeroes every field, hour and milliseconds included, so the result is local midnight
     * of that day. Without it the current time of day would leak in, and the equality checks
     * against stored birthdays would fail. The month is Calendar's zero-based one: date(2050,
     * Calendar.JULY, 4) is midnight on 4 July 2050.
     */
    static long date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    /**
     * Writes a 40x40 PNG of one colour into the cache folder under the given name and returns the
     * file. The tests store its path as a row's image or hand it to the form as a picked photo.
     */
    static File photo(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /**
     * The id goes into "idBirthday" only when one is given, as a string, and setup() takes the
     * screen through create, start and resume.
     */
    static NewBirthday open(String page, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBirthday.class).putExtra("page", page);
        if (id != null) intent.putExtra("idBirthday", id);
        return Robolectric.buildActivity(NewBirthday.class, intent).setup().get();
    }

    /** Picks a date in the date dialog and presses ok. */
    static void pickDate(NewBirthday a, int year, int month, int day, boolean noYear) {
        // Tapping the date field opens the dialog that getLatestAlertDialog then returns.
        a.findViewById(R.id.editTextDate).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The year box is ticked before the date is set, which is how the add test gets a month
        // and day with no year.
        if (noYear) ((CheckBox) dialog.findViewById(R.id.checkBoxYear)).performClick();
        ((DatePicker) dialog.findViewById(R.id.datePickerBirth)).updateDate(year, month, day);
        // The looper is idled after ok so that work the button posted reaches the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void save(NewBirthday a, String name) {
        ((EditText) a.findViewById(R.id.editTextName)).setText(name);
        // The name is typed before save is pressed because save reads it from the field. The
        // looper is then idled so any dialog, toast or screen start that save posts has happened
        // before the caller checks.
        a.findViewById(R.id.buttonSave).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the text of the TextView with that id inside a list row or any other view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given
     * string, and returns null when nothing matches. contentEquals compares characters, so styled
     * text matches too; this is how controls such as Delete are found by their label.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listShowsRowsSearchesAndOpensEditAndAdd() throws Exception {
        // in10 is today plus ten days; Alice is born on that day thirty years earlier, so her next
        // birthday is ten days away and she turns 30.
        Calendar in10 = Calendar.getInstance();
        in10.add(Calendar.DAY_OF_MONTH, 10);
        DatabaseHandler db = db();
        db.addUser(new User("Alice", date(in10.get(Calendar.YEAR) - 30, in10.get(Calendar.MONTH), in10.get(Calendar.DAY_OF_MONTH)),
                photo("alice.png", Color.RED).getPath()));
        // Bob's 2050 birth year is the year a no-year save stores, as the add test shows, so his
        // row shows only month and day.
        db.addUser(new User("Bob", date(2050, Calendar.JULY, 4), "1"));
        db.close();

        ListBirthdays list = Robolectric.buildActivity(ListBirthdays.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView lv = (ListView) list.findViewById(R.id.listBirthdays);
        assertEquals(2, lv.getCount());
        View alice = lv.getChildAt(0);
        assertEquals("Alice", text(alice, R.id.textnameBirthday));
        assertEquals("Turns 30 years", text(alice, R.id.textturn));
        assertEquals("10\ndays left", text(alice, R.id.textleftday));
        // The thumbnail is loaded from Alice's photo path.
        assertNotNull(((ImageView) alice.findViewById(R.id.img_thumbnail)).getDrawable());
        assertEquals("Jul 04", text(lv.getChildAt(1), R.id.textdateBirthday));

        ((EditText) list.findViewById(R.id.searchBirthday)).setText("BO");
        ShadowLooper.idleMainLooper();
        // The query "BO" is upper case yet still leaves Bob, so the search ignores case.
        assertEquals(1, lv.getCount());
        assertEquals("Bob", ((User) lv.getItemAtPosition(0)).get_name());

        // Tapping the only remaining row starts the form with page "edit" and that row's id as a
        // string.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(NewBirthday.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("page"));
        assertEquals(String.valueOf(((User) lv.getItemAtPosition(0)).get_id()), edit.getStringExtra("idBirthday"));

        // The add button starts the same form with page "add".
        list.findViewById(R.id.addBirthday).performClick();
        assertEquals("add", shadowOf(list).getNextStartedActivity().getStringExtra("page"));
    }

    @Test
    public void longPressSelectsRowsAndDeleteRemovesThemFromListAndDatabase() {
        DatabaseHandler db = db();
        db.addUser(new User("Ann", date(1990, Calendar.MARCH, 5), "1"));
        db.addUser(new User("Ben", date(1991, Calendar.APRIL, 6), "1"));
        db.addUser(new User("Cid", date(1992, Calendar.MAY, 7), "1"));
        db.close();
        ListBirthdays list = Robolectric.buildActivity(ListBirthdays.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView lv = (ListView) list.findViewById(R.id.listBirthdays);

        // A long press is made by hand: a finger goes down on the first row, the looper is
        // advanced by twice the long-press timeout so the pending long-press check fires, and the
        // finger comes up. That selects the first row.
        View row = lv.getChildAt(0);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // With selection on, a click on the third row adds it, giving two checked rows.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, lv.getCheckedItemCount());

        // Delete is found by its label anywhere in the window's view tree.
        findText(list.getWindow().getDecorView(), "Delete").performClick();
        ShadowLooper.idleMainLooper();
        // Ann and Cid are gone from both the list and the table, leaving Ben.
        assertEquals(1, lv.getCount());
        List<User> left = rows();
        assertEquals(1, left.size());
        assertEquals("Ben", left.get(0).get_name());
        // a search afterwards must not bring the deleted rows back
        EditText search = (EditText) list.findViewById(R.id.searchBirthday);
        // Setting and then clearing the query re-runs the filter over its source list, so the
        // count also shows whether the deletion reached that source.
        search.setText("x");
        search.setText("");
        assertEquals(1, lv.getCount());
    }

    /** Runs the crop screen that NewBirthday started, hands its result back and returns the picture shown. */
    static Bitmap cropNext(NewBirthday a) {
        // Must follow a step that made the form start CropImage for result; the request is taken
        // off the started-for-result queue and checked.
        Intent cropIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
        // CropImage runs on the very intent the form sent, so it crops the file the form named.
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        crop.findViewById(R.id.crop_save).performClick();
        // The crop screen's result code and data go back to the form as if it had returned, and
        // the photo the form then shows is read back.
        shadowOf(a).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewProfil)).getDrawable()).getBitmap();
    }

    /**
     * Samples a point near the top right, which must be red, and one near the bottom left, which
     * must be blue. For the 80x40 shot whose left half is red, an upright turn puts red on top,
     * while a turn the other way puts blue on top and fails. The hex colour is the failure
     * message, and the loose limits allow for compression.
     */
    static void assertUpright(Bitmap b) {
        int top = b.getPixel(b.getWidth() - 40, 20), bottom = b.getPixel(40, b.getHeight() - 20);
        assertTrue(Integer.toHexString(top), Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Integer.toHexString(bottom), Color.blue(bottom) > 200 && Color.red(bottom) < 60);
    }

    @Test
    public void addWithGalleryPhotoCroppedAndNoYearSavesRowAndShowsList() throws Exception {
        NewBirthday a = open("add", null);
        // The photo area opens a dialog whose gallery option starts a chooser for result; the
        // chosen file's URI comes back as data.
        a.findViewById(R.id.click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("pick.png", Color.BLUE))));

        // The gallery photo goes through the crop and comes back 320 pixels wide.
        assertEquals(320, cropNext(a).getWidth());

        // Then a camera shot, red left and blue right, tagged as turned by 90 degrees: upright,
        // red is on top, and the crop and the saved row keep it so.
        a.findViewById(R.id.click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        // An 80x40 blue shot with its left 40x40 square painted red.
        Bitmap shot = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(shot).drawRect(0, 0, 40, 40, red);
        VerticalFramesTest.deliverTurnedShot(a, capture, shot);
        assertUpright(cropNext(a));

        // A date last year is in the past, so the future check lets it through; with the year box
        // ticked, the field shows only day and month.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        pickDate(a, lastYear, Calendar.JULY, 4, true);
        assertEquals("04/07", ((EditText) a.findViewById(R.id.editTextDate)).getText().toString());
        save(a, "Carol");

        List<User> users = rows();
        assertEquals(1, users.size());
        // The no-year birthday is stored with year 2050.
        assertEquals(date(2050, Calendar.JULY, 4), users.get(0).get_birthday());
        // The saved photo file is the cropped camera shot, still upright.
        assertUpright(BitmapFactory.decodeFile(users.get(0).get_image()));
        // Saving starts the list and finishes the form.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ListBirthdays.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The list is built from the intent the form started, and Carol's row shows a date without
        // a year and an empty age line.
        ListBirthdays list = Robolectric.buildActivity(ListBirthdays.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        View row = ((ListView) list.findViewById(R.id.listBirthdays)).getChildAt(0);
        assertEquals("Carol", text(row, R.id.textnameBirthday));
        assertEquals("Jul 04", text(row, R.id.textdateBirthday));
        assertEquals("", text(row, R.id.textturn));
    }

    @Test
    public void editFillsFieldsRemovesPhotoAndUpdatesRow() throws Exception {
        DatabaseHandler db = db();
        // The old photo is a real file, so the later check can tell a new path from it.
        String oldPhoto = photo("dave.png", Color.GREEN).getPath();
        db.addUser(new User("Dave", date(1990, Calendar.MARCH, 5), oldPhoto));
        // The id of the only row, which is the one the edit form is opened with.
        int id = db.getAllUsers().get(0).get_id();
        db.close();

        NewBirthday a = open("edit", String.valueOf(id));
        assertEquals("Dave", ((EditText) a.findViewById(R.id.editTextName)).getText().toString());
        // When a year is stored, the date field shows day, month and year.
        assertEquals("05/03/1990", ((EditText) a.findViewById(R.id.editTextDate)).getText().toString());
        // Tapping the photo opens a dialog with a remove option; saving afterwards renames Dave to
        // David.
        a.findViewById(R.id.imageViewProfil).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
        save(a, "David");

        User row = db().getUser(id);
        assertEquals("David", row.get_name());
        assertEquals(date(1990, Calendar.MARCH, 5), row.get_birthday());
        // After removal the row points at a different image, and that image exists as a file.
        assertNotEquals(oldPhoto, row.get_image());
        assertTrue(new File(row.get_image()).isFile());
        // There is still one row, so editing updates the row rather than adding one.
        assertEquals(1, rows().size());
        assertEquals(ListBirthdays.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
