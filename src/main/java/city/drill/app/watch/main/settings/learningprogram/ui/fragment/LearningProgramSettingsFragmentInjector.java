/*
 * Static setter that writes the presenter into the fragment's package-private field, placed in the
 * fragment's package so it can reach that field.
 */
package city.drill.app.watch.main.settings.learningprogram.ui.fragment;

import city.drill.app.watch.settings.presenter.WatchSettingsPresenter;

//================================================================================
// LearningProgramSettingsFragmentInjector
//================================================================================

public final class LearningProgramSettingsFragmentInjector {

    //================================================================================
    // View Model
    //================================================================================

    public static void setPresenter(LearningProgramSettingsFragment fragment, WatchSettingsPresenter value) {
        // Plain assignment with no null check; getViewModel returns whatever is stored here.
        fragment.presenter  = value;
    }
}
