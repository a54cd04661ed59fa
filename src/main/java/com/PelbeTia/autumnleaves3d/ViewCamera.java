/*
 * Keeps a camera's eye, target and up vectors and builds its view matrix from them, adding small
 * sine-based sways driven by time. It also derives six normalized clip planes from that view
 * matrix and a renderer's projection. computeViewMatrix writes into and returns the same
 * viewMatrix array each time, and updateFrustumPlanes reads that array, so the view should be
 * computed first.
 */
package com.PelbeTia.autumnleaves3d;

import android.opengl.Matrix;

public class ViewCamera {
    /**
     * computeViewMatrix reads the eye vector, not these fields.
     */
    public float eyeX, eyeY, eyeZ, eyeW;
    /** Camera view matrix, model, base and scratch matrices. */
    protected float[] viewMatrix = new float[16], modelMatrix = new float[16], baseMatrix = new float[16], scratchMatrix = new float[16];
    /** Frustum planes. */
    protected float[][] frustumPlanes = new float[6][4];
    /** Camera properties. */
    protected float zoom=1, farPlane=120, fovAngle=45;
    protected boolean orbiting = false;
    protected float[] projectionMatrix = new float[16];
    /** Translation matrix used when there is no look target. */
    protected float[] translationMatrix = new float[16];
    /** Scratch matrix. */
    protected float[] resultMatrix = new float[16];
    /** Internal time used to compute eye & target swaying. */
    public float time = 0, timeStep = 0.001f;
    /** Camera "up" vector. */
    protected Vec4 up = new Vec4(0,1,0, 0);
    /** Camera eye position. */
    protected Vec4 eye = new Vec4();
    /** Position the camera is looking at. */
    protected Vec4 center = new Vec4();
    /**
     * Expects renderer.viewProjectionMatrix to hold the projection alone when called, since
     * CloudSystem.draw writes each sprite's full transform into that same array.
     */
    public void updateFrustumPlanes(SkyRenderer renderer) {
        // Only entries 0, 5, 10, 11 and 14 of the renderer matrix are read, the ones a perspective
        // projection fills: the result is that projection times viewMatrix.
        float[] clipMatrix = {
                viewMatrix[0] * renderer.viewProjectionMatrix[0],viewMatrix[1] * renderer.viewProjectionMatrix[5],viewMatrix[2] * renderer.viewProjectionMatrix[10] + viewMatrix[3] * renderer.viewProjectionMatrix[14],viewMatrix[2] * renderer.viewProjectionMatrix[11],
                viewMatrix[4] * renderer.viewProjectionMatrix[0],viewMatrix[5] * renderer.viewProjectionMatrix[5],viewMatrix[6] * renderer.viewProjectionMatrix[10] + viewMatrix[7] * renderer.viewProjectionMatrix[14],viewMatrix[6] * renderer.viewProjectionMatrix[11],
                viewMatrix[8] * renderer.viewProjectionMatrix[0],viewMatrix[9] * renderer.viewProjectionMatrix[5],viewMatrix[10] * renderer.viewProjectionMatrix[10] + viewMatrix[11] * renderer.viewProjectionMatrix[14],viewMatrix[10] * renderer.viewProjectionMatrix[11],
                viewMatrix[12] * renderer.viewProjectionMatrix[0],viewMatrix[13] * renderer.viewProjectionMatrix[5],viewMatrix[14] * renderer.viewProjectionMatrix[10] + viewMatrix[15] * renderer.viewProjectionMatrix[14],viewMatrix[14] * renderer.viewProjectionMatrix[11]
        };

        // Each plane is the w row plus or minus the x, y or z row: right, left, bottom, top, far
        // and near, in that order.
        frustumPlanes[0][0] = clipMatrix[3] - clipMatrix[0];
        frustumPlanes[0][1] = clipMatrix[7] - clipMatrix[4];
        frustumPlanes[0][2] = clipMatrix[11] - clipMatrix[8];
        frustumPlanes[0][3] = clipMatrix[15] - clipMatrix[12];

        // Dividing all four terms by the normal's length makes (a, b, c) a unit normal and d a
        // signed distance. a·x + b·y + c·z + d then gives a point's distance to the plane,
        // positive on the inner side. For example, normal (0, 0, 2) with d = 4 becomes (0, 0, 1)
        // and 2.
        float t = (float) Math.sqrt(frustumPlanes[0][0] * frustumPlanes[0][0] + frustumPlanes[0][1] * frustumPlanes[0][1] + frustumPlanes[0][2] * frustumPlanes[0][2]);
        frustumPlanes[0][0] /= t;
        frustumPlanes[0][1] /= t;
        frustumPlanes[0][2] /= t;
        frustumPlanes[0][3] /= t;

        frustumPlanes[1][0] = clipMatrix[3] + clipMatrix[0];
        frustumPlanes[1][1] = clipMatrix[7] + clipMatrix[4];
        frustumPlanes[1][2] = clipMatrix[11] + clipMatrix[8];
        frustumPlanes[1][3] = clipMatrix[15] + clipMatrix[12];

         t = (float) Math.sqrt(frustumPlanes[1][0] * frustumPlanes[1][0] + frustumPlanes[1][1] * frustumPlanes[1][1] + frustumPlanes[1][2] * frustumPlanes[1][2]);
        frustumPlanes[1][0] /= t;
        frustumPlanes[1][1] /= t;
        frustumPlanes[1][2] /= t;
        frustumPlanes[1][3] /= t;

        frustumPlanes[2][0] = clipMatrix[3] + clipMatrix[1];
        frustumPlanes[2][1] = clipMatrix[7] + clipMatrix[5];
        frustumPlanes[2][2] = clipMatrix[11] + clipMatrix[9];
        frustumPlanes[2][3] = clipMatrix[15] + clipMatrix[13];

        t = (float) Math.sqrt(frustumPlanes[2][0] * frustumPlanes[2][0] + frustumPlanes[2][1] * frustumPlanes[2][1] + frustumPlanes[2][2] * frustumPlanes[2][2]);
        frustumPlanes[2][0] /= t;
        frustumPlanes[2][1] /= t;
        frustumPlanes[2][2] /= t;
        frustumPlanes[2][3] /= t;

        frustumPlanes[3][0] = clipMatrix[3] - clipMatrix[1];
        frustumPlanes[3][1] = clipMatrix[7] - clipMatrix[5];
        frustumPlanes[3][2] = clipMatrix[11] - clipMatrix[9];
        frustumPlanes[3][3] = clipMatrix[15] - clipMatrix[13];

        t = (float) Math.sqrt(frustumPlanes[3][0] * frustumPlanes[3][0] + frustumPlanes[3][1] * frustumPlanes[3][1] + frustumPlanes[3][2] * frustumPlanes[3][2]);
        frustumPlanes[3][0] /= t;
        frustumPlanes[3][1] /= t;
        frustumPlanes[3][2] /= t;
        frustumPlanes[3][3] /= t;

        frustumPlanes[4][0] = clipMatrix[3] - clipMatrix[2];
        frustumPlanes[4][1] = clipMatrix[7] - clipMatrix[6];
        frustumPlanes[4][2] = clipMatrix[11] - clipMatrix[10];
        frustumPlanes[4][3] = clipMatrix[15] - clipMatrix[14];

        t = (float) Math.sqrt(frustumPlanes[4][0] * frustumPlanes[4][0] + frustumPlanes[4][1] * frustumPlanes[4][1] + frustumPlanes[4][2] * frustumPlanes[4][2]);
        frustumPlanes[4][0] /= t;
        frustumPlanes[4][1] /= t;
        frustumPlanes[4][2] /= t;
        frustumPlanes[4][3] /= t;

        // The near plane is w + z, which with OpenGL's -1..1 depth range is where clip z equals
        // -w.
        frustumPlanes[5][0] = clipMatrix[3] + clipMatrix[2];
        frustumPlanes[5][1] = clipMatrix[7] + clipMatrix[6];
        frustumPlanes[5][2] = clipMatrix[11] + clipMatrix[10];
        frustumPlanes[5][3] = clipMatrix[15] + clipMatrix[14];


        t = (float) Math.sqrt(frustumPlanes[5][0] * frustumPlanes[5][0] + frustumPlanes[5][1] * frustumPlanes[5][1] + frustumPlanes[5][2] * frustumPlanes[5][2]);
        frustumPlanes[5][0] /= t;
        frustumPlanes[5][1] /= t;
        frustumPlanes[5][2] /= t;
        frustumPlanes[5][3] /= t;
    }

    /**
     * The look-at branch runs whenever center is set, and center is non-null from construction.
     * The offsets are sin(time)×0.25 on eye y, sin(2·time)×0.15 on target x and sin(3·time)×0.05
     * on up x. At time 0 the camera sits exactly at eye, looking at center. time is not advanced
     * here.
     */
    public float[] computeViewMatrix() {

        time += 0;
        if (center != null) {

            Matrix.setLookAtM(viewMatrix, 0,
                    eye.x,
                    eye.y + ((float) Math.sin(1 * time) * 0.25f),
                    eye.z ,

                    center.x + ((float) Math.sin(2 * time) * 0.15f),
                    center.y ,
                    center.z ,

                    up.x + ((float) Math.sin(3 * time) * 0.05f),
                    up.y,
                    up.z
            );
        } else {
            // Without a target, the view is baseMatrix times a translation by (eye.x,
            // -eye.y·sin(time)·40, -eye.z), so the vertical offset swings within ±40·eye.y.
            Matrix.setIdentityM(translationMatrix, 0);
            Matrix.setIdentityM(viewMatrix, 0);
            Matrix.translateM(translationMatrix, 0,
                    eye.x,
                    -eye.y*(float) Math.sin(time)*40,
                    -eye.z
            );
            Matrix.multiplyMM(viewMatrix, 0, baseMatrix, 0, translationMatrix, 0);
        }
        // The returned array is the camera's own viewMatrix, which the next call overwrites.
        return viewMatrix;
    }
}
