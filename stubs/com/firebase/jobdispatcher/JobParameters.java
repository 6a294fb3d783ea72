// Stand-in for com.firebase.jobdispatcher.JobParameters (Firebase JobDispatcher, not served here).
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Only the tag and extras can be read here; the real parameters also give the trigger,
 * constraints, lifetime and service.
 */
public class JobParameters {
    final Job job;

    JobParameters(Job job) {
        this.job = job;
    }

    public Bundle getExtras() {
        return job.extras;
    }

    public String getTag() {
        return job.tag;
    }

    @Override
    public String toString() {
        return "JobParameters{tag=" + job.tag + ", service=" + job.service.getName() + "}";
    }
}
