package city.drill.app.injection.component;

/**
 * The activity-scoped component every screen's component extends (WelcomeActivityComponent,
 * ShellActivityComponent, ...). A base activity builds it in createComponent() and hands it to
 * its fragments, each of which casts it to its own injector interface.
 *
 * @param <A> the activity this component injects
 */
public interface ActivityComponent<A> extends g.b<A> {

    /** Injects the activity's own dependencies. */
    void inject(A activity);

    /** As a members injector (what ServiceLookup hands out) it injects the activity. */
    @Override
    default void j(A activity) {
        inject(activity);
    }

    /** Builds an activity component; the per-activity components declare their own typed builder. */
    interface Builder {
        ActivityComponent<?> build();
    }

    /** The component that hands out builders of activity components. */
    interface ParentComponent {
        Builder activityComponentBuilder();
    }
}
