package city.drill.app.watch.main.settings.learningprogram.ui.fragment;

import city.drill.app.common.learning.settings.ui.adapter.base.LearningProgramSettingsAdapter;
import city.drill.app.general.learning.settings.learningprogram.ui.fragment.BaseLearningProgramSettingsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.watchmodule.main.settings.learningprogram.adapter.impl.WatchLearningProgramSettingsAdapter;
import city.drill.app.watchmodule.main.settings.learningprogram.viewmodel.impl.LearningProgramSettingsPresenter;

/**
 * Settings screen for the learning program; the base class drives the list and this subclass only
 * supplies the adapter and the presenter.
 */
public class LearningProgramSettingsFragment extends BaseLearningProgramSettingsFragment<LearningProgramSettingsPresenter> {

    /**
     * Package-private so LearningProgramSettingsFragmentInjector can assign it; it stays null
     * until inject runs.
     */
    LearningProgramSettingsPresenter presenter;

    public LearningProgramSettingsFragment() {
        // "Watch" is passed to the base class as this screen's tag.
        super("Watch");
    }

    @Override
    protected void inject(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    protected LearningProgramSettingsAdapter createAdapter() {
        return new WatchLearningProgramSettingsAdapter();
    }

    @Override
    public LearningProgramSettingsPresenter getViewModel() {
        return presenter;
    }

    //================================================================================
    // Injector
    //================================================================================

    public interface Injector {
        void inject(LearningProgramSettingsFragment frament);
    }
}
