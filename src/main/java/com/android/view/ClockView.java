/*
 * A text view that shows the time elapsed since a start time, rescheduling one Runnable on the
 * main looper every second. setTimeStart restarts the count, attaching to a window resumes it and
 * detaching stops it.
 */
package com.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** Shows HH:MM:SS since the time given to setTimeStart(), ticking each second. */
public class ClockView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeStart = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The value is clamped at zero for a start in the future. For 3725 seconds: 3725/3600
            // = 1, 3725/60%60 = 2 and 3725%60 = 5, shown as 01:02:05. Hours do not wrap, so 100
            // hours shows as 100.
            long seconds = Math.max(0, (System.currentTimeMillis() - timeStart) / 1000);
            setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeStart(long millis) {
        timeStart = millis;
        // Removing the tick first keeps only one tick queued. Without this, each call would start
        // another chain and the text would update several times a second.
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // -1 means the clock was never started, so a fresh view stays blank until setTimeStart is
        // called.
        if (timeStart >= 0) setTimeStart(timeStart);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
