package unnamed;

import java.io.Serializable;

/**
 * Buffers coordinates and appends them to the associated mesh.
 */

public final class PointBuffer implements Serializable {

    /**
     * Associated mesh.
     */
    public Mesh m;

    /**
     * Maximal size for buffers.
     */
    public int capacity;

    /**
     * Buffer.
     */
    public float[] firstValues;

    /**
     * Buffer.
     */
    public float[] secondValues;

    /**
     * Rows.
     */
    public float[][] rows;

    /**
     * Rows.
     */
    public float[][] secondRows;

    public float[] temp;

    /**
     * Per-position arrays, dropped once the object is compiled.
     */
    public float[] xCoords, yCoords, zCoords, normals, colors;

    /**
     * Both buffers get exactly capacity slots. The row arrays are allocated only on demand.
     */
    public PointBuffer(final int capacity, final Mesh m) {
        this.m = m;
        this.capacity = capacity;
        this.firstValues = new float[capacity];
        this.secondValues = new float[capacity];
    }


    /**
     * Allocates storage for iteration on rows values.
     */

    public void allocateRows() {
        // Allocates only once, and later calls keep the existing rows.
        if (rows == null) {
            rows = new float[1][this.capacity];
            secondRows = new float[1][this.capacity];
        }
    }


    /**
     * Returns the last index of the mesh holding the given coordinates, or -1.
     */

    public int indexOf(final float x, final float y, final float z) {
        // Scans from newest to oldest so the last match is found. Equality is exact, so -0.0f
        // matches 0.0f and NaN never matches.
        int indx = m.vertexBase - 1;
        final float _i[] = m.xs;
        final float _j[] = m.ys;
        final float _k[] = m.zs;
        while (indx >= 0) {
            if (((_i[indx]) == x) && ((_j[indx]) == y) && ((_k[indx]) == z)) {
                return indx;
            }
            indx--;
        }
        return -1;
    }



    /**
     * Appends the coordinates to the mesh and returns their index.
     */
    
    public int append (float x, float y, float z) {
	// The caller must ensure m.i, m.j and m.k have room at index facesSize.
	int pos = m.vertexBase;
	m.xs[pos] = x;
	m.ys[pos] = y;
	m.zs[pos] = z;
	m.vertexBase = pos + 1;
	return pos;
    }
  

}
