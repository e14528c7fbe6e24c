package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Recyclerview;

/**
 * Values shared by the editors' horizontal lists.
 */
public class Temp_values {

    /**
     * What a list shows, and so which callback a tap on it reaches.
     */
    public enum FrameType {
        SHADERS,
        TEXTS
    }
}
