// Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher, not served here).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/** A service that runs the jobs the dispatcher starts it for; it stops once none is running. */
public abstract class JobService extends Service {
    private final Map<String, JobParameters> running = new HashMap<>();

    /** True while the job goes on in the background. */
    public abstract boolean onStartJob(JobParameters job);

    /** True to have the job retried. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent == null ? null : intent.getStringExtra(FirebaseJobDispatcher.EXTRA_TAG);
        Job job;
        synchronized (FirebaseJobDispatcher.JOBS) {
            job = tag == null ? null : FirebaseJobDispatcher.JOBS.get(tag);
        }
        if (job == null || running.containsKey(tag)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        JobParameters params = new JobParameters(job);
        running.put(tag, params);
        if (!onStartJob(params)) {
            jobFinished(params, false);
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (running.remove(job.getTag()) == null) {
            return;
        }
        Job finished = job.job;
        synchronized (FirebaseJobDispatcher.JOBS) {
            if (FirebaseJobDispatcher.JOBS.get(finished.tag) == finished) {
                FirebaseJobDispatcher.JOBS.remove(finished.tag);
            }
        }
        if ((needsReschedule || finished.recurring) && finished.dispatcher != null) {
            finished.dispatcher.schedule(finished);
        }
        stopIfIdle();
    }

    private void stopIfIdle() {
        if (running.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        for (JobParameters job : running.values().toArray(new JobParameters[0])) {
            // onStopJob is called here only when the service is destroyed with jobs still running;
            // the real service also calls it when a job is cancelled or its constraints stop being
            // met.
            jobFinished(job, onStopJob(job));
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
