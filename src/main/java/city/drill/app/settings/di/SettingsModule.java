/*
 * Supplies two player preferences kept in RxSharedPreferences. The first is the current learning
 * program, a MessageType serialized through a Moshi adapter and wrapped in a ValidatedPreference
 * that rejects null. The second is the subtitles text size, stored as a plain integer. Both keys
 * are "Watch." followed by the simple name of the qualifier annotation, so renaming an annotation
 * stops reading values saved under the old key.
 */
package city.drill.app.settings.di;

import city.drill.app.json.adapter.ValidatedPreference;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.watch.main.settings.di.qualifiers.CurrentLearningProgram;
import city.drill.app.watch.main.settings.di.qualifiers.SubtitlesSize;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

/**
 * Предоставляет интерфейс настроек плеера.
 */
@SuppressWarnings("unused")
public class SettingsModule {

    /**
     * Текущая программа обучения.
     */
    @ApplicationScope
    @CurrentLearningProgram
    Preference<MessageType> provideCurrentLearningProgram(RxSharedPreferences storeProvider, Moshi gson) {
        // The key becomes "Watch.CurrentLearningProgram".
        return new ValidatedPreference<MessageType>(storeProvider,
                "Watch." + CurrentLearningProgram.class.getSimpleName(),
                PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT,
                gson.adapter(MessageType.class)) {
            @Override
            protected boolean isValid(MessageType value) {
                // null-значения недопустимы
                return value != null;
            }
        };
    }

    //region мягкие субтитры
    @ApplicationScope
    @SubtitlesSize
    Preference<Integer> provideSubtitlesSize(RxSharedPreferences storeProvider) {
        // The key becomes "Watch.SubtitlesSize", and 18 is the value returned while nothing is
        // stored. It lies inside the 5–60 range that the watch presenters allow.
        return storeProvider.getInteger("Watch." + SubtitlesSize.class.getSimpleName(), 18);
    }
    //endregion
}
