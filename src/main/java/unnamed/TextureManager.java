/*
 * Keeps textures in a growable array indexed by id, with a name-to-id map beside it. Ids are
 * handed out in the order textures are added, so the map's size is always the next free slot.
 * getInstance lazily builds one shared manager, whose constructor registers the white default
 * texture first so that it gets id 0.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/** All textures by name and by id; id 0 is "--dummy--", a white texture. */
public class TextureManager {
    private static TextureManager instance;

    public TextureData[] textures = new TextureData[8];
    /**
     * A 2×2 texture whose four pixels are all 0xFFFFFF.
     */
    public Texture defaultTexture = new Texture(new int[]{0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF}, 2, 2, false);
    private final HashMap<String, Integer> ids = new HashMap<>();

    public TextureManager() {
        add("--dummy--", defaultTexture);
    }

    public static synchronized TextureManager getInstance() {
        if (instance == null) {
            instance = new TextureManager();
        }
        return instance;
    }

    public boolean contains(String name) {
        return ids.containsKey(name);
    }

    public void add(String name, Texture texture) {
        // The array doubles when it is full: the ninth add grows it from 8 to 16 slots.
        if (ids.size() == textures.length) {
            textures = Arrays.copyOf(textures, textures.length * 2);
        }
        textures[ids.size()] = texture;
        // The texture is stored before the put, so size() is still the old count and the id equals
        // the slot just written. For example, the first add after the dummy writes slot 1 and maps
        // the name to 1.
        ids.put(name, ids.size());
    }

    /** The id of the named texture, or -1. */
    public int getTextureId(String name) {
        Integer id = ids.get(name);
        return id == null ? -1 : id;
    }

    public Texture getTexture(int id) {
        // A -1 from getTextureId is not handled here and would throw
        // ArrayIndexOutOfBoundsException.
        return (Texture) textures[id];
    }
}
