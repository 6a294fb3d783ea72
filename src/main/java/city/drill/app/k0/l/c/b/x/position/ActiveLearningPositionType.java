/*
 * Empty marker interface that gives the position adapter one declared type to map its subtypes to.
 */
package city.drill.app.k0.l.c.b.x.position;

public interface ActiveLearningPositionType {
}
