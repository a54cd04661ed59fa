package com.PelbeTia.autumnleaves3d;

/**
 * Four floats used as a position, direction or RGBA colour.
 */
public class Vec4 {
    public float x, y, z, w;

    /**
     * All four components start at 0.
     */
    public Vec4() {
    }

    public Vec4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
