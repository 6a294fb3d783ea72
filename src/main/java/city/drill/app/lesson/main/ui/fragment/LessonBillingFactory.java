/*
 * Creates the RxBilling for a lesson fragment. get takes a Context from its provider and passes it
 * to LessonFragmentModule.provideBilling, which pairs that context with the stored state
 * fragment's lifecycle.
 */
package city.drill.app.lesson.main.ui.fragment;

import android.content.Context;

import city.drill.app.general.payment.billing.data.model.util.RxBilling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LessonBillingFactory implements Factory<RxBilling> {
  private final LessonFragmentModule module;

  private final Provider<Context> contextProvider;

  public LessonBillingFactory(LessonFragmentModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxBilling get() {
    // The context is fetched anew on every get, so two calls can build billing objects with
    // different contexts.
    return provideBilling(module, contextProvider.get());
  }

  public static LessonBillingFactory create(
      LessonFragmentModule module, Provider<Context> contextProvider) {
    return new LessonBillingFactory(module, contextProvider);
  }

  public static RxBilling provideBilling(LessonFragmentModule instance, Context context) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideBilling(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
