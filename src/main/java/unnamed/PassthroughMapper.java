package unnamed;

public final class PassthroughMapper implements Mapper {

    @Override
    public Object apply(Object o) {
        // Returns the input unchanged. Anything other than an Action fails with ClassCastException
        // before the executor check.
        Action inputEvent = (Action) o;
        // fails when no executor is configured
        if (ExecutorConfig.settings.getExecutor() == null) {
            throw new NullPointerException();
        }
        return inputEvent;
    }
}
