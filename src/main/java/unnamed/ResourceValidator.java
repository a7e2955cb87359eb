package unnamed;

public final class ResourceValidator implements Mapper {

    @Override
    public Object apply(Object input) {
        // The cast comes first, so a wrong input type fails before the state check.
        Observable.OnSubscribe source = (Observable.OnSubscribe) input;
        // Fails with a NullPointerException while no state is present
        if (ExecutorConfig.current.get() == null) {
            throw null;
        }
        return source;
    }

}
