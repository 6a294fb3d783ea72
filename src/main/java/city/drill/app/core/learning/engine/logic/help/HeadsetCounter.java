/*
 * Single counter type that the headset steps reset at global level.
 */
package city.drill.app.core.learning.engine.logic.help;

import city.drill.app.k0.l.c.b.counter.CounterType;

public enum HeadsetCounter implements CounterType {
    HEADSET_CLICK_COUNTER
}
