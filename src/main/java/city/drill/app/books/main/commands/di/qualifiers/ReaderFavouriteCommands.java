package city.drill.app.books.main.commands.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * For injecting reader's favourite commands set
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ReaderFavouriteCommands {
}
