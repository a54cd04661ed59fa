/*
 * Pairs a bitmap with an int id that ThumbnailAdapter uses as the tile index; the no-argument
 * constructor leaves the bitmap null and the id 0.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.graphics.Bitmap;

public class ThumbnailItem {
    private Bitmap bitmap;
    private int id;

    public ThumbnailItem() {
    }

    public ThumbnailItem(int id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    int getId() {
        return this.id;
    }
}
