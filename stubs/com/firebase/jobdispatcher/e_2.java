// Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (Firebase JobDispatcher, not served here), under the minified name the app uses.
package com.firebase.jobdispatcher;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs jobs through the framework: at the start of a job's window the dispatcher starts the job's
 * service with the job's tag, and the service ({@link JobService}) runs onStartJob for it.
 */
public class e_2 {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    /** Jobs scheduled and not yet finished, by tag. */
    static final Map<String, n_2> JOBS = new HashMap<>();

    private final g_2 driver;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public e_2(g_2 driver) {
        this.driver = driver;
    }

    /** newJobBuilder(). */
    public n_2.b d() {
        return new n_2.b();
    }

    /** schedule(Job): 0 is SCHEDULE_RESULT_SUCCESS. */
    public int c(n_2 job) {
        synchronized (JOBS) {
            n_2 current = JOBS.get(job.tag);
            if (current != null) {
                if (!job.replaceCurrent) {
                    return 0;
                }
                handler.removeCallbacksAndMessages(current);
            }
            job.dispatcher = this;
            JOBS.put(job.tag, job);
        }
        handler.postAtTime(() -> driver.context.startService(
                        new Intent(driver.context, job.service).putExtra(EXTRA_TAG, job.tag)),
                job, SystemClock.uptimeMillis() + job.trigger.windowStart * 1000L);
        return 0;
    }

    /** cancel(String tag): 0 is CANCEL_RESULT_SUCCESS. */
    public int a(String tag) {
        synchronized (JOBS) {
            n_2 job = JOBS.remove(tag);
            if (job != null) {
                handler.removeCallbacksAndMessages(job);
            }
        }
        return 0;
    }

    /** cancelAll(). */
    public int b() {
        synchronized (JOBS) {
            for (n_2 job : JOBS.values()) {
                handler.removeCallbacksAndMessages(job);
            }
            JOBS.clear();
        }
        return 0;
    }
}
