/*
 * Static setters that fill the fragment's two package-private fields, the settings store and the
 * view model. The store must be set before onViewCreated, which passes it to bindModel.
 */
package city.drill.app.watch.main.learningprogram.ui.fragment;

import city.drill.app.screens.learning.program.selection.viewmodel.ParentScopedItem;
import city.drill.app.watch.settings.loader.WatchSettingsStore;

public final class LearningProgramSelectionFragmentInjector {

    public static void setInteractor(final LearningProgramSelectionFragment target,
                                     final WatchSettingsStore interactor) {
        target.interactor = interactor;
    }

    public static void setPresenter(final LearningProgramSelectionFragment target,
                                    final ParentScopedItem presenter) {
        target.presenter = presenter;
    }
}
