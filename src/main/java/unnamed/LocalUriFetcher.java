/*
 * Base fetcher that loads data for a Uri through a ContentResolver and leaves opening and closing
 * that data to subclasses. loadData opens the data synchronously and reports either the result or
 * a FileNotFoundException to the callback. cleanup later closes whatever was opened and swallows
 * close errors. Results are marked as local data, and cancel does nothing because loading finishes
 * inside loadData.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public abstract class LocalUriFetcher<T> implements DataFetcher<T> {

  public final Uri uri;
  public final ContentResolver contentResolver;
  public T data;

  public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
    this.contentResolver = contentResolver;
    this.uri = uri;
  }

  @Override
  public final void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
    try {
      // The result is kept so cleanup can close it; it stays null if opening failed.
      data = openData(uri, contentResolver);
      callback.onDataReady(data);
    } catch (FileNotFoundException e) {
      if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
        Log.d("LocalUriFetcher", "Failed to open Uri", e);
      }
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  @Override
  public void cancel() {
  }

  @NonNull
  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }

  public abstract T openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException;

  public abstract void closeData(T data) throws IOException;
}
