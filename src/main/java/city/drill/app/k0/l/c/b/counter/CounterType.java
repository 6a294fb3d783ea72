/*
 * Marker interface for counter keys; LearningCounterType is one implementation.
 */
package city.drill.app.k0.l.c.b.counter;

public interface CounterType {
}
