package com.PelbeTia.autumnleaves3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.InputStream;

/**
 * Uploads one image as a GL texture. Needs a current GL context.
 */
public class Texture {

    /**
     * Decodes the stream and uploads it.
     *
     * @return the GL texture id.
     */
    public int load(InputStream stream) {
        return load(BitmapFactory.decodeStream(stream));
    }

    /**
     * Uploads the bitmap with linear filtering and recycles it.
     *
     * @return the GL texture id.
     */
    public int load(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // The new texture stays bound to GL_TEXTURE_2D after this method returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // No mipmaps are made, so the min filter must be a non-mipmap one, or the texture would be
        // incomplete and sample as black.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // OpenGL ES 2.0 allows images whose sides are not powers of two only with CLAMP_TO_EDGE
        // wrapping.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The bitmap is recycled after upload. Callers must not use it after passing it in.
        bitmap.recycle();
        return ids[0];
    }
}
