// Stand-in for the Google Play store's billing: answers unpaid; only a test's own call sets paid.
package com.altero.pugpigbolt.net;

import android.app.Activity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Google Play store, whose billing library is not part of this build. It knows
 * no prices and sells nothing: every product answers unpaid. Only a test's own call to setPaid
 * marks a product as bought, and setPrice gives a product a price to show.
 */
public final class StoreBilling {

    private static final Map<String, String> prices = new ConcurrentHashMap<>();
    private static final Set<String> owned = ConcurrentHashMap.newKeySet();

    private StoreBilling() {
    }

    /** For tests only: marks the product as bought. */
    public static void setPaid(String productId) {
        owned.add(productId);
    }

    /** For tests only: the localised price the store shows for the product. */
    public static void setPrice(String productId, String price) {
        prices.put(productId, price);
    }

    /** The localised price of the product, or null when the store offers none. */
    static String price(String productId) {
        return prices.get(productId);
    }

    /** The products the user has bought. */
    static Set<String> purchases() {
        return new HashSet<>(owned);
    }

    /**
     * Runs the store's purchase flow and answers the order id, or null when nothing was bought.
     * The stand-in takes no payment, so only a product already marked paid has an order.
     */
    static String purchase(Activity activity, String productId) {
        return owned.contains(productId) ? "order-" + productId : null;
    }
}
