/*
 * Builds a GL20 for tests as a dynamic proxy whose one handler answers each call from the method's
 * name and return type; install makes that object both Gdx.gl and Gdx.gl20.
 */
package com.symenia.games.footballsoccerstar;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/** GL20 stand-in for headless tests: every call is a no-op answering 0/false/""/null,
 *  except shader compile and program link status, which answer 1 (GL_TRUE) when statusOk. */
public final class GlStub {
    private GlStub() {}

    public static GL20 create(boolean statusOk) {
        // Handles start at 1: incrementAndGet on a fresh counter gives 1, 2, 3 and so on, never 0,
        // and each proxy has its own sequence.
        java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, m, args) -> {
                String n = m.getName();
                // With statusOk false this branch is skipped, so the caller's buffer keeps what it
                // held and glCreate and glGen calls fall through to answer 0.
                if (statusOk && (n.equals("glGetShaderiv") || n.equals("glGetProgramiv"))) {
                    int pname = (Integer) args[1];
                    IntBuffer out = (IntBuffer) args[2];
                    // An absolute put writes at the buffer's position without moving it, so the
                    // caller reads 1 just where it looks for the status.
                    if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) out.put(out.position(), 1);
                    return null;
                }
                Class<?> r = m.getReturnType();
                // ShaderProgram treats handle 0 from glCreateShader/glCreateProgram as failure
                if (statusOk && r == int.class && (n.startsWith("glCreate") || n.startsWith("glGen"))) return ids.incrementAndGet();
                if (r == void.class) return null;
                if (r == boolean.class) return false;
                if (r == int.class) return 0;
                if (r == long.class) return 0L;
                if (r == float.class) return 0f;
                if (r == String.class) return "";
                if (n.equals("hashCode")) return System.identityHashCode(proxy);
                if (n.equals("equals")) return proxy == args[0];
                if (n.equals("toString")) return "GlStub";
                return null;
            });
    }

    public static void install(GL20 gl) { com.badlogic.gdx.Gdx.gl = gl; com.badlogic.gdx.Gdx.gl20 = gl; }
}
