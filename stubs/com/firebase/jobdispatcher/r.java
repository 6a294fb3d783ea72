// Stand-in for com.firebase.jobdispatcher.JobParameters (Firebase JobDispatcher, not served here), under the minified name the app uses.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class r {
    final n_2 job;

    r(n_2 job) {
        this.job = job;
    }

    public Bundle getExtras() {
        return job.extras;
    }

    /** getTag(). */
    public String o() {
        return job.tag;
    }

    @Override
    public String toString() {
        return "JobParameters{tag=" + job.tag + ", service=" + job.service.getName() + "}";
    }
}
