package unnamed;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Glide transcoder from one resource type to another, e.g. a bitmap to its encoded bytes.
 */
public interface BitmapBytesTranscoder<Z, R> extends ResourceTranscoder<Z, R> {
}
