/*
 * The two values TOP and BOTTOM, the built-in ActiveLearningPositionType.
 */
package city.drill.app.k0.l.c.b.x.position;

public enum ActiveLearningPosition
        implements ActiveLearningPositionType {
  TOP, BOTTOM
}
