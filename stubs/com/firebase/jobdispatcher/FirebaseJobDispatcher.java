// Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (Firebase JobDispatcher, not served here).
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
public class FirebaseJobDispatcher {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    /** Jobs scheduled and not yet finished, by tag. */
    static final Map<String, Job> JOBS = new HashMap<>();

    private final GooglePlayDriver driver;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** 0 is SCHEDULE_RESULT_SUCCESS. */
    public int schedule(Job job) {
        synchronized (JOBS) {
            Job current = JOBS.get(job.tag);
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

    /** 0 is CANCEL_RESULT_SUCCESS. */
    public int cancel(String tag) {
        synchronized (JOBS) {
            Job job = JOBS.remove(tag);
            if (job != null) {
                handler.removeCallbacksAndMessages(job);
            }
        }
        return 0;
    }

    public int cancelAll() {
        synchronized (JOBS) {
            for (Job job : JOBS.values()) {
                handler.removeCallbacksAndMessages(job);
            }
            JOBS.clear();
        }
        return 0;
    }
}
