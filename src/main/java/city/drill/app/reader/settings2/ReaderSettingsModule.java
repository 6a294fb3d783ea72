package city.drill.app.reader.settings2;

import city.drill.app.books.main.settings.di.qualifiers.AutoAddPhrasesEnabled;
import city.drill.app.books.main.settings.di.qualifiers.CurrentLearningProgram;
import city.drill.app.books.main.settings.di.qualifiers.DelayBeforeFirstForeign;
import city.drill.app.books.main.settings.di.qualifiers.DelayBeforeNative;
import city.drill.app.books.main.settings.di.qualifiers.DelayBeforeSecondForeign;
import city.drill.app.books.main.settings.di.qualifiers.DelayBeforeWordsTranslation;
import city.drill.app.books.main.settings.di.qualifiers.FirstForeignEnabled;
import city.drill.app.books.main.settings.di.qualifiers.NativeEnabled;
import city.drill.app.books.main.settings.di.qualifiers.PauseForReadingEnabled;
import city.drill.app.books.main.settings.di.qualifiers.PauseForTranslationEnabled;
import city.drill.app.books.main.settings.di.qualifiers.ReplayLearningProgram;
import city.drill.app.books.main.settings.di.qualifiers.SecondForeignEnabled;
import city.drill.app.books.main.settings.di.qualifiers.WordsTranslationEnabled;
import city.drill.app.core.messages.model.types.ActionMessageType;
import city.drill.app.actions.MessageType;
import city.drill.app.json.adapter.ValidatedPreference;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.reader.learning.LearningMode;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

public class ReaderSettingsModule {

    /**
     * Every key below is built from this prefix, the dot delimiter, the qualifier's simple class
     * name and an optional postfix. Renaming a qualifier annotation therefore changes the stored
     * key, and values saved under the old key are no longer read.
     */
    private static final String READER = "Reader";
    private static final String SIGNATURE_DELIMITER = ".";
    private static final String ENABLED_POSTFIX = ".Enabled";
    private static final String VALUE_POSTFIX = ".Value";

    /**
     * @return a preference holding the learning mode, default is AUTO_TRANSLATION
     */
    @ApplicationScope
    Preference<LearningMode> provideAutoTranslation(RxSharedPreferences preferences) {
        // The key is "Reader.LearningMode", taken from the enum's simple name. Renaming the enum
        // orphans the stored choice.
        final String signature = READER + SIGNATURE_DELIMITER + LearningMode.class.getSimpleName();
        // The enum class is passed so the stored value can be mapped back to a LearningMode
        // constant.
        return preferences.getEnum(signature, LearningMode.AUTO_TRANSLATION, LearningMode.class);
    }

    /**
     * This is an indicator showing whether first foreign language is enable or not
     *
     * @return output preference, default is true
     */
    @ApplicationScope
    @FirstForeignEnabled
    Preference<Boolean> provideFirstForeignEnabled(RxSharedPreferences preferences) {
        // The key is "Reader.FirstForeignEnabled". The boolean toggles share this pattern, so no
        // two qualifiers may have the same simple name.
        final String signature = READER + SIGNATURE_DELIMITER + FirstForeignEnabled.class.getSimpleName();
        return preferences.getBoolean(signature, true);
    }

    /**
     * This is an indicator showing whether second foreign language is enable or not
     *
     * @return output preference, default is true
     */
    @ApplicationScope
    @SecondForeignEnabled
    Preference<Boolean> provideSecondForeignEnabled(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER + SecondForeignEnabled.class.getSimpleName();
        return preferences.getBoolean(signature, true);
    }

    /**
     * This is an indicator showing whether native language is enable or not
     *
     * @return output preference, default is true
     */
    @ApplicationScope
    @NativeEnabled
    Preference<Boolean> provideNativeEnabled(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER + NativeEnabled.class.getSimpleName();
        return preferences.getBoolean(signature, true);
    }

    /**
     * This is an indicator showing whether word translation is enable or not
     *
     * @return output preference, default is true
     */
    @ApplicationScope
    @WordsTranslationEnabled
    Preference<Boolean> provideWordsTranslationEnabled(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER + WordsTranslationEnabled.class.getSimpleName();
        return preferences.getBoolean(signature, true);
    }

    /**
     * This is an indicator showing whether pause for reading is enable or not
     *
     * @return output preference, default is false
     */
    @ApplicationScope
    @PauseForReadingEnabled
    Preference<Boolean> providePauseForReadingEnabled(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER + PauseForReadingEnabled.class.getSimpleName();
        return preferences.getBoolean(signature, false);
    }

    /**
     * This is an indicator showing whether pause for translation is enable or not
     *
     * @return output preference, default is false
     */
    @ApplicationScope
    @PauseForTranslationEnabled
    Preference<Boolean> providePauseForTranslationEnabled(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER + PauseForTranslationEnabled.class.getSimpleName();
        return preferences.getBoolean(signature, false);
    }

    /**
     * This is a preference holding the current learning program
     *
     * @param preferences to be used
     * @param gson        to be used
     * @return current learning program, default one is ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_FULL
     */
    @CurrentLearningProgram
    @ApplicationScope
    Preference<MessageType> provideCurrentLearningProgram(RxSharedPreferences preferences, Moshi gson) {
        // This key uses the "Books" prefix rather than READER, so it becomes
        // "Books.CurrentLearningProgram". Switching it to READER would lose the stored program.
        final String signature = "Books" + SIGNATURE_DELIMITER + CurrentLearningProgram.class.getSimpleName();
        final MessageType defaultProgram = ActionMessageType.ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_FULL;

        // The value is stored through a gson adapter for MessageType, so the stored form depends
        // on that adapter's serialization.
        return new ValidatedPreference<MessageType>(preferences, signature, defaultProgram, gson.adapter(MessageType.class)) {
            @Override
            protected boolean isValid(final MessageType value) {
                // Only a null value is rejected here; any non-null MessageType passes, including
                // ones that are not learning programs.
                return value != null;
            }
        };
    }

    /**
     * @param preferences to be used
     * @return delay before first foreign language is enabled, default one is enabled
     */
    @DelayBeforeFirstForeign
    @ApplicationScope
    Preference<Boolean> provideDelayBeforeFirstForeignEnabled(RxSharedPreferences preferences) {
        // Each delay has two keys that differ only by postfix, for example
        // "Reader.DelayBeforeFirstForeign.Enabled" and "Reader.DelayBeforeFirstForeign.Value".
        // Both providers carry the same qualifier and are told apart only by their Boolean and
        // Integer types.
        final String signature = READER + SIGNATURE_DELIMITER
                + DelayBeforeFirstForeign.class.getSimpleName() + ENABLED_POSTFIX;
        return preferences.getBoolean(signature, true);
    }

    /**
     * @param preferences to be used
     * @return delay before first foreign language's value, default is 2
     */
    @DelayBeforeFirstForeign
    @ApplicationScope
    Preference<Integer> provideDelayBeforeFirstForeignValue(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER
                + DelayBeforeFirstForeign.class.getSimpleName() + VALUE_POSTFIX;
        // The default delay is 2. The unit is set by whoever consumes this value.
        return preferences.getInteger(signature, 2);
    }


    /**
     * @param preferences to be used
     * @return delay before second foreign language is enabled, default one is enabled
     */
    @DelayBeforeSecondForeign
    @ApplicationScope
    Preference<Boolean> provideDelayBeforeSecondForeignEnabled(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER
                + DelayBeforeSecondForeign.class.getSimpleName() + ENABLED_POSTFIX;
        return preferences.getBoolean(signature, true);
    }

    /**
     * @param preferences to be used
     * @return delay before second foreign language's value, default is 1
     */
    @DelayBeforeSecondForeign
    @ApplicationScope
    Preference<Integer> provideDelayBeforeSecondForeignValue(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER
                + DelayBeforeSecondForeign.class.getSimpleName() + VALUE_POSTFIX;
        // The default delay for the second foreign language is 1, shorter than the first foreign
        // language's 2.
        return preferences.getInteger(signature, 1);
    }

    /**
     * @param preferences to be used
     * @return delay before native language is enabled, default one is enabled
     */
    @DelayBeforeNative
    @ApplicationScope
    Preference<Boolean> provideDelayBeforeNativeEnabled(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER
                + DelayBeforeNative.class.getSimpleName() + ENABLED_POSTFIX;
        return preferences.getBoolean(signature, true);
    }

    /**
     * @param preferences to be used
     * @return delay before native language's value, default is 3
     */
    @DelayBeforeNative
    @ApplicationScope
    Preference<Integer> provideDelayBeforeNativeValue(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER
                + DelayBeforeNative.class.getSimpleName() + VALUE_POSTFIX;
        // The native language and words translation both default to 3.
        return preferences.getInteger(signature, 3);
    }

    /**
     * @param preferences to be used
     * @return delay before words translation is enabled, default one is enabled
     */
    @DelayBeforeWordsTranslation
    @ApplicationScope
    Preference<Boolean> provideDelayBeforeWordsTranslationEnabled(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER
                + DelayBeforeWordsTranslation.class.getSimpleName() + ENABLED_POSTFIX;
        return preferences.getBoolean(signature, true);
    }

    /**
     * @param preferences to be used
     * @return delay before words translation's value, default is 3
     */
    @DelayBeforeWordsTranslation
    @ApplicationScope
    Preference<Integer> provideDelayBeforeWordsTranslationValue(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER
                + DelayBeforeWordsTranslation.class.getSimpleName() + VALUE_POSTFIX;
        return preferences.getInteger(signature, 3);
    }

    /**
     * @param preferences to be used
     * @return the use of replay learning program, default one is disabled
     */
    @ReplayLearningProgram
    @ApplicationScope
    Preference<Boolean> provideReplayLearningProgramEnabled(RxSharedPreferences preferences) {
        // Replay is disabled by default, while its value, under the ".Value" key, defaults to 2.
        final String signature = READER + SIGNATURE_DELIMITER
                + ReplayLearningProgram.class.getSimpleName() + ENABLED_POSTFIX;
        return preferences.getBoolean(signature, false);
    }

    /**
     * @param preferences to be used
     * @return replay learning program's value, default is 2
     */
    @ReplayLearningProgram
    @ApplicationScope
    Preference<Integer> provideReplayLearningProgramValue(RxSharedPreferences preferences) {
        final String signature = READER + SIGNATURE_DELIMITER
                + ReplayLearningProgram.class.getSimpleName() + VALUE_POSTFIX;
        return preferences.getInteger(signature, 2);
    }

    @ApplicationScope
    @AutoAddPhrasesEnabled
    Preference<Boolean> provideAutoAddPhrasesEnabled(RxSharedPreferences preferences) {
        // This toggle has no ENABLED_POSTFIX, so its key is "Reader.AutoAddPhrasesEnabled", like
        // the other plain toggles.
        String signature = READER + SIGNATURE_DELIMITER + AutoAddPhrasesEnabled.class.getSimpleName();
        return preferences.getBoolean(signature, false);
    }
}
