/*
 * Describes a named option with a default value and an Updater that writes the option's key bytes
 * and value into a MessageDigest. Two options are equal exactly when their keys are equal.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import com.bumptech.glide.util.Preconditions;

public final class Option<T> {
    /**
     * Shared updater that leaves the digest unchanged.
     */
    public static final Updater<Object> NO_OP_UPDATER = new Updater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value,
                                  @NonNull MessageDigest messageDigest) {
            // Do nothing.
        }
    };
    public final String key;
    public final T defaultValue;
    public final Updater<T> updater;
    public volatile byte[] cacheKeyBytes;

    public Option(@NonNull String key, @Nullable T defaultValue, @NonNull Updater<T> updater) {
        // TextUtils.isEmpty is true for null as well, so both null and "" are rejected.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }

        this.key = key;
        this.defaultValue = defaultValue;
        Preconditions.checkNotNull(updater, "Argument must not be null");
        this.updater = updater;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> Option<T> of(@NonNull String key, @NonNull T defaultValue) {
        // The unchecked cast holds because the no-op updater never touches the value.
        return new Option<>(key, defaultValue, (Updater<T>) NO_OP_UPDATER);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // Only the key is compared, so options with the same key but different defaults are
            // equal.
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + key + '\'' +
                '}';
    }

    public interface Updater<T> {
        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
