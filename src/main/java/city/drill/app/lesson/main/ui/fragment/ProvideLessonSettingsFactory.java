/*
 * Supplies a BaseTariffPresenter that LessonFragmentModule.provideSessionController builds from a
 * flag, a BasePurchaseViewModel, an ApiRegistry, Moshi, an ErrorHandler and a Context. The
 * purchase model arrives through its own provider, so each get() here also calls get() on that
 * provider and runs whatever builds it. get() resolves all six providers in argument order and
 * calls the static provideInstance, which refuses a null presenter.
 */
package city.drill.app.lesson.main.ui.fragment;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonSettingsFactory implements Factory<BaseTariffPresenter> {
    private final Provider<ApiRegistry> cacheProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Moshi> gsonProvider;
    /**
     * get() unboxes this value with booleanValue(), so a null Boolean from this provider throws
     * before the module runs.
     */
    private final Provider<Boolean> interactorProvider;
    private final LessonFragmentModule module;
    private final Provider<BasePurchaseViewModel> purchaseProvider;
    private final Provider<ErrorHandler> routerProvider;

    public ProvideLessonSettingsFactory(LessonFragmentModule module, Provider<Boolean> interactorProvider, Provider<BasePurchaseViewModel> purchaseProvider, Provider<ApiRegistry> cacheProvider, Provider<Moshi> gsonProvider, Provider<ErrorHandler> routerProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.purchaseProvider = purchaseProvider;
        this.cacheProvider = cacheProvider;
        this.gsonProvider = gsonProvider;
        this.routerProvider = routerProvider;
        this.contextProvider = contextProvider;
    }

    public static ProvideLessonSettingsFactory create(LessonFragmentModule module, Provider<Boolean> interactorProvider, Provider<BasePurchaseViewModel> purchaseProvider, Provider<ApiRegistry> cacheProvider, Provider<Moshi> gsonProvider, Provider<ErrorHandler> routerProvider, Provider<Context> contextProvider) {
        return new ProvideLessonSettingsFactory(module, interactorProvider, purchaseProvider, cacheProvider, gsonProvider, routerProvider, contextProvider);
    }

    public static BaseTariffPresenter provideInstance(LessonFragmentModule module, boolean interactor, BasePurchaseViewModel purchase, ApiRegistry cache, Moshi gson, ErrorHandler router, Context context) {
        BaseTariffPresenter instance = module.provideSessionController(interactor, purchase, cache, gson, router, context);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public BaseTariffPresenter get() {
        return provideInstance(this.module, this.interactorProvider.get().booleanValue(), this.purchaseProvider.get(), this.cacheProvider.get(), this.gsonProvider.get(), this.routerProvider.get(), this.contextProvider.get());
    }
}
