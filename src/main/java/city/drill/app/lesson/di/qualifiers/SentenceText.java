package city.drill.app.lesson.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binds sentence text.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SentenceText {
}
