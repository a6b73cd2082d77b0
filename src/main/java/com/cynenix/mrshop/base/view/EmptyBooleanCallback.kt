/*
 * Response callback that ignores its Boolean result, for calls whose outcome is unused.
 */
package com.cynenix.mrshop.base.view

import unnamed.ResponseCallback

class EmptyBooleanCallback: ResponseCallback<Boolean> {
    override fun onResult(result: Boolean?) { }
}
