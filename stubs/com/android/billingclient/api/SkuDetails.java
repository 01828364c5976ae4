// Stand-in for the Play Billing Library 1.x product details (see BillingClient); the app only names
// the type.
package com.android.billingclient.api;

public class SkuDetails {
}
