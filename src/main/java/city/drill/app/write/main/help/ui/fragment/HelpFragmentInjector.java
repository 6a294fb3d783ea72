/*
 * Static helper that writes the presenter straight into HelpFragment's package-private field, with
 * no checks on either argument.
 */
package city.drill.app.write.main.help.ui.fragment;

import city.drill.app.write.help.WriteHelpPresenter;

public final class HelpFragmentInjector {

    public static void injectPresenter(HelpFragment target, WriteHelpPresenter value) {
        target.presenter = value;
    }

}
