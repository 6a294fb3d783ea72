/*
 * Learning-program picker for books, built on the shared selection fragment. The base class gets
 * the global book settings stream from the settings repository and is told which settings screen
 * to open. A chosen program is applied by copying the current settings with that program set. The
 * repository and menu model are filled in through LearningProgramSelectionInjections.
 */
package city.drill.app.books.main.learningprogram.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.books.main.settings.learningprogram.ui.fragment.LearningProgramSettingsFragment;
import city.drill.app.part.AppPart;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.general.learning.learningprogram.ui.fragment.BaseLearningProgramSelectionFragment;
import city.drill.app.general.learning.settings.learningprogram.ui.fragment.BaseLearningProgramSettingsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.learning.words.submenu.PracticeWordsMenu;
import city.drill.app.settings.books.retained.BooksSettingsRepository;

import io.reactivex.Flowable;

public class LearningProgramSelectionFragment extends BaseLearningProgramSelectionFragment<BookSettings, PracticeWordsMenu> {

    /**
     * Settings repository that provides the settings stream and is bound to the base class once
     * the view exists.
     */
    BooksSettingsRepository presenter;

    PracticeWordsMenu viewModel;


    public LearningProgramSelectionFragment() {
        super(AppPart.LISTEN.getName());
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((Injector) component).inject(this);
    }


    @Override
    protected io.reactivex.Flowable<BookSettings> getSettingsSource() {
        // Each emission is the current global BookSettings, which the base class shows and
        // changes.
        return presenter.observeGlobalSettings();
    }

    @Override
    protected Class<? extends BaseLearningProgramSettingsFragment> getSettingsFragmentClass() {
        return LearningProgramSettingsFragment.class;
    }

    @Override
    public PracticeWordsMenu getViewModel() {
        return viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the base view setup, and the presenter must already be injected at that
        // point.
        bindModel(presenter);
    }

    @Override
    protected BookSettings applySettings(BookSettings bookSettings, LearningProgram source) {
        BookSettings.BookSettingsBuilder builder = new BookSettings.BookSettingsBuilder(bookSettings);
        builder.putLearningProgram(source);
        return builder.build();
    }

    public interface Injector {
        void inject(LearningProgramSelectionFragment fragment);
    }
}
