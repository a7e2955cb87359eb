/*
 * Copies an InputStream into a file through a 64 KB buffer borrowed from a pool. It returns true
 * only when all data was written and the file stream closed without error.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

public class StreamEncoder implements Encoder<InputStream> {
  private static final String TAG = "StreamEncoder";
  private static final int BUFFER_SIZE_BYTES = 64 * 1024;

  public final Storage byteArrayPool;

  public StreamEncoder(Storage byteArrayPool) {
    this.byteArrayPool = byteArrayPool;
  }

  @Override
  public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
    byte[] buffer = byteArrayPool.fetch(BUFFER_SIZE_BYTES, byte[].class);
    boolean success = false;
    OutputStream os = null;
    try {
      os = new FileOutputStream(file);
      int read;
      while ((read = data.read(buffer)) != -1) {
        os.write(buffer, 0 /*offset*/, read);
      }
      // Closing inside the try makes a failed close count as a failure; the second close in
      // finally then acts on an already closed stream.
      os.close();
      success = true;
    } catch (IOException e) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Failed to encode data onto the OutputStream", e);
      }
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          // Do nothing.
        }
      }
      // The buffer goes back to the pool on every path, failures included.
      byteArrayPool.put(buffer);
    }
    return success;
  }
}
