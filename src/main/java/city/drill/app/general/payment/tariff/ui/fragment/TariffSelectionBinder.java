/*
 * Static setters that fill TariffSelectionFragment's package-private localeProvider and
 * tariffService fields from outside the fragment. They work only because this class sits in the
 * same package.
 */
package city.drill.app.general.payment.tariff.ui.fragment;

import city.drill.app.tariff.presenter.TariffSelectionPresenter;

import io.reactivex.Flowable;

import java.util.Locale;

public final class TariffSelectionBinder {
    public static void setLocaleProvider(TariffSelectionFragment dest, Flowable<Locale> localeProvider) {
        dest.localeProvider = localeProvider;
    }

    public static void setTariffService(TariffSelectionFragment dest, TariffSelectionPresenter tariffService) {
        dest.tariffService = tariffService;
    }
}
