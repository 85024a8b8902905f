package com.caldara.bilingue.common;

/**
 * Stand-in for the purchase details of the in-app billing library the app was built against
 * (that library and the store's billing service can't be had here). BillingClient hands one to
 * BillingListener.onProductPurchased for a product it owns.
 */
public class PurchaseInfo {
}
