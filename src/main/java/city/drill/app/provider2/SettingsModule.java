/*
 * Defines how each lesson and program setting is stored. Every preference method wraps one key of
 * the injected RxSharedPreferences in a typed Preference with a fixed default, and the per-setting
 * factories in this package call these methods on a SettingsModule instance. A static initializer
 * registers a feedback enum and a program step type with the JSON adapter classes when the class
 * is first initialized, before any of its methods run. Two further methods supply the Moshi
 * adapter set and an Object-typed view of the lesson API service.
 */
package city.drill.app.provider2;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.di.qualifiers.MoshiAdapter;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.action.model.lesson.flow.command.json.adapter.CommandTypeAdapterFactory;
import city.drill.app.k0.l.c.b.content.adapter.ContentTypeAdapter;
import city.drill.app.lesson.di.qualifiers.AverageRepetitionCount;
import city.drill.app.lesson.di.qualifiers.ConfirmAlternativeTimeout;
import city.drill.app.lesson.di.qualifiers.IntervalDuration;
import city.drill.app.lesson.di.qualifiers.MaxBasketFailureRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxBasketPhraseFailureRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxBasketPhraseSuccessRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxBasketSuccessRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxDetectBigFailureCount;
import city.drill.app.lesson.di.qualifiers.MaxHelpDetectBigFailureCount;
import city.drill.app.lesson.di.qualifiers.MaxOperationalSuggestionFailureCount;
import city.drill.app.lesson.di.qualifiers.MaxPhraseFailureRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxPhraseSuccessRepeatCount;
import city.drill.app.lesson.di.qualifiers.MaxProgramDuration;
import city.drill.app.lesson.di.qualifiers.MaxSequentialFailureCount;
import city.drill.app.lesson.di.qualifiers.MaxTrainingSequentialFailureCount;
import city.drill.app.lesson.di.qualifiers.OverrideResultGapDuration;
import city.drill.app.lesson.di.qualifiers.OverrideSettings;
import city.drill.app.lesson.di.qualifiers.PhrasesGapDuration;
import city.drill.app.lesson.di.qualifiers.SectionDuration;
import city.drill.app.lesson.di.qualifiers.ShufflePhrases;
import city.drill.app.lesson.di.qualifiers.StartingPhraseIndex;
import city.drill.app.lesson.di.qualifiers.SuccessPercentage;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.lesson.main.data.api.model.util.moshi.LessonSettingsAdapter;
import city.drill.app.lesson.main.data.api.model.util.moshi.SectionSettingsAdapter;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.recognition.result.ContentMode;
import city.drill.app.recognition.result.ExerciseType;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no fields, so each preference method depends only on its argument. A returned Preference
 * reads its key when accessed and falls back to the default while nothing is stored there.
 */
public class SettingsModule {
    @MoshiAdapter
    Set<Object> moshiAdapters() {
        // Builds a new mutable set on each call, holding one SectionSettingsAdapter and one
        // LessonSettingsAdapter.
        return new HashSet<>(Arrays.asList(
            new SectionSettingsAdapter(),
            new LessonSettingsAdapter()
        ));
    }

    @CombinedApiServiceElement
    static Object combinedApiService(LessonApiService service) {
        // Returns its argument unchanged; the method only exposes the service under the Object
        // type and the CombinedApiServiceElement qualifier. CombinedApiServiceFactory calls it
        // statically.
        return service;
    }

    // Register the feedback enum and the LCT step type.
    static {
        // Runs once, at class initialization, which happens before the first instance is created
        // or the static combinedApiService is invoked, so both registrations are in place before
        // this module hands out any value.
        ContentTypeAdapter.registerEnum(FeedbackType.class);
        // Binds the type key "LCT" to ProgramStep; changing the string changes which key maps to
        // that class.
        CommandTypeAdapterFactory.registerType("LCT", ProgramStep.class);
    }

    @ApplicationScope
    @OverrideSettings
    Preference<Boolean> overrideSettings(RxSharedPreferences preferences) {
        // Every key in this class is distinct; two methods sharing a key would read and write the
        // same stored value. Renaming a key leaves older stored values unread, so the default
        // applies again.
        return preferences.getBoolean("override_settings", false);
    }

    @ApplicationScope
    @ShufflePhrases
    Preference<Boolean> shufflePhrases(RxSharedPreferences preferences) {
        return preferences.getBoolean("shuffle_phrases", false);
    }

    @ApplicationScope
    @PhrasesGapDuration
    Preference<Integer> phrasesGapDuration(RxSharedPreferences preferences) {
        // Defaults apply only while the key has no stored value: phrasesGapDuration yields 1000
        // until something writes "phrases_gap_duration", after which the stored number is
        // returned.
        return preferences.getInteger("phrases_gap_duration", 1000);
    }

    @ApplicationScope
    @IntervalDuration
    Preference<Integer> intervalDuration(RxSharedPreferences preferences) {
        // IntervalDurationFactory reaches this method; its default of 20000 holds until
        // "interval_duration" is written.
        return preferences.getInteger("interval_duration", 20000);
    }

    @ApplicationScope
    @SuccessPercentage
    Preference<Integer> successPercentage(RxSharedPreferences preferences) {
        // Returned as given, with no range check; 100 is used only while "success_percentage" is
        // unset.
        return preferences.getInteger("success_percentage", 100);
    }

    @ApplicationScope
    @SectionDuration
    Preference<Integer> sectionDuration(RxSharedPreferences preferences) {
        return preferences.getInteger("section_duration", 100000);
    }

    @ApplicationScope
    @MaxProgramDuration
    Preference<Integer> maxProgramDuration(RxSharedPreferences preferences) {
        // Separate key from "section_duration", so the 300000 default here and the 100000 default
        // there change independently.
        return preferences.getInteger("max_program_duration", 300000);
    }

    @ApplicationScope
    @OverrideResultGapDuration
    Preference<Integer> overrideResultGapDuration(RxSharedPreferences preferences) {
        return preferences.getInteger("override_result_gap_duration", 2000);
    }

    @ApplicationScope
    @MaxSequentialFailureCount
    Preference<Integer> maxSequentialFailureCount(RxSharedPreferences preferences) {
        // Defaults to 3, while the training variant below defaults to 2; the two keys are
        // independent, so writing one leaves the other untouched.
        return preferences.getInteger("max_sequential_failure_count", 3);
    }

    @ApplicationScope
    @MaxTrainingSequentialFailureCount
    Preference<Integer> maxTrainingSequentialFailureCount(RxSharedPreferences preferences) {
        return preferences.getInteger("max_training_sequential_failure_count", 2);
    }

    @ApplicationScope
    @MaxOperationalSuggestionFailureCount
    Preference<Integer> maxOperationalSuggestionFailureCount(RxSharedPreferences preferences) {
        // Same integer pattern as the counts around it: a fixed key and a small default, here 3.
        return preferences.getInteger("max_operational_suggestion_failure_count", 3);
    }

    @ApplicationScope
    @MaxDetectBigFailureCount
    Preference<Integer> maxDetectBigFailureCount(RxSharedPreferences preferences) {
        return preferences.getInteger("max_detect_big_failure_count", 2);
    }

    @ApplicationScope
    @MaxHelpDetectBigFailureCount
    Preference<Integer> maxHelpDetectBigFailureCount(RxSharedPreferences preferences) {
        // Defaults to 1, one below the 2 of max_detect_big_failure_count above; nothing here keeps
        // either value above or below the other.
        return preferences.getInteger("max_help_detect_big_failure_count", 1);
    }

    @ApplicationScope
    @MaxPhraseSuccessRepeatCount
    Preference<Integer> maxPhraseSuccessRepeatCount(RxSharedPreferences preferences) {
        // The success repeat counts for phrase, basket and basket phrase all default to 1, and the
        // matching failure counts default to 3.
        return preferences.getInteger("max_phrase_success_repeat_count", 1);
    }

    @ApplicationScope
    @MaxPhraseFailureRepeatCount
    Preference<Integer> maxPhraseFailureRepeatCount(RxSharedPreferences preferences) {
        return preferences.getInteger("max_phrase_failure_repeat_count", 3);
    }

    @ApplicationScope
    @MaxBasketSuccessRepeatCount
    Preference<Integer> maxBasketSuccessRepeatCount(RxSharedPreferences preferences) {
        return preferences.getInteger("max_basket_success_repeat_count", 1);
    }

    @ApplicationScope
    @MaxBasketFailureRepeatCount
    Preference<Integer> maxBasketFailureRepeatCount(RxSharedPreferences preferences) {
        return preferences.getInteger("max_basket_failure_repeat_count", 3);
    }

    @ApplicationScope
    @MaxBasketPhraseSuccessRepeatCount
    Preference<Integer> maxBasketPhraseSuccessRepeatCount(RxSharedPreferences preferences) {
        return preferences.getInteger("max_basket_phrase_success_repeat_count", 1);
    }

    @ApplicationScope
    @MaxBasketPhraseFailureRepeatCount
    Preference<Integer> maxBasketPhraseFailureRepeatCount(RxSharedPreferences preferences) {
        return preferences.getInteger("max_basket_phrase_failure_repeat_count", 3);
    }

    @ApplicationScope
    @AverageRepetitionCount
    Preference<Float> averageRepetitionCount(RxSharedPreferences preferences) {
        // The only float-typed preference here; on Android, reading a value stored under this key
        // by a non-float accessor fails with ClassCastException, so the key must keep holding a
        // float.
        return preferences.getFloat("average_repetition_count", 3.0f);
    }

    @ApplicationScope
    @StartingPhraseIndex
    Preference<Integer> startingPhraseIndex(RxSharedPreferences preferences) {
        // Defaults to 0, while every count above defaults to at least 1.
        return preferences.getInteger("starting_phrase_index", 0);
    }

    @ApplicationScope
    @ConfirmAlternativeTimeout
    Preference<Integer> confirmAlternativeTimeout(RxSharedPreferences preferences) {
        // ConfirmAlternativeTimeoutFactory reaches this method; 10000 is returned while
        // "confirm_alternative_timeout" is unset.
        return preferences.getInteger("confirm_alternative_timeout", 10000);
    }

    /**
     * Carries no qualifier annotation, so this binding is told apart only by its
     * Preference<ExerciseType> type; a second unqualified method of that type would clash.
     */
    @ApplicationScope
    Preference<ExerciseType> learningProgramType(RxSharedPreferences preferences) {
        // The enum class is passed explicitly so the stored value can be converted back to an
        // ExerciseType constant; PASSIVE_DICTIONARY is returned until a value is stored.
        return preferences.getEnum("learning_program_type", ExerciseType.PASSIVE_DICTIONARY, ExerciseType.class);
    }

    @ApplicationScope
    Preference<ContentMode> examMode(RxSharedPreferences preferences) {
        // Same pattern for ContentMode under "exam_mode" with default NEW_MATERIAL; like
        // learningProgramType, it is distinguished only by its type.
        return preferences.getEnum("exam_mode", ContentMode.NEW_MATERIAL, ContentMode.class);
    }
}
