/*
 * Swaps the parent's fixed-point arrays for float arrays. type reports GL_FLOAT to the pointer
 * calls in render, and toBuffer copies values unscaled into a direct, native-order buffer of 4
 * bytes each.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/** A FixedSubObject drawn from GL_FLOAT arrays, for objects too large for fixed point. */
public class FloatSubObject extends FixedSubObject {
    public FloatSubObject(Object3D owner, int firstTriangle, int unused) {
        super(owner, firstTriangle, unused);
    }

    @Override
    public int type() {
        return GL10.GL_FLOAT;
    }

    @Override
    public Buffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
