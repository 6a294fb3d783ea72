/*
 * Static setter that puts the list presenter into the fragment's package-private field, which
 * getViewModel returns.
 */
package city.drill.app.watch.main.media.ui.fragment;

import city.drill.app.screens.learning.media.list.presenter.ScopedMediaListPresenter;

public final class MediaSelectionFragmentInjector {

    public static void setPresenter(final MediaSelectionFragment target,
                                     final ScopedMediaListPresenter presenter) {
        target.presenter = presenter;
    }

}
