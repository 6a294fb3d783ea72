package city.drill.app.watch.main.commands.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifies fragment specific dependencies
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WatchFavouriteCommands {
}
