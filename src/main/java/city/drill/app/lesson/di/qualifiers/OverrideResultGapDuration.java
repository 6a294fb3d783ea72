/*
 * Memberless annotation with RUNTIME retention, usable as a reflective marker.
 */
package city.drill.app.lesson.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OverrideResultGapDuration {
}
