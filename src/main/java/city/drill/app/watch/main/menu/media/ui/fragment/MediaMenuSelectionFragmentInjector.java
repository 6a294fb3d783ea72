/*
 * Static setter that puts the menu presenter into the fragment's package-private field, which
 * getViewModel returns.
 */
package city.drill.app.watch.main.menu.media.ui.fragment;

import city.drill.app.features.watch.menu.select.media.presenter.SelectMediaMenuPresenter;

public final class MediaMenuSelectionFragmentInjector {

    public static void setPresenter(final MediaMenuSelectionFragment target,
                                    final SelectMediaMenuPresenter presenter) {
        target.presenter = presenter;
    }

}
