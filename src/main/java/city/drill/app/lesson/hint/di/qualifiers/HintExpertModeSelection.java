package city.drill.app.lesson.hint.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifier for Expert Mode hint about required response selection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface HintExpertModeSelection {
}
