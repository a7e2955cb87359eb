// Stand-in for Play Billing's product details (the billing library is not served).
package unnamed;

import org.json.JSONObject;

public class s {
    public JSONObject b;
}
