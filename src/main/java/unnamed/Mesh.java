package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * The geometry of an Object3D: positions xs/ys/zs with their normals us/vs/ws (vertexBase of
 * them), corner slots that point at positions (indices, vertexCount of them) and triangles of
 * three corner slots (faces, faceCount of them).
 */
public class Mesh implements Serializable {
    public float[] xs, ys, zs, us, vs, ws;
    public int[] indices;
    public int[][] faces;
    public int faceCount, vertexCount, vertexBase, capacity;
    /** First and last position of the bounding box corners, 0 while there are none. */
    public int dirtyStart, dirtyEnd;
    public boolean computed;
    public Object material;
    public List<Clip> clips;
    public float[] cachedX, cachedY, cachedZ;

    public Mesh(int capacity) {
        this.capacity = capacity;
        xs = new float[capacity];
        ys = new float[capacity];
        zs = new float[capacity];
        us = new float[capacity];
        vs = new float[capacity];
        ws = new float[capacity];
        indices = new int[capacity];
        faces = new int[capacity / 3 + 1][3];
    }

    private int positionCount() {
        return dirtyStart == 0 ? vertexBase : dirtyStart;
    }

    /** minX, maxX, minY, maxY, minZ, maxZ of the positions, the box corners left out. */
    public float[] getBounds() {
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < positionCount(); i++) {
            b[0] = Math.min(b[0], xs[i]);
            b[1] = Math.max(b[1], xs[i]);
            b[2] = Math.min(b[2], ys[i]);
            b[3] = Math.max(b[3], ys[i]);
            b[4] = Math.min(b[4], zs[i]);
            b[5] = Math.max(b[5], zs[i]);
        }
        return b;
    }

    /** Each position's normal is the normalised sum of the normals of its triangles. */
    public void computeNormals() {
        for (int i = 0; i < positionCount(); i++) {
            us[i] = vs[i] = ws[i] = 0;
        }
        for (int f = 0; f < faceCount; f++) {
            int a = indices[faces[f][0]], b = indices[faces[f][1]], c = indices[faces[f][2]];
            float x1 = xs[b] - xs[a], y1 = ys[b] - ys[a], z1 = zs[b] - zs[a];
            float x2 = xs[c] - xs[a], y2 = ys[c] - ys[a], z2 = zs[c] - zs[a];
            float nx = y1 * z2 - z1 * y2, ny = z1 * x2 - x1 * z2, nz = x1 * y2 - y1 * x2;
            for (int p : new int[]{a, b, c}) {
                us[p] += nx;
                vs[p] += ny;
                ws[p] += nz;
            }
        }
        for (int i = 0; i < positionCount(); i++) {
            float len = (float) Math.sqrt(us[i] * us[i] + vs[i] * vs[i] + ws[i] * ws[i]);
            if (len != 0) {
                us[i] /= len;
                vs[i] /= len;
                ws[i] /= len;
            }
        }
    }
}
