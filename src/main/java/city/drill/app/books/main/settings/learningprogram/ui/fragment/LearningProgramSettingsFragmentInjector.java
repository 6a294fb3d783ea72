/*
 * Static helper that writes a presenter straight into the fragment's package-private field, which
 * works only because both classes share this package.
 */
package city.drill.app.books.main.settings.learningprogram.ui.fragment;

import city.drill.app.settings.learning.actions.LearningProgramSettingsAction;

public final class LearningProgramSettingsFragmentInjector {

    public static void injectPresenter(LearningProgramSettingsFragment injectionTarget,
                                LearningProgramSettingsAction presenter) {
        injectionTarget.presenter = presenter;
    }
}
