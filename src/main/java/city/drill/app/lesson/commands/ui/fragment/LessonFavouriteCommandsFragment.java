/*
 * A favourite-commands fragment that supplies the base class's hooks from injected fields. The
 * constructor passes a fixed name string up. inject casts the activity component to the nested
 * Injector and injects itself. getCommands returns the injected CommandListProvider as a
 * BaseCommandPanel, and getViewModel returns the injected DefaultCommandItem. Both getters return
 * null until injection has filled the fields.
 */
package city.drill.app.lesson.commands.ui.fragment;

import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.general.learning.commands.ui.fragment.BaseLessonFavouriteCommandsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.commands.ui.CommandListProvider;
import city.drill.app.lesson.commands.ui.DefaultCommandItem;

/**
 * Lesson favourite commands.
 */
public class LessonFavouriteCommandsFragment extends BaseLessonFavouriteCommandsFragment<DefaultCommandItem> {


    DefaultCommandItem presenter;

    CommandListProvider commandsPresenter;

    public LessonFavouriteCommandsFragment() {
        super("Lesson.FavouriteCommands");
    }


    /**
     * The cast throws ClassCastException for a component that does not implement Injector.
     */
    @Override
    protected void inject(ActivityComponent activityComponent) {
        ((Injector) activityComponent).inject(this);
    }

    @Override
    protected BaseCommandPanel getCommands() {
        return commandsPresenter;
    }

    @Override
    public DefaultCommandItem getViewModel() {
        return presenter;
    }

    /**
     * Fragment injector.
     */
    public interface Injector {

        /**
         * Injects dependencies of a fragment.
         *
         * @param lessonFavouriteCommandsFragment fragment.
         */
        void inject(LessonFavouriteCommandsFragment lessonFavouriteCommandsFragment);

    }

}
