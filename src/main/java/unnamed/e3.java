package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface e3 {
    String c(Bitmap input3);

    @Nullable
    Bitmap a();

    /**
     * May return null, so callers must handle a missing bitmap.
     */
    @Nullable
    Bitmap a(int context, int imgId, Bitmap.Config category2);

    String b(int asciiCode, int tabSize, Bitmap.Config read);

    int b(Bitmap decodedBitmap);

    void a(Bitmap b);
}
