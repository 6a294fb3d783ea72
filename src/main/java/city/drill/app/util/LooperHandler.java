package city.drill.app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler for the recorder, detector and program workers: without a looper it runs on the main
 * looper, and messages are posted by their "what" code alone.
 */
public class LooperHandler extends Handler {

    public LooperHandler() {
        this(Looper.getMainLooper());
    }

    public LooperHandler(Looper looper) {
        super(looper);
    }

    /** Sends an empty message with this code to the end of the queue. */
    public boolean postMessage(int what) {
        return sendEmptyMessage(what);
    }

    public boolean scheduleMessage(int what) {
        return sendEmptyMessage(what);
    }

    public boolean scheduleMessageDelayed(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }
}
