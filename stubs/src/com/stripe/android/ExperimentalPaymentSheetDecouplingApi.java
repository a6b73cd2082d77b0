package com.stripe.android;

/** Stand-in for the Stripe Android SDK's opt-in marker for deferred-intent APIs (SDK not available here). */
public @interface ExperimentalPaymentSheetDecouplingApi {
}
