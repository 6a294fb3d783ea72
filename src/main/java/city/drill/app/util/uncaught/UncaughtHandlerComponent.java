/*
 * Declares a component typed on the crash provider, plus the factory that builds it.
 */
package city.drill.app.util.uncaught;

import g.b;

public interface UncaughtHandlerComponent extends b<UncaughtExceptionHandlerContentProvider>{

    public interface ComponentFactory{
        UncaughtHandlerComponent build();
    }

}
