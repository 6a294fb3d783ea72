// Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher, not served here), with the minified member names the app uses.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/** A service that runs the jobs the dispatcher starts it for; it stops once none is running. */
public abstract class JobService extends Service {
    private final Map<String, r> running = new HashMap<>();

    /** onStartJob(JobParameters): true while the job goes on in the background. */
    public abstract boolean c(r job);

    /** onStopJob(JobParameters): true to have the job retried. */
    public abstract boolean d(r job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent == null ? null : intent.getStringExtra(e_2.EXTRA_TAG);
        n_2 job;
        synchronized (e_2.JOBS) {
            job = tag == null ? null : e_2.JOBS.get(tag);
        }
        if (job == null || running.containsKey(tag)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        r params = new r(job);
        running.put(tag, params);
        if (!c(params)) {
            b(params, false);
        }
        return START_NOT_STICKY;
    }

    /** jobFinished(JobParameters, boolean needsReschedule). */
    public final void b(r job, boolean needsReschedule) {
        if (running.remove(job.o()) == null) {
            return;
        }
        n_2 finished = job.job;
        synchronized (e_2.JOBS) {
            if (e_2.JOBS.get(finished.tag) == finished) {
                e_2.JOBS.remove(finished.tag);
            }
        }
        if ((needsReschedule || finished.recurring) && finished.dispatcher != null) {
            finished.dispatcher.c(finished);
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
        for (r job : running.values().toArray(new r[0])) {
            b(job, d(job));
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
