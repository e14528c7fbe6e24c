/*
 * Checks the rules behind the add form and the list rows, reusing RemindersJobsTest's helpers
 * through static imports. The form tests open NewBirthday, pick a date and press save. They then
 * read the latest toast or dialog together with the database. The row test builds
 * BirthdayListAdapter directly over users made in memory and asks it for each row view, so no
 * database is involved there.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders;

import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.RemindersJobsTest.date;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.RemindersJobsTest.db;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.RemindersJobsTest.open;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.RemindersJobsTest.pickDate;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.RemindersJobsTest.rows;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.RemindersJobsTest.save;
import static com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.RemindersJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** The rules the add form and the list rows rest on. */
@RunWith(RobolectricTestRunner.class)
public class RemindersRulesTest {

    @Test
    public void emptyNameIsRefusedWithAToast() {
        NewBirthday a = open("add", null);
        // A valid past date is chosen, so the empty name alone causes the refusal.
        pickDate(a, 1990, Calendar.MARCH, 5, false);
        save(a, "");
        assertEquals("please fill in all the required fields", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
        // Nothing was started, so the form stays open.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void futureDatesAreRefused() {
        Calendar c = Calendar.getInstance();
        // the first of next month: within this year (a later month, an earlier day) unless it is December
        c.add(Calendar.MONTH, 1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Each date gets a fresh form. If today is 15 March, the dates tried are 1 April and 16
        // March; both must be refused and leave the table empty.
        for (Calendar future : Arrays.asList(c, tomorrow)) {
            NewBirthday a = open("add", null);
            pickDate(a, future.get(Calendar.YEAR), future.get(Calendar.MONTH),
                    future == c ? 1 : future.get(Calendar.DAY_OF_MONTH), false);
            save(a, "Eve");
            assertEquals("Future date selected, please choose correct date of birth", ShadowToast.getTextOfLatestToast());
            assertEquals(0, rows().size());
        }
    }

    @Test
    public void duplicateNameAsksBeforeSaving() {
        DatabaseHandler db = db();
        // Ann already exists, and the second Ann differs only in her date.
        db.addUser(new User("Ann", date(1980, Calendar.JANUARY, 2), "1"));
        db.close();
        NewBirthday a = open("add", null);
        pickDate(a, 1990, Calendar.MARCH, 5, false);
        save(a, "Ann");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Name Duplication", shadowOf(ask).getTitle().toString());
        // While the question is open, nothing has been written.
        assertEquals(1, rows().size());

        // Confirming saves anyway, and the new row is expected second, after the 1980 one.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows().size());
        assertEquals(date(1990, Calendar.MARCH, 5), rows().get(1).get_birthday());
    }

    /** A birthday `daysAhead` days from now, `years` years back. */
    private static User bornIn(String name, int daysAhead, int years) {
        // Moves today by daysAhead and then goes back the given years. bornIn("soon", 10, 20) is
        // born twenty years before the day ten days from now, so it turns 20 in 10 days. These
        // users carry id 1 and image "1" and are never stored.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return new User(1, name, date(c.get(Calendar.YEAR) - years, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)), "1");
    }

    @Test
    public void rowsCountYearsAndDaysToTheNextBirthday() {
        // The activity supplies the adapter's context and the parent ListView passed to getView.
        ListBirthdays activity = Robolectric.buildActivity(ListBirthdays.class).setup().get();
        ListView parent = (ListView) activity.findViewById(R.id.listBirthdays);
        BirthdayListAdapter adapter = new BirthdayListAdapter(activity, Arrays.asList(
                bornIn("today", 0, 1), bornIn("tomorrow", 1, 30), bornIn("soon", 10, 20),
                bornIn("past", -1, 40), new User(5, "noyear", date(2050, Calendar.JULY, 4), "1")), activity);

        // A birthday today shows the today image and hides the days-left text.
        View today = adapter.getView(0, null, parent);
        assertEquals("Turns 1 year", text(today, R.id.textturn));
        assertEquals(View.VISIBLE, today.findViewById(R.id.img_today).getVisibility());
        assertEquals(View.GONE, today.findViewById(R.id.textleftday).getVisibility());

        View tomorrow = adapter.getView(1, null, parent);
        assertEquals("Turns 30 years", text(tomorrow, R.id.textturn));
        assertEquals("Tomorrow", text(tomorrow, R.id.textleftday));
        assertEquals(View.GONE, tomorrow.findViewById(R.id.img_today).getVisibility());

        View soon = adapter.getView(2, null, parent);
        assertEquals("Turns 20 years", text(soon, R.id.textturn));
        assertEquals("10\ndays left", text(soon, R.id.textleftday));

        // yesterday's birthday is a year away, and the age is the next one
        View past = adapter.getView(3, null, parent);
        // Born 40 years before yesterday, this user's next birthday is a year away and is the
        // 41st.
        assertEquals("Turns 41 years", text(past, R.id.textturn));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, -1);
        next.add(Calendar.YEAR, 1);
        // next is yesterday's date one year on, at the current time. Adding a minute before the
        // integer division keeps the milliseconds between the two clock readings from losing a
        // day. With next 365 days minus 3 ms ahead, (31536000000 - 3 + 60000) / 86400000 gives
        // 365.
        long days = (next.getTimeInMillis() - System.currentTimeMillis() + 60000) / 86400000L;
        assertEquals(days + "\ndays left", text(past, R.id.textleftday));

        View noYear = adapter.getView(4, null, parent);
        // A 2050 birth year is shown as month and day, with no age.
        assertEquals("Jul 04", text(noYear, R.id.textdateBirthday));
        assertEquals("", text(noYear, R.id.textturn));
    }
}
