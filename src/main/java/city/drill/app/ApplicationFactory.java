/*
 * Supplies the Application. get() and the static provideApplication call
 * module.provideApplication() and pass the result, with a message about null, to g.c.e_2.c before
 * returning it; the module returns the same object on every call.
 */
package city.drill.app;

import android.app.Application;

public final class ApplicationFactory implements g.c.c<Application> {

    private final ApplicationModule module;

    public ApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationFactory create(ApplicationModule module) {
        return new ApplicationFactory(module);
    }

    public static Application provideApplication(ApplicationModule module) {
        Application application = module.provideApplication();
        g.c.e_2.c(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }

    @Override
    public Application get() {
        return provideApplication(module);
    }
}
