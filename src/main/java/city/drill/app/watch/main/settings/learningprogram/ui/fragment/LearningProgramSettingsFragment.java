/*
 * Watch-screen variant of the learning program settings screen. The shared base fragment does the
 * work. This subclass only supplies the "Watch" tag, a watch-specific adapter and the injected
 * presenter that serves as its view model.
 */
package city.drill.app.watch.main.settings.learningprogram.ui.fragment;

import city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter;
import city.drill.app.general.learning.settings.learningprogram.ui.fragment.BaseLearningProgramSettingsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.watch.settings.presenter.WatchSettingsPresenter;

public class LearningProgramSettingsFragment extends BaseLearningProgramSettingsFragment<WatchSettingsPresenter> {

    /**
     * Package-private so LearningProgramSettingsFragmentInjector can assign it. Null until inject
     * runs.
     */
    WatchSettingsPresenter presenter;

    public LearningProgramSettingsFragment() {
        super("Watch");
    }

    /**
     * Casts the activity component to this Injector, so the component must implement it, as
     * WatchActivityComponent does; otherwise the cast throws ClassCastException.
     */
    @Override
    protected void inject(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    protected LearningProgramSettingsAdapter createAdapter() {
        // Fully qualified because its simple name clashes with the imported adapter type it is
        // returned as.
        return new city.drill.app.watch.learning.program.LearningProgramSettingsAdapter();
    }

    @Override
    public WatchSettingsPresenter getViewModel() {
        return presenter;
    }

    //================================================================================
    // Injector
    //================================================================================

    public interface Injector {
        void inject(LearningProgramSettingsFragment frament);
    }
}
