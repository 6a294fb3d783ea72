/*
 * Static setter that puts the presenter into the fragment's package-private field.
 */
package city.drill.app.watch.main.help.ui.fragment;

import city.drill.app.media.watch.ui.help.presenter.WatchHelpPresenter;

public final class HelpFragmentInjector {

    public static void setPresenter(final HelpFragment target,
                                    final WatchHelpPresenter presenter) {
        target.presenter = presenter;
    }
}
