package city.drill.app.general.translation.ui.fragment;

import city.drill.app.feature.wordinfo.base.viewmodel.DefaultTranslationViewModel;

/**
 * A utility class that sets the injected {@code presenter} field
 * of a {@link TranslationDetailsFragment}.
 */
public final class TranslationDetailsFragmentBinder {

    public static void setPresenter(TranslationDetailsFragment object, DefaultTranslationViewModel presenter) {
        // Writes the package-private field directly, so it must run before getViewModel is used.
        object.presenter = presenter;
    }
}
