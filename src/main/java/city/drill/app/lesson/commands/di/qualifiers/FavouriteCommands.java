package city.drill.app.lesson.commands.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Favourite commands marker.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FavouriteCommands {

}
