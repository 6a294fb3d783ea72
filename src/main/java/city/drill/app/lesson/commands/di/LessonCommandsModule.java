package city.drill.app.lesson.commands.di;

import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.lesson.commands.di.qualifiers.FavouriteCommands;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This module supply objects important for prompts and command system in lesson on a global scope.
 * It keeps favourite commands in control.
 */
public class LessonCommandsModule {

    /**
     * Returns flowable with favourite commands.
     * Updates each time when favourite commands preference is changed.
     *
     * @param preference favourite command names to be used for providing favourite commands
     * @return a flowable with a set of favourites commands
     */
    @ApplicationScope
    @FavouriteCommands
    Flowable<Set<MessageType>> provideFavouriteCommands(@FavouriteCommands Preference<Set<String>> preference) {
        // An empty stored set yields an empty favourites set, not the defaults; a stored name that
        // is not a PromptId constant makes valueOf throw and ends the stream with an error.
        return preference.asObservable()
                // keep only the latest set of names under backpressure
                .toFlowable(BackpressureStrategy.LATEST)
                // now we have set of names. And we need to convert them within PromptId,
                .flatMapSingle(commands ->
                        // that is done flatting set into flowable and mapping each of item with PromptId.valueOf()
                        Flowable.fromIterable(commands)
                                .<MessageType>map(PromptId::valueOf)
                                // then collect them
                                .toList()
                                // and make it a readonly set
                                .map(list -> Collections.unmodifiableSet(new HashSet<>(list))))
                .replay(1)
                .autoConnect();
    }

    /**
     * Returns preference object which represents favourite command names in the system.
     * The only one default parameter is list of strings which represents original command name, translation button, etc.
     * <br><br>
     * This method returns command prompt {@link PromptId#COMMAND_ORIGINAL}, {@link PromptId#COMMAND_TRANSLATION},
     * {@link PromptId#COMMAND_FORGOT}, {@link PromptId#COMMAND_EXCLUDE}, {@link PromptId#COMMAND_ASK_QUESTION}
     * as default command names.
     *
     * @param preferenceStore favourite command names will be initialized based on that preference store
     * @return preference object which represents favourite command names in the system. In common case, this object fires changes when favourite commands will be changed.
     */
    @ApplicationScope
    @FavouriteCommands
    Preference<Set<String>> provideFavouriteCommandNames(RxSharedPreferences preferenceStore) {
        // provide stored preference for favourite commands and their default values
        return preferenceStore.getStringSet(
                FavouriteCommands.class.getSimpleName(),
                new HashSet<>(Arrays.asList(
                        PromptId.COMMAND_ORIGINAL.toString(),
                        PromptId.COMMAND_TRANSLATION.toString(),
                        PromptId.COMMAND_FORGOT.toString(),
                        PromptId.COMMAND_EXCLUDE.toString(),
                        PromptId.COMMAND_ASK_QUESTION.toString()
                ))
        );
    }
}
