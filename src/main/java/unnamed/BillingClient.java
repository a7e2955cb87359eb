package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Client for in-app purchases. Instances are created with {@link BillingClient.Builder}.
 */

public abstract class BillingClient {

    /**
     * Returns a {@link BillingClient.Builder} instance.
     *
     * @param context of the application.
     */
    @UiThread
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * A builder for {@link BillingClient} instances.
     */
    public static final class Builder {
        public final Context context;
        public ProductListener listener;
        public int versionMajor = 0;
        public int versionMinor = 0;

        /**
         * The constructor is private, so newBuilder is the only way to get a builder. The context
         * is fixed there, while the listener and version fields are assigned directly.
         */
        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Builds the client; a context and a listener are required.
         */
        @UiThread
        public BillingClient build() {
            // The context is checked before the listener, so when both are missing only the
            // context error is reported.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for"
                        + " purchases updates.");
            }
            // Every call creates a new client. The version fields stay 0 unless they are set on
            // the builder.
            return new BillingClient2(context, versionMajor, versionMinor, listener);
        }
    }

    /**
     * Returns whether the client is ready.
     *
     * @return True if this client is ready, false otherwise.
     */
    @UiThread
    public abstract boolean isReady();

    /**
     * Starts the client setup, reporting to {@code listener}.
     *
     * @param listener {@link PurchaseListener} to notify.
     */
    @UiThread
    public abstract void startConnection(@NonNull PurchaseListener listener);

    /**
     * Launches the billing flow for a purchase.
     *
     * @param activity is an active {@link Activity}.
     * @param params   parameters of the purchase being made.
     * @return a response code.
     */
    @UiThread
    public abstract int launchBillingFlow(Activity activity, RequestConfig params);

    /**
     * Queries details for the given item.
     *
     * @param id identifier of the queried item.
     */
    public abstract PurchaseItem.Builder querySkuDetails(String id);
}
