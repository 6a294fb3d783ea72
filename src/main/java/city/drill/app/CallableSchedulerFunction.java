/*
 * Ignores the Callable it is given and returns the scheduler fixed at construction.
 * CustomApplicationBase2 installs it as RxAndroid's init main-thread scheduler handler, so this
 * function never invokes the Callable.
 */
package city.drill.app;

import java.util.concurrent.Callable;

public final class CallableSchedulerFunction implements io.reactivex.functions.Function<Callable<io.reactivex.Scheduler>, io.reactivex.Scheduler> {

    public final io.reactivex.Scheduler scheduler;

    public CallableSchedulerFunction(io.reactivex.Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final io.reactivex.Scheduler apply(Callable<io.reactivex.Scheduler> callable) throws Exception {
        return scheduler;
    }
}
