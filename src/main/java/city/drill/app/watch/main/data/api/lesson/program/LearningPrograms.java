package city.drill.app.watch.main.data.api.lesson.program;

import city.drill.app.actions.PromptId;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.learning.program.DelayItem;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.PlaceholderItem;
import city.drill.app.learning.program.TextPartItem;
import city.drill.app.program.rule.AllUpdater;
import city.drill.app.program.rule.ContentChangeRule;
import city.drill.app.program.rule.ContentItemRule;
import city.drill.app.program.rule.TextPartRule;

import java.util.concurrent.TimeUnit;

/**
 * Built-in learning programs. The static block runs in source order, and that order matters: FULL
 * reads FAST.name, and HEARING_TRAINING and VOCABULARY_REPLENISHMENT copy FULL. Moving FAST below
 * FULL would pass null, and moving FULL below the copies would pass null to their builders.
 */
public class LearningPrograms {

    public static final LearningProgram FAST;
    public static final LearningProgram FULL;
    public static final LearningProgram HEARING_TRAINING;
    public static final LearningProgram VOCABULARY_REPLENISHMENT;
    public static final LearningProgram FAST_SMOOTH;


    static {
        // Hidden program. Its linked fast program name is its own name. It has two text parts and
        // a foreign media step. The native media step, and the 6 second (6000 ms) adaptive delay,
        // are present but disabled.
        FAST = new LearningProgram.Builder()
                .setName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FAST)
                .setLinkedFastLearningProgramName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FAST)
                .setSmoothPlaybackEnabled(true)
                .setHidden(true)
                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.FOREIGN)
                        .setDisplayType(ActiveLearningPosition.TOP)
                        .setEnabled(true)
                        .setAppendPreviousAndNextTextParts(true)
                        .setAppendPreviousAndNextTextPartsSupported(true)
                        .build())
                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.NATIVE)
                        .setDisplayType(ActiveLearningPosition.BOTTOM)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new ProgramMediaSettings.Builder()
                        .setContentType(ContentKind.FOREIGN)
                        .setReplaySupported(false)
                        .setManualActivationAllowed(true)
                        .setPersistentStep(true)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new ProgramMediaSettings.Builder()
                        .setContentType(ContentKind.NATIVE)
                        .setReplaySupported(false)
                        .setPlaybackSpeedSupported(false)
                        .setVideoEnabled(true)
                        .setVideoAudioSettingsSupported(true)
                        .setManualActivationAllowed(true)
                        .setPersistentStep(true)
                        .setEnabled(false)
                        .build())
                .addScenarioItem(new PlaceholderItem.Builder()
                        .setManualActivationAllowed(true)
                        .setPersistentStep(true)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new DelayItem.Builder()
                        .setDuration(TimeUnit.SECONDS.toMillis(6))
                        .setAdaptiveSupported(true)
                        .setAdaptive(true)
                        .setEnabled(false)
                        .build())
                .build();

        // FULL has 17 scenario items, indexed from 0: 0-1 text NONE; 2-3 text foreign/native,
        // disabled; 4 media foreign; 5 delay of 2 s; 6 text foreign; 7 media foreign at speed 55
        // with video off; 8 delay of 3 s, disabled; 9 text native; 10 media native with video off;
        // 11 delay of 2 s, disabled; 12 media foreign at speed 80, disabled; 13 text foreign,
        // disabled; 14 media foreign at speed 80; 15 placeholder; 16 delay of 1 s, disabled. The
        // derived programs below update items by these indexes and cast them to the matching type.
        // Inserting, removing or reordering items here shifts those indexes and can throw
        // ClassCastException or change the wrong step.
        FULL = new LearningProgram.Builder()
                .setName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FULL)
                .setDescription(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FULL_DESCRIPTION)
                .setLinkedFastLearningProgramName(FAST.name)
                .setSmoothPlaybackEnabled(false)
                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.NONE)
                        .setDisplayType(ActiveLearningPosition.TOP)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.NONE)
                        .setDisplayType(ActiveLearningPosition.BOTTOM)
                        .setEnabled(true)
                        .build())

                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.FOREIGN)
                        .setDisplayType(ActiveLearningPosition.TOP)
                        .setEnabled(false)
                        .setAppendPreviousAndNextTextParts(true)
                        .setAppendPreviousAndNextTextPartsSupported(true)
                        .build())
                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.NATIVE)
                        .setDisplayType(ActiveLearningPosition.BOTTOM)
                        .setEnabled(false)
                        .build())
                .addScenarioItem(new ProgramMediaSettings.Builder()
                        .setContentType(ContentKind.FOREIGN)
                        .setReplaySupported(false)
                        .setManualActivationAllowed(true)
                        .setPersistentStep(true)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new DelayItem.Builder()
                        .setDuration(TimeUnit.SECONDS.toMillis(2))
                        .setAdaptiveSupported(true)
                        .setAdaptive(true)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.FOREIGN)
                        .setDisplayType(ActiveLearningPosition.TOP)
                        .setEnabled(true)
                        .setAppendPreviousAndNextTextParts(true)
                        .setAppendPreviousAndNextTextPartsSupported(true)
                        .build())
                .addScenarioItem(new ProgramMediaSettings.Builder()
                        .setContentType(ContentKind.FOREIGN)

                        .setVideoEnabled(false)
                        .setPlaybackSpeed(55)
                        .setVideoAudioSettingsSupported(true)
                        .setManualActivationAllowed(true)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new DelayItem.Builder()
                        .setDuration(TimeUnit.SECONDS.toMillis(3))
                        .setAdaptiveSupported(true)
                        .setEnabled(false)
                        .build())
                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.NATIVE)
                        .setDisplayType(ActiveLearningPosition.BOTTOM)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new ProgramMediaSettings.Builder()
                        .setContentType(ContentKind.NATIVE)

                        .setVideoEnabled(false)
                        .setReplaySupported(false)
                        .setPlaybackSpeedSupported(false)
                        .setVideoAudioSettingsSupported(true)
                        .setManualActivationAllowed(true)
                        .setPersistentStep(true)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new DelayItem.Builder()
                        .setDuration(TimeUnit.SECONDS.toMillis(2))
                        .setAdaptiveSupported(true)
                        .setAdaptive(true)
                        .setEnabled(false)
                        .build())

                .addScenarioItem(new ProgramMediaSettings.Builder()
                        .setContentType(ContentKind.FOREIGN)

                        .setVideoEnabled(true)
                        .setPlaybackSpeed(80)
                        .setReplaySupported(false)
                        .setVideoAudioSettingsSupported(true)
                        .setManualActivationAllowed(true)
                        .setEnabled(false)
                        .build())

                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.FOREIGN)
                        .setDisplayType(ActiveLearningPosition.TOP)
                        .setEnabled(false)
                        .setAppendPreviousAndNextTextParts(true)
                        .setAppendPreviousAndNextTextPartsSupported(true)
                        .build())
                .addScenarioItem(new ProgramMediaSettings.Builder()
                        .setContentType(ContentKind.FOREIGN)

                        .setVideoEnabled(true)
                        .setPlaybackSpeed(80)
                        .setReplaySupported(false)
                        .setVideoAudioSettingsSupported(true)
                        .setManualActivationAllowed(true)
                        .setEnabled(true)
                        .build())

                .addScenarioItem(new PlaceholderItem.Builder()
                        .setManualActivationAllowed(true)
                        .setPersistentStep(true)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new DelayItem.Builder()
                        .setDuration(TimeUnit.SECONDS.toMillis(1))
                        .setAdaptiveSupported(true)
                        .setAdaptive(true)
                        .setEnabled(false)
                        .build())
                .addUpdater(new TextPartRule.Builder()
                        .setName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_SIMPLE_SHOW_NATIVE_SUBTITLES)
                        .setStepNumber(9)
                        .build())
                .build();

        // Starts from a copy of FULL and changes five items by index. The updater list is cleared
        // first, so FULL's native-subtitles rule is not inherited.
        HEARING_TRAINING = new LearningProgram.Builder(FULL)
                .setName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_HEARING_TRAINING)
                .setDescription(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_HEARING_TRAINING_DESCRIPTION)
                .setSmoothPlaybackEnabled(false)
                .updateScenarioItem(5, scenarioItem -> {
                    // Index 5 is the first 2 second delay.
                    return new DelayItem.Builder((DelayItem) scenarioItem)
                            .setEnabled(false)
                            .build();
                })
                .updateScenarioItem(9, scenarioItem -> {
                    // Index 9 is the native bottom text part.
                    return new TextPartItem.Builder((TextPartItem) scenarioItem)
                            .setEnabled(false)
                            .build();
                })
                .updateScenarioItem(10, scenarioItem -> {
                    // Index 10 is the native media step. Its video is turned on here.
                    return new ProgramMediaSettings.Builder((ProgramMediaSettings) scenarioItem)
                            .setVideoEnabled(true)
                            .build();
                })
                .updateScenarioItem(14, scenarioItem -> {
                    // Index 14 is the last foreign media step at speed 80.
                    return new ProgramMediaSettings.Builder((ProgramMediaSettings) scenarioItem)
                            .setEnabled(false)
                            .build();
                })
                .updateScenarioItem(16, scenarioItem -> {
                    // Index 16 is the final delay. It goes from 1 s to 3 s (3000 ms) and is
                    // switched on.
                    return new DelayItem.Builder((DelayItem) scenarioItem)
                            .setDuration(TimeUnit.SECONDS.toMillis(3))
                            .setEnabled(true)
                            .build();
                })
                .clearUpdaters()
                .addUpdater(new TextPartRule.Builder()
                        .setName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_SIMPLE_SHOW_SUBTITLES)
                        .setStepNumber(6)
                        .build())
                .build();

        // Also copies FULL. The item at index 2 (foreign text) is enabled in place of the NONE
        // text at index 0, several middle steps are switched off, and the delays are moved around.
        VOCABULARY_REPLENISHMENT = new LearningProgram.Builder(FULL)
                .setName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT)
                .setDescription(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT_DESCRIPTION)
                .setSmoothPlaybackEnabled(true)
                .updateScenarioItem(0, scenarioItem -> {
                    return new TextPartItem.Builder((TextPartItem) scenarioItem)
                            .setEnabled(false)
                            .build();
                })
                .updateScenarioItem(2, scenarioItem -> {
                    return new TextPartItem.Builder((TextPartItem) scenarioItem)
                            .setEnabled(true)
                            .build();
                })
                .updateScenarioItem(5, scenarioItem -> {
                    // Keeps the delay step switched on but makes it a fixed 1 s (1000 ms) wait,
                    // because adaptive is turned off.
                    return new DelayItem.Builder((DelayItem) scenarioItem)
                            .setDuration(TimeUnit.SECONDS.toMillis(1))
                            .setAdaptive(false)
                            .build();
                })
                .updateScenarioItem(6, scenarioItem -> {
                    return new TextPartItem.Builder((TextPartItem) scenarioItem)
                            .setEnabled(false)
                            .build();
                })
                .updateScenarioItem(7, scenarioItem -> {
                    // Index 7 is the foreign media step at speed 55.
                    return new ProgramMediaSettings.Builder((ProgramMediaSettings) scenarioItem)
                            .setEnabled(false)
                            .build();
                })
                .updateScenarioItem(9, scenarioItem -> {
                    return new TextPartItem.Builder((TextPartItem) scenarioItem)
                            .setEnabled(false)
                            .build();
                })
                .updateScenarioItem(10, scenarioItem -> {
                    return new ProgramMediaSettings.Builder((ProgramMediaSettings) scenarioItem)
                            .setVideoEnabled(false)
                            .build();
                })
                .updateScenarioItem(11, scenarioItem -> {
                    // Index 11 is the 2 second delay after the native media step.
                    return new DelayItem.Builder((DelayItem) scenarioItem)
                            .setEnabled(true)
                            .build();
                })
                .updateScenarioItem(16, scenarioItem -> {
                    return new DelayItem.Builder((DelayItem) scenarioItem)
                            .setEnabled(false)
                            .build();
                })
                .clearUpdaters()
                .addUpdater(new AllUpdater.Builder()
                        .setName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_SIMPLE_DELAY_BETWEEN_PHRASES)
                        .addUpdater(new ContentChangeRule.Builder()
                                .setName(PromptId.NONE)
                                .build())
                        .addUpdater(new ContentItemRule.Builder()
                                .setName(PromptId.NONE)
                                .setStepNumber(16)
                                .build())
                        .build())
                .build();

        // Same as FAST except that previous and next text parts are not appended to the first
        // item, and there is no trailing delay item.
        FAST_SMOOTH = new LearningProgram.Builder()
                .setName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FAST_SMOOTH)
                .setLinkedFastLearningProgramName(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FAST_SMOOTH)
                .setSmoothPlaybackEnabled(true)
                .setHidden(true)
                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.FOREIGN)
                        .setDisplayType(ActiveLearningPosition.TOP)
                        .setEnabled(true)
                        .setAppendPreviousAndNextTextParts(false)
                        .setAppendPreviousAndNextTextPartsSupported(true)
                        .build())
                .addScenarioItem(new TextPartItem.Builder()
                        .setContentType(ContentKind.NATIVE)
                        .setDisplayType(ActiveLearningPosition.BOTTOM)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new ProgramMediaSettings.Builder()
                        .setContentType(ContentKind.FOREIGN)
                        .setReplaySupported(false)
                        .setManualActivationAllowed(true)
                        .setPersistentStep(true)
                        .setEnabled(true)
                        .build())
                .addScenarioItem(new ProgramMediaSettings.Builder()
                        .setContentType(ContentKind.NATIVE)
                        .setReplaySupported(false)
                        .setPlaybackSpeedSupported(false)
                        .setVideoEnabled(true)
                        .setVideoAudioSettingsSupported(true)
                        .setManualActivationAllowed(true)
                        .setPersistentStep(true)
                        .setEnabled(false)
                        .build())
                .addScenarioItem(new PlaceholderItem.Builder()
                        .setManualActivationAllowed(true)
                        .setPersistentStep(true)
                        .setEnabled(true)
                        .build())
                .build();
    }

}
