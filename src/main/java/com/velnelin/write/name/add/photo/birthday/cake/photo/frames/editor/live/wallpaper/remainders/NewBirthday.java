/*
 * Lets the user add a birthday, or change a stored one when the "page" extra is "edit", with a
 * name, a day and month with an optional year, and an optional picture. onCreate wires the views,
 * prefills them from DatabaseHandler in edit mode, and builds a reusable date dialog. That
 * dialog's OK handler fills the shared calendar, which updateLabel renders into the date field.
 * The picture dialog starts a gallery pick or a camera capture; onActivityResult copies or rotates
 * the image, sends it to CropImage and shows the result in profileImage. Saving validates the
 * form, writes the shown picture as a PNG, stores the record and opens ListBirthdays.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders.crop.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Both modes share one form. The edit mode differs in prefilling, labels, a picture dialog with a
 * remove button, skipping the duplicate-name prompt, and calling updateUser instead of addUser.
 */
public class NewBirthday extends AppCompatActivity  {

    /**
     * Value of the "page" extra: "edit" selects the edit mode and anything else the add mode. It
     * must be non-null, since onCreate and captureImageInitialization call equals on it.
     */
    String pageName;
LayoutInflater inflater;
    Button saveButton;
    EditText nameInput, dateInput;
    ImageView profileImage;
    /**
     * Date last confirmed in the date dialog. DatePickerOkListener and DateSetListener write it
     * and updateLabel formats it. The save handler parses the date field's text rather than
     * reading this field.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Opened in onCreate and closed right after each save, just before the activity finishes.
     */
    DatabaseHandler database;
    /**
     * Record loaded in edit mode; it stays null while adding.
     */
    User user;
    /**
     * Inflated once and reused by every dialog shown from dateDialogBuilder, so it keeps the same
     * DatePicker and year checkbox across shows.
     */
    View dialogView;
    AlertDialog.Builder dateDialogBuilder;
    CheckBox yearCheckBox;
    DatePicker datePicker;
    /**
     * String id from the "idBirthday" extra, parsed to int when loading and again on each edit
     * save.
     */
    String birthdayId;
    /**
     * File the picture is written to when a new record is added; edit saves write to a local file
     * instead.
     */
    File profilePicFile;
    /**
     * Picture-source dialog built by captureImageInitialization; both profileImage and click show
     * it.
     */
    private Dialog dialog;
    /**
     * Absolute path of the latest camera file. setImageUri sets it before capture, rotateImage
     * replaces it with the upright copy, and the crop request and crop reload read it.
     */
    private String imgPath;
    private ImageView click;
    /**
     * Working bitmap of rotateImage: first the downsampled decode, then its rotated copy, then the
     * re-read of the written JPEG.
     */
    private Bitmap photo;

    /**
     * Sets the layout again and installs its Toolbar as the action bar, so the findViewById calls
     * in onCreate must come after this call.
     */
    private void setToolbar() {
        setContentView(R.layout.activity_new_birthday_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(14);

    }
    /**
     * Both overrides pass straight through to the AppCompat delegate, which holds the Toolbar
     * installed in setToolbar.
     */
    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }
    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature has to be requested before content is set, so this call must stay ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_birthday_new);
        setToolbar();
        setTitle("Add New Birthday");
        Intent intent = getIntent();
        // Read before captureImageInitialization and the edit check, both of which call equals on
        // it. A missing extra leaves it null, and those calls then throw NullPointerException.
        pageName = intent.getStringExtra("page");
        // Two display formats. For day 5 of month 3, the full one gives "05/03/" followed by the
        // year, and sdfLess gives "05/03", which is used for records saved without a year.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        final SimpleDateFormat sdfLess = new SimpleDateFormat("dd/MM", Locale.getDefault());

        // Must run after pageName is read, because it picks the dialog layout and buttons by page.
        captureImageInitialization();
        // The builder is kept rather than a dialog. DateFieldClickListener calls show() on it each
        // time, which creates a new dialog around the same dialogView.
        dateDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        inflater = this.getLayoutInflater();
        // Inflated without a parent, so the XML root's layout parameters are not applied; the
        // dialog supplies the container.
        dialogView = inflater.inflate(R.layout.dialog_date, null);

        // OK copies the picker into calendar through DatePickerOkListener; the null cancel
        // listener just dismisses the dialog.
        dateDialogBuilder.setView(dialogView).setPositiveButton("ok", new DatePickerOkListener()).setNegativeButton("cancel", null);

        datePicker = (DatePicker) dialogView.findViewById(R.id.datePickerBirth);
        // Spinner mode matters to YearCheckListener, which reaches the year spinner through the
        // spinner row's child views.
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);

        database = new DatabaseHandler(this);

        saveButton = (Button) findViewById(R.id.buttonSave);
        nameInput = (EditText) findViewById(R.id.editTextName);
        dateInput = (EditText) findViewById(R.id.editTextDate);
        profileImage = (ImageView) findViewById(R.id.imageViewProfil);
        // The checkbox lives in the dialog layout, not the activity layout, so it is looked up on
        // dialogView.
        yearCheckBox = (CheckBox) dialogView.findViewById(R.id.checkBoxYear);
        // A second view that opens the picture dialog, next to the picture itself.
        click=(ImageView)findViewById(R.id.click);

        // Gallery picks are copied into this fixed-name file: on external storage when it is
        // mounted, otherwise in the private files directory. Each pick overwrites the previous
        // one.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        if (pageName.equals("edit")) {
            birthdayId = intent.getStringExtra("idBirthday");
            // idBirthday must be a decimal string; anything else makes parseInt throw
            // NumberFormatException.
            user = database.getUser(Integer.parseInt(birthdayId));
            Calendar birthdayCalendar = Calendar.getInstance();
            // Birthdays are stored as milliseconds since the epoch and turned back into a calendar
            // to read the year.
            birthdayCalendar.setTimeInMillis(user.get_birthday());

            // A stored image of "1" means the record has no picture. Any other value is treated as
            // a file path and decoded straight into the view.
            if (!user.get_image().equals("1")) {

                profileImage.setImageBitmap(BitmapFactory.decodeFile(user.get_image()));
            }

            nameInput.setText(user.get_name());

            // the year 2050 marks a birthday stored without a year
            if (birthdayCalendar.get(Calendar.YEAR) == 2050) {
                // setChecked does not run YearCheckListener, which is a click listener attached
                // further down. The picker's year spinner therefore stays visible until the box is
                // clicked.
                yearCheckBox.setChecked(true);
                // Without a year the field shows "dd/MM", which the save handler parses again
                // after appending "/2050".
                dateInput.setText(sdfLess.format(user.get_birthday()));
            } else {
                dateInput.setText(sdf.format(user.get_birthday()));
            }
            // The button label changes to the edit wording; the handler behind it is the same.
            saveButton.setText("  EDIT BIRTHDAY  ");
        }

        // Replaces the title set earlier in onCreate, chosen by page.
        if (pageName.equals("edit")) {
            setTitle("Edit Birthday");
        } else {

            setTitle("Add new Birthday");
        }
        yearCheckBox.setOnClickListener(new YearCheckListener());
        saveButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // Looked up by the typed name before any validation. The result is read only on
                // the add path, where a match triggers the confirmation prompt.
                boolean duplicated = database.hasObject(nameInput.getText().toString());
                Calendar c = Calendar.getInstance();
                // Empty name or date text stops here with a toast, and nothing is stored.
                if (nameInput.getText().toString().equals("") || dateInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "please fill in all the required fields", Toast.LENGTH_SHORT).show();
                } else {

                    // These checks read the DatePicker's current values, not the date text, and
                    // compare them with today. Month indexes are zero-based in both, so they line
                    // up. With today at day 10 of month index 5, a picker at day 15 of the same
                    // month and year hits the second branch, and day 1 of month index 6 hits the
                    // third.
                    if ((datePicker.getYear() > c.get(Calendar.YEAR))) {
                        Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                    } else if ((datePicker.getYear() == c.get(Calendar.YEAR)) && datePicker.getMonth() == c.get(Calendar.MONTH) && (datePicker.getDayOfMonth() > c.get(Calendar.DAY_OF_MONTH))) {
                        Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                    } else if ((datePicker.getYear() == c.get(Calendar.YEAR)) && (datePicker.getMonth() > c.get(Calendar.MONTH)) && (datePicker.getDayOfMonth() <= c.get(Calendar.DAY_OF_MONTH))) {
                        Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                    } else if ((datePicker.getYear() > c.get(Calendar.YEAR)) && (datePicker.getMonth() == c.get(Calendar.MONTH)) && (datePicker.getDayOfMonth() == c.get(Calendar.DAY_OF_MONTH))) {
                        Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                    } else if ((datePicker.getYear() > c.get(Calendar.YEAR)) && (datePicker.getMonth() == c.get(Calendar.MONTH)) && (datePicker.getDayOfMonth() > c.get(Calendar.DAY_OF_MONTH))) {
                        Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                    } else if ((datePicker.getYear() == c.get(Calendar.YEAR)) && (datePicker.getMonth() > c.get(Calendar.MONTH)) && (datePicker.getDayOfMonth() > c.get(Calendar.DAY_OF_MONTH))) {
                        // With today at day 10 of month index 5, day 20 of month index 7 in the
                        // current year lands here. This covers the later-month case that the third
                        // branch, which needs a day at or before today's, leaves out.
                        Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                    } else if ((datePicker.getYear() > c.get(Calendar.YEAR)) && (datePicker.getMonth() > c.get(Calendar.MONTH)) && (datePicker.getDayOfMonth() == c.get(Calendar.DAY_OF_MONTH))) {
                        Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                    } else {

                        // Reached when no future-date branch fired. After the year box has been
                        // clicked, the picker holds last year, so any day and month passes.
                        if (pageName.equals("edit")) {
                            // In edit mode, a picture file is written whenever the view holds a
                            // drawable, including the background set by the remove button. A null
                            // drawable stores "1" instead.
                            if (profileImage.getDrawable() != null) {

                                // Pictures go under the app's private files directory. mkdirs
                                // returns false when the directory already exists, and that result
                                // is ignored.
                                File picDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                                picDir.mkdirs();

                                // The drawable must be a BitmapDrawable, or the cast throws
                                // ClassCastException.
                                Bitmap bitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                                long timestamp = System.currentTimeMillis();
                                // Names follow "_" plus the current millis plus ".png", so each
                                // save makes a new file and the record stops pointing at any file
                                // it used before.
                                File file = new File(picDir, "_" + timestamp + ".png");

                                FileOutputStream out = null;

                                try {
                                    out = new FileOutputStream(file);
                                    // PNG is lossless, so the encoder ignores the quality argument
                                    // of 100. A write failure is only printed, and the path is
                                    // stored anyway.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.flush();
                                    out.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                        Locale.getDefault());
                                // Starts at the current time, which is what gets stored if parsing
                                // throws. That happens, for example, when the field still reads
                                // "05/03" but the year box has been unticked without choosing a
                                // date again.
                                Date dateObject = new Date();
                                try {
                                    if (yearCheckBox.isChecked()) {
                                        // Appends the marker year: "05/03" becomes "05/03/2050",
                                        // which onCreate later recognises and shows without a
                                        // year.
                                        dateObject = simpleDateFormat.parse(dateInput.getText().toString() + "/" + 2050);
                                    } else {
                                        dateObject = simpleDateFormat.parse(dateInput.getText().toString());
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The record keeps its id, so the stored row is replaced with the
                                // new name, time and picture path.
                                database
                                        .updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText()
                                                .toString(), dateObject.getTime(), file.getAbsolutePath()));
                                // The database is closed before leaving. ListBirthdays is started
                                // and this activity finished, so back does not return to the form.
                                database.close();
                                Intent intent = new Intent(getApplicationContext(),
                                        ListBirthdays.class);
                                startActivity(intent);
                                finish();

                            } else {
                                // Edit without a picture: the date is parsed the same way, and the
                                // record is rewritten with "1" as its image.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                        Locale.getDefault());
                                Date dateObject = new Date();
                                try {
                                    if (yearCheckBox.isChecked()) {
                                        dateObject = simpleDateFormat.parse(dateInput.getText()
                                                .toString() + "/" + 2050);
                                    } else {
                                        dateObject = simpleDateFormat.parse(dateInput.getText()
                                                .toString());
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Stores "1" as the image, matching the no-picture check in
                                // onCreate.
                                database
                                        .updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText()
                                                .toString(), dateObject.getTime(), "1"));
                                database.close();
                                Intent intent = new Intent(getApplicationContext(),
                                        ListBirthdays.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Add path. The outer split is on whether a picture is shown, the
                            // inner one on whether the name already exists.
                            if (profileImage.getDrawable() != null) {
                                if (duplicated) {
                                    // A name that is already stored asks for confirmation first;
                                    // nothing is saved until YES is pressed.
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewBirthday.this, AlertDialog.THEME_TRADITIONAL);
                                    alertDialogBuilder.setTitle("Name Duplication");
                                    alertDialogBuilder.setMessage(
                                            "The name you entered is already exist, Do you want to continue still?");
                                    alertDialogBuilder.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    // The listener repeats the edit/add split; on the
                                                    // add page its else branch further down does the
                                                    // saving.
                                                    if (pageName.equals("edit")) {
                                                        if (profileImage.getDrawable() != null) {

                                                            File picDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                                                            picDir.mkdirs();

                                                            Bitmap bitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                                                            long timestamp = System.currentTimeMillis();
                                                            File file = new File(picDir, "_" + timestamp + ".png");

                                                            FileOutputStream out = null;

                                                            try {
                                                                out = new FileOutputStream(file);
                                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                                out.flush();
                                                                out.close();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                                                    Locale.getDefault());
                                                            Date dateObject = new Date();
                                                            try {
                                                                if (yearCheckBox.isChecked()) {
                                                                    dateObject = simpleDateFormat.parse(dateInput.getText().toString() + "/" + 2050);
                                                                } else {
                                                                    dateObject = simpleDateFormat.parse(dateInput.getText().toString());
                                                                }
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }

                                                            database
                                                                    .updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText()
                                                                            .toString(), dateObject.getTime(), file.getAbsolutePath()));
                                                            database.close();
                                                            Intent intent = new Intent(getApplicationContext(),
                                                                    ListBirthdays.class);
                                                            startActivity(intent);
                                                            finish();

                                                        } else {
                                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                                                    Locale.getDefault());
                                                            Date dateObject = new Date();
                                                            try {
                                                                if (yearCheckBox.isChecked()) {
                                                                    dateObject = simpleDateFormat.parse(dateInput.getText()
                                                                            .toString() + "/" + 2050);
                                                                } else {
                                                                    dateObject = simpleDateFormat.parse(dateInput.getText()
                                                                            .toString());
                                                                }

                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }
                                                            database
                                                                    .updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText()
                                                                            .toString(), dateObject.getTime(), "1"));
                                                            database.close();
                                                            Intent intent = new Intent(getApplicationContext(),
                                                                    ListBirthdays.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    }
                                                    else
                                                    if (profileImage.getDrawable() != null) {
                                                        // Add with a picture: the same PNG write as in edit
                                                        // mode, but the file goes into the profilePicFile
                                                        // field.
                                                        Log.i("drawable", "is not null");
                                                        File picDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                                                        picDir.mkdirs();

                                                        Bitmap bitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                                                        long timestamp = System.currentTimeMillis();
                                                        profilePicFile = new File(picDir, "_" + timestamp + ".png");

                                                        FileOutputStream out = null;

                                                        try {
                                                            out = new FileOutputStream(profilePicFile);
                                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                            out.flush();
                                                            out.close();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                                                Locale.getDefault());
                                                        Date dateObject = new Date();
                                                        try {
                                                            if (yearCheckBox.isChecked()) {
                                                                dateObject = simpleDateFormat.parse(dateInput.getText().toString() + "/" + 2050);
                                                            } else {
                                                                dateObject = simpleDateFormat.parse(dateInput.getText().toString());
                                                            }
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }

                                                        // New records use the User constructor without an
                                                        // id.
                                                        database
                                                                .addUser(new User(nameInput.getText()
                                                                        .toString(), dateObject.getTime(), profilePicFile.getAbsolutePath()));
                                                        database.close();
                                                        Intent intent = new Intent(getApplicationContext(),
                                                                ListBirthdays.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        // No picture on the add path stores "1" as the
                                                        // image.
                                                        Log.i("drawable", "is  null");
                                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                                                Locale.getDefault());
                                                        Date dateObject = new Date();
                                                        try {
                                                            if (yearCheckBox.isChecked()) {
                                                                dateObject = simpleDateFormat.parse(
                                                                        dateInput.getText().toString()
                                                                                + "/" + 2050);
                                                            } else {
                                                                dateObject = simpleDateFormat.parse(
                                                                        dateInput.getText().toString());
                                                            }
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }
                                                        database.addUser(new User(nameInput.getText()
                                                                .toString(), dateObject.getTime(), "1"));
                                                        database.close();
                                                        Intent intent = new Intent(getApplicationContext(),
                                                                ListBirthdays.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            });
                                    // NO leaves the form as it is and stores nothing.
                                    alertDialogBuilder.setNegativeButton("NO",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                }
                                            });
                                    AlertDialog alert = alertDialogBuilder.create();
                                    alert.show();
                                } else {
                                    // A new name with a picture is saved without asking.
                                    File picDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                                    picDir.mkdirs();

                                    Bitmap bitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                                    long timestamp = System.currentTimeMillis();
                                    profilePicFile = new File(picDir, "_" + timestamp + ".png");

                                    FileOutputStream out = null;

                                    try {
                                        out = new FileOutputStream(profilePicFile);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        out.flush();
                                        out.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                            Locale.getDefault());
                                    Date dateObject = new Date();
                                    try {
                                        if (yearCheckBox.isChecked()) {
                                            dateObject = simpleDateFormat.parse(dateInput.getText().toString() + "/" + 2050);
                                        } else {
                                            dateObject = simpleDateFormat.parse(dateInput.getText().toString());
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    database
                                            .addUser(new User(nameInput.getText()
                                                    .toString(), dateObject.getTime(), profilePicFile.getAbsolutePath()));
                                    database.close();
                                    Intent intent = new Intent(getApplicationContext(),
                                            ListBirthdays.class);
                                    startActivity(intent);
                                    finish();

                                }
                            } else {

                                // Add without a picture shows the same duplicate prompt, built
                                // with the default dialog theme.
                                if (duplicated) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            NewBirthday.this);
                                    alertDialogBuilder.setTitle("Name Duplication");
                                    alertDialogBuilder.setMessage(
                                            "The name you entered is already exist, Do you want to continue still?");
                                    alertDialogBuilder.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    if (pageName.equals("edit")) {
                                                        if (profileImage.getDrawable() != null) {

                                                            File picDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                                                            picDir.mkdirs();

                                                            Bitmap bitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                                                            long timestamp = System.currentTimeMillis();
                                                            File file = new File(picDir, "_" + timestamp + ".png");

                                                            FileOutputStream out = null;

                                                            try {
                                                                out = new FileOutputStream(file);
                                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                                out.flush();
                                                                out.close();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                                                    Locale.getDefault());
                                                            Date dateObject = new Date();
                                                            try {
                                                                if (yearCheckBox.isChecked()) {
                                                                    dateObject = simpleDateFormat.parse(dateInput.getText().toString() + "/" + 2050);
                                                                } else {
                                                                    dateObject = simpleDateFormat.parse(dateInput.getText().toString());
                                                                }
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }

                                                            database
                                                                    .updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText()
                                                                            .toString(), dateObject.getTime(), file.getAbsolutePath()));
                                                            database.close();
                                                            Intent intent = new Intent(getApplicationContext(),
                                                                    ListBirthdays.class);
                                                            startActivity(intent);
                                                            finish();

                                                        } else {
                                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                                                    Locale.getDefault());
                                                            Date dateObject = new Date();
                                                            try {
                                                                if (yearCheckBox.isChecked()) {
                                                                    dateObject = simpleDateFormat.parse(dateInput.getText()
                                                                            .toString() + "/" + 2050);
                                                                } else {
                                                                    dateObject = simpleDateFormat.parse(dateInput.getText()
                                                                            .toString());
                                                                }

                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }
                                                            database
                                                                    .updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText()
                                                                            .toString(), dateObject.getTime(), "1"));
                                                            database.close();
                                                            Intent intent = new Intent(getApplicationContext(),
                                                                    ListBirthdays.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    } else if (profileImage.getDrawable() != null) {
                                                        Log.i("drawable", "is not null");
                                                        File picDir = new File(
                                                                getFilesDir().getAbsolutePath()
                                                                        + "/birthdayProfilPic/");
                                                        picDir.mkdirs();

                                                        Bitmap bitmap = ((BitmapDrawable) profileImage
                                                                .getDrawable()).getBitmap();
                                                        long timestamp = System.currentTimeMillis();
                                                        profilePicFile = new File(picDir, "_" + timestamp
                                                                + ".png");

                                                        FileOutputStream out = null;

                                                        try {
                                                            out = new FileOutputStream(profilePicFile);
                                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                                                    out);
                                                            out.flush();
                                                            out.close();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                                                "dd/MM/yyyy", Locale.getDefault());
                                                        Date dateObject = new Date();
                                                        try {
                                                            if (yearCheckBox.isChecked()) {
                                                                dateObject = simpleDateFormat
                                                                        .parse(dateInput.getText().toString() + "/" + 2050);
                                                            } else {
                                                                dateObject = simpleDateFormat.parse(dateInput.getText()
                                                                        .toString());
                                                            }
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }

                                                        database
                                                                .addUser(new User(nameInput.getText()
                                                                        .toString(), dateObject
                                                                        .getTime(), profilePicFile
                                                                        .getAbsolutePath()));
                                                        database.close();
                                                        Intent intent = new Intent(getApplicationContext(),
                                                                ListBirthdays.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        Log.i("drawable", "is  null");
                                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                                                "dd/MM/yyyy", Locale.getDefault());
                                                        Date dateObject = new Date();
                                                        try {
                                                            if (yearCheckBox.isChecked()) {
                                                                dateObject = simpleDateFormat
                                                                        .parse(dateInput.getText().toString() + "/" + 2050);
                                                            } else {
                                                                dateObject = simpleDateFormat.parse(dateInput.getText()
                                                                        .toString());
                                                            }
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }

                                                        database
                                                                .addUser(new User(nameInput.getText()
                                                                        .toString(), dateObject.getTime(), "1"));
                                                        database.close();
                                                        Intent intent = new Intent(getApplicationContext(),
                                                                ListBirthdays.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            });
                                    alertDialogBuilder.setNegativeButton("NO",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                }
                                            });
                                    AlertDialog alert = alertDialogBuilder.create();
                                    alert.show();
                                } else {
                                    // A new name with no picture is stored directly, with "1" as
                                    // the image.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                                            Locale.getDefault());
                                    Date dateObject = new Date();
                                    try {
                                        if (yearCheckBox.isChecked()) {
                                            dateObject = simpleDateFormat
                                                    .parse(dateInput.getText().toString() + "/" + 2050);
                                        } else {
                                            dateObject = simpleDateFormat.parse(dateInput.getText()
                                                    .toString());
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    database.addUser(new User(nameInput.getText()
                                            .toString(), dateObject.getTime(), "1"));
                                    database.close();
                                    Intent intent = new Intent(getApplicationContext(),
                                            ListBirthdays.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        });

        // The picture and the separate click view both open the picture-source dialog.
        profileImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // Tapping the date field opens the date dialog built in onCreate.
        dateInput.setOnClickListener(new DateFieldClickListener());
        dateSetListener = new DateSetListener();

    }
    /**
     * Renders calendar into the date field, leaving the year out while the box is ticked; the year
     * in calendar is still set, just not shown.
     */
    private void updateLabel() {
        if (yearCheckBox.isChecked()) {
            dateInput.setText(new SimpleDateFormat("dd/MM", Locale.getDefault())
                    .format(calendar.getTime()));
        } else {
            dateInput.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    .format(calendar.getTime()));
        }
    }
    /**
     * Each show() on the builder creates a new dialog around the same dialogView. A view can have
     * only one parent, so it is detached from the previous dialog first; adding it again while
     * attached would throw IllegalStateException.
     */
    class DateFieldClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (dialogView.getParent() != null) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }
            dateDialogBuilder.show();
        }
    }

    /**
     * Copies the chosen year, month and day into calendar and refreshes the field.
     */
    class DateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored unchanged.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    }
    /**
     * Hides or shows the year part of the picker as the box is ticked or cleared. Ticking moves
     * the picker to today's day and month one year back, so the hidden year never trips the
     * future-date checks on save.
     */
    class YearCheckListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (((CheckBox) v).isChecked()) {
                datePicker = (DatePicker) dialogView.findViewById(R.id.datePickerBirth);
                datePicker.setSpinnersShown(true);
                datePicker.setCalendarViewShown(false);

                Calendar calendar = Calendar.getInstance();
                // Day and month stay today's and the year goes back by one: with today at day 10
                // of month index 5, the picker shows day 10, month index 5, of the previous year.
                datePicker.updateDate(calendar.get(Calendar.YEAR) - 1,
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                try {
                    Field[] fields = datePicker.getClass().getDeclaredFields();

                    // Relies on the spinner layout: the picker's first child holds a row whose
                    // child at index 2 is hidden as the year spinner, so the spinners' order in
                    // that layout decides what disappears.
                    ViewGroup pickerRoot = (ViewGroup) datePicker.getChildAt(0);
                    ViewGroup spinners = (ViewGroup) pickerRoot.getChildAt(0);
                    spinners.getChildAt(2).setVisibility(View.GONE);

                    // hide the year spinner through the picker's private fields
                    for (Field field : fields) {
                        // Some pickers keep the year view in a private field named mYearPicker or
                        // mYearSpinner. getDeclaredFields lists only fields of the picker's own
                        // runtime class, so there may be no match, and then nothing more is
                        // hidden.
                        if ((field.getName().equals("mYearPicker")) ||
                                (field.getName().equals("mYearSpinner"))) {

                            field.setAccessible(true);
                            Calendar c2 = Calendar.getInstance();

                            // The date is reset to last year once more for each matching field
                            // before that view is hidden.
                            datePicker.updateDate(c2.get(Calendar.YEAR) - 1,
                                    c2.get(Calendar.MONTH),
                                    c2.get(Calendar.DAY_OF_MONTH));

                            View yearPicker = (View) field.get(datePicker);
                            yearPicker.setVisibility(View.GONE);
                        }
                    }
                } catch (SecurityException |
                        IllegalArgumentException | IllegalAccessException e) {
                }
            } else {
                // Clearing the box shows the third spinner and any reflected year view again. The
                // picker keeps whatever year it was set to while the year was hidden.
                datePicker = (DatePicker) dialogView.findViewById(R.id.datePickerBirth);
                datePicker.setSpinnersShown(true);
                datePicker.setCalendarViewShown(false);

                ViewGroup pickerRoot = (ViewGroup) datePicker.getChildAt(0);
                ViewGroup spinners = (ViewGroup) pickerRoot.getChildAt(0);
                spinners.getChildAt(2).setVisibility(View.VISIBLE);

                try {
                    Field[] fields = datePicker.getClass().getDeclaredFields();
                    for (Field field : fields) {

                        if ((field.getName().equals("mYearPicker")) ||
                                (field.getName().equals("mYearSpinner"))) {
                            field.setAccessible(true);
                            View yearPicker = (View) field.get(datePicker);
                            yearPicker.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (SecurityException e) {
                    Log.d("ERROR", "1" + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.d("ERROR", "2" + e.getMessage());
                } catch (IllegalAccessException e) {
                    Log.d("ERROR", "3" + e.getMessage());
                }
            }
        }
    }
    /**
     * Copies the picker's year, month and day into calendar when OK is pressed. While the year is
     * hidden, the year copied is one year back from ticking unless changed since, and updateLabel
     * leaves it out.
     */
    class DatePickerOkListener implements  android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            datePicker = (DatePicker) dialogView.findViewById(R.id.datePickerBirth);
            datePicker.setSpinnersShown(true);
            datePicker.setCalendarViewShown(false);
            calendar.set(Calendar.YEAR, datePicker.getYear());
            // DatePicker months are zero-based like Calendar.MONTH, so no adjustment is needed.
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            updateLabel();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade animation replaces the default transition for the finishing activity.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button behaves like back, and the superclass's result is still
        // returned.
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the picture-source dialog once per activity; edit mode uses a layout with an extra
     * remove button.
     */
    @SuppressLint("InflateParams")
    private void captureImageInitialization() {

        if (pageName.equals("edit")) {
            dialog = new Dialog(NewBirthday.this);
            // The title feature has to be requested on the dialog's window before setContentView
            // on the dialog.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.dialog_layout22);

            Button fromGallery = (Button) dialog.findViewById(R.id.gallery);
            Button fromCamera = (Button) dialog.findViewById(R.id.camera);
            Button remove = (Button) dialog.findViewById(R.id.remove);

            fromGallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The chosen content comes back in onActivityResult under PICK_FROM_FILE.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_FILE);
                    dialog.dismiss();

                }
            });
            fromCamera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // setImageUri creates the target path and records it in imgPath before the
                    // camera app starts; the camera writes the full-size image there.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                    dialog.dismiss();
                }
            });

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remove puts the pic_background drawable into the view rather than clearing
                    // it, so a later save writes that background as a PNG. The dialog stays open
                    // after this.
                    profileImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_background));
                }
            });
        } else {

            dialog = new Dialog(NewBirthday.this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            dialog.setContentView(R.layout.dialog_layout);

            Button fromGallery = (Button) dialog.findViewById(R.id.gallery);
            Button fromCamera = (Button) dialog.findViewById(R.id.camera);

            fromGallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_FILE);
                    dialog.dismiss();

                }
            });
            fromCamera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The add-mode dialog has the same gallery and camera buttons, without remove.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                    dialog.dismiss();
                }
            });


        }
    }
    private Uri mImageCaptureUri;
    /**
     * Request codes routed in onActivityResult: 1 for camera, 3 for gallery, 4 for the gallery
     * crop, and 5 for the camera crop, which is declared further down.
     */
    private static final int PICK_FROM_CAMERA = 1;
    public static final int REQUEST_CODE_CROP_IMAGE1 = 4;
    private static final int PICK_FROM_FILE = 3;

    /**
     * Creates a timestamped JPEG path, in DCIM on mounted external storage or in the private files
     * directory otherwise, and returns a URI for the camera. From API 23 on it is a FileProvider
     * content URI whose authority is the package name plus ".fileprovider", which must match a
     * provider declared in the manifest. Earlier versions get a plain file URI.
     */
    public Uri setImageUri() {
        Uri imgUri;
        File file;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".jpg");
            if (Build.VERSION.SDK_INT > 22) {
                imgUri = FileProvider.getUriForFile(NewBirthday.this.getApplicationContext(), NewBirthday.this.getPackageName() + ".fileprovider", file);
            } else {
                imgUri = Uri.fromFile(file);
            }
        } else {
            file = new File(getFilesDir(), "image" + new Date().getTime() + ".jpg");
            if (Build.VERSION.SDK_INT > 22) {
                imgUri = FileProvider.getUriForFile(NewBirthday.this.getApplicationContext(), NewBirthday.this.getPackageName() + ".fileprovider", file);
            } else {
                imgUri = Uri.fromFile(file);
            }
        }
        // Recorded because, with EXTRA_OUTPUT, the camera's result intent need not carry the
        // location, so onActivityResult finds the photo through imgPath.
        imgPath = file.getAbsolutePath();

        return imgUri;
    }

    /**
     * Both getters return imgPath; after rotateImage it names the upright copy, not the file
     * handed to the camera.
     */
    public  String getImagePath() {
        return imgPath;
    }

    public  String getImagePath1() { return imgPath; }


    /**
     * Cancelled or failed results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_FILE:
                    try {
                        // The content is copied into mFileTemp so the crop screen gets a file
                        // path. A missing data intent or URI ends in the catch, and the picture
                        // stays unchanged.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        if (inputStream != null) {
                            copyStream(inputStream, fileOutputStream);
                        }
                        fileOutputStream.close();
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        // The crop starts only if the copy did not throw.
                        startCropImage();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case PICK_FROM_CAMERA:

                    // Runs before the crop because the crop reads imgPath. Called on the UI
                    // thread, runOnUiThread executes the Runnable immediately, so imgPath already
                    // names the upright copy when startCameraCropImage reads it.
                    rotateImage(getImagePath1());
                    startCameraCropImage();
                    break;

                case 2:
                    final Bundle extras = data.getExtras();

                    if (extras != null) {
                        profileImage.setImageBitmap((Bitmap) extras.getParcelable("data"));
                    }

                    final File path = new File(mImageCaptureUri.getPath());
                    if (path.exists()) {
                        path.delete();
                    }

                    break;

                case REQUEST_CODE_CROP_IMAGE1:

                    // A null path from the crop screen ends the handling without changing the
                    // picture.
                    String path1 = data.getStringExtra("image-path");
                    if (path1 == null) {
                        return;
                    }

                    // The picture is read back from mFileTemp, the path sent to the crop screen,
                    // not from the returned extra. A failed decode sets a null bitmap, and running
                    // out of memory is caught.
                    String cropPath = mFileTemp.getPath();
                    if (cropPath != null) {
                        try {
                            profileImage.setImageBitmap(BitmapFactory.decodeFile(cropPath));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                case REQUEST_CODE_CROP_IMAGE2:

                    String path2 = data.getStringExtra("image-path");
                    if (path2 == null) {
                        return;
                    }

                    // The cropped picture is reloaded from the upright camera file that rotateImage
                    // recorded and startCameraCropImage sent.
                    String cameraPath = getImagePath();

                    if (cameraPath != null) {
                        try {
                            profileImage.setImageBitmap(BitmapFactory.decodeFile(cameraPath));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Decodes the photo downsampled, applies the EXIF rotation, and writes the result as JPEG at
     * quality 90 to a new timestamped file, which imgPath then names, so the crop and its reload
     * use the upright picture. The file at path1 is not rewritten.
     */
    private void rotateImage(final  String path1) {

        // The Runnable runs at once when this is called on the UI thread, as it is from
        // onActivityResult.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Decoded downsampled, so the longer side is near 1024 pixels. It is null if the
                // file cannot be opened, which makes the later steps throw and land in the
                // catches.
                photo = decodeFileFromPath(path1);


                try {
                    ExifInterface exifInterface = new ExifInterface(path1);
                    // Orientation defaults to normal when the tag is missing.
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    Matrix matrix = new Matrix();

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                            break;

                        // Any other orientation, mirrored ones included, gets an unrotated copy
                        // made with the identity matrix.
                        default:
                            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                FileOutputStream fo = null;
                try {
                    File file = null;
                    // The upright copy gets its own timestamped file, in the same place
                    // setImageUri uses.
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".jpg");
                    } else {
                        file = new File(getFilesDir(), "image" + new Date().getTime() + ".jpg");
                    }
                    fo = new FileOutputStream(file);
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, fo);
                    // imgPath moves to the new file only after compress has run; if opening the
                    // file fails, it keeps the original capture path.
                    imgPath = file.getAbsolutePath();
                    // Re-reads the written JPEG, so photo ends as the compressed result.
                    photo = BitmapFactory.decodeFile(file.getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fo != null) {
                        try {
                            fo.close();
                        } catch (Throwable e) {

                        }
                    }
                }
            }


        });
    }
    /**
     * Reads the image through a content or file URI in two passes: bounds only, then the
     * downsampled bitmap. Returns null on an IO failure.
     */
    private  Bitmap decodeFileFromPath(String imagePath) {
        InputStream in = null;
        Uri uri = null;
        try {

            if (android.os.Build.VERSION.SDK_INT > 22) {
                // Built the same way as in setImageUri, so the path must lie inside the provider's
                // configured roots. A failure here is printed and leaves uri null.
                uri = FileProvider.getUriForFile(NewBirthday.this.getApplicationContext(), NewBirthday.this.getPackageName() + ".fileprovider", new File(imagePath));
            } else {
                uri = Uri.fromFile(new File(imagePath));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (uri != null) in = getContentResolver().openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. The
            // stream is consumed by this pass, so it is opened again for the real decode.
            BitmapFactory.decodeStream(in, null, o);
            if (in != null) in.close();


            // downsample by a power of two so the longer side is about 1024 pixels
            int scale = 1;
            // Images whose sides are both at most 1024 are decoded at full size.
            if (o.outHeight > 1024 || o.outWidth > 1024) {
                // Scale is 2 raised to the rounded log base 2 of the longest side over 1024. For a
                // 4000 by 3000 photo that is log2(3.906), about 1.97, rounded to 2, so scale 4
                // gives 1000 by 750. A 1500-pixel side gives about 0.55, rounded to 1, so scale 2
                // gives 750.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(1024 / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize keeps every scale-th pixel in each direction, so scale 4 cuts the pixel
            // count by sixteen.
            o2.inSampleSize = scale;
            if (uri != null) in = getContentResolver().openInputStream(uri);


            Bitmap b = BitmapFactory.decodeStream(in, null, o2);

            if (in != null) in.close();

            return b;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; closing is
     * left to the caller.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
    /**
     * Sends imgPath, the upright camera copy, to CropImage with equal aspect extras of 2 and
     * output extras of 320 by 320. The result comes back under REQUEST_CODE_CROP_IMAGE2.
     */
    private void startCameraCropImage() {

        Intent intent = new Intent(NewBirthday.this, CropImage.class);
        intent.putExtra("image-path",  getImagePath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);

        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE2);
    }
    /**
     * A fixed name, so each gallery pick overwrites the same temporary file.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set in onCreate before any result can arrive; the gallery copy and the gallery crop reload
     * both use it.
     */
    private File mFileTemp;
    public static final int REQUEST_CODE_CROP_IMAGE2 = 5;

    /**
     * Same crop request as startCameraCropImage, but for the gallery copy in mFileTemp, answered
     * under REQUEST_CODE_CROP_IMAGE1.
     */
    private void startCropImage() {

        Intent intent = new Intent(NewBirthday.this, CropImage.class);
        intent.putExtra("image-path",  mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);

        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);


        startActivityForResult(intent,REQUEST_CODE_CROP_IMAGE1);
    }
}
