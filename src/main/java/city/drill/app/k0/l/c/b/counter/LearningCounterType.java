/*
 * Counter types for learning, usable as keys in CounterSet.
 */
package city.drill.app.k0.l.c.b.counter;

public enum LearningCounterType implements CounterType {
    CONTENT_PLAYBACKS,
    LEARNING_PROGRAM_STEP
}
