package com.caldara.bilingue.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-app billing client library the app was built against (neither that library
 * nor the store's billing service can be had here). No store can take payment here, so it answers
 * unpaid: initialize reports initialized and then the restored purchases (none), isPurchased is
 * false and purchase reports an error. The licence key is not checked, since no purchase can be
 * verified against it. Only a test's own call to {@link #setOwnedForTest} makes a product owned;
 * then purchase reports it as purchased and isPurchased answers true. Like the real client, it
 * reports to its listener on the main thread after the call returns.
 */
public class BillingClient {

    /** Receives what the billing client reports. */
    public interface BillingListener {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseRestored();

        void onPurchaseError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** Error code reported when no store can take the payment. */
    private static final int BILLING_UNAVAILABLE = 3;

    /** Products owned by a test's call; nothing else writes here. */
    private static final String OWNED_PREFS = "billing_stand_in_owned";

    private final Context context;
    private final BillingListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingClient(Context context, String licenseKey, BillingListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** For tests only: marks productId as owned by this app's user. */
    public static void setOwnedForTest(Context context, String productId) {
        context.getApplicationContext().getSharedPreferences(OWNED_PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(productId, true).apply();
    }

    public void initialize() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingInitialized();
                listener.onPurchaseRestored();
            }
        });
    }

    public boolean isPurchased(String productId) {
        return context.getSharedPreferences(OWNED_PREFS, Context.MODE_PRIVATE).getBoolean(productId, false);
    }

    /** An owned product is reported as purchased; anything else fails, as no store can be paid. */
    public void purchase(Activity activity, final String productId) {
        final boolean owned = isPurchased(productId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (owned) {
                    listener.onProductPurchased(productId, new PurchaseInfo());
                } else {
                    listener.onPurchaseError(BILLING_UNAVAILABLE,
                            new IllegalStateException("No store can take payment for " + productId));
                }
            }
        });
    }

    /** No purchase screen is ever started, so no result belongs to this client. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Drops any report not yet delivered. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
