/* Stand-in for the in-app billing library, which is not rebuilt: there is no store here, so it always answers unpaid. */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingProcessor {
    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** Nothing is ever bought here. */
    public boolean isPurchased(String productId) {
        return false;
    }

    /** No purchase flow starts: the handler hears that billing is unavailable. */
    public boolean purchase(Activity activity, String productId) {
        handler.onBillingError(Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return false;
    }

    /** No result here ever belongs to a purchase flow. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
