package unnamed;

/**
 * A stream of one value: it emits the value when asked, then completes.
 */
public final class CombinedTask<T> extends RequestBuilder<T> {
    public final T value;

    public CombinedTask(final T value) {
        super(child -> {
            ScalarSubscription<T> producer = new ScalarSubscription<>(child);
            producer.item = value;
            producer.set(1);
            child.setProducer(producer);
        });
        this.value = value;
    }

    /**
     * The stream that the mapper makes of the value.
     */
    public <R> RequestBuilder<R> transform(final Mapper<? super T, ? extends RequestBuilder<? extends R>> mapper) {
        return RequestBuilder.wrap(child -> mapper.apply(value).subscribe(child));
    }
}
