package city.drill.app.watch.main.settings.learningprogram.ui.fragment;

import city.drill.app.watchmodule.main.settings.learningprogram.viewmodel.impl.LearningProgramSettingsPresenter;

//================================================================================
// LearningProgramSettingsFragmentInjector
//================================================================================

public final class LearningProgramSettingsFragmentInjector {

    //================================================================================
    // View Model
    //================================================================================

    public static void setPresenter(LearningProgramSettingsFragment fragment, LearningProgramSettingsPresenter value) {
        // Assigns the presenter that getViewModel returns; no null check is made here.
        fragment.presenter  = value;
    }
}
