/*
 * Concrete language-to-learn picker backed by a retained setup model that is supplied through
 * injection.
 */
package city.drill.app.general.registration.setup.language.ui.fragment;

import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;

public class LanguageToLearnSelectionFragment extends BaseLanguageToLearnSelectionFragment<RetainedLanguageToLearnSetup> {
    /**
     * Set by LanguageToLearnSelectionInjector; getViewModel returns null until then.
     */
    RetainedLanguageToLearnSetup viewModel;

    @Override
    public RetainedLanguageToLearnSetup getViewModel() {
        return viewModel;
    }

    public interface LanguageToLearnInjectable {
        void inject(LanguageToLearnSelectionFragment f);
    }

    /**
     * The component must implement LanguageToLearnInjectable, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((LanguageToLearnInjectable) component).inject(this);
    }
}
