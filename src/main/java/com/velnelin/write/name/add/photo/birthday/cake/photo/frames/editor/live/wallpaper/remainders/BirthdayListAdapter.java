/*
 * Feeds a ListView with one row per User, showing name, id, photo, birth date, the age about to be
 * reached and the days until the next birthday. getView works these out fresh from the birthday
 * millis on each call. The adapter shares the caller's list as data, so removeItem and
 * filterByName change that list. filterByName rebuilds data from arraylist, a copy taken at
 * construction, which is why removeItem deletes from both lists. Selections are kept apart as row
 * positions in a SparseBooleanArray.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BirthdayListAdapter extends BaseAdapter {

	/**
	 * Unfiltered copy from which filterByName refills data; only users present at construction,
	 * less removed ones, come back.
	 */
	private ArrayList<User> arraylist;
	// Declare Variable
	private Context context;
	private LayoutInflater inflater = null;

	/**
	 * Keys are row positions in data, not users, so they no longer match the same users once data
	 * is filtered or shortened.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	private List<User> data;

	/**
	 * The Activity only supplies the inflater; vActivity supplies the resources for the fallback
	 * picture.
	 */
	BirthdayListAdapter(Activity a, List<User> d, Context vActivity) {

		data = d;

		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		context = vActivity;

		mSelectedItemsIds = new SparseBooleanArray();

		this.arraylist = new ArrayList<User>();
		this.arraylist.addAll(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public User getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"InflateParams", "SetTextI18n"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// A recycled row is reused as it is, so every view in it is set again below.
		if (convertView == null) {

			vi = inflater.inflate(R.layout.list_item_birthday, null);

		}
		TextView dateText = (TextView) vi.findViewById(R.id.textdateBirthday);


		TextView nameText = (TextView) vi.findViewById(R.id.textnameBirthday);
		TextView turnsText = (TextView) vi.findViewById(R.id.textturn);
		TextView daysLeftText = (TextView) vi.findViewById(R.id.textleftday);

		ImageView thumbNail = (ImageView) vi.findViewById(R.id.img_thumbnail);
		ImageView todayMarker = (ImageView) vi.findViewById(R.id.img_today);
		TextView idText = (TextView) vi.findViewById(R.id.idbirthday);

		User item = data.get(position);

		SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

		Calendar birthday = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(item.get_birthday());
		birthday.setTime(cal.getTime());
		int age = 0;

		Calendar today = Calendar.getInstance();

		// Takes off a year when this year's birthday is still ahead or falls today.
		int year = today.get(Calendar.YEAR)
				- birthday.get(Calendar.YEAR);
		if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)) {
			year--;
		} else if (today.get(Calendar.MONTH) == birthday
				.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) <= birthday
				.get(Calendar.DAY_OF_MONTH)) {
			year--;
		}
		// Counts the years completed before the next birthday (today's, on the day itself), then
		// adds one for it; born Mar 10 2000 and viewed Jan 5 2024 gives year 23 and age 24.
		age = year + 1;

		// Next occurrence of the birthday, counted from now
		Calendar now = Calendar.getInstance();
		Calendar nextBirthday = Calendar.getInstance();
		nextBirthday.set(now.get(Calendar.YEAR),
				birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
		if (nextBirthday.getTimeInMillis() < now.getTimeInMillis()) {
			nextBirthday.set(now.get(Calendar.YEAR) + 1, birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
		}
		// nextBirthday keeps the current time of day, so whole days come from integer division: on
		// the birthday itself the gap is a few milliseconds, giving 0, and the day before it is
		// just over 24 hours, giving 1.
		long daysLeft = (nextBirthday.getTime().getTime() - now.getTime().getTime()) / (1000 * 60 * 60 * 24);
		Bitmap myBitmap = null;
		 // An image value of "1" selects the bundled background; any other value is read as a file
		 // path.
		 if(item.get_image().equals("1")){
			 myBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_background);
		 }else{
			 myBitmap = BitmapFactory.decodeFile(item.get_image());
		 }
		nameText.setText(item.get_name());
		idText.setText(String.valueOf(item.get_id()));
		// A birthday stored with year 2050 is shown without year and age
		if (cal.get(Calendar.YEAR) == 2050) {
			dateText.setText(monthDayFormat.format(item.get_birthday()));
			turnsText.setText("");

		} else {
			// Singular "year" only when the age is 1.
			if (age==1) {
				dateText.setText(fullDateFormat.format(item.get_birthday()));
				turnsText.setText("Turns " + age + " year");
			}else {
				dateText.setText(fullDateFormat.format(item.get_birthday()));
				turnsText.setText("Turns " + age + " years");
			}


		}

		// On the birthday the count is hidden and the today marker is shown instead.
		if(daysLeft==0){
			daysLeftText.setVisibility(View.GONE);
			todayMarker.setVisibility(View.VISIBLE);
		} else if (daysLeft==1){
			daysLeftText.setVisibility(View.VISIBLE);
			todayMarker.setVisibility(View.GONE);
			daysLeftText.setText( "Tomorrow");
		} else {
			daysLeftText.setVisibility(View.VISIBLE);
			todayMarker.setVisibility(View.GONE);
			daysLeftText.setText(daysLeft+"\ndays left");
		}

		thumbNail.setImageBitmap(myBitmap);

		return vi;

	}

	/** Removes the given item */
	void removeItem(User item) {
		data.remove(item);
		arraylist.remove(item);
		notifyDataSetChanged();
	}

	/** Helper method that toggles items selection state */
	void toggleSelection(int position, View v) {

		// An absent position reads as false, so the first toggle selects it.
		selectView(position, !mSelectedItemsIds.get(position), v);
	}

	/**
	 * This method removes all the selection state of items
	 */
	void clearSelection() {

		// A new array replaces the old one, so a reference got earlier from getSelectedItemsIds
		// keeps its old entries.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	private void selectView(int position, boolean value, View v) {
		// Only true entries are stored, so size() equals the selected count.
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();

	}

	/** Return number of selected items */
	int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	/**
	 * Return selected items indexes
	 */
	SparseBooleanArray getSelectedItemsIds() {
		return mSelectedItemsIds;
	}

	// Filters the list by name
	void filterByName(String charText) {
		// Name and query are both lower-cased with the default locale, making the substring match
		// case-insensitive; an empty query refills data with the whole copy.
		charText = charText.toLowerCase(Locale.getDefault());
		data.clear();
		if (charText.length() == 0) {
			data.addAll(arraylist);
		} else {
			for (User wp : arraylist) {
				if (wp.get_name().toLowerCase(Locale.getDefault()).contains(charText)) {
					data.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

}
