/*
 * Discards the scheduler passed in and returns the one fixed at construction; it is installed as
 * RxAndroid's main-thread scheduler handler.
 */
package city.drill.app;

public final class SchedulerFunction implements io.reactivex.functions.Function<io.reactivex.Scheduler, io.reactivex.Scheduler> {

    public final io.reactivex.Scheduler scheduler;

    public SchedulerFunction(io.reactivex.Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final io.reactivex.Scheduler apply(io.reactivex.Scheduler original) throws Exception {
        return scheduler;
    }
}
