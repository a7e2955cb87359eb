package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The draw list of a frame: entries 0..lastIndex, each an object with its sort key, its layer and
 * the first triangle of that layer.
 */
public class RenderCache implements Serializable {
    public int lastIndex = -1;
    public int entryCount;
    public int capacity;
    public Object3D[] entries;
    public int[] textureIds;
    public int[] layerOffsets;
    public float[] keys;
    public long renderId;
    /** Objects whose data changed since the last flush. */
    public ArrayList<Object3D> changed = new ArrayList<>();

    public RenderCache(int capacity) {
        this.capacity = capacity;
        entries = new Object3D[capacity];
        textureIds = new int[capacity];
        layerOffsets = new int[capacity];
        keys = new float[capacity];
    }

    public void add(Object3D obj, float key, int layer, FixedSubObject sub) {
        if (lastIndex + 1 == capacity) {
            capacity *= 2;
            entries = Arrays.copyOf(entries, capacity);
            textureIds = Arrays.copyOf(textureIds, capacity);
            layerOffsets = Arrays.copyOf(layerOffsets, capacity);
            keys = Arrays.copyOf(keys, capacity);
        }
        lastIndex++;
        entries[lastIndex] = obj;
        keys[lastIndex] = key;
        layerOffsets[lastIndex] = layer;
        textureIds[lastIndex] = sub.vertexIndex;
        entryCount = lastIndex + 1;
    }

    public void add(Object3D obj) {
        if (!changed.contains(obj)) {
            changed.add(obj);
        }
    }

    public void flush() {
        changed.clear();
    }

    /**
     * Orders entries from..to by key, highest first: opaque objects (keys from 10000 on) before
     * transparent ones, and those far to near.
     */
    public void clearRange(int from, int to) {
        for (int i = from + 1; i <= to; i++) {
            Object3D obj = entries[i];
            float key = keys[i];
            int texture = textureIds[i], layer = layerOffsets[i];
            int j = i - 1;
            for (; j >= from && keys[j] < key; j--) {
                entries[j + 1] = entries[j];
                keys[j + 1] = keys[j];
                textureIds[j + 1] = textureIds[j];
                layerOffsets[j + 1] = layerOffsets[j];
            }
            entries[j + 1] = obj;
            keys[j + 1] = key;
            textureIds[j + 1] = texture;
            layerOffsets[j + 1] = layer;
        }
    }
}
