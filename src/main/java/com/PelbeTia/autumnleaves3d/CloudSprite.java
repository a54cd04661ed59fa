/*
 * Holds one particle's placement and motion state and its direct, native-order vertex buffers.
 * initQuad must run before the buffers or matrices are used: it re-centres the quad, resets
 * opacity to 0 and rebuilds all three buffers. CloudSystem then moves the particle by changing
 * posZ, driftX and speed and by rewriting the matrices.
 */
package com.PelbeTia.autumnleaves3d;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CloudSprite {
    /** Opacity */
    public float opacity = 0.1f;
    /** Data for current particle. */
    public float originX, originY, posZ, driftX = 0, spin = 0, speed = 0, baseSpeed = 0;
    public double distanceFromThreshold;
    public  FloatBuffer positionBuffer, texCoordBuffer, screenQuadBuffer;
    public float[] modelMatrix, translationMatrix;
    public Vec4[] corners;
    public float tiltAxis;
    int[] handle = new int[1];
    /**
     * width and height are half-extents: with x = 1 and width 2 the quad spans -1 to 3.
     * translationMatrix is allocated once and reused, while modelMatrix is replaced on every call.
     */
    public void initQuad(float width, float height, float x, float y, float z) {
        if (translationMatrix == null) {
            translationMatrix = new float[16];
        }
        modelMatrix = new float[16];
        opacity = 0;
        originX = x;
        originY = y;
        posZ = z;


        float right = originX + width;
        float left = originX - width;
        float top = originY + height;
        float bottom = originY - height;
        // Corners are filled only on the first call, so later calls keep the first quad's extents
        // here even though the buffers below change.
        if(corners == null){
            corners = new Vec4[4];
            corners[0] = new Vec4();
            corners[0].x = left;
            corners[0].y = top;
            corners[0].z = 0.0f;
            corners[1] = new Vec4();
            corners[1].x = left;
            corners[1].y = bottom;
            corners[1].z = 0.0f;
            corners[2] = new Vec4();
            corners[2].x = right;
            corners[2].y = top;
            corners[2].z = 0.0f;
            corners[3] = new Vec4();
            corners[3].x = right;
            corners[3].y = bottom;
            corners[3].z = 0.0f;
        }
        // Four vertices in triangle-strip order (left-top, left-bottom, right-top, right-bottom),
        // three floats each.
        float[] QUAD_COORDS = {
                // Left top triangle
                left,top,0,
                left,bottom,0,
                right,top,0,
                // Right bottom triangle
                right,bottom ,0
        };

        // Only its length is used, to size the screen quad buffer.
        float[] QUAD_COORDS_SCREEN = {
                -1.0f, 1.0f,
                1.0f,-1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f,
                1.0f, 1.0f,
                -1.0f, 1.0f
        };
        int vbSize = QUAD_COORDS_SCREEN.length * 4;
        ByteBuffer bb2 = ByteBuffer.allocateDirect(vbSize);
        bb2.order(ByteOrder.nativeOrder());
        screenQuadBuffer = bb2.asFloatBuffer();
        ((Buffer) screenQuadBuffer).position(0);
        // The 12 position floats fill this 12-float buffer exactly. put advances the position, so
        // it is rewound afterwards and readers start at the first vertex.
        screenQuadBuffer.put(QUAD_COORDS);
        ((Buffer) screenQuadBuffer).position(0);

        int vbSize2 = QUAD_COORDS.length * 4;
        ByteBuffer bb3 = ByteBuffer.allocateDirect(vbSize2);
        bb3.order(ByteOrder.nativeOrder());
        positionBuffer = bb3.asFloatBuffer();
        ((Buffer) positionBuffer).position(0);
        positionBuffer.put(QUAD_COORDS);
        ((Buffer) positionBuffer).position(0);

        // Texture coordinates pair with the strip vertices in order, mapping (0,0) to left-top and
        // (1,1) to right-bottom.
        float texCoords[] = { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f
        };
        int vbSize3 = texCoords.length * 4;
        ByteBuffer bb = ByteBuffer.allocateDirect(vbSize3);
        bb.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb.asFloatBuffer();
        ((Buffer) texCoordBuffer).position(0);
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
    }


}
