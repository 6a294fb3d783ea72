/*
 * Enum with no constants implementing CounterType, so it has no instances.
 */
package city.drill.app.watch.display;

import city.drill.app.k0.l.c.b.counter.CounterType;

public enum DisplayMode implements CounterType {

    ;

}
