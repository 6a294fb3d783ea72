package city.drill.app.lesson.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Starting phrase index marker
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface StartingPhraseIndex {
}
