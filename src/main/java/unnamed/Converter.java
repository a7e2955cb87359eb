package unnamed;

import com.bumptech.glide.load.ResourceDecoder;

/**
 * Glide decoder registered in a ConverterRegistry bucket.
 */
public interface Converter<T, R> extends ResourceDecoder<T, R> {
}
