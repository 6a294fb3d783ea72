package city.drill.app.util.audio;

import j.c.n0.o_2;
import j.c.u;

/**
 * Holds every argument for silenceEndObservable except the Boolean, which arrives as the mapped
 * value.
 */
public final class LessonResultMapper implements o_2 {
	public final SoundRecorder.RecorderHandler delegate;
	public final u scheduler;
	public final u observeScheduler;
	public final SilenceCondition retryPolicy;
	public final u subscribeScheduler;
	public final long timeoutMillis;

	public LessonResultMapper(final SoundRecorder.RecorderHandler delegate,
                       final u scheduler, final u observeScheduler,
                       final SilenceCondition retryPolicy,
                       final u subscribeScheduler, final long timeoutMillis) {
        super();
        this.delegate = delegate;
        this.scheduler = scheduler;
        this.observeScheduler = observeScheduler;
        this.retryPolicy = retryPolicy;
        this.subscribeScheduler = subscribeScheduler;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Throws ClassCastException if the incoming value is not a Boolean.
     */
    @Override
    public final Object b(final Object v) throws Exception {
        // Arguments are passed in the same order as the constructor took them.
        return this.delegate.silenceEndObservable(this.scheduler,
                this.observeScheduler, this.retryPolicy, this.subscribeScheduler,
                this.timeoutMillis, (Boolean) v);
    }
}
