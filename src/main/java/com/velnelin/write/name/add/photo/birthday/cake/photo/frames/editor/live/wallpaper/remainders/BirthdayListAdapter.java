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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BirthdayListAdapter extends BaseAdapter {

	private ArrayList<User> arraylist;
	// Declare Variable
	private Context context;
	private LayoutInflater inflater = null;

	private SparseBooleanArray mSelectedItemsIds;
	private List<User> data;

	BirthdayListAdapter(Activity a, List<User> d, Context vActivity) {

		data = d;

		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		context = vActivity;

		mSelectedItemsIds = new SparseBooleanArray();

		this.arraylist = new ArrayList<User>();
		// This copy is the full list that filterByName rebuilds from; data is the caller's list
		// and is cleared and refilled in place.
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

		if (convertView == null) {

			vi = inflater.inflate(R.layout.list_item_birthday, null);

		}
		mSelectedItemsIds.get(position);

		TextView date1 = (TextView) vi.findViewById(R.id.textdateBirthday);


		TextView name1 = (TextView) vi.findViewById(R.id.textnameBirthday);
		TextView turnyears = (TextView) vi.findViewById(R.id.textturn);
		TextView leftday = (TextView) vi.findViewById(R.id.textleftday);

		ImageView thumbNail = (ImageView) vi.findViewById(R.id.img_thumbnail);
		ImageView todaydd = (ImageView) vi.findViewById(R.id.img_today);
		TextView id1 = (TextView) vi.findViewById(R.id.idbirthday);

		User item = data.get(position);

		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.getDefault());
		SimpleDateFormat sdfff = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

		Calendar current = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(item.get_birthday());
		current.setTime(cal.getTime());
		int age = 0;

		Calendar today = Calendar.getInstance();

		int year = today.get(Calendar.YEAR)
				- current.get(Calendar.YEAR);
		if (today.get(Calendar.MONTH) < current.get(Calendar.MONTH)) {
			year--;
		} else if (today.get(Calendar.MONTH) == current
				.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) <= current
				.get(Calendar.DAY_OF_MONTH)) {
			year--;
		}
		// Counts the years completed before the next birthday (today's, on the day itself), then
		// adds one for it; born Mar 10 2000 and viewed Jan 5 2024 gives year 23 and age 24.
		age = year + 1;

		// Next occurrence of the birthday, counted from now
		Calendar now = Calendar.getInstance();
		Calendar birches = Calendar.getInstance();
		// Calendar.set keeps the current time of day, so on the birthday itself this equals or
		// just passes now and the day count is 0.
		birches.set(now.get(Calendar.YEAR),
				current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
		if (birches.getTimeInMillis() < now.getTimeInMillis()) {
			birches.set(now.get(Calendar.YEAR) + 1, current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
		}
		Date date1111 = now.getTime();
		// Integer division drops partial days; 86,400,000 ms per day fits in an int.
		long delta2 = (birches.getTime().getTime() - date1111.getTime()) / (1000 * 60 * 60 * 24);
		Bitmap myBitmap = null;
		 // The value "1" selects the bundled background; any other value is read as a file path,
		 // and a null value throws here.
		 if(item.get_image().equals("1")){
			 myBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_background);
		 }else{
			 myBitmap = BitmapFactory.decodeFile(item.get_image());
		 }
		name1.setText(item.get_name());
		id1.setText(String.valueOf(item.get_id()));
		// A birthday stored with year 2050 is shown without year and age
		if (cal.get(Calendar.YEAR) == 2050) {
			date1.setText(sdf.format(item.get_birthday()));
			turnyears.setText("");

		} else {
			// A singular label is used only for an age of exactly 1.
			if (age==1) {
				date1.setText(sdfff.format(item.get_birthday()));
				turnyears.setText("Turns " + age + " year");
			}else {
				date1.setText(sdfff.format(item.get_birthday()));
				turnyears.setText("Turns " + age + " years");
			}


		}

		// Zero days left shows the today marker in place of the count.
		if(delta2==0){
			leftday.setVisibility(View.GONE);
			todaydd.setVisibility(View.VISIBLE);
		} else if (delta2==1){
			leftday.setVisibility(View.VISIBLE);
			todaydd.setVisibility(View.GONE);
			leftday.setText( "Tomorrow");
		} else {
			leftday.setVisibility(View.VISIBLE);
			todaydd.setVisibility(View.GONE);
			leftday.setText(delta2+"\ndays left");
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

		selectView(position, !mSelectedItemsIds.get(position), v);
	}

	/**
	 * This method removes all the selection state of items
	 */
	void clearSelection() {

		// Replaces the array, so a reference taken earlier from getSelectedItemsIds keeps the old
		// selection.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	/**
	 * Only true entries are stored, so the array's size is the number of selected rows.
	 */
	private void selectView(int position, boolean value, View v) {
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
		// An empty filter restores every row; matching ignores case using the default locale.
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

	public static void main(String[] args) {}

}
