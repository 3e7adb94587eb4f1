// Stand-in for the Processing OpenGL renderer: gl draws nothing and answers the zero of each
// return type; run with -Dgl.trace=true to print every call on standard error.
package processing.opengl;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.media.opengl.GL;

import processing.core.PGraphics;

public class PGraphicsOpenGL extends PGraphics {

	public GL gl;

	public PGraphicsOpenGL() {
		final boolean trace = Boolean.getBoolean("gl.trace");
		gl = (GL) Proxy.newProxyInstance(GL.class.getClassLoader(), new Class<?>[] { GL.class },
				(proxy, method, args) -> {
					if (method.getDeclaringClass() == Object.class) {
						switch (method.getName()) {
						case "equals":
							return proxy == args[0];
						case "hashCode":
							return System.identityHashCode(proxy);
						default:
							return "GL stand-in";
						}
					}
					if (trace) {
						String list = text(args == null ? new Object[0] : args);
						System.err.println("gl." + method.getName() + "(" + list.substring(1, list.length() - 1) + ")");
					}
					Class<?> type = method.getReturnType();
					// A one-element primitive array holds the zero of its type: 0, false or '\0'.
					return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
				});
	}

	public GL beginGL() {
		return gl;
	}

	public void endGL() {
	}

	private static String text(Object value) {
		if (value instanceof String) {
			return '"' + ((String) value).replace("\n", "\\n").replace("\r", "\\r") + '"';
		}
		if (value == null || !value.getClass().isArray()) {
			return String.valueOf(value);
		}
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < Array.getLength(value); i++) {
			sb.append(i == 0 ? "" : ", ").append(text(Array.get(value, i)));
		}
		return sb.append(']').toString();
	}
}
