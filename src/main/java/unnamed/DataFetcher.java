package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface DataFetcher<T> {
    interface DataCallback<T> {
        void onDataReady(@Nullable T data);

        void onLoadFailed(@NonNull Exception e);
    }

    void cancel();

    void cleanup();

    @NonNull
    Class<T> getDataClass();

    @NonNull
    DataSource getDataSource();

    /**
     * The outcome arrives through the callback: onDataReady may pass null, while onLoadFailed
     * always gets a non-null exception.
     */
    void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback);
}
