/*
 * Static helper that sets the fragment's package-private presenter field, relying on both classes
 * sharing this package.
 */
package city.drill.app.books.main.settings.ui.fragment;

import city.drill.app.reader.settings.ReaderSettings;

public final class ReaderSettingsFragmentInjector {

    public static void injectPresenter(ReaderSettingsFragment injectionTarget,
                                ReaderSettings presenter) {
        injectionTarget.presenter = presenter;
    }
}
