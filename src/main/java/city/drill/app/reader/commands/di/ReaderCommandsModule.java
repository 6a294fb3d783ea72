/*
 * Builds the favourite reader commands from shared preferences: one method exposes the stored set
 * of prompt id names, and the other maps every emitted set to an unmodifiable set of MessageType
 * values.
 */
package city.drill.app.reader.commands.di;

import city.drill.app.books.main.commands.di.qualifiers.ReaderFavouriteCommands;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ApplicationScope;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ReaderCommandsModule {

    @ReaderFavouriteCommands
    @ApplicationScope
    Preference<Set<String>> provideFavouriteCommandIds(com.f2prateek.rx.preferences2.RxSharedPreferences rxPreferences) {
        // The preference key is the simple name of the ReaderFavouriteCommands annotation. Until
        // something is stored, the default holds three PromptId names.
        return rxPreferences.getStringSet(
                ReaderFavouriteCommands.class.getSimpleName(),
                new HashSet<>(Arrays.asList(
                        PromptId.COMMAND_ORIGINAL.toString(),
                        PromptId.COMMAND_TRANSLATION.toString(),
                        PromptId.COMMAND_ASK_QUESTION.toString()
                ))
        );
    }

    @ReaderFavouriteCommands
    @ApplicationScope
    Flowable<Set<MessageType>> provideFavouriteCommands(@ReaderFavouriteCommands final Preference<Set<String>> preference) {
        // LATEST keeps only the newest pending set under backpressure. Each name goes through
        // PromptId.valueOf, so a stored name with no matching constant throws
        // IllegalArgumentException and ends the stream with an error. replay(1).autoConnect()
        // subscribes upstream at the first subscriber and gives later subscribers the last mapped
        // set.
        return preference.asObservable().toFlowable(BackpressureStrategy.LATEST).flatMapSingle(action -> {
            return Flowable.fromIterable(action).map(item -> (MessageType) PromptId.valueOf(item)).toList().map(promptIds -> {
                return Collections.unmodifiableSet(new HashSet<>(promptIds));
            });
        }).replay(1).autoConnect();
    }
}
