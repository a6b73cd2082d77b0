/*
 * A sealed result with exactly two outcomes: Success holding the client secret, or Failure holding
 * the exception and an optional display message, both internal.
 */
package com.stripe.android

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@ExperimentalPaymentSheetDecouplingApi
sealed interface CreateIntentResult {
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @ExperimentalPaymentSheetDecouplingApi
    data class Success(val clientSecret: String) : CreateIntentResult

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @ExperimentalPaymentSheetDecouplingApi
    data class Failure(
        internal val cause: Exception,
        internal val displayMessage: String? = null
    ) : CreateIntentResult
}
