package unnamed;

import java.io.Serializable;

/**
 * A 4x4 matrix, stored by rows, for row vectors: v' = v * M, with the translation in row 3. A new
 * matrix is the identity. row0..row3 and mat are the rows of m itself, so every write goes into m.
 */
public class Matrix4 implements Serializable {
    public static final float sinPi = (float) Math.sin(Math.PI);
    public static final float cosPi = (float) Math.cos(Math.PI);
    public static final float sinNegPi = (float) Math.sin(-Math.PI);
    public static final float cosNegPi = (float) Math.cos(-Math.PI);
    public static final float sinHalfPi = (float) Math.sin(Math.PI / 2);
    public static final float cosHalfPi = (float) Math.cos(Math.PI / 2);
    public static final float sinNegHalfPi = (float) Math.sin(-Math.PI / 2);
    public static final float cosNegHalfPi = (float) Math.cos(-Math.PI / 2);
    /** Turns the z-up axes of 3DS files into the engine's y-down axes: -90 degrees about x. */
    public static final float axisCos = cosNegHalfPi;
    public static final float axisSin = sinNegHalfPi;

    public final float[][] m = new float[4][4];
    public final float[][] mat = m;
    public final float[] row0 = m[0], row1 = m[1], row2 = m[2], row3 = m[3];
    /** The last angle of Object3D.rotateY and its sine and cosine. */
    public float angle, sin, cos = 1;

    public Matrix4() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                m[i][j] = i == j ? 1 : 0;
            }
        }
    }

    public void set(Matrix4 src) {
        for (int i = 0; i < 4; i++) {
            System.arraycopy(src.m[i], 0, m[i], 0, 4);
        }
    }

    public void setTo(Matrix4 src) {
        set(src);
    }

    public void copyTo(Matrix4 dst) {
        dst.set(this);
    }

    /** this = this * b. */
    public void multiply(Matrix4 b) {
        float[] r = new float[4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                r[j] = m[i][0] * b.m[0][j] + m[i][1] * b.m[1][j] + m[i][2] * b.m[2][j] + m[i][3] * b.m[3][j];
            }
            System.arraycopy(r, 0, m[i], 0, 4);
        }
    }

    public void translate(float x, float y, float z) {
        row3[0] += x;
        row3[1] += y;
        row3[2] += z;
    }

    /** Scales the rotation part. */
    public void scale(float f) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                m[i][j] *= f;
            }
        }
    }

    /** this = this * R, R turning by angle about axis in the sense of Object3D.rotateY. */
    public void rotate(Vector3 axis, float angle) {
        float len = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        float x = axis.x / len, y = axis.y / len, z = axis.z / len;
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle), t = 1 - c;
        Matrix4 r = new Matrix4();
        r.m[0][0] = t * x * x + c;
        r.m[0][1] = t * x * y + s * z;
        r.m[0][2] = t * x * z - s * y;
        r.m[1][0] = t * x * y - s * z;
        r.m[1][1] = t * y * y + c;
        r.m[1][2] = t * y * z + s * x;
        r.m[2][0] = t * x * z + s * y;
        r.m[2][1] = t * y * z - s * x;
        r.m[2][2] = t * z * z + c;
        multiply(r);
    }

    /** Makes rows 0 to 2 orthonormal again, keeping the direction of row 2. */
    public void orthogonalize() {
        normalize(row2);
        cross(row1, row2, row0);
        normalize(row0);
        cross(row2, row0, row1);
    }

    public void transpose() {
        for (int i = 0; i < 4; i++) {
            for (int j = i + 1; j < 4; j++) {
                float v = m[i][j];
                m[i][j] = m[j][i];
                m[j][i] = v;
            }
        }
    }

    /** Writes the inverse of this rotation, its transpose, into the rotation part of dst. */
    public void multiplyInto(Matrix4 dst) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                dst.m[i][j] = m[j][i];
            }
        }
    }

    /** dst = inverse of this, for an affine matrix. */
    public void invertTo(Matrix4 dst) {
        float[][] a = m;
        float det = a[0][0] * (a[1][1] * a[2][2] - a[1][2] * a[2][1])
                - a[0][1] * (a[1][0] * a[2][2] - a[1][2] * a[2][0])
                + a[0][2] * (a[1][0] * a[2][1] - a[1][1] * a[2][0]);
        float[][] r = new float[4][4];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                int i1 = (j + 1) % 3, i2 = (j + 2) % 3, j1 = (i + 1) % 3, j2 = (i + 2) % 3;
                r[i][j] = (a[i1][j1] * a[i2][j2] - a[i1][j2] * a[i2][j1]) / det;
            }
        }
        for (int j = 0; j < 3; j++) {
            r[3][j] = -(a[3][0] * r[0][j] + a[3][1] * r[1][j] + a[3][2] * r[2][j]);
        }
        r[3][3] = 1;
        for (int i = 0; i < 4; i++) {
            System.arraycopy(r[i], 0, dst.m[i], 0, 4);
        }
    }

    /** The 16 values row by row, which is the column-major order that glLoadMatrixf reads. */
    public float[] fillArray(float[] dst) {
        if (dst == null || dst.length < 16) {
            dst = new float[16];
        }
        for (int i = 0; i < 4; i++) {
            System.arraycopy(m[i], 0, dst, i * 4, 4);
        }
        return dst;
    }

    private static void normalize(float[] v) {
        float len = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (len != 0) {
            v[0] /= len;
            v[1] /= len;
            v[2] /= len;
        }
    }

    private static void cross(float[] a, float[] b, float[] out) {
        float x = a[1] * b[2] - a[2] * b[1];
        float y = a[2] * b[0] - a[0] * b[2];
        float z = a[0] * b[1] - a[1] * b[0];
        out[0] = x;
        out[1] = y;
        out[2] = z;
    }
}
