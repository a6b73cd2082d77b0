// Stand-in for FlipTimerView's CountDownClock (JitPack only): a text clock that counts down to zero, minutes and seconds, no flip animation.
package com.asp.fliptimerviewlibrary;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class CountDownClock extends LinearLayout {
    /** a() = countdown about to finish (last second), b() = countdown finished. */
    public interface a {
        void a();

        void b();
    }

    private final TextView text;
    private a listener;
    private CountDownTimer timer;

    public CountDownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        addView(text);
        show(0);
    }

    public void setCountdownListener(a listener) {
        this.listener = listener;
    }

    /** Starts counting down the given milliseconds. */
    public void j(long millis) {
        f();
        show(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
                if (left <= 1000 && listener != null) listener.a();
            }

            @Override
            public void onFinish() {
                show(0);
                timer = null;
                if (listener != null) listener.b();
            }
        }.start();
    }

    /** Stops the countdown. */
    public void f() {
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
