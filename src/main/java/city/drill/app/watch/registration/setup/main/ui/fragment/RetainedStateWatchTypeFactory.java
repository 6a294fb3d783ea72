package city.drill.app.watch.registration.setup.main.ui.fragment;

import city.drill.app.part.AppPart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes AppPart from RetainedStateModule to the graph. Every get() calls provideWatchType again
 * rather than caching, and scope handling belongs to the component. With the shown module the
 * result is always AppPart.WATCH, so the null check never throws.
 */
public final class RetainedStateWatchTypeFactory implements Factory<AppPart> {
    private final RetainedStateModule module;

    public RetainedStateWatchTypeFactory(RetainedStateModule module) {
        this.module = module;
    }

    public static RetainedStateWatchTypeFactory create(RetainedStateModule module) {
        return new RetainedStateWatchTypeFactory(module);
    }

    public static AppPart provideWatchType(RetainedStateModule module) {
        return Preconditions.checkNotNull(module.provideWatchType(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppPart get() {
        return provideWatchType(this.module);
    }
}
