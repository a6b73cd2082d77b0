package com.cynenix.mrshop.base.view

import unnamed.ApiError
import unnamed.ResultCallback
import unnamed.Unit2

/**
 * Ignores both results and errors, so failures pass silently.
 */
class EmptyResultCallback: ResultCallback<Unit2> {
    override fun onResult(value: Unit2) {}

    override fun onError(error: ApiError) {}
}
