/*
 * Runs a pool of sprites that start at random positions, sink along z, sway sideways and are
 * respawned once their speed value climbs to 1. Each sprite is drawn through a LeafModel with its
 * own model matrix. The constructor builds the pool. setTexture must run before loadShader, which
 * opens the raw resource through that context and builds the shader that draw binds texture
 * coordinates through. Each frame, draw writes every sprite's full transform into the renderer's
 * shared viewProjectionMatrix just before drawing it.
 */
package com.PelbeTia.autumnleaves3d;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class CloudSystem {
    /**
     * Z units a sprite sinks per frame while above z = -13, scaled by the renderer's speedScale.
     */
    private float fallRate = 0.03f;
    /**
     * Resting value for baseSpeed. Respawn resets baseSpeed to it, and speed and baseSpeed are
     * stepped down only while above it.
     */
    public float ceiling;
    /**
     * Number of particles used.
     */
    private int cloudCount = 20;
    private Texture textureData;

    /**
     * Initial particle count and shader program handle.
     */
    private int initialCount, programId;
    /**
     * Emitter's/particle values.
     */
    private float spawnHeight = 20.3f, spawnRange = 5.0f, driftStart, spreadRadius;
    /**
     * Particle buffers and arrays.
     */
    private CloudSprite[] clouds;
    /**
     * Context
     */
    private Context context;
    /**
     * Texture handles.
     */
    private UnusedStub texture;
    private int textureResId;
    public int screenWidth, screenHeight;
    public Vec4 baseColor;
    public Vec4 defaultColor;
    private ShaderProgram shader;

    /**
     * The array length is fixed here. setCloudCount later changes only how many entries draw
     * walks. baseColor is copied into a new Vec4, so the caller's vector can change freely. Each
     * start coordinate is the sum of two randoms and falls in -8..8, most often near 0. Widths run
     * from 0 up to spawnRange.
     */
    public CloudSystem(int cloudCount, float spawnHeight, float spawnRange, float driftStart, int screenWidth, int screenHeight,float ceiling, Vec4 baseColor, float spreadRadius) {
        this.cloudCount = cloudCount;
        this.initialCount = cloudCount;
        this.spawnHeight = spawnHeight;
        this.spawnRange = spawnRange;
        this.driftStart = driftStart;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.ceiling = ceiling;
        this.spreadRadius = spreadRadius;
        this.baseColor = new Vec4();
        this.baseColor.x = baseColor.x;
        this.baseColor.y = baseColor.y;
        this.baseColor.z = baseColor.z;
        this.baseColor.w = baseColor.w;
        defaultColor = new Vec4(0.7058824f,0.5254902f,0.78039217f,0.78431374f);
        clouds =  new CloudSprite[cloudCount];
        for (int i = 0; i < cloudCount; i++) {
            if (clouds[i] == null) {
                clouds[i] = new CloudSprite();
            }
            clouds[i].driftX = driftStart;
            float particleWidth = (float) Math.random() * spawnRange;
            float rx = (float) Math.random() * -8 + (float) Math.random() * 8;
            float rz = (float) Math.random() * -8 + (float) Math.random() * 8;
            float ry = (float) Math.random() * -8 + (float) Math.random() * 8;
            clouds[i].initQuad(particleWidth, particleWidth, rx, ry, rz);
            // 0.99 keeps the first draw from treating the sprite as due for respawn, which happens
            // at speed 1 or more.
            clouds[i].speed = 0.99f;
            clouds[i].baseSpeed = ceiling;
        }
    }

    /**
     * Loads the texture and builds the shader program.
     */
    public void loadShader() {
        if (texture != null) {
            texture.abort();
            throw null;
        }
        textureData = new Texture();
        // context and textureResId come from setTexture. The stream is closed after loading, and
        // close failures are ignored.
        InputStream stream = context.getResources().openRawResource(textureResId);
        textureData.load(stream);
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignored
            }
        }
        programId = GLES20.glCreateProgram();
        shader = new ShaderProgram(programId);
        shader.programId = programId;
       // The vertex shader passes texture coordinates through and projects with the combined
       // matrix. The fragment shader uses the texture's red channel as alpha, tints by u_color and
       // discards fragments where the mask's alpha is 0. It then mixes toward transparent black by
       // u_arg, so u_arg = 1 gives fully transparent output.
       shader.linkShaders("" +
               "uniform mat4 u_modelViewProjectionMatrix;" +
               "uniform mat4 u_modelMatrix;" +
               "attribute vec3 a_vertex;" +
               "attribute vec2 a_texcoord;" +
               "varying vec3 v_vertex;" +
               "varying vec2 v_texcoord0;" +
               "void main() {" +
               "v_vertex=vec3(u_modelMatrix*vec4(a_vertex,1.0));" +
               "v_texcoord0=a_texcoord;" +
               "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
               "}",
               "precision mediump float;" +
                       "uniform lowp sampler2D u_texture0;" +
                       "uniform lowp sampler2D u_textureMask;      \n" +
                       "uniform float u_arg;" +
                       "uniform vec4 u_color;" +
                       "varying vec3 v_vertex;" +
                       "varying vec2 v_texcoord0;" +
                       "void main() {" +
                       "lowp vec4 alpha = vec4(0,0,0,0);" +
                       "vec4 textureColor0=texture2D(u_texture0, v_texcoord0);" +
                       "textureColor0.a = textureColor0.r;" +
                       "vec4 textureMask=texture2D(u_textureMask, v_texcoord0);" +
                       "vec4 outputColor =textureColor0*u_color;" +
                       "if (textureMask.a == 0.0) {" +
                       "discard;}" +
                       "gl_FragColor = mix( outputColor," +
                       "alpha, u_arg);" +
                       "}");
    }

    /**
     * Moves the particles and draws them.
     *
     * @param timeStep the animation time step.
     */

    public void draw(float timeStep, ViewCamera currentCamera,SkyRenderer skyRenderer, boolean fall, Vec4 initialColor, LeafModel leafModel,int textureId,  int textureMask) {
        int i;
        // With no sprites, nothing is bound or drawn.
        if (cloudCount == 0) {
            return;
        }
        shader.bindTexCoords(clouds[0].texCoordBuffer);
        shader.useProgram(programId);
        int uColor = GLES20.glGetUniformLocation(programId, "u_color");
        if (clouds == null) {
            return;
        }

        for (i = 0; i < cloudCount; i++) {

            if (clouds[i] == null) {
                clouds[i] = new CloudSprite();
            }

            // z = -13 is the floor. Above it a sprite drifts sideways by twice timeStep and sinks
            // by fallRate times speedScale each frame; at or below it, it stays put.
            if (clouds[i].posZ >= -13f) {
                clouds[i].driftX = clouds[i].driftX + (timeStep *2);
            }

            clouds[i].posZ = clouds[i].posZ - (clouds[i].posZ >= -13f ? fallRate * skyRenderer.speedScale : 0);
            GLES20.glUniform4f(uColor, initialColor.x, initialColor.y, initialColor.z, initialColor.w);

            // A speed of 1 or more triggers a respawn. The new quad gets random x and y in -8..8
            // and a half-width of at least 1.5. Its z lies between i and i + 3, so higher indexes
            // start further up. distanceFromThreshold is the distance from z to -13: for z = 2 it
            // is 15.
            if (clouds[i].speed >= 1) {
                float particleWidth =  (float) Math.random() * spawnRange;
                if (particleWidth <= 1.5f){particleWidth = 1.5f;}
                float rx =(float) Math.random() * -8 + (float) Math.random() * 8;
                float rz =(float) Math.random() * 3 + (i);
                float ry = (float) Math.random() * -8 + (float) Math.random() * 8;
                clouds[i].initQuad(particleWidth, particleWidth, rx, ry, rz);
                clouds[i].driftX = 0;
                clouds[i].speed = 1;
                clouds[i].baseSpeed = ceiling;
                clouds[i].distanceFromThreshold = Math.sqrt((clouds[i].posZ - -13f) * (clouds[i].posZ - -13f));
                // A random value in -6..7 is reduced to a sign: values above 1 become 1 and values
                // below 1 become -1. This sets the direction of the y and z rotations below.
                clouds[i].tiltAxis = ((float)Math.random() * 13) + -6.0f;
                if(clouds[i].tiltAxis > 1) {
                    clouds[i].tiltAxis = 1.0f;
                }
                if(clouds[i].tiltAxis < 1) {
                    clouds[i].tiltAxis = -1.0f;
                }

            }

            if(clouds[i].speed > ceiling ) {
                clouds[i].speed = (float) (clouds[i].speed - 0.02);
            }
            // baseSpeed drives recycling. In normal mode, once a sprite reaches the floor its
            // baseSpeed grows by 0.05 per frame and speed follows it. With ceiling 0.2, speed
            // nears 1 after about 17 frames and the sprite respawns on the next frame. While fall
            // is true, speed is held at -0.5 and no respawn occurs. Above the floor, baseSpeed
            // eases down by 0.01 toward ceiling.
            if (!skyRenderer.colorModeEnabled) {

                if (clouds[i].posZ - clouds[i].opacity <= -13f) {
                    if (fall && clouds[i].posZ - clouds[i].opacity <= -13f) {
                        clouds[i].speed = -0.5f;
                    } else {
                        clouds[i].speed = clouds[i].baseSpeed;
                    }
                    clouds[i].baseSpeed = (float) (clouds[i].baseSpeed + 0.05);
                } else {
                    if (fall && clouds[i].posZ - clouds[i].opacity <= -13f) {
                        clouds[i].speed = -0.5f;
                    } else {
                        if(clouds[i].baseSpeed > ceiling){
                            clouds[i].baseSpeed = (clouds[i].baseSpeed  - 0.01f);
                        }
                        clouds[i].speed = clouds[i].baseSpeed;
                    }
                }

            } else {

                // Color mode compares against the camera eye's z instead of -13 and grows
                // baseSpeed by 0.01 per frame. Under fall it pins speed at -0.5 only while z is 6
                // or more.
                if (clouds[i].posZ - clouds[i].opacity <= currentCamera.eye.z) {
                    if (fall && clouds[i].posZ- clouds[i].opacity >= 6) {
                        clouds[i].speed = -0.5f;
                    } else {
                        clouds[i].speed = clouds[i].baseSpeed;
                    }
                    clouds[i].baseSpeed = (float) (clouds[i].baseSpeed + 0.01);
                } else {
                    if (fall && clouds[i].posZ- clouds[i].opacity >= 6) {
                        clouds[i].speed = -0.5f;
                    } else {
                        if(clouds[i].baseSpeed > ceiling){
                            clouds[i].baseSpeed = (clouds[i].baseSpeed  - 0.01f);
                        }
                        clouds[i].speed = clouds[i].baseSpeed;
                    }
                }
            }
            // The model matrix is rebuilt from identity every frame. It translates to the drifted
            // origin at posZ, then spins about y by distanceFromThreshold / 0.36 × posZ degrees
            // and about z by 60 × posZ degrees, so rotation follows depth. For example, posZ 2
            // with distance 15 gives about 83 degrees about y and 120 about z.
            Matrix.setIdentityM(clouds[i].translationMatrix, 0);
            Matrix.setIdentityM(clouds[i].modelMatrix, 0);
            Matrix.translateM(clouds[i].translationMatrix, 0, clouds[i].originX - clouds[i].driftX, clouds[i].originY, clouds[i].posZ);
            Matrix.multiplyMM(clouds[i].modelMatrix, 0, clouds[i].translationMatrix, 0, clouds[i].modelMatrix.clone(), 0);
            Matrix.rotateM(clouds[i].modelMatrix, 0, ((float) (clouds[i].distanceFromThreshold) / 0.36f) * (clouds[i].posZ), 0, clouds[i].tiltAxis, 0);
            Matrix.rotateM(clouds[i].modelMatrix, 0, 60 * (clouds[i].posZ), 0, 0.0f, clouds[i].tiltAxis);
            Matrix.scaleM(clouds[i].modelMatrix, 0, 1.1f, 1.1f, 1.1f);
            // renderer.viewProjectionMatrix is reused: it becomes projection × view × model for this
            // sprite and is overwritten on every iteration. translationMatrix holds view × model.
            Matrix.multiplyMM(clouds[i].translationMatrix, 0, currentCamera.viewMatrix, 0, clouds[i].modelMatrix, 0);
            Matrix.multiplyMM(skyRenderer.viewProjectionMatrix, 0, skyRenderer.projectionMatrix, 0, clouds[i].translationMatrix, 0);

            // Sprites at or below the floor are drawn with premultiplied-alpha blending, which is
            // then switched off again; the rest are drawn with blending off.
            if (clouds[i].posZ <= -13f) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                   leafModel.draw(clouds[i].modelMatrix, skyRenderer.viewProjectionMatrix, 0.0f, 0.0f, -3.0f,
                           currentCamera.eye.x,
                           currentCamera.eye.y,
                           currentCamera.eye.z,
                           initialColor,
                           textureId,
                           textureMask,
                           clouds[i].speed);
                GLES20.glDisable(GLES20.GL_BLEND);
            }else{
                GLES20.glDisable(GLES20.GL_BLEND);
                leafModel.draw(clouds[i].modelMatrix, skyRenderer.viewProjectionMatrix, 0.0f, 0.0f, -3.0f,
                        currentCamera.eye.x,
                        currentCamera.eye.y,
                        currentCamera.eye.z,
                        initialColor,
                        textureId,
                        textureMask,
                        clouds[i].speed);
            }
        }

        // Unbinds the texture coordinate buffer after the pass.
        if (clouds != null) {
            shader.bindTexCoords(null);
        }
    }

    public void setCloudCount(int count) {
        cloudCount = count;
    }

    /**
     * Only stores the context and resource id; loading happens in loadShader.
     */
    public void setTexture(Context context, int resid) {
        Log.d("Lumen engine", "cloud texture loading");
        this.context = context;
        textureResId = resid;
    }
}
