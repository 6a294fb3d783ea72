package city.drill.app;

/**
 * Rx hook that ignores the scheduler it is given and always returns the fixed one.
 */
public final class SchedulerFunction implements j.c.n0.o_2<j.c.c0, j.c.c0> {

    public final j.c.c0 scheduler;

    public SchedulerFunction(j.c.c0 scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final j.c.c0 b(j.c.c0 original) throws Exception {
        return scheduler;
    }
}
