/*
 * Holds static tables of resource IDs for stickers, square and vertical photo frames, and raw
 * shader resources, plus a bubble count. Code that indexes these tables depends on the order of
 * the entries, and that order does not follow the numbers in the resource names.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper;

public class Constants {
	/**
	 * There are 38 entries, so valid indices run from 0 to 37. Because the a-series is split into
	 * several runs, index 10 is sticker_a20, not sticker_a11. The final modifier fixes only the
	 * array reference, so the elements can still be changed.
	 */
	public static final int stickers[] = { R.drawable.sticker_a01,
			R.drawable.sticker_a02, R.drawable.sticker_a03,
			R.drawable.sticker_a04, R.drawable.sticker_a05,
			R.drawable.sticker_a06, R.drawable.sticker_a07,
			R.drawable.sticker_a08, R.drawable.sticker_a09,
			R.drawable.sticker_a10, R.drawable.sticker_a20,
			R.drawable.sticker_a21, R.drawable.sticker_a22,
			R.drawable.sticker_a23, R.drawable.sticker_a24,
			R.drawable.sticker_a25, R.drawable.sticker_a11,
			R.drawable.sticker_a12, R.drawable.sticker_s01,
			R.drawable.sticker_s02, R.drawable.sticker_s03,
			R.drawable.sticker_s04, R.drawable.sticker_s05,
			R.drawable.sticker_s06, R.drawable.sticker_d01,
			R.drawable.sticker_d02, R.drawable.sticker_d03,
			R.drawable.sticker_d04, R.drawable.sticker_d05,
			R.drawable.sticker_d06, R.drawable.sticker_d07,
			R.drawable.sticker_a13, R.drawable.sticker_a14,
			R.drawable.sticker_a15, R.drawable.sticker_a16,
			R.drawable.sticker_a17, R.drawable.sticker_a18,
			R.drawable.sticker_a19 };

	/**
	 * There are 12 entries, and the array is not final, so the field can be pointed at a different
	 * array at run time.
	 */
	public static int[] square_frames = { R.drawable.photo_frame_10,
			R.drawable.photo_frame_7, R.drawable.photo_frame_8,
			R.drawable.photo_frame_9, R.drawable.photo_frame_11,
			R.drawable.photo_frame_12, R.drawable.photo_frame_13,
			R.drawable.photo_frame_14, R.drawable.photo_frame_15,
			R.drawable.photo_frame_1, R.drawable.photo_frame_2,
			R.drawable.photo_frame_3 };

	/**
	 * There are 12 entries, and their order mixes the 1_x and 2_x frames.
	 */
	public static int[] vertical_frames = { R.drawable.photo_frame_1_1,
			R.drawable.photo_frame_2_1, R.drawable.photo_frame_2_2,
			R.drawable.photo_frame_1_2, R.drawable.photo_frame_1_3,
			R.drawable.photo_frame_1_4, R.drawable.photo_frame_1_7,
			R.drawable.photo_frame_1_8, R.drawable.photo_frame_1_5,
			R.drawable.photo_frame_1_6, R.drawable.photo_frame_1_9,
			R.drawable.photo_frame_1_10 };

	/**
	 * These are IDs for raw resources, not drawables. There are 14 entries, valid for indices 0 to
	 * 13.
	 */
	public static int shaders[] = { R.raw.heavy, R.raw.rainbow, R.raw.snow,
			R.raw.rain, R.raw.rain11, R.raw.bubble, R.raw.wave, R.raw.bubbles,
			R.raw.mountains, R.raw.starrynight, R.raw.time_tunnel,
			R.raw.water, R.raw.water2, R.raw.soap_bubbles };
	/**
	 * This is a mutable static value shared by every user of the class.
	 */
	public static int bubblecount = 10;// 气泡数量

}
