package unnamed;

import java.io.Serializable;

/**
 * Describes a 3D vector or a 3D point.
 */
public class Vector3 implements Serializable {
	public float x,y,z;

	// instantiated once while the class is initialised
	static {
		// Builds one Matrix4 during class initialisation, before ZERO and UP are created.
		new Matrix4();
	}
	public static final Vector3 ZERO = new Vector3(0,0,0);
	public static final Vector3 UP = new Vector3(0,1,0);
	
	/** Constructs a vector with the given components. @param x The x-component @param y The y-component @param z The z-component */
	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Constructs a vector with all components set to 0 */
	public Vector3() {
		x = 0;
		y = 0;
		z = 0;
	}

	/** Sets this vector to the given components @param x The x-component @param y The y-component @param z The z-component */
	public void set (float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Writes this vector scaled to unit length into {@code targetVector} (a new vector if null).
	 * A zero-length vector yields (0,0,0).
	 * @return the target vector */
	public Vector3 normalized(Vector3 targetVector){
		// targetVector may be this vector, because the new components are computed before set
		// writes them.
		if(targetVector == null){
			targetVector = new Vector3();
		}

		float len = (float) Math.sqrt(x * x + y * y + z * z);

		if (len != 0){
			float mul = 1f / len;
			targetVector.set(x * mul, y * mul, z * mul);
		}else{
			targetVector.set(0, 0, 0);
		}

		return targetVector;
	}

	@Override
	public boolean equals (Object o) {
		if (o instanceof Vector3) {
			Vector3 other = (Vector3)o;
			return (other.x == x && other.y == y && other.z == z);
		}
		return false;
	}

	@Override
	public int hashCode () {
		// Equal vectors get equal hashes, but the weighted sum is truncated, so distinct vectors
		// can collide. For example, (0,1,0) and (0,0,10) both give 10.
		return (int)(x * 100 + y * 10 + z);
	}

	@Override
	public String toString () {
		return "(" + x + "," + y + "," + z + ")";
	}
}
