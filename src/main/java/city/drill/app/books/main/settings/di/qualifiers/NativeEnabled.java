/*
 * Member-less marker annotation, retained at runtime so reflection can still see it.
 */
package city.drill.app.books.main.settings.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NativeEnabled {
}
