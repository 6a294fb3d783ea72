/*
 * Writes the presenter into HelpFragment's package-private field, which is reachable only from
 * this package.
 */
package city.drill.app.words.main.help.ui.fragment;

import city.drill.app.wordsmode.impl.help.menu.presenter.HelpUnitPresenter;

public final class HelpFragmentInjector {

    public static void injectComponent(HelpFragment fragment, HelpUnitPresenter presenter) {
        fragment.component = presenter;
    }
}
