/*
 * Supplies the Context. get() and the static provideContext call module.provideContext() and pass
 * the result, with a message about null, to g.c.e_2.c before returning it; this is the same object
 * ApplicationFactory yields.
 */
package city.drill.app;

import android.content.Context;

public final class ApplicationContextFactory implements g.c.c<Context> {

    private final ApplicationModule module;

    public ApplicationContextFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationContextFactory create(ApplicationModule module) {
        return new ApplicationContextFactory(module);
    }

    public static Context provideContext(ApplicationModule module) {
        Context context = module.provideContext();
        g.c.e_2.c(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
