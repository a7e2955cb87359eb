// Stand-in for Play Billing's consume listener as ShopCommand and ConsumeErrorRunnable hold it
// (the billing library is not served); Shop's listener interfaces are ones.
package unnamed;

public interface ControlHost {
}
