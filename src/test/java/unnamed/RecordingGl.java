/*
 * Builds a dynamic proxy that implements GL10, so GL code can run without a context. Each call is
 * logged as a text line plus its raw arguments, and named filters the lines by method.
 */
package unnamed;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** A GL10 that records each call as "name arg0 arg1 ..." and hands out texture names 1, 2, ... */
public class RecordingGl {
    public final List<String> calls = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();
    private int names;

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, a) -> {
        // Methods without parameters pass null, so this becomes an empty array.
        a = a == null ? new Object[0] : a;
        // Writes the next name (1, 2, …) into textures[offset].
        if (method.getName().equals("glGenTextures")) {
            ((int[]) a[1])[(Integer) a[2]] = ++names;
        }
        StringBuilder line = new StringBuilder(method.getName());
        for (Object arg : a) {
            // Arrays and buffers print as "_", so the logged lines compare only scalar arguments.
            line.append(' ').append(arg instanceof Number || arg instanceof Boolean ? arg : "_");
        }
        calls.add(line.toString());
        args.add(a);
        Class<?> type = method.getReturnType();
        // Every other return type gets null.
        return type == boolean.class ? false : type == int.class ? 0 : null;
    });

    public List<String> named(String name) {
        List<String> found = new ArrayList<>();
        for (String call : calls) {
            // The trailing space stops a name from also matching a longer method that starts with
            // it.
            if (call.equals(name) || call.startsWith(name + " ")) {
                found.add(call);
            }
        }
        return found;
    }
}
