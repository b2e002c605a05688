package stubs;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/** Stand-in for the GPU (the renderer is not rebuilt): a do-nothing GL20 (and GL10) good enough for SpriteBatch/Stage/Texture/BitmapFont:
 *  glCreate and glGen calls return ids > 0, shader compile/link status reports success,
 *  active attribute/uniform counts are 0, everything else returns 0/false/null. */
public final class GlStub {
    private GlStub() {}

    public static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, GlStub::answer);
    }

    /** For AndroidGraphics.onSurfaceChanged/onDrawFrame(GL10) (only glViewport is called on it). */
    public static javax.microedition.khronos.opengles.GL10 gl10() {
        return (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(
            javax.microedition.khronos.opengles.GL10.class.getClassLoader(),
            new Class<?>[] {javax.microedition.khronos.opengles.GL10.class}, GlStub::answer);
    }

    private static Object answer(Object proxy, java.lang.reflect.Method m, Object[] args) {
        String n = m.getName();
        switch (n) {
            case "toString": return "GlStub";
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            case "glGetShaderiv":
            case "glGetProgramiv": {
                int pname = (Integer) args[1];
                IntBuffer out = (IntBuffer) args[2];
                out.put(out.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            case "glGetIntegerv": {
                IntBuffer out = (IntBuffer) args[1];
                out.put(out.position(), (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                return null;
            }
            case "glGetString": return "stub";
            case "glGetShaderInfoLog":
            case "glGetProgramInfoLog": return "";
            default:
        }
        Class<?> r = m.getReturnType();
        if (r == int.class) return n.startsWith("glCreate") || n.startsWith("glGen") ? 1 : 0;
        if (r == boolean.class) return false;
        if (r == float.class) return 0f;
        if (r == long.class) return 0L;
        return null;
    }
}
