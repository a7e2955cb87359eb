package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A batch of triangles of one object that share a texture set, drawn from GL_FIXED arrays.
 * vertexIndex is its first triangle, indices all of its triangles.
 */
public class FixedSubObject {
    public static Object lastMaterial;
    public static Object lastShader;
    public static int lastDepth;

    public final Object3D owner;
    public int vertexIndex;
    public IntArrayList indices = new IntArrayList();
    public String key;
    public Buffer positions, normals, uvs;
    public int cornerCount;

    public FixedSubObject(Object3D owner, int firstTriangle, int unused) {
        this.owner = owner;
        this.vertexIndex = firstTriangle;
    }

    /** Builds the position, normal and uv arrays of the triangles from the owner's mesh. */
    public void finish() {
        Mesh mesh = owner.mesh;
        PointBuffer uv = owner.vertices;
        cornerCount = indices.size * 3;
        float[] p = new float[cornerCount * 3], n = new float[cornerCount * 3], t = new float[cornerCount * 2];
        for (int i = 0; i < cornerCount; i++) {
            int corner = mesh.faces[indices.get(i / 3)][i % 3];
            int v = mesh.indices[corner];
            p[i * 3] = mesh.xs[v];
            p[i * 3 + 1] = mesh.ys[v];
            p[i * 3 + 2] = mesh.zs[v];
            n[i * 3] = mesh.us[v];
            n[i * 3 + 1] = mesh.vs[v];
            n[i * 3 + 2] = mesh.ws[v];
            t[i * 2] = uv.firstValues[corner];
            t[i * 2 + 1] = uv.secondValues[corner];
        }
        positions = toBuffer(p);
        normals = toBuffer(n);
        uvs = toBuffer(t);
    }

    /** GL_FIXED or GL_FLOAT. */
    public int type() {
        return GL10.GL_FIXED;
    }

    public Buffer toBuffer(float[] values) {
        IntBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        for (float value : values) {
            buffer.put((int) (value * 65536));
        }
        buffer.position(0);
        return buffer;
    }

    /**
     * Draws the triangles with the owner's model-view matrix, the ambient light, the owner's
     * additional colour and up to eight lights (rows of intensity, direction and colour).
     */
    public void render(int generation, GlRenderer renderer, float[] ambient, float[] colour, boolean toTexture,
                       Viewport viewport, float[][] lights, int mode) {
        GL10 gl = renderer.gl;
        float[] matrix = owner.modelView.fillArray(renderer.modelView);
        // The engine's camera looks along +z with y down; GL's looks along -z with y up.
        for (int row = 0; row < 4; row++) {
            matrix[row * 4 + 1] = -matrix[row * 4 + 1];
            matrix[row * 4 + 2] = -matrix[row * 4 + 2];
        }
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadMatrixf(matrix, 0);
        gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, ambient, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, colour, 0);
        for (int i = 0; i < 8; i++) {
            if (lights == null || lights[i][0] == -9999) {
                gl.glDisable(GL10.GL_LIGHT0 + i);
                continue;
            }
            float[] l = lights[i];
            gl.glEnable(GL10.GL_LIGHT0 + i);
            gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_POSITION, new float[]{l[1], l[2], l[3], 0}, 0);
            gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_DIFFUSE, new float[]{l[4] * l[0], l[5] * l[0], l[6] * l[0], 1}, 0);
        }
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, type(), 0, positions);
        gl.glNormalPointer(type(), 0, normals);
        gl.glTexCoordPointer(2, type(), 0, uvs);
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, cornerCount);
    }
}
