package com.PelbeTia.autumnleaves3d;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.PelbeTia.autumnleaves3d.utils.BitmapSampler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the chosen background and the falling leaves, seen from above through a ViewCamera.
 * Leaves fall along -z onto the ground at z = -13, where CloudSystem lets them fade and respawn.
 */
public class SkyRenderer implements GLWallpaperService.WallpaperRenderer {
    /** The nine backgrounds, in the order of the start screen's thumbnails and the settings list. */
    static final int[] BACKGROUNDS = {
            R.drawable.background_0, R.drawable.background_1, R.drawable.background_2,
            R.drawable.background_3, R.drawable.background_4, R.drawable.background_5,
            R.drawable.background_6, R.drawable.background_7, R.drawable.background_8
    };
    /** The most leaves the settings offer; CloudSystem is sized for it and shows fewer. */
    static final int MAX_LEAVES = 10;

    final Context context;
    final ViewCamera camera = new ViewCamera();
    final CloudSystem cloudSystem;
    /** Fall speed factor: 1 is the standard speed. */
    float speedScale = 1;
    boolean colorModeEnabled = false;
    float[] viewProjectionMatrix = new float[16];
    float[] projectionMatrix = new float[16];
    /** Index into BACKGROUNDS. */
    int background = 0;
    int framesPerSecond = 30;

    private final float[] identityMatrix = new float[16];
    private LeafModel leafModel, backgroundModel;
    private int leafTexture, leafMask, backgroundTexture;
    /**
     * Width and height start at 1, so no size is 0 before the first onSurfaceChanged.
     */
    private int loadedBackground = -1, width = 1, height = 1;
    private long lastFrameTime;

    SkyRenderer(Context context) {
        this.context = context;
        cloudSystem = new CloudSystem(MAX_LEAVES, 20.3f, 2.5f, 0, 0, 0, 0, new Vec4(1, 1, 1, 1), 8);
        cloudSystem.setTexture(context, R.drawable.leaf);
        // The eye sits at z = 15 looking toward the ground at z = -13, so the view runs down -z.
        camera.eye.z = 15;
        camera.center.z = -13;
        Matrix.setIdentityM(identityMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        leafTexture = new Texture().load(context.getResources().openRawResource(R.drawable.leaf));
        leafMask = new Texture().load(context.getResources().openRawResource(R.drawable.leaf_mask));
        cloudSystem.loadShader();
        leafModel = new LeafModel(context, "leaf.obj");
        leafModel.initProgram(0);
        backgroundModel = new LeafModel(context, "leaf.obj");
        backgroundModel.initProgram(2);
        // A new context has lost every texture.
        backgroundTexture = 0;
        loadedBackground = -1;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        cloudSystem.screenWidth = width;
        cloudSystem.screenHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The float cast keeps the aspect from being cut by integer division: 1080 / 1920 gives
        // 0.5625, not 0. The near plane is at 1.
        Matrix.perspectiveM(projectionMatrix, 0, camera.fovAngle, (float) width / height, 1, camera.farPlane);
        // The background is sampled for the screen size.
        loadedBackground = -1;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Hold the frame rate: wait out what is left of this frame's time.
        long wait = lastFrameTime + 1000 / framesPerSecond - SystemClock.uptimeMillis();
        if (wait > 0) {
            SystemClock.sleep(wait);
        }
        // The time is taken after the sleep, so drawing time counts against the next frame's
        // budget.
        lastFrameTime = SystemClock.uptimeMillis();

        // -1 forces a reload after a new surface or size, as well as after a change of background.
        if (loadedBackground != background) {
            // The old texture is deleted before the new one is made, so switching backgrounds does
            // not pile up textures.
            if (backgroundTexture != 0) {
                GLES20.glDeleteTextures(1, new int[]{backgroundTexture}, 0);
            }
            // A stored background outside 0..8 throws ArrayIndexOutOfBoundsException here.
            backgroundTexture = new Texture().load(BitmapSampler.decodeSampledResource(
                    context.getResources(), BACKGROUNDS[background], width, height));
            loadedBackground = background;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The quad spans -1..1, so with no transform it covers the whole screen.
        backgroundModel.draw(identityMatrix, identityMatrix, 0, 0, 1, 0, 0, 1, null, backgroundTexture, 0, 0);

        // Time advances by a fixed step per frame, not by elapsed time, so the animation speed
        // follows the frame rate.
        camera.time += camera.timeStep;
        camera.computeViewMatrix();
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, camera.viewMatrix, 0);
        // This runs after viewProjectionMatrix has been rebuilt for this frame.
        camera.updateFrustumPlanes(this);
        cloudSystem.draw(camera.timeStep, camera, this, false, cloudSystem.baseColor, leafModel, leafTexture, leafMask);
    }
}
