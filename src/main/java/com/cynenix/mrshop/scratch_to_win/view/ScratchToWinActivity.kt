/*
 * Runs a timed scratch card screen. onCreate sets up the layout, the countdown clock and the
 * scratch controller. The controller's init callback then loads the prize image, the prize image's
 * success loads the cover image, and the cover's success starts scratching. Scratch progress marks
 * the card completed once past 40 percent. The view model drives the clock through onTimerTick and
 * is told when time runs out.
 */
package com.cynenix.mrshop.scratch_to_win.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.asp.fliptimerviewlibrary.CountDownClock
import com.bumptech.glide.Glide
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.ActivityScratchToWinBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener as ImageLoadListener
import com.bumptech.glide.request.target.Target as ImageTarget
import com.bumptech.glide.load.engine.GlideException as LoadError
import unnamed.ScratchToWinViewModel
import com.jackpocket.scratchoff.ScratchoffController

class ScratchToWinActivity: BaseActivity(), ScratchoffController.Listener, ScratchToWinViewModel.Callback {

    private var binding: ActivityScratchToWinBinding? = null
    private var viewModel: ScratchToWinViewModel? = null
    private var scratchoffController: ScratchoffController? = null
    private var timerProgramCountdown: CountDownClock? = null
    /**
     * Latches after the first progress report over 40 percent, so onScratchCompleted reaches the
     * view model once even as more progress events arrive.
     */
    private var isCompleted: Boolean = false

    /**
     * Reached only from the cover image's onResourceReady, so the behind view is attached and
     * scratching begins only after both images have loaded.
     */
    private fun startScratchOff() {
        scratchoffController?.setBehindView(findViewById(R.id.scratch_view_behind))
        scratchoffController?.start()
    }

    private fun initCountdownTimer() {
        timerProgramCountdown = findViewById(R.id.timerProgramCountdown)
        timerProgramCountdown?.setCountdownListener(object : CountDownClock.CountdownCallBack{
            override fun countdownAboutToFinish() {}

            // The clock is reset before the view model hears onTimeUp.
            override fun countdownFinished() {
                timerProgramCountdown?.resetCountdownTimer()
                viewModel?.onTimeUp()
            }
        })
    }

    private fun initScratchController() {
        // This activity serves as both the init listener and the threshold listener. The threshold
        // of 25 feeds onScratchThresholdReached, which is empty, so completion is decided in
        // onScratchPercentChanged instead.
        scratchoffController = ScratchoffController.create(this, R.id.scratch_view)
            .setInitListener(this)
            .setThresholdListener(this, 25)
    }

    // The scratch cover is ready: scratching can start
    private fun loadScratchImage() {
        Glide.with(this)
            .load(viewModel?.scratchImageUrl())
            .listener(object : ImageLoadListener<Drawable?>{
                // Returning false leaves failure handling to Glide. Scratching then never starts,
                // because startScratchOff is reached only through onResourceReady.
                override fun onLoadFailed(
                    e: LoadError?,
                    model: Any?,
                    target: ImageTarget<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: ImageTarget<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    startScratchOff()
                    // Returning false lets Glide still place the drawable into scratchImage after
                    // scratching is started.
                    return false
                }

            })
            .into(binding!!.scratchImage)
    }

    // The prize image is loaded first, then the scratch cover on top of it
    private fun loadPrizeImage() {
        Glide.with(this)
            .load(viewModel?.prizeImageUrl())
            .listener(object : ImageLoadListener<Drawable?>{
                // If the prize image fails, the cover image is never requested, so the card never
                // becomes scratchable.
                override fun onLoadFailed(
                    e: LoadError?,
                    model: Any?,
                    target: ImageTarget<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: ImageTarget<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Chains the cover load off the prize load, so the cover cannot finish before
                    // the prize is ready.
                    loadScratchImage()
                    return false
                }

            })
            .into(binding!!.prizeImage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil
            .setContentView(this, R.layout.activity_scratch_to_win)
        setToolbar(binding!!.toolbar)
        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)
        initCountdownTimer()

        // Passing this as the Callback is how onTimerTick and onError arrive here.
        viewModel = ScratchToWinViewModel(this, this)
        binding!!.viewModel = viewModel

        // Runs after binding is set, because the load chain it triggers dereferences binding with
        // !!.
        initScratchController()
    }

    override fun onInitCompleted() {
        // Scratching is disabled through the view model before the prize-then-cover load chain
        // begins.
        viewModel?.setScratchEnabled(false)
        loadPrizeImage()
    }

    override fun onScratchPercentChanged(controller: ScratchoffController?, percent: Float) {
        // percent is scaled by 100, so 0.41 gives 41 and triggers completion, while 0.40 gives
        // exactly 40 and does not.
        if (percent * 100 > 40f && !isCompleted) {
            viewModel?.onScratchCompleted()
            isCompleted = true
        }
    }

    override fun onScratchThresholdReached(controller: ScratchoffController?) {

    }

    override fun onTimerTick(millis: Long) {
        // Passes the view model's millis value straight to the clock's startCountDown on every
        // tick.
        timerProgramCountdown?.startCountDown(millis)
    }

    override fun onError() { }
}
