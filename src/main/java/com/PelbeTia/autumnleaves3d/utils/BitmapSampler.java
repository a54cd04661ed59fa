/*
 * Decodes a drawable resource at a power-of-two sample size so the bitmap isn't much larger than
 * the given screen size. decodeSampledResource reads only the bounds first, picks inSampleSize
 * with computeSampleSize, then decodes the pixels.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {

    private static int computeSampleSize(BitmapFactory.Options options, int scrWidth, int scrHeight) {
        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;
        int sampleSize = 1;

        // Example: a 4000x3000 source with 1000x700 requested has halves of 2000x1500, so
        // sampleSize goes 2, then 4 (1000>=1000, 750>=700), and stops since 375<700, decoding to
        // 1000x750. A source no larger than the request keeps 1.
        if (srcHeight > scrHeight  || srcWidth > scrWidth) {

            final int halfHeight = srcHeight / 2;
            final int halfWidth = srcWidth / 2;

            // Calculate the largest sampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / sampleSize) >= scrHeight
                    && (halfWidth / sampleSize) >= scrWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    public static Bitmap decodeSampledResource(Resources res, int id, int scrWidth, int scrHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; the flag
        // must be cleared before the second decode or it returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);
        options.inSampleSize = computeSampleSize(options, scrWidth, scrHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, id, options);
    }
}
