package com.cynenix.mrshop.utils

import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.TimeOutListener

/** A countdown that tells its owner when it runs out, and stops when the owner is destroyed. */
class LifecycleAwareTimer(millisInFuture: Long, countDownInterval: Long, private val owner: TimeOutListener) :
    CountDownTimer(millisInFuture, countDownInterval), DefaultLifecycleObserver {

    init {
        (owner as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        owner.onTimeOut()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancel()
    }
}
