package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface DataFetcher<T> {
    interface DataCallback<T> {
        void onDataReady(@Nullable T context);

        void onLoadFailed(@NonNull Exception imageView);
    }

    void cancel();

    void cleanup();

    @NonNull
    Class<T> getDataClass();

    @NonNull
    DataSource getDataSource();

    /**
     * The outcome arrives through dataCallback: onDataReady may pass null, while onLoadFailed
     * always gets a non-null exception.
     */
    void loadData( @NonNull Priority t, @NonNull DataCallback<? super T> dataCallback2);
}
