/*
 * Supplies the job dispatcher. get() and the static provideJobDispatcher call
 * module.provideJobDispatcher() and pass the result, with a message about null, to g.c.e_2.c; the
 * module constructs a new FirebaseJobDispatcher each time, so every call returns a fresh one.
 */
package city.drill.app;

public final class JobDispatcherFactory implements g.c.c<com.firebase.jobdispatcher.FirebaseJobDispatcher> {

    private final ApplicationModule module;

    public JobDispatcherFactory(ApplicationModule module) {
        this.module = module;
    }

    public static JobDispatcherFactory create(ApplicationModule module) {
        return new JobDispatcherFactory(module);
    }

    public static com.firebase.jobdispatcher.FirebaseJobDispatcher provideJobDispatcher(ApplicationModule module) {
        com.firebase.jobdispatcher.FirebaseJobDispatcher jobDispatcher = module.provideJobDispatcher();
        g.c.e_2.c(jobDispatcher, "Cannot return null from a non-@Nullable @Provides method");
        return jobDispatcher;
    }

    @Override
    public com.firebase.jobdispatcher.FirebaseJobDispatcher get() {
        return provideJobDispatcher(module);
    }
}
