package city.drill.app.lesson.main.course.data.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifier for Course setup
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ActiveCourse {
}
