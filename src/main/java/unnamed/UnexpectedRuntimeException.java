package unnamed;

/*
 * Wraps an exception that was thrown by non-Glide code.
 */
public final class UnexpectedRuntimeException extends RuntimeException {
    /**
     * The message is fixed; the thrown cause stays available through getCause().
     */
    public UnexpectedRuntimeException(Throwable cause) {
        super("Unexpected exception thrown by non-Glide code", cause);
    }
}
