// Stand-in for com.firebase.jobdispatcher.Job (Firebase JobDispatcher, not served here), under the minified name the app uses.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.os.Bundle;

public final class n_2 {
    final String tag;
    final Class<? extends Service> service;
    final Bundle extras;
    final x trigger;
    final boolean recurring;
    final boolean replaceCurrent;
    final int lifetime;
    final int[] constraints;
    /** The dispatcher that scheduled the job, so a job service can reschedule it. */
    e_2 dispatcher;

    private n_2(b builder) {
        tag = builder.tag;
        service = builder.service;
        extras = builder.extras == null ? new Bundle() : builder.extras;
        trigger = builder.trigger == null ? x.b(0, 30) : builder.trigger;
        recurring = builder.recurring;
        replaceCurrent = builder.replaceCurrent;
        lifetime = builder.lifetime;
        constraints = builder.constraints;
    }

    /** Job.Builder. */
    public static final class b {
        private String tag;
        private Class<? extends Service> service;
        private Bundle extras;
        private x trigger;
        private boolean recurring;
        private boolean replaceCurrent;
        private int lifetime = 1;
        private int[] constraints = new int[0];

        b() {
        }

        /** build(). */
        public n_2 r() {
            if (tag == null || service == null) {
                throw new IllegalStateException("A job needs a tag and a service");
            }
            return new n_2(this);
        }

        /** setConstraints(int...). */
        public b s(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        /** setExtras(Bundle). */
        public b t(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /** setLifetime(int). */
        public b u(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        /** setRecurring(boolean). */
        public b v(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        /** setReplaceCurrent(boolean). */
        public b w(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /** setService(Class). */
        public b x(Class<? extends Service> service) {
            this.service = service;
            return this;
        }

        /** setTag(String). */
        public b y(String tag) {
            this.tag = tag;
            return this;
        }

        /** setTrigger(JobTrigger). */
        public b z(x trigger) {
            this.trigger = trigger;
            return this;
        }
    }
}
