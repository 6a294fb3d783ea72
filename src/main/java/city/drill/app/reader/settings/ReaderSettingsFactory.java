package city.drill.app.reader.settings;

import city.drill.app.recognition.result.InputType;
import city.drill.app.reader.learning.LearningMode;

import f.c.a.b.g_2;

import g.c.c;

/**
 * The provider fields are never set inside this class, so they must be assigned before get() is
 * called; otherwise get() throws a NullPointerException.
 */
public final class ReaderSettingsFactory implements c<ReaderSettings> {
    @Override
    public ReaderSettings get() {
        // Arguments are read in the order create expects, which differs from the field order: the
        // words-translation values come before first-foreign here. The input type is always null,
        // and the constructor ignores it anyway.
        return create(learningModeProvider.get(), autoAddPhrasesEnabled.get(),
                pauseForReadingEnabled.get(), pauseForTranslationEnabled.get(),
                delayBeforeFirstForeignEnabled.get(), delayBeforeFirstForeignValue.get(), delayBeforeWordsTranslationEnabled.get(),
                delayBeforeWordsTranslationValue.get(), wordsTranslationEnabled.get(), firstForeignEnabled.get(),
                delayBeforeNativeEnabled.get(), delayBeforeNativeValue.get(), nativeEnabled.get(),
                delayBeforeSecondForeignEnabled.get(), delayBeforeSecondForeignValue.get(), secondForeignEnabled.get(),
                replayLearningProgramEnabled.get(), replayLearningProgramValue.get(), null);
    }

    /**
     * The order of the parameters must match the ReaderSettings constructor exactly. Because many
     * neighbouring parameters share a type, a swap would still compile.
     */
    public static ReaderSettings create(g_2<LearningMode> learningModeProvider, g_2<Boolean> autoAddPhrasesEnabled,
                                        g_2<Boolean> pauseForReadingEnabled, g_2<Boolean> pauseForTranslationEnabled,
                                        g_2<Boolean> delayBeforeFirstForeignEnabled, g_2<Integer> delayBeforeFirstForeignValue,
                                        g_2<Boolean> delayBeforeWordsTranslationEnabled, g_2<Integer> delayBeforeWordsTranslationValue,
                                        g_2<Boolean> wordsTranslationEnabled, g_2<Boolean> firstForeignEnabled,
                                        g_2<Boolean> delayBeforeNativeEnabled, g_2<Integer> delayBeforeNativeValue,
                                        g_2<Boolean> nativeEnabled, g_2<Boolean> delayBeforeSecondForeignEnabled,
                                        g_2<Integer> delayBeforeSecondForeignValue, g_2<Boolean> secondForeignEnabled,
                                        g_2<Boolean> replayLearningProgramEnabled, g_2<Integer> replayLearningProgramValue,
                                        g_2<InputType> inputType) {
        // The delay-before-native values and the input type are passed through, but ReaderSettings
        // does not keep them.
        return new ReaderSettings(learningModeProvider, autoAddPhrasesEnabled,
                pauseForReadingEnabled, pauseForTranslationEnabled,
                delayBeforeFirstForeignEnabled, delayBeforeFirstForeignValue,
                delayBeforeWordsTranslationEnabled, delayBeforeWordsTranslationValue, wordsTranslationEnabled,
                firstForeignEnabled,
                delayBeforeNativeEnabled, delayBeforeNativeValue, nativeEnabled,
                delayBeforeSecondForeignEnabled, delayBeforeSecondForeignValue, secondForeignEnabled, replayLearningProgramEnabled,
                replayLearningProgramValue, inputType);
    }

    protected k.a.a<g_2<LearningMode>> learningModeProvider;

    protected k.a.a<g_2<Boolean>> autoAddPhrasesEnabled;

    protected k.a.a<g_2<Boolean>> pauseForReadingEnabled;

    protected k.a.a<g_2<Boolean>> pauseForTranslationEnabled;

    protected k.a.a<g_2<Boolean>> delayBeforeFirstForeignEnabled;

    protected k.a.a<g_2<Integer>> delayBeforeFirstForeignValue;

    protected k.a.a<g_2<Boolean>> firstForeignEnabled;

    protected k.a.a<g_2<Boolean>> delayBeforeWordsTranslationEnabled;

    protected k.a.a<g_2<Integer>> delayBeforeWordsTranslationValue;

    protected k.a.a<g_2<Boolean>> wordsTranslationEnabled;

    protected k.a.a<g_2<Boolean>> delayBeforeNativeEnabled;

    protected k.a.a<g_2<Integer>> delayBeforeNativeValue;

    protected k.a.a<g_2<Boolean>> nativeEnabled;

    protected k.a.a<g_2<Boolean>> delayBeforeSecondForeignEnabled;

    protected k.a.a<g_2<Integer>> delayBeforeSecondForeignValue;

    protected k.a.a<g_2<Boolean>> secondForeignEnabled;

    protected k.a.a<g_2<Boolean>> replayLearningProgramEnabled;

    protected k.a.a<g_2<Integer>> replayLearningProgramValue;
}
