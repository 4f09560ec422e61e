// Stand-in for the TapTap DLC billing: nothing is bought here. A purchase is refused and a query
// answers "not owned", unless a test itself marks a product bought with setPurchased.
package com.taptap.pay.sdk.library;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TapLicenseHelper {
    public static final int DLC_PURCHASED = 1;
    public static final int DLC_NOT_PURCHASED = 0;
    public static final int QUERY_OK = 0;
    private static final Set<String> purchased = new HashSet<>();
    private static DLCManager.InventoryCallback callback;

    /** For tests only: marks a product as bought. */
    public static void setPurchased(String productId) {
        purchased.add(productId);
    }

    public static void setDLCCallback(DLCManager.InventoryCallback inventoryCallback) {
        callback = inventoryCallback;
    }

    public static void purchaseDLC(Activity activity, String productId) {
        callback.onOrderCallBack(productId, purchased.contains(productId) ? DLC_PURCHASED : DLC_NOT_PURCHASED);
    }

    public static void queryDLC(Activity activity, String[] productIds) {
        HashMap<String, Integer> result = new HashMap<>();
        for (String id : productIds) {
            result.put(id, purchased.contains(id) ? DLC_PURCHASED : DLC_NOT_PURCHASED);
        }
        callback.onQueryCallBack(QUERY_OK, result);
    }
}
