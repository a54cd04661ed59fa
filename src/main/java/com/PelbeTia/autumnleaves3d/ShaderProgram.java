package com.PelbeTia.autumnleaves3d;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GL program built from vertex and fragment shader sources. Needs a current GL context.
 */
public class ShaderProgram {
    public int programId;

    public ShaderProgram(int programId) {
        this.programId = programId;
    }

    /**
     * Compiles both sources, attaches them to the program and links it.
     */
    public void linkShaders(String vertexSource, String fragmentSource) {
        GLES20.glAttachShader(programId, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(programId, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(programId);
    }

    private int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Feeds a_texcoord from the buffer, two floats per vertex; null disables the attribute.
     */
    public void bindTexCoords(FloatBuffer texCoords) {
        // The location is looked up on every call rather than cached.
        int location = GLES20.glGetAttribLocation(programId, "a_texcoord");
        if (texCoords == null) {
            GLES20.glDisableVertexAttribArray(location);
            return;
        }
        // A stride of 0 means the pairs are tightly packed. Reading starts at the buffer's current
        // position.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(location);
    }

    /**
     * This makes the given id current, which need not be this object's programId.
     */
    public void useProgram(int program) {
        GLES20.glUseProgram(program);
    }
}
