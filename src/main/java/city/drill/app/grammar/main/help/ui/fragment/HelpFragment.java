/*
 * Grammar help screen that reuses LessonHelpFragment with a GrammarHelpMenuItem view model, which
 * HelpFragmentSetters assigns into the package-private field.
 */
package city.drill.app.grammar.main.help.ui.fragment;

import city.drill.app.menu.grammar.help.GrammarHelpMenuItem;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.help.ui.fragment.LessonHelpFragment;

public class HelpFragment extends LessonHelpFragment<GrammarHelpMenuItem> {
    GrammarHelpMenuItem viewModel;

    /**
     * The component must implement HelpFragmentInjector, or this cast throws ClassCastException.
     */
    @Override
    protected void inject(ActivityComponent component) {
        ((HelpFragmentInjector) component).inject(this);
    }

    @Override
    public GrammarHelpMenuItem getViewModel() {
        return viewModel;
    }


    public interface HelpFragmentInjector {
        void inject(HelpFragment fragment);
    }
}
