/*
 * Loads a triangle mesh from a text model in the app's assets and draws it with OpenGL ES 2.0 and
 * one of three lighting shaders. The constructor parses v, vt, vn and f lines and expands every
 * face corner into its own position, texture coordinate and normal. It also builds a sequential
 * index list, so no vertex is shared. initProgram must then run on the GL thread: on GINGERBREAD
 * and later it uploads the arrays to buffer objects, and it compiles and links the chosen shader.
 * draw binds that data with a model matrix, an MVP matrix, light and camera positions, a tint and
 * two textures. The ready flag, cleared by any load failure, makes both later calls do nothing.
 */
package com.PelbeTia.autumnleaves3d;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class LeafModel {

    /**
     * Three floats per face corner, in corner order. Direct and in native order, so GL can read
     * it.
     */
    public FloatBuffer vertexBuffer;

    /**
     * Two floats per corner, in the same order as vertexBuffer.
     */
    public FloatBuffer texCoordBuffer;

    /**
     * Three floats per corner, in the same order as vertexBuffer.
     */
    public FloatBuffer normalBuffer;

    /**
     * Static, so each loadModel replaces the one index buffer shared by every LeafModel instance.
     */
    private static CharBuffer indexBuffer;

    // OpenGL ES Handlers
    private Context context;
    /**
     * Linked program from initProgram; 0 until initProgram succeeds in creating one.
     */
    private int program;
    /**
     * Buffer object names filled by initProgram on GINGERBREAD and later; draw binds them only on
     * that path.
     */
    private int vertexVbo;
    private int texCoordVbo;
    private int normalVbo;
    private int indexVbo;
    private int vertexAttrib;
    private int normalAttrib;
    private int mvpMatrixLocation;
    /**
     * Index of the last corner, so maxIndex + 1 is the corner count passed to glDrawElements.
     */
    public int maxIndex;
    /**
     * Static and reset by each load, then raised by one per f line.
     */
    private static int faceCount;
    /**
     * Starts true; loadModel clears it on any exception, and initProgram and draw then return at
     * once.
     */
    public boolean ready=true;
    /**
     * Reused for every draw; draw overwrites all four components each call.
     */
    private Vec4 tint;

    /**
     * Zero-based positions of one face corner in the parsed vertex, texture coordinate and normal
     * lists.
     */
    private class FaceIndex {

        public long vertexIndex;
        public int texCoordIndex;
        public int normalIndex;

        public FaceIndex(long vtx, int tex, int nrm) {
            vertexIndex = vtx;
            texCoordIndex = tex;
            normalIndex = nrm;
        }
    }

    // Shader source strings
    private String vertexShaderSource =
            "uniform mat4 mvpMatrix;     \n"+
                    "uniform mat4 u_modelMatrix; \n"+
                    "attribute vec3 a_vertex;    \n" +
                    "attribute vec3 a_normal;    \n" +
                    "attribute vec2 a_texcoord;  \n" +
                    "varying vec3 v_vertex;      \n" +
                    "varying vec3 v_normal;      \n" +
                    "varying vec2 v_texcoord;    \n" +
                    "void main() {               \n" +
                    "   v_vertex=vec3(u_modelMatrix*vec4(a_vertex,1.0));\n" +
                    "   v_normal=normalize(vec3(u_modelMatrix*vec4(a_normal,0.0)));\n" +
                    "   v_texcoord  = a_texcoord;                       \n" +
                    "   gl_Position =  mvpMatrix* vec4(a_vertex,1.0);   \n"+
                    "}                           \n";



    /**
     * Light factor is 0.5 ambient plus 0.8·max(N·L,0) scaled by 1/(1+0.01·distance). For example,
     * N·L = 1 at distance 100 gives 0.4 diffuse and a factor of 0.9. The t coordinate is flipped.
     */
    private String fragmentShaderBasic =
            "precision mediump float;                   \n" +
                    "uniform  vec3 u_camera;                    \n" +
                    "uniform  vec3 u_lightPosition;             \n" +

                    "uniform vec4 u_timeofdayColor;             \n" +
                    "uniform      sampler2D u_texture0;         \n" +
                    "varying vec3 v_vertex;                     \n" +
                    "varying vec3 v_normal;                     \n" +
                    "varying vec2 v_texcoord  ;                    \n" +
                    "void main() {                              \n" +
                    "vec3 n_normal=v_normal;" +
                    "float distance = length(u_lightPosition - v_vertex); "+
                    "vec2 texcoord = vec2(v_texcoord.s,1.0-v_texcoord.t); " +
                    "vec4 textureColor=texture2D(u_texture0, texcoord);"+
                    "vec3 lightvector = normalize(u_lightPosition - v_vertex);"+
                    "vec3 lookvector = normalize(u_camera - v_vertex);"+
                    "vec4 v_color = u_timeofdayColor;"+
                    "float ambient=0.5;"+
                    "float k_diffuse=0.8;"+
                    "float diffuse =  k_diffuse*max(dot(n_normal, lightvector), 0.0);"+
                    "diffuse = diffuse * (1.0 / (1.0 + (0.01 * distance)));"+
                    "vec3 reflectvector = reflect(-lightvector, n_normal);"+
                    "vec4 lightTexture = (diffuse+ambient)*textureColor;"+
                    "gl_FragColor = lightTexture;}";

    /**
     * Ambient 0.6 plus diffuse plus specular. The specular base is floored at 0.5, so it is at
     * least 0.9·0.5^10.5 ≈ 0.0006. The result is then mixed toward white by u_arg: 0 keeps the lit
     * color, and 0.25 gives 75% lit and 25% white.
     */
    private String fragmentShaderBright =
            "precision mediump float;                   \n" +
                    "uniform  vec3 u_camera;                    \n" +
                    "uniform  vec3 u_lightPosition;             \n" +

                    "uniform float u_arg;"+
                    "uniform vec4 u_timeofdayColor;             \n" +
                    "uniform      sampler2D u_texture0;         \n" +
                    "varying vec3 v_vertex;                     \n" +
                    "varying vec3 v_normal;                     \n" +
                    "varying vec2 v_texcoord  ;                    \n" +
                    "void main() {                              \n" +
                    "vec3 n_normal=v_normal;" +
                    "float distance = length(u_lightPosition - v_vertex); "+
                    "vec2 texcoord = vec2(v_texcoord.s,1.0-v_texcoord.t); " +
                    "vec4 textureColor=texture2D(u_texture0, texcoord);"+
                    "vec3 lightvector = normalize(u_lightPosition - v_vertex);"+
                    "vec3 lookvector = normalize(u_camera - v_vertex);"+
                    "vec4 v_color = u_timeofdayColor;"+
                    "float ambient=0.6;"+
                    "float k_diffuse=0.8;"+
                    "float k_specular=0.9;"+
                    "float diffuse =  k_diffuse*max(dot(n_normal, lightvector), 0.0);"+
                    "diffuse = diffuse * (1.0 / (1.0 + (0.01 * distance)));"+
                    "vec3 reflectvector = reflect(-lightvector, n_normal);"+
                    "float specular=k_specular*pow( max(dot(lookvector,reflectvector),0.5),10.5);"+
                    "vec4 one= vec4(1.0, 1.0, 1.0, 1.0);"+
                    "vec4 lightColor=(specular)*v_color;"+
                    "vec4 lightTexture = (diffuse+specular+ambient)*textureColor;"+
                    "gl_FragColor = mix(lightTexture+lightColor, one, u_arg);}";



    /**
     * Fragments whose mask red is at most 0.9 are discarded. Diffuse floors N·L at 0.7, so it is
     * at least 0.28 before attenuation. The color is texture·(0.2+diffuse)·tint, mixed toward
     * transparent black by u_arg.
     */
    private String fragmentShaderMasked =
            "precision mediump float;                   \n" +
                    "uniform  vec3 u_camera;                    \n" +
                    "uniform  vec3 u_lightPosition;             \n" +
                    "uniform vec4 u_timeofdayColor;             \n" +
                    "uniform      sampler2D u_texture0;         \n" +
                    "uniform      sampler2D u_textureMask;      \n" +
                    "uniform \t   float\t u_arg;\t\t    \t\t" +
                    "varying vec3 v_vertex;                     \n" +
                    "varying vec3 v_normal;                     \n" +
                    "varying vec2 v_texcoord  ;                    \n" +
                    "void main() {                              \n" +
                    "vec3 n_normal=v_normal;" +
                    "float distance = length(u_lightPosition - v_vertex); "+
                    "vec2 texcoord = vec2(v_texcoord.s,1.0-v_texcoord.t); " +
                    "vec4 textureColor=texture2D(u_texture0, texcoord);"+
                    "vec4 textureMask=texture2D(u_textureMask, texcoord);"+
                    "vec3 lightvector = normalize(u_lightPosition - v_vertex);"+
                    "vec3 lookvector = normalize(u_camera - v_vertex);"+
                    "vec4 v_color = u_timeofdayColor;"+
                    "lowp vec4 alpha = vec4(0,0,0,0);"+

                    "float ambient=0.2;"+
                    "float k_diffuse=0.4;"+
                    "float k_specular=0.5;"+
                    "float diffuse =  k_diffuse*max(dot(n_normal, lightvector), 0.7);"+
                    "diffuse = diffuse * (1.0 / (1.0 + (0.01 * distance)));"+
                    "if (textureMask.r<=0.9){discard;}"+
                    "vec3 reflectvector = reflect(-lightvector, n_normal);"+
                    "float specular=k_specular*pow( max(dot(lookvector,reflectvector),0.0),4.5);"+
                    "lowp vec4 one= v_color*diffuse;"+
                    "vec4 lightColor=(specular)*one;"+
                    "gl_FragColor = mix(textureColor*(ambient+diffuse)*v_color, alpha, u_arg);}";

    /**
     * Scratch output for glGenBuffers, shared by both upload methods.
     */
    int[] bufferIds = new int[1];

    public float blendAmount=0;
    /**
     * Uploads the buffer into a new GL buffer object.
     *
     * @return Id of the GL buffer object.
     */

    private int uploadCharBuffer(CharBuffer buffer) {
        GLES20.glGenBuffers(1, bufferIds, 0);
        int handler = bufferIds[0];
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,
                handler);
        // Characters are 16 bits, so the size is capacity × 2 bytes (300 indices give 600 bytes),
        // matching the GL_UNSIGNED_SHORT type draw uses.
        GLES20.glBufferData(
                GLES20.GL_ELEMENT_ARRAY_BUFFER,
                buffer.capacity() * (Character.SIZE / 8), buffer,
                GLES20.GL_STATIC_DRAW);
        // Unbinding leaves no element buffer bound for later GL calls.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        return handler;
    }

    private int uploadFloatBuffer(FloatBuffer buffer) {
        GLES20.glGenBuffers(1, bufferIds, 0);
        int handler = bufferIds[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, handler);
        // Capacity × 4 bytes, so the whole buffer is sent. For example, 300 corners give 900
        // vertex floats, or 3600 bytes.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.capacity()
                * (Float.SIZE / 8), buffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return handler;
    }

    /**
     * Loads a 3D model into the proper buffers.
     *
     * @param modelPath Path to the model inside the APK
     */
    private void loadModel (String modelPath) {

        // Reads v, vn, vt and f lines. Each face corner must have all three indices, in v/vt/vn
        // form. Any exception (missing asset, short line, bad number, index out of range) ends the
        // load, is logged and clears ready, so the model is neither uploaded nor drawn.
        ArrayList<Float> vertices = new ArrayList<Float>();
        ArrayList<Float> normals = new ArrayList<Float>();
        ArrayList<Float> texCoords = new ArrayList<Float>();
        ArrayList<FaceIndex> faces = new ArrayList<FaceIndex>();

        try {

            // faceCount is static, so it is reset at the start of every load.
            faceCount = 0;

            // Open model
            AssetManager assets = context.getAssets();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(assets.open(modelPath)), 8192);

            // Parse model
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits on single spaces, so two spaces in a row leave an empty part, and parsing
                // that part throws.
                String[] parts = line.split(" ");

                // Vertices
                if (parts[0].equalsIgnoreCase("v")) {
                    // Only x, y and z are read; anything after the fourth part is ignored.
                    for (int i = 1; i < 4; i++) {
                        vertices.add(Float.parseFloat(parts[i]));
                    }
                }

                // Normals
                if (parts[0].equalsIgnoreCase("vn")) {
                    for (int i = 1; i < 4; i++) {
                        normals.add(Float.parseFloat(parts[i]));
                    }
                }

                // Texture Coordinates
                if (parts[0].equalsIgnoreCase("vt")) {
                    // Only u and v are read; a third coordinate is ignored.
                    for (int i = 1; i < 3; i++) {
                        texCoords.add(Float.parseFloat(parts[i]));
                    }
                }

                // Faces
                if (parts[0].equalsIgnoreCase("f")) {
                    // Only the first three corners are read, so a face with more corners adds just
                    // its first triangle.
                    for (int i = 1; i < 4; i++) {
                        String[] pieces = parts[i].split("/");
                        // Indices in the file start at 1; subtracting 1 gives list positions.
                        long vtx = Integer.parseInt(pieces[0]) - 1;
                        int tex = Integer.parseInt(pieces[1]) - 1;
                        int nrm = Integer.parseInt(pieces[2]) - 1;
                        faces.add(new FaceIndex(vtx, tex, nrm));
                    }
                    faceCount += 1;
                }
            }
            reader.close();

            // Create the vertex buffer
            ByteBuffer tbb = ByteBuffer.allocateDirect(faces.size() * 4 * 3);
            // faces holds one entry per corner, so the allocation above is corners × 3 floats × 4
            // bytes. For example, 100 triangles give 300 corners and 3600 bytes.
            tbb.order(ByteOrder.nativeOrder());
            vertexBuffer = tbb.asFloatBuffer();

            // Create the texture coordinate buffer
            ByteBuffer tbbt = ByteBuffer.allocateDirect(faces.size() * 4 * 2);
            tbbt.order(ByteOrder.nativeOrder());
            texCoordBuffer = tbbt.asFloatBuffer();

            // Create the normal Buffer
            ByteBuffer tbbv = ByteBuffer.allocateDirect(faces.size() * 4 * 3);
            tbbv.order(ByteOrder.nativeOrder());
            normalBuffer = tbbv.asFloatBuffer();

            // Add each vertex to the final vertex buffer
            for (int i = 0; i < faces.size(); i++) {
                // Copies the referenced data once per corner. A corner written 5/2/7 gives vertex
                // floats 12–14, texture floats 2–3 and normal floats 18–20.
                vertexBuffer.put(vertices
                        .get((int) (faces.get(i).vertexIndex * 3)));
                vertexBuffer.put(vertices
                        .get((int) (faces.get(i).vertexIndex * 3 + 1)));
                vertexBuffer.put(vertices
                        .get((int) (faces.get(i).vertexIndex * 3 + 2)));

                texCoordBuffer.put(texCoords
                        .get((faces.get(i).texCoordIndex * 2)));
                texCoordBuffer.put(texCoords
                        .get((faces.get(i).texCoordIndex * 2 + 1)));

                normalBuffer.put(normals
                        .get((faces.get(i).normalIndex * 3)));
                normalBuffer.put(normals
                        .get((faces.get(i).normalIndex * 3 + 1)));
                normalBuffer.put(normals
                        .get((faces.get(i).normalIndex * 3 + 2)));
            }

            // A heap buffer, not a direct one. It is uploaded on the buffer-object path and passed
            // directly to GL on the client-array path.
            indexBuffer = CharBuffer.allocate(faces.size());

            for (int i=0; i<faces.size(); i++) {
                // The char cast keeps the low 16 bits, so past 65536 corners the indices wrap back
                // to 0.
                indexBuffer.put((char)i);
                // With no faces the loop never runs, and maxIndex keeps its earlier value (0 for a
                // new model).
                maxIndex = i;
            }

            // Log progress
            Log.i(modelPath, " tris:" + vertexBuffer.capacity() / 9);

            // Place position pointer in the right place
            vertexBuffer.position(0);
            // Filling left each position at the end; all four buffers are rewound so uploads and
            // draws read from the first element.
            texCoordBuffer.position(0);
            normalBuffer.position(0);
            indexBuffer.position(0);

            return;

        } catch (Exception e) {
            // Any exception leaves the buffers as far as they got and marks the model not ready.
            Log.e(modelPath, "model not loaded", e);
            ready = false;
        }

    }

    /**
     * Constructor that loads a model into buffered memory.
     *
     * @param context   Context
     * @param modelPath Path to the model file
     */
    public LeafModel(Context context, String modelPath) {
        // Makes no GL calls, so the model can be built before a GL context exists; initProgram and
        // draw need a current context.
        this.context = context;
        this.tint = new Vec4();
        loadModel(modelPath);
    }

    public void initProgram(int shader) {

        if (!ready) {
            return;
        }

        // From GINGERBREAD on, the data lives in buffer objects; below it, draw passes the Java
        // buffers directly on every call.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
            vertexVbo = uploadFloatBuffer(vertexBuffer);
            // clear resets position to 0 and limit to capacity; the contents stay.
            vertexBuffer.clear();

            // Upload the texture coordinate buffer
            texCoordVbo = uploadFloatBuffer(texCoordBuffer);
            texCoordBuffer.clear();

            // Upload the normal buffer
            normalVbo = uploadFloatBuffer(normalBuffer);
            normalBuffer.clear();

            // Upload the index buffer
            indexVbo = uploadCharBuffer(indexBuffer);
            indexBuffer.clear();
        }

        // Create vertex and fragment shaders


        int vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShaderHandle, vertexShaderSource);
        GLES20.glCompileShader(vertexShaderHandle);

        int fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        // 0 selects the masked shader, 1 the bright one, and any other value the basic one.
        String fragmentShader=(shader==0)? fragmentShaderMasked: (shader==1)? fragmentShaderBright:fragmentShaderBasic;
        GLES20.glShaderSource(fragmentShaderHandle, fragmentShader);
        GLES20.glCompileShader(fragmentShaderHandle);

        // Create shader program and link shaders
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShaderHandle);
        GLES20.glAttachShader(program, fragmentShaderHandle);
        GLES20.glLinkProgram(program);

        // Check for errors creating the program
        int[] status = new int[1];
        // If linking fails, the log is written, the program is deleted and the method returns
        // early, before the shaders are deleted.
        GLES20.glGetProgramiv(program,GLES20.GL_LINK_STATUS,status,0);
        if (status[0] == 0) {
            Log.e("DEBUG", "Shader code error.");
            Log.e("DEBUG", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return;
        }

        // Shaders can be deleted
        GLES20.glDeleteShader(vertexShaderHandle);
        GLES20.glDeleteShader(fragmentShaderHandle);


    }

    /**
     * tintColor null means white. textureId is bound to unit 0 and textureMask to unit 1. mix ends
     * up in u_arg. transform feeds mvpMatrix and modelMatrix feeds u_modelMatrix, so lighting is
     * in world space. A model that did not load draws nothing.
     */
    public void draw (float[] modelMatrix, float[] transform, float lightX, float lightY, float lightZ, float camX, float camY, float camZ, Vec4 tintColor, int textureId, int textureMask, float mix ) {

        if (!ready) {
            return;
        }

        // Copy the tint color, white when none is given
        if (tintColor!=null) {
            this.tint.x=tintColor.x;
            this.tint.y=tintColor.y;
            this.tint.z=tintColor.z;
            this.tint.w=tintColor.w;
        } else {
            this.tint.x=1.0f;
            this.tint.y=1.0f;
            this.tint.z=1.0f;
            this.tint.w=1.0f;
        }
        GLES20.glUseProgram(program);

        vertexAttrib = GLES20.glGetAttribLocation(program, "a_vertex");
        // The basic shader has no u_arg, so its location is -1, and GL ignores uniform writes to
        // location -1.
        int u_argLoc = GLES20.glGetUniformLocation(program, "u_arg");
        GLES20.glUniform1f(u_argLoc, blendAmount);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexVbo);
            GLES20.glEnableVertexAttribArray(vertexAttrib);
            // Strides of 12 and 8 bytes are 3 and 2 floats of 4 bytes. Offset 0 is into the buffer
            // object bound just before.
            GLES20.glVertexAttribPointer(vertexAttrib, 3, GLES20.GL_FLOAT,
                    false, 12, 0);

            // Set the attribute for texture coords
            int texCoordAttrib = GLES20.glGetAttribLocation(program, "a_texcoord");
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordVbo);
            GLES20.glEnableVertexAttribArray(texCoordAttrib);
            GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT,
                    false, 8, 0);

            // Set the attribute for normals
            normalAttrib = GLES20.glGetAttribLocation(program, "a_normal");
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, normalVbo);
            GLES20.glEnableVertexAttribArray(normalAttrib);
            GLES20.glVertexAttribPointer(normalAttrib, 3, GLES20.GL_FLOAT,
                    false, 12, 0);

            // Set the transformation matrix
            mvpMatrixLocation = GLES20.glGetUniformLocation(program, "mvpMatrix");
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, transform, 0);

            int u_modelMatrixLocation = GLES20.glGetUniformLocation(program, "u_modelMatrix");
            GLES20.glUniformMatrix4fv(u_modelMatrixLocation, 1, false, modelMatrix, 0);

            int cameraLocation = GLES20.glGetUniformLocation(program,"u_camera");
            GLES20.glUniform3f(cameraLocation,camX,
                    camY,camZ);

            int lightPositionLocation = GLES20.glGetUniformLocation(program,"u_lightPosition");
            GLES20.glUniform3f(lightPositionLocation,lightX,
                    lightY,lightZ);

            GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "u_timeofdayColor"), this.tint.x, this.tint.y,this.tint.z,this.tint.w);
            GLES20.glUniform1f(u_argLoc, mix);

            // Bind the textures to their samplers
            int sampler = GLES20.glGetUniformLocation(program, "u_texture0");
            int samplerMask = GLES20.glGetUniformLocation(program, "u_textureMask");

            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_PTime"), SystemClock.uptimeMillis() / 1000.0f);
            // Unit 0 gets the main texture and unit 1 the mask, matching the sampler values.
            // Afterwards unit 1 is left active.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureId); // The LeafModel texture
            GLES20.glUniform1i(sampler, 0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureMask); // The reference (mask) texture
            GLES20.glUniform1i(samplerMask, 1);


            // Draw the model
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexVbo);
            // Draws maxIndex + 1 corners as triangles from offset 0 in the index buffer object.
            // Both bindings are then reset to 0.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, maxIndex+1, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

            // Disable attributes
            GLES20.glDisableVertexAttribArray(vertexAttrib);
            GLES20.glDisableVertexAttribArray(texCoordAttrib);
        } else {
            // Enable attributes
            GLES20.glEnableVertexAttribArray(vertexAttrib);
            // Pointers come straight from the Java buffers. Stride 0 means tightly packed, and
            // reading starts at each buffer's position.
            GLES20.glVertexAttribPointer(vertexAttrib, 3,
                    GLES20.GL_FLOAT, false, 0, vertexBuffer);

            // Set the attribute for texture coords
            int texCoordAttrib = GLES20.glGetAttribLocation(program, "a_texcoord");
            GLES20.glEnableVertexAttribArray(texCoordAttrib);
            GLES20.glVertexAttribPointer(texCoordAttrib, 2,
                    GLES20.GL_FLOAT, false, 0, texCoordBuffer);


            // Set the attribute for normals
            normalAttrib = GLES20.glGetAttribLocation(program, "a_normal");
            GLES20.glEnableVertexAttribArray(normalAttrib);
            GLES20.glVertexAttribPointer(normalAttrib, 3,
                    GLES20.GL_FLOAT, false, 0, normalBuffer);

            // Set the transformation matrix
            mvpMatrixLocation = GLES20.glGetUniformLocation(program, "mvpMatrix");
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, transform, 0);

            int u_modelMatrixLocation = GLES20.glGetUniformLocation(program, "u_modelMatrix");
            GLES20.glUniformMatrix4fv(u_modelMatrixLocation, 1, false, modelMatrix, 0);

            int cameraLocation = GLES20.glGetUniformLocation(program,"u_camera");
            GLES20.glUniform3f(cameraLocation, camX,
                    camY, camZ);

            int lightPositionLocation = GLES20.glGetUniformLocation(program,"u_lightPosition");
            GLES20.glUniform3f(lightPositionLocation, lightX,
                    lightY, lightZ);

            GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "u_timeofdayColor"), this.tint.x, this.tint.y,this.tint.z,this.tint.w);
            GLES20.glUniform1f(u_argLoc, mix);

            // Bind the textures to their samplers
            int sampler = GLES20.glGetUniformLocation(program, "u_texture0");
            int samplerMask = GLES20.glGetUniformLocation(program, "u_textureMask");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureId); // The LeafModel texture
            GLES20.glUniform1i(sampler, 0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureMask); // The reference (mask) texture
            GLES20.glUniform1i(samplerMask, 1);

            // Draw the model
            int v_cnt =(maxIndex+1)/3;
            // Draws only when the index count matches the vertex buffer's triangle count. For
            // example, 300 indices give 100, and a 900-float buffer gives 900/9 = 100.
            if (v_cnt==vertexBuffer.capacity()/9)
                GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                        maxIndex+1, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

            // Disable attributes
            GLES20.glDisableVertexAttribArray(vertexAttrib);
            GLES20.glDisableVertexAttribArray(texCoordAttrib);
        }
        // The normal attribute is disabled on both paths.
        GLES20.glDisableVertexAttribArray(normalAttrib);


    }


};
