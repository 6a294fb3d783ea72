/*
 * Chapter scene for the watch lesson that answers requests about its learning program and keeps
 * the chapter settings in step. The constructor registers ActionHandlers, which read
 * mLearningProgramType and the stored chapter settings. prepare loads the current chapter's
 * settings and stores them with all three learning programs set to EMPTY. start reloads the
 * settings and stores them as loaded. If the learning or fast program differs from the stored one,
 * start requests a new root command and runs its update on the lesson scheduler before calling
 * super.start. copyState carries the program type over on full copies.
 */
package city.drill.app.watch.learning;

import city.drill.app.chapter.scene.ChapterScene;
import city.drill.app.chapter.scene.request.GetCurrentChapterRequest;
import city.drill.app.settings.request.GetChapterSettingsRequest;
import city.drill.app.lesson.request.command.RunInLessonSchedulerRequest;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.watch.learning.query.GetCurrentLearningProgram;
import city.drill.app.k0.l.c.b.content.request.GetLanguageAndContentTypeContextRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.content.LanguageAndContentType;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.action.model.lesson.flow.command.requests.GetRootCommandRequestAlt;
import city.drill.app.action.model.lesson.flow.command.requests.UpdateCurrentRootCommandRequest;
import city.drill.app.bus.ActionMethod;
import city.drill.app.watch.media.commands.WatchCommandSet;
import city.drill.app.watch.learning.type.util.LearningProgramUtils;
import city.drill.app.chapter.timing.AbsolutePhraseTimingsCalculator;
import city.drill.app.util.Optional;
import city.drill.app.watch.actions.WatchActions;
import city.drill.app.watch.main.data.api.lesson.WatchLesson;
import city.drill.app.watch.main.data.api.lesson.WatchLessonState;
import city.drill.app.watch.main.data.api.lesson.LearningProgramSettings;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.Maybe;

public class LearningProgramPresenter extends
        ChapterScene<ThemePhrase, WatchLessonState, WatchActions, AbsolutePhraseTimingsCalculator, LearningProgramPresenter> {

    /**
     * Starts as STANDARD. In the code here it changes only through copyState.
     */
    WatchCommandSet mLearningProgramType = WatchCommandSet.STANDARD;

    public LearningProgramPresenter() {
        super(WatchActions.class, AbsolutePhraseTimingsCalculator.class);
        initHandlers();
    }

    private void initHandlers() {
        getBackend().register(new ActionHandlers());
    }

    class ActionHandlers {

        @ActionMethod
        public Maybe<WatchCommandSet> handle(GetCurrentLearningProgram action) {
            return Maybe.just(mLearningProgramType);
        }

        @ActionMethod
        public Maybe<Command> handle(GetRootCommandRequestAlt action) {
            // The command is built from the three programs in the stored chapter settings. Between
            // prepare and start all three are EMPTY; after start they hold the loaded values.
            return Maybe.just(mLearningProgramType.createCommandSet(getChapterSettings().learningSettings.learningProgram,
                    getChapterSettings().learningSettings.fastLearningProgram,
                    getChapterSettings().learningSettings.emptyPhrasesLearningProgram));
        }

        @ActionMethod
        public Maybe<LanguageAndContentType> handle(GetLanguageAndContentTypeContextRequest action) {
            // The learning unit is unwrapped with get and its presence is never checked first.
            return request(new GetCurrentLearningUnitRequest<>())
                    .map(Optional::get)
                    .map(learningUnit -> {
                        // With the LearningProgramUtils shown, foreign is always
                        // ContentKind.FOREIGN and native is always ContentKind.NATIVE, whatever
                        // mLearningProgramType holds.
                        ContentType foreignContentType = LearningProgramUtils.foreignProgram(mLearningProgramType);
                        ContentType nativeContentType = LearningProgramUtils.nativeProgram(mLearningProgramType);

                        LanguageAndContentType.Builder commandSetProgramBuilder = new LanguageAndContentType.Builder();

                        commandSetProgramBuilder.setContentType(foreignContentType);
                        commandSetProgramBuilder.setFallbackContentType(nativeContentType);
                        // The language text comes from the foreign content type and the
                        // content-type name from the native one, both with alternativeFormat
                        // false.
                        commandSetProgramBuilder.setLanguage(LearningProgramUtils.localizedText(foreignContentType, learningUnit.foreignLanguage, learningUnit.nativeLanguage, false));
                        commandSetProgramBuilder.setContentTypeName(LearningProgramUtils.localizedText(nativeContentType, learningUnit.foreignLanguage, learningUnit.nativeLanguage, false));

                        return commandSetProgramBuilder.build();
                    }).toMaybe();
        }

    }

    @Override
    public Single<Boolean> prepare() {
        // theme.orElse(null) passes null to the settings request when no chapter is current.
        // Overwriting the three programs with EMPTY makes the first start treat any non-EMPTY
        // loaded program as a change.
        return request(new GetCurrentChapterRequest<WatchLesson>())
                .flatMap(theme -> request(new GetChapterSettingsRequest<WatchLesson, WatchLessonState>(theme.orElse(null))
                ).doOnSuccess(settings -> setChapterSettings(new WatchLessonState.Builder(settings)
                        // all learning programs are stored as EMPTY
                        .setLearningSettings(new LearningProgramSettings.Builder(
                                settings.learningSettings)
                                .setLearningProgram(LearningProgram.EMPTY)
                                .setFastLearningProgram(LearningProgram.EMPTY)
                                .setEmptyPhrasesLearningProgram(LearningProgram.EMPTY)
                                .build()
                        )
                        .build())))
                .flatMap(settings -> super.prepare());
    }

    @Override
    public Single<Boolean> start() {
        return request(new GetCurrentChapterRequest<WatchLesson>())
                .flatMap(theme -> request(new GetChapterSettingsRequest<WatchLesson, WatchLessonState>(theme.orElse(null))
                )
                        .flatMap(newSettings -> {
                            // True only when both the learning and fast programs match the stored
                            // ones. emptyPhrasesLearningProgram takes no part in the comparison.
                            boolean updateUI = getChapterSettings().learningSettings.learningProgram.equals(newSettings.learningSettings.learningProgram)
                                    && getChapterSettings().learningSettings.fastLearningProgram.equals(newSettings.learningSettings.fastLearningProgram);
                            // The settings are stored before the root command is requested, so the
                            // GetRootCommandRequestAlt handler builds the command from
                            // newSettings.
                            setChapterSettings(newSettings);

                            // In the other branch, the root command is wrapped in an update
                            // request and then in a scheduler request, which is sent.
                            // SettingsApplier maps its Boolean result back to newSettings, so both
                            // branches emit the settings before super.start.
                            return updateUI
                                    ? Single.just(newSettings)
                                    : request(new GetRootCommandRequestAlt())
                                    .map(UpdateCurrentRootCommandRequest::new)
                                    .map(RunInLessonSchedulerRequest::new)
                                    .flatMap(this::request)
                                    .map(new SettingsApplier(newSettings));

                        }))
                .flatMap(settings -> super.start());
    }

    // Passes the new settings on once the root command update has run.
    static WatchLessonState applySettings(WatchLessonState newSettings, Boolean result) throws Exception {
        // The Boolean result is ignored; only the settings passed in come back.
        return newSettings;
    }

    @Override
    public void copyState(LearningProgramPresenter oldManager, LearningProgramPresenter newManager, StateType stateType) {
        super.copyState(oldManager, newManager, stateType);
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            // A null oldManager leaves newManager at its STANDARD default.
            if (oldManager != null) {
                newManager.mLearningProgramType = oldManager.mLearningProgramType;
            }
        }
    }

}
