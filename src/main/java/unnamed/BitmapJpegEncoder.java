/*
 * Turns a Glide bitmap resource into a byte-array resource holding that bitmap compressed as JPEG
 * at quality 100. The whole image is buffered in memory.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

public class BitmapJpegEncoder implements BitmapBytesTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        Bitmap bitmap = toTranscode.get();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(format, quality, os);
        // Recycling comes only after compress has copied every pixel into the stream, because it
        // hands the source bitmap resource back to Glide.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
