package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Messages;

/**
 * Holds the list position of the birthday message last opened from Quotes_offline.
 */
public class StateListAdapter {

    public static int clickposition;
}
