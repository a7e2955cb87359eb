/*
 * Glide header parser that reports only EXIF orientation, read through AndroidX ExifInterface, and
 * never identifies an image type, answering UNKNOWN for both stream and buffer input. The buffer
 * variant wraps the buffer as a stream and goes through the stream path, so both share the same
 * default and zero handling.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

@RequiresApi(27)
public final class ExifOrientationParser implements ImageHeaderParser {
    @NonNull
    @Override
    public ImageType getType(@NonNull InputStream is) {
        return ImageType.UNKNOWN;
    }

    @NonNull
    @Override
    public ImageType getType(@NonNull ByteBuffer buffer) {
        return ImageType.UNKNOWN;
    }

    @Override
    public int getOrientation(@NonNull InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        ExifInterface exif = new ExifInterface(is);
        // A missing tag defaults to 1, the EXIF value for normal orientation, while a stored 0 is
        // reported as UNKNOWN_ORIENTATION.
        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        return exifOrientation == 0 ? UNKNOWN_ORIENTATION : exifOrientation;
    }

    @Override
    public int getOrientation(@NonNull ByteBuffer byteBuffer, @NonNull ArrayPool byteArrayPool) throws IOException {
        return getOrientation(ByteBufferUtil.toStream(byteBuffer), byteArrayPool);
    }
}
