/*
 * Forwards positive request amounts to the worker's upstream, ignores zero and rejects negative
 * amounts with IllegalArgumentException.
 */
package unnamed;

public class ConcatMapProducer implements Producer {

    public final ConcatMapOnSubscribe.Worker source;

    public ConcatMapProducer(ConcatMapOnSubscribe mapTask, ConcatMapOnSubscribe.Worker source) {
        this.source = source;
    }

    @Override
    public void request(long n) {
        if (n > 0L) {
            source.upstream.request(n);
        } else if (n < 0L) {
            throw new IllegalArgumentException("n >= 0 required but it was " + n);
        }
    }
}
