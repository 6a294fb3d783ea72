/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package city.drill.app.k0.l.c.b.lesson;

public interface LessonContract {}
