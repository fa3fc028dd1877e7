package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Renderer stand-in for the tests: replaces android-all's EGLContext, which Robolectric loads
 * outside its sandbox and which binds the native-only EGLImpl. This one hands out a fake EGL whose
 * eglChooseConfig reports one config, all that libGDX's AndroidGraphics.checkGL20() needs.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
			EGLContext.class.getClassLoader(), new Class<?>[] {EGL11.class}, (proxy, m, args) -> {
				if (m.getName().equals("eglChooseConfig")) {
					int[] numConfig = (int[]) args[4];
					if (numConfig != null) numConfig[0] = 1;
					return true;
				}
				Class<?> r = m.getReturnType();
				if (r == boolean.class) return false;
				if (r == int.class) return 0;
				return null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
