package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders;

/**
 * One stored birthday. The birthday is in milliseconds (a year of 2050 marks a birthday kept
 * without a year); the image is "1" when there is no picture, else the path of a picture file.
 */
public class User {

    private int _id;
    private String _name;
    private long _birthday;
    private String _image;

    public User(int id, String name, long birthday, String image) {
        this._id = id;
        this._name = name;
        this._birthday = birthday;
        this._image = image;
    }

    public User(String name, long birthday, String image) {
        this._name = name;
        this._birthday = birthday;
        this._image = image;
    }

    public int get_id() {
        return _id;
    }

    public String get_name() {
        return _name;
    }

    public long get_birthday() {
        return _birthday;
    }

    public String get_image() {
        return _image;
    }
}
