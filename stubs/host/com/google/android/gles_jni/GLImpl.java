package com.google.android.gles_jni;

/**
 * Renderer stand-in for the tests: replaces android-all's GLImpl, whose static initializer calls
 * a native method; EGL10's constants reach it outside Robolectric's sandbox.
 */
public class GLImpl implements javax.microedition.khronos.opengles.GL {
	public GLImpl() {
	}
}
