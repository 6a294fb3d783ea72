/*
 * Declares how favourite watch commands are stored and read. They are kept as a string-set
 * preference keyed by a qualifier's simple class name. A shared, replaying stream converts each
 * stored set of names into an unmodifiable set of prompt ids.
 */
package city.drill.app.watch.commands.favourite;

import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.watch.main.commands.di.qualifiers.WatchFavouriteCommands;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WatchFavouriteCommandsModule {

    @ApplicationScope
    @WatchFavouriteCommands
    Preference<Set<String>> provideFavouritePreferences(RxSharedPreferences rxPreferences) {
        // The default is an empty mutable set, so a key that was never written reads as no
        // favourites.
        return rxPreferences.getStringSet(WatchFavouriteCommands.class.getSimpleName(), new HashSet<>(Arrays.<String>asList()));
    }

    @ApplicationScope
    @WatchFavouriteCommands
    Flowable<Set<MessageType>> provideFavouriteCommands(@WatchFavouriteCommands Preference<Set<String>> preference) {

        // Stored command names are turned back into prompt ids and emitted as an unmodifiable set
        return preference.asObservable().toFlowable(BackpressureStrategy.LATEST).flatMapSingle(set -> {
            // PromptId.valueOf throws IllegalArgumentException for a name with no matching
            // constant, which errors the whole stream. An empty stored set yields an empty set.
            // replay(1).autoConnect() subscribes to the preference once, on the first subscriber,
            // and hands later subscribers the latest set.
            return Flowable.fromIterable(set)
                     .<MessageType>map(s -> PromptId.valueOf(s))
                     .toList()
                     .map(list -> Collections.unmodifiableSet(new HashSet<>(list)));
        }).replay(1).autoConnect();
    }
    
}
