/*
 * Draws one cell of a bitmap cut into an equal grid. The constructor computes the source cell from
 * the tile index and a destination of the same size at the origin. draw copies that cell, and the
 * intrinsic size is the cell size, so layouts size the drawable to one tile.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws one tile of a bitmap split into a gridSize by gridSize grid.
 */
class TileDrawable extends BitmapDrawable {
    private Rect srcRect;
    private RectF dstRect;

    TileDrawable(Bitmap bitmap, int tileIndex, int gridSize) {
        super(bitmap);

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        // The column comes from tileIndex % gridSize and the row from tileIndex / gridSize, each
        // as a fraction of the full size. Example: a 300x300 bitmap, grid 3 and index 5 give
        // column 2 (x 200) and row 1 (y 100), so the tile is 100x100 at (200,100).
        int offsetX = (int) (remainderRatio(tileIndex, gridSize) * srcWidth);
        int offsetY = (int) (quotientRatio(tileIndex, gridSize) * srcHeight);
        // Integer division drops any remainder, e.g. a width of 301 gives 100-pixel tiles.
        int resultWidth = srcWidth / gridSize;
        int resultHeight = srcHeight / gridSize;

        srcRect = new Rect(offsetX, offsetY, offsetX + resultWidth, offsetY + resultHeight);
        dstRect = new RectF(0, 0, resultWidth, resultHeight);
    }

    private float remainderRatio(int dividend, int divider) {
        return (dividend % divider) / (float)divider;
    }

    private float quotientRatio(int dividend, int divider) {
        return (dividend / divider) / (float)divider;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn with no paint at the canvas origin; bounds set on the drawable don't move or scale
        // the tile.
        canvas.drawBitmap(getBitmap(), srcRect, dstRect, null);
    }

    @Override
    public int getIntrinsicHeight() {
        return srcRect.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return srcRect.width();
    }
}
