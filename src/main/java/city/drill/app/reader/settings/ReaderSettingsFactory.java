/*
 * Assembles a ReaderSettings from eighteen stored preference sources. get reads each source and
 * hands the results, in constructor order, to the static create, which forwards them unchanged to
 * the package-private constructor. The input-type slot is filled with null by get. create passes
 * on whatever it receives, and the ReaderSettings constructor assigns no field from that argument.
 */
package city.drill.app.reader.settings;

import city.drill.app.recognition.result.InputType;
import city.drill.app.reader.learning.LearningMode;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;

public final class ReaderSettingsFactory implements c<ReaderSettings> {
    @Override
    public ReaderSettings get() {
        // The last argument is a literal null rather than a field, since no input-type source is
        // held here. Each call reads every source again and returns a new ReaderSettings.
        return create(learningModeProvider.get(), autoAddPhrasesEnabled.get(),
                pauseForReadingEnabled.get(), pauseForTranslationEnabled.get(),
                delayBeforeFirstForeignEnabled.get(), delayBeforeFirstForeignValue.get(), delayBeforeWordsTranslationEnabled.get(),
                delayBeforeWordsTranslationValue.get(), wordsTranslationEnabled.get(), firstForeignEnabled.get(),
                delayBeforeNativeEnabled.get(), delayBeforeNativeValue.get(), nativeEnabled.get(),
                delayBeforeSecondForeignEnabled.get(), delayBeforeSecondForeignValue.get(), secondForeignEnabled.get(),
                replayLearningProgramEnabled.get(), replayLearningProgramValue.get(), null);
    }

    /**
     * Forwards its nineteen arguments unchanged and in the same order. Neighbouring parameters
     * often share a type; positions two to five are all Boolean preferences, for example. A swap
     * between such arguments would still compile, so their order must be kept by hand.
     */
    public static ReaderSettings create(Preference<LearningMode> learningModeProvider, Preference<Boolean> autoAddPhrasesEnabled,
                                        Preference<Boolean> pauseForReadingEnabled, Preference<Boolean> pauseForTranslationEnabled,
                                        Preference<Boolean> delayBeforeFirstForeignEnabled, Preference<Integer> delayBeforeFirstForeignValue,
                                        Preference<Boolean> delayBeforeWordsTranslationEnabled, Preference<Integer> delayBeforeWordsTranslationValue,
                                        Preference<Boolean> wordsTranslationEnabled, Preference<Boolean> firstForeignEnabled,
                                        Preference<Boolean> delayBeforeNativeEnabled, Preference<Integer> delayBeforeNativeValue,
                                        Preference<Boolean> nativeEnabled, Preference<Boolean> delayBeforeSecondForeignEnabled,
                                        Preference<Integer> delayBeforeSecondForeignValue, Preference<Boolean> secondForeignEnabled,
                                        Preference<Boolean> replayLearningProgramEnabled, Preference<Integer> replayLearningProgramValue,
                                        Preference<InputType> inputType) {
        return new ReaderSettings(learningModeProvider, autoAddPhrasesEnabled,
                pauseForReadingEnabled, pauseForTranslationEnabled,
                delayBeforeFirstForeignEnabled, delayBeforeFirstForeignValue,
                delayBeforeWordsTranslationEnabled, delayBeforeWordsTranslationValue, wordsTranslationEnabled,
                firstForeignEnabled,
                delayBeforeNativeEnabled, delayBeforeNativeValue, nativeEnabled,
                delayBeforeSecondForeignEnabled, delayBeforeSecondForeignValue, secondForeignEnabled, replayLearningProgramEnabled,
                replayLearningProgramValue, inputType);
    }

    /**
     * The fields are declared in a different order from the arguments: firstForeignEnabled sits
     * before the words-translation pair here but after it in get and create. None has an
     * initializer in this class, and get calls get on every one, so all eighteen must be assigned
     * before get runs.
     */
    protected k.a.a<Preference<LearningMode>> learningModeProvider;

    protected k.a.a<Preference<Boolean>> autoAddPhrasesEnabled;

    protected k.a.a<Preference<Boolean>> pauseForReadingEnabled;

    protected k.a.a<Preference<Boolean>> pauseForTranslationEnabled;

    protected k.a.a<Preference<Boolean>> delayBeforeFirstForeignEnabled;

    protected k.a.a<Preference<Integer>> delayBeforeFirstForeignValue;

    protected k.a.a<Preference<Boolean>> firstForeignEnabled;

    protected k.a.a<Preference<Boolean>> delayBeforeWordsTranslationEnabled;

    protected k.a.a<Preference<Integer>> delayBeforeWordsTranslationValue;

    protected k.a.a<Preference<Boolean>> wordsTranslationEnabled;

    protected k.a.a<Preference<Boolean>> delayBeforeNativeEnabled;

    protected k.a.a<Preference<Integer>> delayBeforeNativeValue;

    protected k.a.a<Preference<Boolean>> nativeEnabled;

    protected k.a.a<Preference<Boolean>> delayBeforeSecondForeignEnabled;

    protected k.a.a<Preference<Integer>> delayBeforeSecondForeignValue;

    protected k.a.a<Preference<Boolean>> secondForeignEnabled;

    protected k.a.a<Preference<Boolean>> replayLearningProgramEnabled;

    protected k.a.a<Preference<Integer>> replayLearningProgramValue;
}
