package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A GLSL shader program's sources and uniform bindings, which a World or an ActionCallbacks may
 * hand on and ShadowShaderInjector rewrites; the generator sets none.
 */
public class ShaderProgram implements java.io.Serializable {
    private static final Pattern UNIFORM = Pattern.compile("uniform\\s+\\w+\\s+(\\w+)");
    private static final SourceLoader loader = new SourceLoader();
    private static int nextShaderId = 0;

    /** A uniform's value and where the program holds it; type 0 int, 1 float, 2 vector, 3 matrix. */
    public static class Binding implements java.io.Serializable {
        public int type;
        public final String name;
        public int location = -1;
        public Object value;
        public boolean dirty = true;

        public Binding(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    /** Reads shader fragments from the class path; null where there is none. */
    public static class SourceLoader {
        public String loadSource(String path) {
            InputStream in = ShaderProgram.class.getResourceAsStream(path);
            return in == null ? null : ModelLoader.readText(in);
        }
    }

    public final int shaderId = nextShaderId++;
    public final String vertexSource;
    public final String fragmentSource;
    public boolean isDepthShader;
    public boolean isModified;
    public final boolean usesLights;
    public boolean uniformsChanged;
    public final Map<String, Binding> uniforms = new HashMap<>();
    public final Binding disableLights = new Binding(0, "disableLights");
    private final List<Binding> bindings = new ArrayList<>();

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        usesLights = uniformIndex(disableLights.name) != -1;
    }

    public static SourceLoader getLoader() {
        return loader;
    }

    public void setUniform(String name, float value) {
        bind(1, name, value);
    }

    public void setUniform(String name, float[] value) {
        bind(2, name, value);
    }

    public void setUniform(String name, Matrix4 value) {
        bind(3, name, value);
    }

    private void bind(int type, String name, Object value) {
        Binding binding = uniforms.get(name);
        if (binding == null) {
            binding = new Binding(type, name);
            binding.location = uniformIndex(name);
            uniforms.put(name, binding);
            uniformsChanged = true;
        }
        binding.value = value;
        binding.dirty = true;
    }

    /** The uniform's place among those the vertex and fragment sources declare, or -1. */
    public int uniformIndex(String name) {
        Matcher matcher = UNIFORM.matcher(vertexSource + "\n" + fragmentSource);
        List<String> names = new ArrayList<>();
        while (matcher.find()) {
            if (!names.contains(matcher.group(1))) {
                names.add(matcher.group(1));
            }
        }
        return names.indexOf(name);
    }

    public void addBinding(Binding binding) {
        if (!bindings.contains(binding)) {
            bindings.add(binding);
        }
    }

    /** Looks up every uniform's place again after the sources or bindings changed. */
    public void refresh() {
        for (Binding binding : uniforms.values()) {
            binding.location = uniformIndex(binding.name);
            binding.dirty = true;
        }
        for (Binding binding : bindings) {
            binding.location = uniformIndex(binding.name);
        }
        uniformsChanged = true;
    }
}
