/*
 * Builds the items of the reader's settings screen from injected preferences. Three mode items
 * share one learning-mode preference, and a set of Boolean toggles take the inherited
 * settingsEnabled stream. Four Integer hint entries are gated on their paired toggle being both
 * enabled and checked. Every toggle except auto-add phrases also subscribes to the mode items'
 * checked streams, so selecting a mode rewrites that toggle's checked state to false or true,
 * depending on the toggle. To get those streams, the item methods call one another again rather
 * than holding shared items. Three click handlers log an analytics event and then request another
 * screen, ignoring its result.
 */
package city.drill.app.reader.settings;

import android.view.View;

import city.drill.app.books.main.settings.di.qualifiers.AutoAddPhrasesEnabled;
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
import city.drill.app.reader.learning.LearningMode;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.actions.PromptId;
import city.drill.app.core.lesson.settings.menu.screen.SettingsPresenter;
import city.drill.app.settings.menu.ShowLearningProgramSettings;
import city.drill.app.settings.menu.ShowSettingsHelp;
import city.drill.app.item.BaseItem;
import city.drill.app.recognition.result.InputType;

import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;

public class ReaderSettings extends SettingsPresenter {

    /**
     * The one preference behind all three mode items; each of them pairs it with its own
     * LearningMode constant.
     */
    final Preference<LearningMode> learningModeProvider;
    final Preference<Boolean> autoAddPhrasesEnabled;
    final Preference<Boolean> pauseForReadingEnabled;
    final Preference<Boolean> pauseForTranslationEnabled;
    /**
     * Each delay has a Boolean toggle and an Integer value. The toggle's item supplies the enabled
     * and checked streams that gate the value's hint entry.
     */
    final Preference<Boolean> delayBeforeFirstForeignEnabled;
    final Preference<Integer> delayBeforeFirstForeignValue;
    final Preference<Boolean> firstForeignEnabled;

    final Preference<Boolean> delayBeforeWordsTranslationEnabled;
    final Preference<Integer> delayBeforeWordsTranslationValue;
    final Preference<Boolean> wordsTranslationEnabled;

    final Preference<Boolean> nativeEnabled;
    /**
     * Replay uses the same toggle-and-value pairing, but its hint passes the bounds 2 and 10
     * rather than the 0 and 15 of the delay hints.
     */
    final Preference<Boolean> replayLearningProgramEnabled;
    final Preference<Integer> replayLearningProgramValue;

    /**
     * The second-foreign pair is wired like the first-foreign one: learn by command clears the
     * toggle, and the two automatic modes check it.
     */
    final Preference<Boolean> delayBeforeSecondForeignEnabled;
    final Preference<Integer> delayBeforeSecondForeignValue;
    final Preference<Boolean> secondForeignEnabled;

    // The delay-before-native preferences and the input type are accepted but not kept.
    ReaderSettings(Preference<LearningMode> learningModeProvider,
                   @AutoAddPhrasesEnabled Preference<Boolean> autoAddPhrasesEnabled,
                   @PauseForReadingEnabled Preference<Boolean> pauseForReadingEnabled,
                   @PauseForTranslationEnabled Preference<Boolean> pauseForTranslationEnabled,

                   @DelayBeforeFirstForeign Preference<Boolean> delayBeforeFirstForeignEnabled,
                   @DelayBeforeFirstForeign Preference<Integer> delayBeforeFirstForeignValue,

                   @DelayBeforeWordsTranslation Preference<Boolean> delayBeforeWordsTranslationEnabled,
                   @DelayBeforeWordsTranslation Preference<Integer> delayBeforeWordsTranslationValue,
                   @WordsTranslationEnabled Preference<Boolean> wordsTranslationEnabled,
                   @FirstForeignEnabled Preference<Boolean> firstForeignEnabled,

                   @DelayBeforeNative Preference<Boolean> delayBeforeNativeEnabled,
                   @DelayBeforeNative Preference<Integer> delayBeforeNativeValue,
                   @NativeEnabled Preference<Boolean> nativeEnabled,
                   @DelayBeforeSecondForeign Preference<Boolean> delayBeforeSecondForeignEnabled,
                   @DelayBeforeSecondForeign Preference<Integer> delayBeforeSecondForeignValue,

                   @SecondForeignEnabled Preference<Boolean> secondForeignEnabled,
                   @ReplayLearningProgram Preference<Boolean> replayLearningProgramEnabled,
                   @ReplayLearningProgram Preference<Integer> replayLearningProgramValue,

                   Preference<InputType> inputType) {
        // The parent receives the fixed name "Reader.Settings". Every kept argument is assigned as
        // is, with no check for null.
        super("Reader.Settings");
        this.learningModeProvider = learningModeProvider;
        this.autoAddPhrasesEnabled = autoAddPhrasesEnabled;
        this.pauseForReadingEnabled = pauseForReadingEnabled;
        this.pauseForTranslationEnabled = pauseForTranslationEnabled;
        this.delayBeforeFirstForeignEnabled = delayBeforeFirstForeignEnabled;
        this.delayBeforeFirstForeignValue = delayBeforeFirstForeignValue;
        this.firstForeignEnabled = firstForeignEnabled;
        this.delayBeforeWordsTranslationEnabled = delayBeforeWordsTranslationEnabled;
        this.delayBeforeWordsTranslationValue = delayBeforeWordsTranslationValue;
        this.wordsTranslationEnabled = wordsTranslationEnabled;
        this.nativeEnabled = nativeEnabled;
        this.delayBeforeSecondForeignEnabled = delayBeforeSecondForeignEnabled;
        this.delayBeforeSecondForeignValue = delayBeforeSecondForeignValue;
        this.secondForeignEnabled = secondForeignEnabled;
        this.replayLearningProgramEnabled = replayLearningProgramEnabled;
        this.replayLearningProgramValue = replayLearningProgramValue;
    }


    /**
     * Unlike every other toggle, this one gets a single-value false stream where the rest pass
     * settingsEnabled.observe(), and null instead of a binding callback. As a result no mode
     * stream is wired to its checked state here.
     */
    public BaseItem autoAddPhrasesSetting() {
        return booleanSetting(
                PromptId.ACTION_READER_SETTINGS_AUTO_ADD_PHRASES,
                qualifiedName("AutoAddPhrasesEnabled"),
                qualifiedName("AutoAddPhrasesEnabled"),
                autoAddPhrasesEnabled,
                Flowable.just(Boolean.FALSE),
                null
        );

    }

    /**
     * The three mode items differ only in prompt, names and LearningMode constant, and all bind
     * learningModeProvider. Their checked streams are what the toggles below react to, each toggle
     * calling these methods again to reach them.
     */
    public BaseItem autoLearningSetting() {
        return modeSetting(
                PromptId.ACTION_READER_SETTINGS_AUTO_LEARNING,
                qualifiedName("AutoLearning"),
                qualifiedName("AutoLearning"),
                learningModeProvider,
                LearningMode.AUTO_LEARNING
        );
    }

    public BaseItem autoTranslationSetting() {
        return modeSetting(
                PromptId.ACTION_READER_SETTINGS_AUTO_TRANSLATION,
                qualifiedName("AutoTranslation"),
                qualifiedName("AutoTranslationEnabled"),
                learningModeProvider,
                LearningMode.AUTO_TRANSLATION
        );
    }

    public BaseItem learnByCommandSetting() {
        return modeSetting(
                PromptId.ACTION_READER_SETTINGS_LEARN_BY_COMMAND,
                qualifiedName("LearnByCommand"),
                qualifiedName("LearnByCommand"),
                learningModeProvider,
                LearningMode.LEARN_BY_COMMAND
        );
    }

    /**
     * A toggle cleared whenever any learning mode becomes selected. The callback merges the three
     * mode items' checked streams, and map, placed after the merge, turns every surviving event
     * into false before item.checked receives it.
     */
    public BaseItem pauseForReadingSetting() {
        // skip(1L) drops the first value each mode stream emits, and filter keeps only true.
        // Example: a mode stream that emits false, then false, then true passes only the final
        // true, which map turns into false. The Disposable returned by subscribe is handed to
        // item.bindChecked.
        return booleanSetting(
                PromptId.ACTION_READER_SETTINGS_AUTO_PAUSE_FOR_READING,
                qualifiedName("PauseForReadingEnabled"),
                qualifiedName("PauseForReadingEnabled"),
                pauseForReadingEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected))
                        .map(selected -> Boolean.FALSE)
                        .subscribe(item.checked.consumer()))
        );
    }

    /**
     * Wired exactly like pauseForReadingSetting: any mode selection after each stream's first
     * value forces this toggle to false.
     */
    public BaseItem pauseForTranslationSetting() {
        return booleanSetting(
                PromptId.ACTION_READER_SETTINGS_AUTO_PAUSE_FOR_TRANSLATION,
                qualifiedName("PauseForTranslationEnabled"),
                qualifiedName("PauseForTranslationEnabled"),
                pauseForTranslationEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected))
                        .map(selected -> Boolean.FALSE)
                        .subscribe(item.checked.consumer()))
        );
    }

    /**
     * Here map covers only the learn-by-command stream. Its selection pushes false, while a true
     * from auto learning or auto translation passes through unchanged and checks the toggle. Like
     * the other delay toggles, it passes PromptId.NONE.
     */
    public BaseItem delayBeforeFirstForeignSetting() {
        return booleanSetting(
                PromptId.NONE,
                qualifiedName("DelayBeforeFirstForeignEnabled"),
                qualifiedName("DelayBeforeFirstForeignEnabled"),
                delayBeforeFirstForeignEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected)
                                .map(selected -> Boolean.FALSE))
                        .subscribe(item.checked.consumer()))
        );
    }

    /**
     * The gating stream ANDs the latest values of the toggle's enabled and checked streams.
     * combineLatest emits nothing until both have emitted once. Example: enabled true with checked
     * false gives false, and both true gives true. delayBeforeFirstForeignSetting() is called
     * twice, once per stream.
     */
    public IntSettingEntry delayBeforeFirstForeignHint() {
        return intSetting(
                PromptId.ACTION_READER_SETTINGS_PAUSE_SECONDS_HINT,
                qualifiedName("DelayBeforeFirstForeignValue"),
                qualifiedName("DelayBeforeFirstForeignValue"),
                delayBeforeFirstForeignValue,
                Flowable.combineLatest(
                        delayBeforeFirstForeignSetting().enabled.observe(),
                        delayBeforeFirstForeignSetting().checked.observe(),
                        (a, b) -> a && b),
                rangeFilter(0, 15)
        );

    }

    /**
     * No map step here, so each true that survives skip and filter is written as is. Selecting any
     * of the three modes checks this toggle, and nothing in this callback clears it.
     */
    public BaseItem firstForeignEnabledSetting() {
        return booleanSetting(
                PromptId.ACTION_READER_SETTINGS_FIRST_FOREIGN_ENABLED,
                qualifiedName("FirstForeignEnabled"),
                qualifiedName("FirstForeignEnabled"),
                firstForeignEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected))
                        .subscribe(item.checked.consumer()))
        );
    }

    /**
     * Same split as delayBeforeFirstForeignSetting: learn by command clears the toggle, and auto
     * learning or auto translation checks it.
     */
    public BaseItem delayBeforeWordsTranslationSetting() {
        return booleanSetting(
                PromptId.NONE,
                qualifiedName("DelayBeforeWordsTranslationEnabled"),
                qualifiedName("DelayBeforeWordsTranslationEnabled"),
                delayBeforeWordsTranslationEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected)
                                .map(selected -> Boolean.FALSE))
                        .subscribe(item.checked.consumer())
                )
        );
    }

    /**
     * Gated on this toggle's enabled AND checked streams, exactly as the first-foreign delay hint
     * is. The prompt and the 0 to 15 bounds are also the same.
     */
    public IntSettingEntry delayBeforeWordsTranslationHint() {
        return intSetting(
                PromptId.ACTION_READER_SETTINGS_PAUSE_SECONDS_HINT,
                qualifiedName("DelayBeforeWordsTranslationValue"),
                qualifiedName("DelayBeforeWordsTranslationValue"),
                delayBeforeWordsTranslationValue,
                Flowable.combineLatest(
                        delayBeforeWordsTranslationSetting().enabled.observe(),
                        delayBeforeWordsTranslationSetting().checked.observe(),
                        (a, b) -> a && b),
                rangeFilter(0, 15)
        );

    }

    /**
     * Only the learn-by-command stream is mapped to false. Events from auto learning and auto
     * translation arrive as true and check the toggle.
     */
    public BaseItem wordsTranslationSetting() {
        return booleanSetting(
                PromptId.ACTION_READER_SETTINGS_WORDS_TRANSLATION_ENABLED,
                qualifiedName("WordsTranslationEnable"),
                qualifiedName("WordsTranslationEnable"),
                wordsTranslationEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected)
                                .map(selected -> Boolean.FALSE))
                        .subscribe(item.checked.consumer()))
        );
    }

    /**
     * The only toggle here where two of the three streams are mapped to false. Auto learning and
     * learn by command clear it, while auto translation's true passes through and checks it.
     */
    public BaseItem nativeEnabledSetting() {
        return booleanSetting(
                PromptId.ACTION_READER_SETTINGS_NATIVE_ENABLED,
                qualifiedName("NativeEnabled"),
                qualifiedName("NativeEnabled"),
                nativeEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected)
                                .map(selected -> Boolean.FALSE),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected)
                                .map(selected -> Boolean.FALSE))
                        .subscribe(item.checked.consumer()))
        );
    }

    /**
     * Because map follows the merge, as in the pause toggles, any mode selection clears this
     * toggle.
     */
    public BaseItem replayLearningProgramSetting() {
        return booleanSetting(
                PromptId.NONE,
                qualifiedName("ReplayLearningProgramEnabled"),
                qualifiedName("ReplayLearningProgramEnabled"),
                replayLearningProgramEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected))
                        .map(selected -> Boolean.FALSE)
                        .subscribe(item.checked.consumer()))
        );
    }

    /**
     * Editable only while the replay toggle is both enabled and checked. If that toggle is cleared
     * by a mode selection, the checked stream turns false and the combined gate follows.
     */
    public IntSettingEntry replayLearningProgramHint() {
        return intSetting(
                PromptId.ACTION_READER_SETTINGS_REPLAY_LEARNING_PROGRAM_HINT,
                qualifiedName("ReplayLearningProgramValue"),
                qualifiedName("ReplayLearningProgramValue"),
                replayLearningProgramValue,
                Flowable.combineLatest(
                        replayLearningProgramSetting().enabled.observe(),
                        replayLearningProgramSetting().checked.observe(),
                        (a, b) -> a && b),
                rangeFilter(2, 10)
        );

    }

    /**
     * Learn by command clears this toggle; a selection of auto learning or auto translation checks
     * it.
     */
    public BaseItem secondForeignEnabledSetting() {
        return booleanSetting(
                PromptId.ACTION_READER_SETTINGS_SECOND_FOREIGN_ENABLED,
                qualifiedName("SecondForeignEnabled"),
                qualifiedName("SecondForeignEnabled"),
                secondForeignEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected)
                                .map(selected -> Boolean.FALSE))
                        .subscribe(item.checked.consumer()))
        );
    }

    /**
     * Wired like the other delay toggles: PromptId.NONE, cleared by learn by command, and checked
     * by either automatic mode.
     */
    public BaseItem delayBeforeSecondForeignSetting() {
        return booleanSetting(
                PromptId.NONE,
                qualifiedName("DelayBeforeSecondForeignEnabled"),
                qualifiedName("DelayBeforeSecondForeignEnabled"),
                delayBeforeSecondForeignEnabled,
                settingsEnabled.observe(),
                item -> item.bindChecked(Flowable.merge(
                        autoLearningSetting().checked.observe().skip(1L).filter(selected -> selected),
                        autoTranslationSetting().checked.observe().skip(1L).filter(selected -> selected),
                        learnByCommandSetting().checked.observe().skip(1L).filter(selected -> selected)
                                .map(selected -> Boolean.FALSE))
                        .subscribe(item.checked.consumer()))
        );
    }

    /**
     * Gated on delayBeforeSecondForeignSetting's enabled AND checked streams, with the same
     * pause-seconds prompt and 0 to 15 bounds as the other delay hints.
     */
    public IntSettingEntry delayBeforeSecondForeignHint() {
        return intSetting(PromptId.ACTION_READER_SETTINGS_PAUSE_SECONDS_HINT,
                qualifiedName("DelayBeforeSecondForeignValue"),
                qualifiedName("DelayBeforeSecondForeignValue"),
                delayBeforeSecondForeignValue,
                Flowable.combineLatest(
                        delayBeforeSecondForeignSetting().enabled.observe(),
                        delayBeforeSecondForeignSetting().checked.observe(),
                        (a, b) -> a && b),
                rangeFilter(0, 15)
        );

    }

    /**
     * Logs a button-click event under the qualified "Help.ListeningSettings" name before
     * requesting the help screen with the listening hint prompt. The View argument is not read,
     * and the request's result is ignored.
     */
    public void onListeningHelpClick(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                qualifiedName("Help.ListeningSettings"));
        requestIgnoreResult(new ShowSettingsHelp(PromptId.ACTION_READER_SETTINGS_LISTENING_HINT));
    }

    /** Opens the listening settings, named by the listening section's prompt. */
    public void onListeningClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                qualifiedName("ListeningSettings"));
        // Sends the same ShowLearningProgramSettings request type as onLearningSettingsClicked;
        // only the prompt ID and the analytics name above tell the two apart.
        requestIgnoreResult(new ShowLearningProgramSettings(PromptId.ACTION_READER_SETTINGS_LISTENING));
    }

    /** Opens the learning program settings, named by the learning program section's prompt. */
    public void onLearningSettingsClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                qualifiedName("LearningProgramSettings"));
        // The analytics event is tracked before the request is made, as in the other two handlers.
        requestIgnoreResult(new ShowLearningProgramSettings(PromptId.ACTION_READER_SETTINGS_LEARNING_PROGRAM));
    }
}
