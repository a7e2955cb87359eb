// Stand-in for Play Billing's BillingClient under the short name Shop uses (the billing library is
// not served). The client that build() makes is f.
package unnamed;

import android.app.Activity;
import android.content.Context;

public abstract class c {
    public static b a(Context context) {
        return new b(context);
    }

    public static final class b {
        public final Context context;
        public r d;

        b(Context context) {
            this.context = context;
        }

        public c a() {
            return new f(context, d);
        }
    }

    /** Whether the client is connected. */
    public abstract boolean a();

    /** Connects, then reports to the listener. */
    public abstract void a(n listener);

    /** Starts a purchase; the outcome goes to the builder's listener. */
    public abstract int a(Activity activity, o params);

    /** The purchases owned of a type. */
    public abstract q.Result a(String skuType);
}
