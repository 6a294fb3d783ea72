/*
 * Empty marker interface shared by every flag value, including LearningFlag and ServiceScope.
 */
package city.drill.app.k0.l.c.b.y.flag;

public interface FlagType {

}
