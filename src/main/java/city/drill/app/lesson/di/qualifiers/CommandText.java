package city.drill.app.lesson.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binds command text.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CommandText {
}
