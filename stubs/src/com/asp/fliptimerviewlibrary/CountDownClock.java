// Stand-in for FlipTimerView's CountDownClock (JitPack only): a text clock that counts down to zero, minutes and seconds, no flip animation.
package com.asp.fliptimerviewlibrary;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a countdown as MM:SS in a single text view, rounding remaining milliseconds up to whole
 * seconds; starting again cancels the running timer, and the listener hears of the last second and
 * of zero.
 */
public class CountDownClock extends LinearLayout {
    public interface CountdownCallBack {
        /** The last second has begun. */
        void countdownAboutToFinish();

        void countdownFinished();
    }

    private final TextView text;
    private CountdownCallBack listener;
    private CountDownTimer timer;

    public CountDownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        addView(text);
        show(0);
    }

    public void setCountdownListener(CountdownCallBack listener) {
        this.listener = listener;
    }

    /** Starts counting down the given milliseconds. */
    public void startCountDown(long millis) {
        resetCountdownTimer();
        show(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
                if (left <= 1000 && listener != null) listener.countdownAboutToFinish();
            }

            @Override
            public void onFinish() {
                show(0);
                timer = null;
                if (listener != null) listener.countdownFinished();
            }
        }.start();
    }

    /** Stops the countdown. */
    public void resetCountdownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        long seconds = (millis + 999) / 1000;
        text.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
