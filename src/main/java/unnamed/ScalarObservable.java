package unnamed;

/**
 * A stream of one value: it emits the value when asked, then completes.
 */
public final class ScalarObservable<T> extends Observable<T> {
    public final T value;

    public ScalarObservable(final T value) {
        super(child -> {
            ScalarProducer<T> producer = new ScalarProducer<>(child);
            producer.item = value;
            producer.set(1);
            child.setProducer(producer);
        });
        this.value = value;
    }

    /**
     * The stream that the mapper makes of the value.
     */
    public <R> Observable<R> transform(final Mapper<? super T, ? extends Observable<? extends R>> mapper) {
        return Observable.wrap(child -> mapper.apply(value).subscribe(child));
    }
}
