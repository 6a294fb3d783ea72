package city.drill.app;

import java.util.concurrent.Callable;

/**
 * Init-time Rx hook; the Callable is never called, and the fixed scheduler is always returned.
 */
public final class CallableSchedulerFunction implements j.c.n0.o_2<Callable<j.c.c0>, j.c.c0> {

    public final j.c.c0 scheduler;

    public CallableSchedulerFunction(j.c.c0 scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final j.c.c0 b(Callable<j.c.c0> callable) throws Exception {
        return scheduler;
    }
}
