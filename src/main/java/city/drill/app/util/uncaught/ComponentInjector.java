/*
 * Assigns the given component to the provider's package-visible component field from outside it.
 */
package city.drill.app.util.uncaught;

import f.f.e.a.a;

public final class ComponentInjector{

    public static void injectComponent(UncaughtExceptionHandlerContentProvider provider, a component){
        provider.component = component;
    }
}
