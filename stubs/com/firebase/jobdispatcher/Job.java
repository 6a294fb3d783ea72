// Stand-in for com.firebase.jobdispatcher.Job (Firebase JobDispatcher, not served here).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.os.Bundle;

public final class Job {
    final String tag;
    final Class<? extends Service> service;
    final Bundle extras;
    final Trigger trigger;
    final boolean recurring;
    final boolean replaceCurrent;
    /**
     * Lifetime and constraints are only stored here, and the job runs at its window start whatever
     * the device's state; the real dispatcher holds a job until its constraints are met.
     */
    final int lifetime;
    final int[] constraints;
    /** The dispatcher that scheduled the job, so a job service can reschedule it. */
    FirebaseJobDispatcher dispatcher;

    private Job(Builder builder) {
        tag = builder.tag;
        service = builder.service;
        extras = builder.extras == null ? new Bundle() : builder.extras;
        trigger = builder.trigger == null ? Trigger.executionWindow(0, 30) : builder.trigger;
        recurring = builder.recurring;
        replaceCurrent = builder.replaceCurrent;
        lifetime = builder.lifetime;
        constraints = builder.constraints;
    }

    public static final class Builder {
        private String tag;
        private Class<? extends Service> service;
        private Bundle extras;
        private Trigger trigger;
        private boolean recurring;
        private boolean replaceCurrent;
        private int lifetime = 1;
        private int[] constraints = new int[0];

        Builder() {
        }

        public Job build() {
            if (tag == null || service == null) {
                // Only a missing tag or service fails here, while the real builder checks the
                // whole job through its validator.
                throw new IllegalStateException("A job needs a tag and a service");
            }
            return new Job(this);
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setService(Class<? extends Service> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }
    }
}
