/*
 * Result callback that ignores both success and ApiError, for fire-and-forget calls.
 */
package com.cynenix.mrshop.base.view

import unnamed.ApiError
import unnamed.ResultCallback

class EmptyResultCallback: ResultCallback<Unit> {
    override fun onResult(value: Unit) {}

    override fun onError(error: ApiError) {}
}
