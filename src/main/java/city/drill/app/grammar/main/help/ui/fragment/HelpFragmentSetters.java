/*
 * Static setter that assigns HelpFragment's package-private view model from outside the class,
 * with no checks.
 */
package city.drill.app.grammar.main.help.ui.fragment;

import city.drill.app.menu.grammar.help.GrammarHelpMenuItem;

public final class HelpFragmentSetters {

    public static void setViewModel(HelpFragment fragment, GrammarHelpMenuItem viewModel) {
        fragment.viewModel = viewModel;
    }
}
