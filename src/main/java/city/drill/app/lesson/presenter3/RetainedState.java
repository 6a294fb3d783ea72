package city.drill.app.lesson.presenter3;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.model.ActionModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;

/**
 * Kept across fragment recreation within its scope.
 */
@RetainedFragmentScope
public class RetainedState extends ActionModel {
    public StringObservable resultRelay = new StringObservable();
    /** True while a lesson is active; the retained work refreshes only then. */
    public BooleanObservable active = new BooleanObservable(false);

    /**
     * Package-private constructor so only RetainedStateFactory in this package builds it.
     */
    RetainedState() {
    }
}
