/*
 * Exposes the ParentId string from RetainedStateModule to the graph. get() calls the module every
 * time, so any caching for the retained scope is left to the component. Because the shown module
 * returns a literal, the null check below never throws.
 */
package city.drill.app.watch.registration.setup.main.ui.fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetainedStateParentIdFactory implements Factory<String> {
    private final RetainedStateModule module;

    public RetainedStateParentIdFactory(RetainedStateModule module) {
        this.module = module;
    }

    public static RetainedStateParentIdFactory create(RetainedStateModule module) {
        return new RetainedStateParentIdFactory(module);
    }

    public static String provideParentId(RetainedStateModule module) {
        return Preconditions.checkNotNull(module.provideParentId(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideParentId(this.module);
    }
}
