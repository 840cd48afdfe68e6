package veltaren.feitian.com.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown shown as minutes:seconds:hundredths ("02:05:30"). setTimes takes the remaining
 * time as {minutes, seconds, milliseconds}, run() starts it; it ends on "00:00:00", as the
 * callers show for a time already past.
 */
public class TimeTextView extends TextView {

    private static final long TICK = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private long endTime;
    private boolean run;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.uptimeMillis();
            if (left <= 0) {
                run = false;
                show(0);
                return;
            }
            show(left);
            handler.postDelayed(this, TICK);
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The remaining time: {minutes, seconds, milliseconds}. */
    public void setTimes(long[] times) {
        long minutes = times.length > 0 ? times[0] : 0;
        long seconds = times.length > 1 ? times[1] : 0;
        long millis = times.length > 2 ? times[2] : 0;
        remaining = Math.max(0, (minutes * 60 + seconds) * 1000 + millis);
        if (run) {
            endTime = SystemClock.uptimeMillis() + remaining;
        }
    }

    public boolean isRun() {
        return run;
    }

    /** Starts counting down from the times last set. */
    public void run() {
        handler.removeCallbacks(ticker);
        run = true;
        endTime = SystemClock.uptimeMillis() + remaining;
        if (getWindowToken() != null) {
            ticker.run();
        } else {
            // Ticks once the view is on screen (onAttachedToWindow).
            show(remaining);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (run) {
            handler.removeCallbacks(ticker);
            ticker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    private void show(long millis) {
        long minutes = millis / 60000;
        long seconds = millis / 1000 % 60;
        long hundredths = millis % 1000 / 10;
        setText(String.format(Locale.US, "%02d:%02d:%02d", minutes, seconds, hundredths));
    }
}
