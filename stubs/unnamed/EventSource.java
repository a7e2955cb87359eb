// Stand-in for Play Billing's product details as RequestConfig holds them (the billing library is
// not served); SkuItem is one.
package unnamed;

public class EventSource {
}
