package model;

import android.graphics.Rect;

/**
 * One tape of the catalogue. The image fields hold drawable ids, country a string id; a Rect left
 * null is unset.
 */
public class Cassette {
    public final byte id;
    public final String name;
    public final int year;
    public final int country;
    public final int tapeType;
    public int style;
    public int imagePreview;
    public int imageForeground;
    public int imageBackground;
    public Rect imageBackgroundPos;
    public Rect imageLabelPos;
    public int imageReel;
    public int imageReelSize;

    public Cassette(byte id, String name, int year, int country, int tapeType) {
        this.id = id;
        this.name = name;
        this.year = year;
        this.country = country;
        this.tapeType = tapeType;
    }
}
