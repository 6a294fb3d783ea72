/*
 * Turns a RecorderHandler call into an RxJava Function. It stores the arguments once and, for each
 * Boolean it receives, asks the handler for its silenceEndObservable with them.
 */
package city.drill.app.util.audio;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class LessonResultMapper implements Function {
	public final SoundRecorder.RecorderHandler delegate;
	public final Observable scheduler;
	public final Observable observeScheduler;
	public final SilenceCondition retryPolicy;
	public final Observable subscribeScheduler;
	/**
	 * Passed through unchanged as the handler's timeout argument.
	 */
	public final long timeoutMillis;

	public LessonResultMapper(final SoundRecorder.RecorderHandler delegate,
                       final Observable scheduler, final Observable observeScheduler,
                       final SilenceCondition retryPolicy,
                       final Observable subscribeScheduler, final long timeoutMillis) {
        super();
        this.delegate = delegate;
        this.scheduler = scheduler;
        this.observeScheduler = observeScheduler;
        this.retryPolicy = retryPolicy;
        this.subscribeScheduler = subscribeScheduler;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object apply(final Object v) throws Exception {
        // The input is cast to Boolean, so any other type throws ClassCastException; the stored
        // values go in constructor order, with the flag last.
        return this.delegate.silenceEndObservable(this.scheduler,
                this.observeScheduler, this.retryPolicy, this.subscribeScheduler,
                this.timeoutMillis, (Boolean) v);
    }
}
