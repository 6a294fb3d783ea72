package city.drill.app.lesson.hint.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifier for Typing Hints window instruction.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface HintTypingInstructions {
}
