package unnamed;

/**
 * The default RxPlugins hook at subscription: keeps the stream's source unchanged.
 */
public final class DefaultOperatorHook implements BiMapper<RequestBuilder, RequestBuilder.Subscriber, RequestBuilder.Subscriber> {
    @Override
    public RequestBuilder.Subscriber apply(RequestBuilder builder, RequestBuilder.Subscriber source) {
        return source;
    }
}
