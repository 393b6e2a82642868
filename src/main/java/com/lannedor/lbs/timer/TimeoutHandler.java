/*
 * Runs delayed Runnables on the main thread and forwards each plain Message it receives to a
 * listener as an id.
 */
package com.lannedor.lbs.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

public class TimeoutHandler implements Handler.Callback {

    private static AtomicInteger counter = new AtomicInteger(1);
    private OnTimeupListener listener;
    /**
     * The main looper makes both the posted tasks and handleMessage run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    public TimeoutHandler(OnTimeupListener listener) {
        this.listener = listener;
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }

    public void postDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    /**
     * Posted Runnables execute directly and never reach this method. Only messages without a
     * callback arrive here, identified by msg.what.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (listener != null) {
            listener.onTimeup(msg.what);
        }
        // Returns true so the message counts as handled even when no listener is set.
        return true;
    }

    public interface OnTimeupListener {
        public void onTimeup(int id);
    }
}
