/*
 * Learning program settings screen that gives its base class a books-specific adapter and a
 * presenter. The presenter is filled in from outside through the nested Injector interface.
 * injectDependencies casts the component it receives to Injector, so that component must implement
 * it, as ReaderActivityComponent does.
 */
package city.drill.app.books.main.settings.learningprogram.ui.fragment;

import city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter;
import city.drill.app.part.AppPart;
import city.drill.app.general.learning.settings.learningprogram.ui.fragment.BaseLearningProgramSettingsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.settings.learning.actions.LearningProgramSettingsAction;
import city.drill.app.reader.books.settings.program.view.adapter.BooksLearningProgramSettingsAdapter;

public class LearningProgramSettingsFragment extends BaseLearningProgramSettingsFragment<LearningProgramSettingsAction> {

    /**
     * Package-private so LearningProgramSettingsFragmentInjector can assign it; getViewModel
     * returns null until that happens.
     */
    LearningProgramSettingsAction presenter;

    public LearningProgramSettingsFragment() {
        // The LISTEN part's name is handed to the base class.
        super(AppPart.LISTEN.getName());
    }

    @Override
    protected LearningProgramSettingsAdapter createAdapter() {
        return new BooksLearningProgramSettingsAdapter();
    }

    @Override
    public LearningProgramSettingsAction getViewModel() {
        return presenter;
    }

    /**
     * Throws ClassCastException if the component does not implement Injector.
     */
    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    public interface Injector {

        void inject(LearningProgramSettingsFragment fragment);

    }
}
