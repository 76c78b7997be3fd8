/*
 * Stand-in for the device's OpenGL ES 1.x renderer, which the Robolectric host does not have.
 * One object is the GL10, GL11, GL11Ext and GL11ExtensionPack that the game casts its GL to. It
 * draws nothing: it only answers what the game reads (extension and version strings, the
 * integer queries, complete framebuffers) and hands out distinct non-zero texture and
 * framebuffer names.
 */
package com.misabex.game.lordofmagic.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class StandInGL implements InvocationHandler {

	public static final String EXTENSIONS = "GL_OES_compressed_paletted_texture GL_OES_draw_texture GL_OES_point_sprite GL_OES_framebuffer_object";
	public static final int MAX_TEXTURE_SIZE = 2048;

	private int lastName;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class, GL11ExtensionPack.class }, new StandInGL());
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glGetString")) {
			return (Integer) args[0] == GL10.GL_EXTENSIONS ? EXTENSIONS : "OpenGL ES-CM 1.1 stand-in";
		}
		if (name.equals("glGetIntegerv") && args[1] instanceof int[]) {
			int[] params = (int[]) args[1];
			int pname = (Integer) args[0];
			int offset = (Integer) args[2];
			if (pname == GL10.GL_MAX_TEXTURE_SIZE) {
				params[offset] = MAX_TEXTURE_SIZE;
			} else if (pname == GL10.GL_MAX_TEXTURE_UNITS) {
				params[offset] = 2;
			} else {
				params[offset] = 1;
				params[offset + 1] = 64;
			}
			return null;
		}
		if (name.startsWith("glGen")) {
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof int[]) {
					((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
				} else {
					IntBuffer b = (IntBuffer) args[1];
					b.put(b.position() + i, ++lastName);
				}
			}
			return null;
		}
		if (name.equals("glCheckFramebufferStatusOES")) {
			return GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES;
		}
		if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		if (name.equals("toString")) {
			return "StandInGL";
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		return null;
	}
}
