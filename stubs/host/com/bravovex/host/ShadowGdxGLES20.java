package com.bravovex.host;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Renderer stand-in for the tests (Robolectric has no GPU). Robolectric's own ShadowGLES20 fakes
 * glCreateShader/glCreateProgram and the int[] forms of glGetShaderiv/glGetProgramiv; libGDX's
 * AndroidGL20 calls the IntBuffer forms, and GLTexture needs a non-null GL_EXTENSIONS string.
 * Nothing is drawn.
 */
@Implements(GLES20.class)
public class ShadowGdxGLES20 extends ShadowGLES20 {
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return "";
	}
}
