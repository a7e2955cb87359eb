/*
 * Runnable that, when run, passes result code -3 and the stored message to the host through the
 * shop's billing callback.
 */
package unnamed;

import com.branobex.physicsapp.minigame.Shop;

public class ShopCommand implements Runnable {

    public final ControlHost listener;
      public final String message;

        public ShopCommand(BillingClient2 billingclient, ControlHost host, String s) {
            listener = host;
            message = s;
        }

        @Override
        public void run() {
            ((Shop.BillingCallback) listener).onResult(-3, message);
        }
    }
