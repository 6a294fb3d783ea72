/*
 * Keeps the user's chosen learning program in a preference, checks it against the published global
 * settings, and answers bus requests for the selected program and for a chapter's playback state.
 * The constructor registers a request handler and subscribes to programSource, deleting a stored
 * choice that is no longer among the visible program names. programStream combines the preference
 * with the settings, so a change in either re-resolves the program, falling back to
 * LearningProgram.EMPTY. The chapter-settings handler zips a VideoView with the current global
 * settings into a WatchLessonState. In that state the fast and empty-phrase programs are
 * restricted to the content types enabled in the current program.
 */
package city.drill.app.watch.settings;

import android.content.Context;

import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.bus.ActionMethod;
import city.drill.app.settings.request.GetChapterSettingsRequest;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.menu.GetSelectedLearningProgramRequest;
import city.drill.app.settings.menu.SetSelectedLearningProgram;
import city.drill.app.lesson.model.ChapterData;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.learning.program.TextPartItem;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.model.ActionModel;
import city.drill.app.util.player.PlayerType;
import city.drill.app.util.player.VideoPlayerAdapter;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.data.api.lesson.LearningProgramSettings;
import city.drill.app.watch.main.data.api.lesson.WatchLesson;
import city.drill.app.watch.main.data.api.lesson.WatchLessonState;
import city.drill.app.watch.main.settings.di.qualifiers.CurrentLearningProgram;
import city.drill.app.videoview.request.GetVideoViewRequest;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WatchSettingsPresenter extends ActionModel {
    private final Context context;
    final com.f2prateek.rx.preferences2.Preference<MessageType> currentLearningProgram;
    /**
     * This preference comes from the older rx.preferences library, unlike currentLearningProgram;
     * its PlayerType creates the media player controller for each chapter request.
     */
    private final com.f2prateek.rx.preferences.Preference<PlayerType> settingsPreference;
    private final Observable<GlobalSettings> programSource;

    public WatchSettingsPresenter(Observable<GlobalSettings> programSource, @CurrentLearningProgram com.f2prateek.rx.preferences2.Preference<MessageType> currentLearningProgram, com.f2prateek.rx.preferences.Preference<PlayerType> settingsPreference, @ForApplication Context context) {
        this.currentLearningProgram = currentLearningProgram;
        this.settingsPreference = settingsPreference;
        this.programSource = programSource;
        this.context = context;
        // Called last so every field is assigned before the handler and the subscription can use
        // them.
        bindActions();
    }

    // Disables enabled text items whose content type is not in the given set
    private LearningProgram filterScenarios(LearningProgram learningProgram, Set<ContentType> contentTypes) {
        // The builder starts as a copy of the whole program, and only items at changed indices are
        // replaced. Example: allowed types {A} and items [enabled text A, enabled text B, disabled
        // text C] give [A, disabled B, C], since disabled or non-text items are never touched.
        LearningProgram.Builder builder = new LearningProgram.Builder(learningProgram);
        for (int i = 0; i < learningProgram.learningProgramScenarioItems.size(); i++) {
            ScenarioItem scenarioItem = learningProgram.learningProgramScenarioItems.get(i);
            if (scenarioItem.enabled && scenarioItem instanceof TextPartItem) {
                TextPartItem textPartItem = (TextPartItem) scenarioItem;
                if (!contentTypes.contains(textPartItem.contentType)) {
                    ScenarioItem.Builder<TextPartItem.Builder, TextPartItem, TextPartItem> modifiedItem = new TextPartItem.Builder(textPartItem);
                    modifiedItem.setEnabled(false);
                    // setScenarioItem at index i keeps the item's position, which is why the loop
                    // walks by index instead of iterating.
                    builder.setScenarioItem(i, ((TextPartItem.Builder) modifiedItem).build());
                }
            }
        }
        return builder.build();
    }

    private void bindActions() {
        // The handler's @ActionMethod methods answer the bus requests below.
        getBus().register(new WatchSettingsEventHandler());

        addDisposable(programSource.subscribe(globalSettings -> {
            // An unset preference is left alone; a stored name that the settings no longer list as
            // visible is deleted, checked again each time programSource emits.
            if (currentLearningProgram.isSet() && !globalSettings.getVisibleProgramNames().contains(currentLearningProgram.get())) {
                currentLearningProgram.delete();
            }
        }));
    }

    public Flowable<LearningProgram> programStream() {
        // combineLatest emits nothing until both the preference and the settings have emitted
        // once, then re-resolves on every change of either. LATEST keeps only the newest value
        // when the consumer lags. An unknown name resolves to LearningProgram.EMPTY.
        return Flowable.combineLatest(currentLearningProgram.asObservable().toFlowable(BackpressureStrategy.LATEST), programSource.toFlowable(BackpressureStrategy.LATEST),
                (programName, globalSettings) -> globalSettings.findLearningProgramOrDefault(programName, LearningProgram.EMPTY));
    }

    public boolean isCurrentProgramMissing() {
        // blockingFirst halts the calling thread until programSource emits; a null lookup for the
        // stored name counts as missing.
        return programSource.blockingFirst().lookupLearningProgram(currentLearningProgram.get(), false) == null;
    }

    class WatchSettingsEventHandler {
        @ActionMethod
        public Maybe<LearningProgram> handle(GetSelectedLearningProgramRequest event) {
            // firstElement uses only the settings current at subscription and then completes, so
            // the reply does not follow later changes.
            return programSource.firstElement().map(globalSettings -> globalSettings.createBinding(currentLearningProgram.get()));
        }

        @ActionMethod
        public Maybe<Boolean> handle(SetSelectedLearningProgram event) {
            // Nothing is stored until the Maybe is subscribed; then setCurrentProgram runs, and
            // TRUE is emitted once it returns.
            return Completable.fromAction(() -> setCurrentProgram(event.learningProgramName)).andThen(Maybe.just(Boolean.TRUE));
        }

        @ActionMethod
        public Maybe<WatchLessonState> handle(final GetChapterSettingsRequest<WatchLesson, WatchLessonState> event) {
            // zip waits for both bus requests; if either fails, the returned Maybe fails and no
            // state is built.
            return Single.zip(request(new GetVideoViewRequest()), request(new GetCurrentGlobalSettings<GlobalSettings>()), new BiFunction<VideoView, GlobalSettings, WatchLessonState>() {
                @Override
                public WatchLessonState apply(final VideoView videoView, final GlobalSettings globalSettings) throws Exception {
                    // An unknown or unset program name falls back to LearningProgram.EMPTY.
                    LearningProgram learningProgram = globalSettings.findLearningProgramOrDefault(currentLearningProgram.get(), LearningProgram.EMPTY);
                    ChapterData.ChapterDataBuilder baseSettings;
                    WatchLesson watchLesson = event.chapter;
                    // A chapter without settings, or no chapter at all, starts from an empty
                    // WatchLessonState builder instead of the saved settings.
                    if (watchLesson != null && watchLesson.settings != null) {
                        baseSettings = new WatchLessonState.Builder(watchLesson.settings);
                    } else {
                        baseSettings = new WatchLessonState.Builder();
                    }
                    // Collects the content types of enabled text items in the current program.
                    // Example: enabled text items of types A and B plus a disabled one of type C
                    // give {A, B}, so C items end up disabled in the derived programs.
                    Set<ContentType> availableTypes = new HashSet<ContentType>();
                    for (ScenarioItem scenarioItem : learningProgram.learningProgramScenarioItems) {
                        if (scenarioItem.enabled && scenarioItem instanceof TextPartItem) {
                            availableTypes.add(((TextPartItem) scenarioItem).contentType);
                        }
                    }
                    // The fast program is found by the name the current program links to, then cut
                    // down to the same content types.
                    final LearningProgram fastLearningProgram = globalSettings.findLearningProgramOrDefault(learningProgram.linkedFastLearningProgramName, LearningProgram.EMPTY);
                    LearningProgram rightFastLearningProgram = filterScenarios(fastLearningProgram, availableTypes);
                    // The empty-phrases program is looked up under a fixed PromptId constant
                    // rather than a linked name.
                    final LearningProgram emptyPhrasesLearningProgram = globalSettings.findLearningProgramOrDefault(PromptId.ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FAST_SMOOTH, LearningProgram.EMPTY);
                    LearningProgram rightEmptyPhrasesLearningProgram = filterScenarios(emptyPhrasesLearningProgram, availableTypes);
                    // The cast is needed because baseSettings is typed as ChapterDataBuilder.
                    // Auto-hide time is turned from seconds to milliseconds, so 5 becomes 5000.
                    // The pool size is fixed at 1, and a new player and a new VideoPlayerAdapter
                    // are created on each request.
                    return (WatchLessonState) baseSettings
                            .setLearningSettings(new LearningProgramSettings.Builder()
                                    .setOverlapEnabled(globalSettings.overlapEnabled)
                                    .setStartOverlapValue(globalSettings.startOverlapValue)
                                    .setBackForeignOverlap(globalSettings.backForeignOverlapValue)
                                    .setBackNativeOverlap(globalSettings.backNativeOverlapValue)
                                    .setStartSubtitlesOverlapValue(globalSettings.startSubtitlesOverlapValue)
                                    .setBackSubtitlesOverlap(globalSettings.backSubtitlesOverlapValue)
                                    .setFadeEnabled(globalSettings.fadeEnabled)
                                    .setFadeValue(globalSettings.fadeValue)
                                    .setControlsAutoHideEnabled(globalSettings.controlsAutoHideEnabled)
                                    .setControlsAutoHideValue(TimeUnit.SECONDS.toMillis(globalSettings.controlsAutoHideValue))
                                    .setControlsAutoShowEnabled(globalSettings.controlsAutoShowEnabled)
                                    .setDesiredCharactersCount(globalSettings.desiredCharactersCount)
                                    .setFastLearningProgramCharactersCountLimit(globalSettings.fastLearningProgramCharactersCountLimit)
                                    .setSoftSubtitlesLinesCountLimit(globalSettings.softSubtitlesLinesCountLimit)
                                    .setLearningProgram(learningProgram)
                                    .setFastLearningProgram(rightFastLearningProgram)
                                    .setEmptyPhrasesLearningProgram(rightEmptyPhrasesLearningProgram)
                                    .setMediaPlayerPoolSize(1)
                                    .setMediaPlayerController(settingsPreference.get().createPlayer(context))
                                    .setVideoPlayerController(new VideoPlayerAdapter(globalSettings.fadeAudioOnlyEnabled, videoView, context))
                                    .build())
                            .build();
                }
            }).toMaybe();
        }
    }

    public void setCurrentProgram(MessageType currentProgram) {
        // Writing the preference makes programStream re-emit through combineLatest.
        this.currentLearningProgram.set(currentProgram);
    }
}
