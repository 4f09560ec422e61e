// Stand-in for the TapTap DLC billing's callback holder.
package com.taptap.pay.sdk.library;

import java.util.HashMap;

public class DLCManager {
    public interface InventoryCallback {
        boolean onQueryCallBack(int code, HashMap<String, Integer> map);

        void onOrderCallBack(String productId, int code);
    }
}
