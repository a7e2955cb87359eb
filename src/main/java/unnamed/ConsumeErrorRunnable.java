/*
 * Reports a failed purchase consumption: when run, it logs a warning with the response code, then
 * passes that code and the purchase token on to the listener.
 */
package unnamed;

import com.branobex.physicsapp.minigame.Shop;

public class ConsumeErrorRunnable implements Runnable {
    public final int responseCode;
    public final ControlHost listener;
    public final String token;

    public ConsumeErrorRunnable(GameHost billingResult, int i, ControlHost consumeResponseListener, String str) {
        this.responseCode = i;
        this.listener = consumeResponseListener;
        this.token = str;
    }

    @Override
    public void run() {
        // The listener is cast to Shop.ConsumeListener on the next line, so any other ControlHost
        // given at construction throws ClassCastException there.
        BillingUtils.logWarn("BillingClient", Helpers.newBuilder("Error consuming purchase with token. Response code: ").append(this.responseCode).toString());
        ((Shop.ConsumeListener) this.listener).onConsumeResponse(this.responseCode, this.token);
    }
}
