/*
 * Static setters that put the settings repository and the menu model into
 * LearningProgramSelectionFragment's package-private fields.
 */
package city.drill.app.books.main.learningprogram.ui.fragment;

import city.drill.app.learning.words.submenu.PracticeWordsMenu;
import city.drill.app.settings.books.retained.BooksSettingsRepository;

public final class LearningProgramSelectionInjections {

    /**
     * Called by the injector before the fragment's view is created.
     */
    public static void setPresenter(LearningProgramSelectionFragment instance, BooksSettingsRepository presenter) {
        instance.presenter = presenter;
    }

    public static void setViewModel(LearningProgramSelectionFragment instance, PracticeWordsMenu viewModel) {
        instance.viewModel = viewModel;
    }
}
