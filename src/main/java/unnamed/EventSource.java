package unnamed;

/**
 * The item details that a RequestConfig carries.
 */
public class EventSource {
}
