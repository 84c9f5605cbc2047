package onestore.billing;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ONE store's in-app billing SDK, which can't be had here: a plain client with only
 * what DHPlatform2onestore calls, not the SDK's own interface. Product details are made from the
 * product ids asked for. A purchase is never paid here: it answers RESULT_USER_CANCELED (nothing
 * was charged) unless a checkout has been put in {@link #checkout}, which only test code does.
 */
public class OneStoreBilling {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    /** Decides whether a purchase is paid; null (the default): nothing is ever paid. */
    public interface Checkout {
        boolean pays(String packageName, String productId, String payload);
    }

    public static Checkout checkout;

    /** The answer of one purchase: the code and, when paid, the purchase JSON and its signature. */
    public interface PurchaseListener {
        void onPurchased(int code, String purchaseData, String signature);
    }

    private final String packageName;

    public OneStoreBilling(Context context) {
        packageName = context.getPackageName();
    }

    /** The details of each product asked for, in the order asked. */
    public JSONArray productDetails(List<String> productIds) {
        JSONArray details = new JSONArray();
        for (String id : productIds) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("productId", id);
            item.put("type", "inapp");
            item.put("title", id);
            item.put("description", id + " (" + packageName + ")");
            details.put(new JSONObject(item));
        }
        return details;
    }

    /** The checkout of one product, with the developer payload kept in the purchase. */
    public void purchase(String productId, String payload, PurchaseListener listener) {
        if (checkout == null || !checkout.pays(packageName, productId, payload)) {
            listener.onPurchased(RESULT_USER_CANCELED, null, null);
            return;
        }
        long now = System.currentTimeMillis();
        Map<String, Object> purchase = new LinkedHashMap<>();
        purchase.put("orderId", "ONESTORE." + Long.toHexString(now));
        purchase.put("packageName", packageName);
        purchase.put("productId", productId);
        purchase.put("purchaseTime", now);
        purchase.put("developerPayload", payload == null ? "" : payload);
        String json = new JSONObject(purchase).toString();
        listener.onPurchased(RESULT_OK, json, Integer.toHexString(json.hashCode()));
    }
}
