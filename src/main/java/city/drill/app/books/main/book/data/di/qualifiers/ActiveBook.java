package city.drill.app.books.main.book.data.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifier for the active book
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ActiveBook {
}
