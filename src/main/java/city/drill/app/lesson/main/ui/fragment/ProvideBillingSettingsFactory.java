/*
 * Builds a BasePurchaseViewModel for injection by taking one value from each of six providers and
 * passing them to LessonFragmentModule.provideBillingController. get() resolves the providers in a
 * fixed order and hands the results to the static provideInstance, which can also be called
 * directly with values already in hand. A null result from the module stops with a
 * NullPointerException before it reaches the injection site.
 */
package city.drill.app.lesson.main.ui.fragment;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The class keeps no instance of its own, so each get() call runs the module method again with
 * freshly resolved provider values.
 */
public final class ProvideBillingSettingsFactory implements Factory<BasePurchaseViewModel> {
    private final Provider<ApiRegistry> cacheProvider;
    private final Provider<Context> contextProvider;
    private final Provider<RxBilling> dataProvider;
    private final Provider<Moshi> gsonProvider;
    /**
     * get() unboxes this value with booleanValue(), so a provider that yields null throws a
     * NullPointerException there, before the module is called.
     */
    private final Provider<Boolean> interactorProvider;
    private final LessonFragmentModule module;
    private final Provider<ErrorHandler> routerProvider;

    public ProvideBillingSettingsFactory(LessonFragmentModule module, Provider<Boolean> interactorProvider, Provider<RxBilling> dataProvider, Provider<ApiRegistry> cacheProvider, Provider<Moshi> gsonProvider, Provider<ErrorHandler> routerProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.dataProvider = dataProvider;
        this.cacheProvider = cacheProvider;
        this.gsonProvider = gsonProvider;
        this.routerProvider = routerProvider;
        this.contextProvider = contextProvider;
    }

    public static ProvideBillingSettingsFactory create(LessonFragmentModule module, Provider<Boolean> interactorProvider, Provider<RxBilling> dataProvider, Provider<ApiRegistry> cacheProvider, Provider<Moshi> gsonProvider, Provider<ErrorHandler> routerProvider, Provider<Context> contextProvider) {
        return new ProvideBillingSettingsFactory(module, interactorProvider, dataProvider, cacheProvider, gsonProvider, routerProvider, contextProvider);
    }

    public static BasePurchaseViewModel provideInstance(LessonFragmentModule module, boolean interactor, RxBilling data, ApiRegistry cache, Moshi gson, ErrorHandler router, Context context) {
        BasePurchaseViewModel instance = module.provideBillingController(interactor, data, cache, gson, router, context);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public BasePurchaseViewModel get() {
        return provideInstance(this.module, this.interactorProvider.get().booleanValue(), this.dataProvider.get(), this.cacheProvider.get(), this.gsonProvider.get(), this.routerProvider.get(), this.contextProvider.get());
    }
}
