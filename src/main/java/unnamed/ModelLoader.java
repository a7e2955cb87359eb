/*
 * Static helpers that read a stream or file into bytes or text, decode little-endian integers from
 * byte arrays, and build an Object3D from parsed model tables. readStream is the single reader:
 * readText calls it in text mode, and binary callers get an exact-length copy. Binary mode reads
 * into a shared static scratch buffer, so readStream is synchronized. createObject turns triangle
 * and material tables into triangles with texture ids, adds solid-colour textures to the
 * TextureManager as needed, names the object and then resizes its mesh arrays.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * This class provides some static methods, that can be used to
 * load 3D-Models from disk.
 */
@SuppressLint("DefaultLocale")
public final class ModelLoader {

    /**
     * readText sets both to null before every read; nothing else shown here writes them.
     */
    public static String lastText = "";
    public static String lastName = "";

    /**
     * Scratch array for binary reads, grown in place by readStream and kept for the next call.
     * After a read leaves it above 65536 bytes it is set to null, and the next call allocates a
     * fresh 8192-byte array.
     */
    public static byte[] buffer = new byte[8192];

    /**
     * Reads a text file from the given InputStream and returns the
     * contents as a String.
     */
    public static String readText(InputStream is) {
        lastName = null;
        lastText = null;
        String[] res = new String[1];
        // The one-element array selects text mode, so the text arrives in res[0] and the returned
        // bytes are ignored.
        readStream(null, null, is, res);

        String ret = "";
        // res[0] is still null when readStream failed, because its catch block returns before
        // out[0] is set; the caller then gets an empty string.
        if (res[0] != null) {
            ret = res[0];
            ret.length();
        } else {
            EngineLog.log("Couldn't load text-file!", 0);
        }
        return ret;
    }

    /**
     * Reads an unsigned short from two bytes in a byte array
     */
    public static int readUnsignedShort(byte[] b, int pos) {
        int low, high;

        // Little-endian: bytes 0x34, 0x12 give 0x1234 = 4660. Valid results are 0..65535, so -1
        // marks a position with fewer than two bytes left.
        if (pos + 1 < b.length) {
            low = (0x000000ff & b[pos++]);
            high = (0x000000ff & b[pos]);
            return (low + (high << 8));
        }

        return -1;
    }

    /**
     * Reads an signed integer from four bytes in a byte array
     */
    public static int readInt(byte[] b, int pos) {
        // Little-endian with a signed result: bytes 01 00 00 80 give 1 + 0x80000000 = -2147483647.
        // Bytes FF FF FF FF also read as -1, the same value returned when fewer than four bytes
        // remain.
        if (pos + 3 < b.length) {
            int by1 = 0x000000ff & b[pos++];
            int by2 = 0x000000ff & b[pos++];
            int by3 = 0x000000ff & b[pos++];
            int by4 = 0x000000ff & b[pos];
            return (by1 + (by2 << 8) + (by3 << 16) + (by4 << 24));
        }

        return -1;
    }

    /**
     * A given stream takes priority. Otherwise the file is opened relative to base, or as a local
     * path when base is null. With out == null it returns the bytes read; otherwise it stores the
     * text in out[0] and returns null. Any Throwable is logged and yields an empty array. The
     * stream is closed in every case, including one passed in by the caller.
     */
    public static synchronized byte[] readStream(URL base, String file, InputStream in,
                                                  String[] out) {
        int count, total = 0, index = 0;
        InputStream inputStream = in;

        if (buffer == null) {
            buffer = new byte[8192];
        }

        // buff is the working array. Growth replaces both buff and the static buffer, so the next
        // call starts with the larger array.
        byte[] buff = buffer;
        int buffLength = buff.length;
        int growBy = 8192;

        if (file == null) {
            file = "from InputStream";
        }

        try {
            EngineLog.log("Loading file " + file, 2);
            if (inputStream == null) {
                if (base == null) {
                    inputStream = new FileInputStream(new File(file));
                } else {
                    inputStream = new URL(base, file).openStream();
                }
            }

            if (out == null) {
                // Each read fills only the unused tail of the array. The loop stops when read
                // returns 0 or -1.
                while ((count = inputStream.read(buff, total, buffLength - total)) > 0) {
                    total += count;

                    // The array grows by 8192 bytes each time it fills. On the tenth growth the
                    // step becomes 81920: after nine growths the length is 81920, the tenth makes
                    // it 163840, and each later growth adds 81920 more.
                    if (total >= buffLength) {
                        index++;
                        if (index == 10) {
                            growBy *= 10;
                        }
                        buffLength += growBy;
                        byte[] cache = new byte[buffLength];
                        // buffLength - growBy is the old length, which equals total here, so every
                        // byte read so far is kept.
                        System.arraycopy(buff, 0, cache, 0, buffLength - growBy);
                        buff = cache;
                        buffer = cache;
                        EngineLog.log("Expanding buffers..." + buffLength + " bytes", 2);
                    }
                }
                EngineLog.log("File " + file + " loaded..." + total + " bytes", 2);
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                // Text mode never grows the array; each chunk of up to buffLength bytes is
                // appended to the ByteArrayOutputStream.
                do {
                    count = inputStream.read(buff, 0, buffLength);
                    if (count > 0) {
                        bytes.write(buff, 0, count);
                    }
                } while (count > 0);
                // Decoded once, with the platform default charset, so no character is split.
                out[0] = bytes.toString();
                EngineLog.log("Text file " + file + " loaded..." + bytes.size() + " bytes", 2);
            }
        } catch (Throwable e) {
            EngineLog.log("Couldn't read file " + file, 0);
            return new byte[0];
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                //ignore...
            }
        }

        // The local buff still refers to the array, so the copy below is unaffected when the
        // static reference is cleared.
        if (buffer != null && buffer.length > 65536) {
            buffer = null;
        }

        if (out != null) {
            return null;
        } else {
            // An exact-size copy is returned because buff is the shared scratch array, which later
            // calls overwrite.
            byte[] res = new byte[total];
            System.arraycopy(buff, 0, res, 0, total);

            return res;
        }
    }

    /**
     * Reads an unsigned short followed by an integer from a byte array
     * and puts both values into the given array.
     */
    public static void readShortPair(byte[] b, int pos, int[] out) {
        // Layout: a two-byte unsigned short at pos, then a four-byte int at pos + 2. Either value
        // can be -1 when it runs past the end, and out needs at least two slots.
        int v1 = readUnsignedShort(b, pos);
        int v2 = readInt(b, pos + 2);

        out[0] = v1;
        out[1] = v2;
    }

    /**
     * Creates an instance of class Object3D that contains the data of
     * a 3DS object.
     */
    public static Object3D createObject(String name, float[][] vertices,
                                        int[][] triangles, int numberOfTriangles, String[] materialNames, String[] textureNames,
                                        float[][] materialUV, String[] triangleMaterials, RGBColor[] materialColors, int[] vIndices,
                                        int numberOfMaterials) {

        // Vertex rows are x, y, z, u, v; triangles index vertices; triangleMaterials[i] names triangle i's
        // material.
        Object3D my = new Object3D(numberOfTriangles);
        TextureManager tm = TextureManager.getInstance();

        // Triangles with no material name, or a name that no entry in materialNames matches, keep
        // this dummy texture id.
        int tm_dummy = tm.getTextureId("--dummy--");

        // One-entry cache. A triangle whose material equals lastMaterial reuses the texture and UV
        // transform at lastTexIndex without searching. lastTexIndex is -1 until a match is
        // recorded.
        String lastMaterial = "**hurzigurzi**";
        int lastTexIndex = -1;
        // v starts at 100. Each matched material copies its vIndices entry into v, but an entry of
        // 1000, or a v already at -1, sets v to -1, where it stays. Example: entries 3 then 1000
        // give v = 3, then -1, and the object's vertexIndex is left alone. If nothing ever
        // matches, v stays 100 and is applied.
        int v = 100;
        for (int i = 0; i < numberOfTriangles; i++) {
            int p0 = triangles[i][0];
            int p1 = triangles[i][1];
            int p2 = triangles[i][2];

            float x1 = vertices[p0][0];
            float y1 = vertices[p0][1];
            float z1 = vertices[p0][2];
            float x2 = vertices[p1][0];
            float y2 = vertices[p1][1];
            float z2 = vertices[p1][2];
            float x3 = vertices[p2][0];
            float y3 = vertices[p2][1];
            float z3 = vertices[p2][2];

            float u1, v1, u2, v2, u3, v3;

            // A scale of 1 and an offset of 0 leave the vertex UVs unchanged when no textured
            // material matches.
            float xf = 1f;
            float yf = 1f;
            float uo = 0f;
            float vo = 0f;
            int ti = tm_dummy;

            if (triangleMaterials[i] != null) {
                if (triangleMaterials[i].equals(lastMaterial)) {
                    ti = tm.getTextureId(textureNames[lastTexIndex]);
                    xf = materialUV[lastTexIndex][0];
                    yf = materialUV[lastTexIndex][1];
                    uo = materialUV[lastTexIndex][2];
                    vo = materialUV[lastTexIndex][3];
                } else {
                    // Linear search; the first material whose name matches wins, and the break
                    // below ends the search.
                    for (int i0 = 0; i0 < numberOfMaterials; i0++) {
                        if (materialNames[i0] != null && materialNames[i0].equals(triangleMaterials[i])) {
                            int vv = vIndices[i0];
                            if (vv != 1000 && v != -1) {
                                v = vIndices[i0];
                            } else {
                                v = -1;
                            }
                            if (textureNames[i0] != null) {
                                lastMaterial = materialNames[i0];
                                ti = tm.getTextureId(textureNames[i0]);
                                // A materialUV row holds u scale, v scale, u offset and v offset,
                                // in that order.
                                xf = materialUV[i0][0];
                                yf = materialUV[i0][1];
                                uo = materialUV[i0][2];
                                vo = materialUV[i0][3];
                                lastTexIndex = i0;
                            } else {
                                RGBColor col = materialColors[i0];
                                // Untextured materials get a 16x16 solid texture keyed by their
                                // colour. Red 255, green 0, blue 0 gives the key
                                // "__3ds-Color:255/0/0" and pixel value 0xFF0000. The texture is
                                // added once and reused by later triangles of that colour.
                                String colors = "__3ds-Color:" + col.red + "/" + col.green + "/" + col.blue;
                                if (!tm.contains(colors)) {
                                    col = materialColors[i0];
                                    int[] colPix = new int[256];
                                    int cd = col.red << 16 | col.green << 8 | col.blue;
                                    for (int ij = 0; ij < 256; ij++) {
                                        colPix[ij] = cd;
                                    }
                                    Texture colT = new Texture(colPix, 16, 16, false);
                                    colT.repeat = true;
                                    tm.add(colors, colT);
                                    ti = tm.getTextureId(colors);
                                    // Storing the key as the texture name lets the cache path
                                    // above look the texture up by name on the next triangle of
                                    // this material.
                                    textureNames[i0] = colors;
                                    lastMaterial = materialNames[i0];
                                    lastTexIndex = i0;
                                } else {
                                    // This path does not update lastMaterial, so the next triangle
                                    // of the same colour-only material searches again.
                                    ti = tm.getTextureId(colors);
                                }

                            }
                            break;
                        }
                    }
                }
            }

            // Texture v is flipped: a vertex v of 0.25 with scale 1 and offset 0 becomes 0.75.
            u1 = vertices[p0][3] * xf + uo;
            v1 = 1 - (vertices[p0][4] * yf + vo);
            u2 = vertices[p1][3] * xf + uo;
            v2 = 1 - (vertices[p1][4] * yf + vo);
            u3 = vertices[p2][3] * xf + uo;
            v3 = 1 - (vertices[p2][4] * yf + vo);

            my.addTriangle(x1, y1, z1, u1, v1, x2, y2, z2, u2, v2, x3, y3, z3,
                    u3, v3, ti, 0, false, null);
        }

        // Build the object's name and apply it unless it is already taken in the world
        name += "_jPCT" + (my.serial - 2);
        // The name gets a suffix of serial minus 2, so "box" with serial 7 becomes "box_jPCT5". If
        // the object belongs to a world that already holds that name, the clash is logged and the
        // new name is not assigned.
        boolean separate = true;
        if (my.world != null) {
            int pos = 0;
            Object3D existing = null;
            while (true) {
                if (pos >= my.world.objects.size) {
                    existing = null;
                    break;
                } else if (my.world.objects.list[pos].name.equals(name)) {
                    existing = my.world.objects.list[pos];
                    break;
                }
                pos++;
            }
            if (existing != null) {
                EngineLog.log("Object with name '" + name + "' already exists!", 0);
                separate = false;
            }
        }

        if (separate) {
            my.name = name;
        }

        Mesh mesh = my.mesh;

        // The six per-vertex arrays are rebuilt at vertexBase plus padding, and the first
        // vertexBase entries are copied. Example: vertexBase 30 with dirtyStart 0 gives arrays of
        // 38.
        int numvert = mesh.vertexBase;
        // Index arrays are sized to vertexCount + 8, with room for a third as many faces plus one.
        // Example: vertexCount 30 gives 38 indices and 13 face rows.
        int numpoly = mesh.vertexCount + 8;

        // Eight extra vertex slots only when mesh.dirtyStart is 0.
        int padd = mesh.dirtyStart == 0 ? 8 : 0;

        // Increase the size of the data arrays in the mesh, if neccessary
        float[] fa = new float[numvert + padd];
        float[] fb = new float[numvert + padd];
        float[] fc = new float[numvert + padd];
        float[] fd = new float[numvert + padd];
        float[] fe = new float[numvert + padd];
        float[] ff = new float[numvert + padd];

        for (int i = 0; i < mesh.vertexBase; i++) {
            fa[i] = mesh.xs[i];
            fb[i] = mesh.ys[i];
            fc[i] = mesh.zs[i];

            fd[i] = mesh.us[i];
            fe[i] = mesh.vs[i];
            ff[i] = mesh.ws[i];
        }

        mesh.xs = fa;
        mesh.ys = fb;
        mesh.zs = fc;

        mesh.us = fd;
        mesh.vs = fe;
        mesh.ws = ff;

        // The index arrays are replaced only when the new size is below the current capacity,
        // which then drops to match.
        if (numpoly < mesh.capacity) {

            int fai = numpoly / 3 + 1;
            int[] iaa = new int[numpoly];
            int[][] iab = new int[fai][3];

            for (int i = 0; i < numpoly; i++) {
                iaa[i] = mesh.indices[i];
            }

            for (int i = 0; i < fai; i++) {
                // Face rows are shared by reference, not copied element by element.
                iab[i] = mesh.faces[i];
            }

            mesh.indices = iaa;
            mesh.faces = iab;

            mesh.capacity = numpoly;
        }

        // Any nonnegative v marks the object as UV-mapped.
        if (v != 1000 && v != -1) {
            my.vertexIndex = v;

            if (v >= 0) {
                my.uvMapped = true;
            } else {
                my.uvMapped = false;
            }
        }

        EngineLog.log("Object '" + my.name + "' created using " + my.mesh.faceCount + " polygons and "
                + my.mesh.vertexBase + " vertices.", 2);

        return my;
    }

}
