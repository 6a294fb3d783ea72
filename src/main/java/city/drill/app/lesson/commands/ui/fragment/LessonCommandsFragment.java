/*
 * A concrete commands fragment that fills in the base class's hooks with injected objects. The
 * constructor passes a fixed name string to the base class. inject hands the fragment to the
 * activity component, cast to the nested Injector, which is expected to set the presenter and
 * favouriteCommands fields. The two getters then return those fields, so they yield null if called
 * before inject has run.
 */
package city.drill.app.lesson.commands.ui.fragment;

import city.drill.app.general.learning.commands.ui.fragment.BaseLessonCommandsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.commands.di.qualifiers.FavouriteCommands;
import city.drill.app.lesson.commands.ui.CommandListProvider;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Set;

/**
 * Lesson commands.
 */
public class LessonCommandsFragment extends BaseLessonCommandsFragment<CommandListProvider> {

    CommandListProvider presenter;

    @FavouriteCommands
    Preference<Set<String>> favouriteCommands;

    public LessonCommandsFragment() {
        super("Lesson.Commands");
    }


    /**
     * If the given component does not also implement Injector, this cast throws
     * ClassCastException.
     */
    @Override
    protected void inject(ActivityComponent activityComponent) {
        ((Injector) activityComponent).inject(this);
    }

    @Override
    protected Preference<Set<String>> getFavouriteStorage() {
        return favouriteCommands;
    }

    @Override
    public CommandListProvider getViewModel() {
        return presenter;
    }

    /**
     * Fragment injector.
     */
    public interface Injector {

        /**
         * Injects dependencies of a fragment.
         *
         * @param lessonCommandsFragment fragment.
         */
        void inject(LessonCommandsFragment lessonCommandsFragment);

    }

}
