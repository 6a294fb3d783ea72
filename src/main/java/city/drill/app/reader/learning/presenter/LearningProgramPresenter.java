/*
 * Chapter scene that holds the reader's learning program type and answers program actions through
 * two handler objects registered on its backend. prepare() stores the chapter settings with the
 * program blanked to EMPTY. start() reloads the settings and, when the program differs from the
 * stored one, requests a new root command and runs it in the lesson scheduler. The handlers read
 * the stored settings and mLearningProgramType live, and transferState carries the type across
 * full transfers.
 */
package city.drill.app.reader.learning.presenter;

import city.drill.app.books.main.data.api.content.BookLessonSet;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.books.main.data.api.content.LearningProgressResult;
import city.drill.app.bus.ActionMethod;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.action.model.lesson.flow.command.requests.GetRootCommandRequestAlt;
import city.drill.app.action.model.lesson.flow.command.requests.UpdateCurrentRootCommandRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.content.LanguageAndContentType;
import city.drill.app.k0.l.c.b.content.request.GetLanguageAndContentTypeContextRequest;
import city.drill.app.k0.l.c.b.u.request.GetMaxCounterValueRequest;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.settings.request.GetChapterSettingsRequest;
import city.drill.app.chapter.scene.ChapterScene;
import city.drill.app.chapter.scene.request.GetCurrentChapterRequest;
import city.drill.app.chapter.scene.settings.DefaultChapterSettings;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.lesson.request.command.RunInLessonSchedulerRequest;
import city.drill.app.reader.learning.LearningProgramType;
import city.drill.app.feature.learning.words.core.content.util.ContentTypeUtils;
import city.drill.app.feature.learning.words.core.program.action.GetCurrentLearningProgramAction;
import city.drill.app.feature.learning.words.core.program.condition.LessonSettingsCache;
import city.drill.app.feature.learning.words.core.program.condition.LessonSettingsRecord;
import city.drill.app.feature.learning.words.core.program.condition.LessonSettingsStore;
import city.drill.app.reader.learning.state.ReaderManagersState;
import city.drill.app.chapter.ChapterTimingProvider;
import city.drill.app.util.Optional;

import io.reactivex.Single;
import io.reactivex.Maybe;

public class LearningProgramPresenter extends ChapterScene<BookTheme, BookLessonSet, ReaderManagersState, ChapterTimingProvider, LearningProgramPresenter> {
    /** Currently selected learning program type. */
    LearningProgramType mLearningProgramType = LearningProgramType.STANDARD;

    /** Creates new presenter. */
    public LearningProgramPresenter() {
        // Passes the state and timing provider classes up to ChapterScene; handler registration
        // follows within construction.
        super(ReaderManagersState.class, ChapterTimingProvider.class);
        initHandlers();
    }

    /**
     * Registers the action handlers of this presenter.
     */
    private void initHandlers() {
        // The handler objects are inner, non-static classes, so their methods read the presenter's
        // current fields rather than copies taken at registration.
        getBackend().register(new ProgramActionHandlers());
        // Its methods throw when invoked, so these actions fail instead of getting a result from
        // this presenter.
        getBackend().register(new UnsupportedActionHandlers());
    }

    /**
     * Loads the chapter settings and stores them with an empty learning program.
     */
    @Override
    public Single<Boolean> prepare() {
        // super.prepare() runs only after the settings are stored. A failed request skips it and
        // fails the whole Single.
        return request(new GetCurrentChapterRequest<>())
                .flatMap(currentBook -> {
                    // An empty currentBook becomes null for the settings request. The loaded
                    // settings are copied with their program replaced by LearningProgram.EMPTY, so
                    // start() sees a change whenever the stored program is not EMPTY.
                    // learningSettings must be a LearningProgressResult, or the cast throws
                    // ClassCastException.
                    return request(new GetChapterSettingsRequest<Object, BookLessonSet>(currentBook.orElse(null)))
                            .doOnSuccess(newBook -> setChapterSettings(new BookLessonSet.Builder(newBook)
                                    .setLearningSettings(new LearningProgressResult.Builder((LearningProgressResult) newBook.learningSettings)
                                            .setLearningProgram(LearningProgram.EMPTY)
                                            .build())
                                    .build())
                            );
                })
                .flatMap(state -> super.prepare());
    }

    /**
     * Reloads the chapter settings; when the learning program changed, the root command is rebuilt
     * and applied in the lesson scheduler.
     */
    @Override
    public Single<Boolean> start() {
        // Uses the same two requests as prepare(). super.start() waits until the settings are
        // stored and, when needed, until the root command has been applied.
        return request(new GetCurrentChapterRequest<>())
                .flatMap(currentBook -> {
                    return request(new GetChapterSettingsRequest<Object, BookLessonSet>(currentBook.orElse(null)))
                            .flatMap(newBook -> {
                                // oldProgram comes from the settings stored by prepare() or by an
                                // earlier start(); right after prepare() it is EMPTY.
                                LearningProgram oldProgram = ((LearningProgressResult) getChapterSettings().learningSettings).learningProgram;
                                LearningProgram newProgram = ((LearningProgressResult) newBook.learningSettings).learningProgram;
                                // The comparison has to come before setChapterSettings; after the
                                // replacement both sides would hold the new program.
                                boolean sameProgram = oldProgram.equals(newProgram);
                                // The settings are stored before the root command request because
                                // the GetRootCommandRequestAlt handler builds the command from
                                // getChapterSettings(). Storing them afterwards would build the
                                // command from the old program.
                                setChapterSettings(newBook);

                                // Example: stored EMPTY and loaded EMPTY give sameProgram true, so
                                // no command is rebuilt and the new settings pass straight
                                // through.
                                if (sameProgram) {
                                    return Single.just(newBook);
                                }

                                // Requests the root command, wraps it in
                                // UpdateCurrentRootCommandRequest and then
                                // RunInLessonSchedulerRequest, and sends that. StateMapper then
                                // replaces the reply with newBook.
                                return this.request(new GetRootCommandRequestAlt())
                                        .map(UpdateCurrentRootCommandRequest::new)
                                        .map(RunInLessonSchedulerRequest::new)
                                        .flatMap(this::request)
                                        .map(new StateMapper(newBook));
                            });
                })
                .flatMap(state -> super.start());
    }

    @Override
    public void transferState(LearningProgramPresenter from, LearningProgramPresenter to, StateType state) {
        // Base state transfers first. The program type is copied only for FULL or
        // FULL_NO_INITIALIZE with a non-null source; otherwise `to` keeps its own type.
        super.transferState(from, to, state);
        if(state.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE) && from != null) {
            to.mLearningProgramType = from.mLearningProgramType;
        }
    }

    /**
     * Handlers for actions that this presenter does not support.
     */
    class UnsupportedActionHandlers {
        /**
         * Each of these handlers throws synchronously while being invoked, rather than returning
         * an errored Maybe.
         */
        @ActionMethod
        public Maybe<Boolean> handle(LessonSettingsRecord action) {
            throw new UnsupportedOperationException();
        }

        @ActionMethod
        public Maybe<Boolean> handle(LessonSettingsCache action) {
            throw new UnsupportedOperationException();
        }

        @ActionMethod
        public Maybe<Boolean> handle(LessonSettingsStore action) {
            throw new UnsupportedOperationException();
        }

        @ActionMethod
        public Maybe<Boolean> handle(DefaultChapterSettings action) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Handlers for learning program actions.
     */
    class ProgramActionHandlers {
        @ActionMethod
        public Maybe<LearningProgramType> handle(GetCurrentLearningProgramAction action) {
            return Maybe.just(mLearningProgramType);
        }

        @ActionMethod
        public Maybe<Command> handle(GetRootCommandRequestAlt action) {
            // Builds a new Command on each call from the program in the currently stored settings,
            // using whichever type mLearningProgramType holds at that moment.
            return Maybe.just(mLearningProgramType.createCommand(((LearningProgressResult) getChapterSettings().learningSettings).learningProgram));
        }

        @ActionMethod
        public Maybe<Integer> handle(GetMaxCounterValueRequest action) {
            throw new UnsupportedOperationException();
        }

        @ActionMethod
        public Maybe<LanguageAndContentType> handle(GetLanguageAndContentTypeContextRequest action) {
            // The result uses the current learning unit's languages and the value
            // mLearningProgramType has when the unit arrives, not when the request was made.
            return request(new GetCurrentLearningUnitRequest<>())
                    .map(Optional::get)
                    .map(data -> {
                        ContentType foreignSide = ContentTypeUtils.foreignContentType(mLearningProgramType);
                        ContentType nativeSide = ContentTypeUtils.nativeContentType(mLearningProgramType);
                        LanguageAndContentType.Builder builder = new LanguageAndContentType.Builder();
                        builder.setContentType(foreignSide);
                        builder.setFallbackContentType(nativeSide);
                        // The language field is filled from the foreign side's text and the
                        // content type name from the native side's. Both use the same two unit
                        // languages and the same false flag.
                        builder.setLanguage(ContentTypeUtils.contentTextFor(foreignSide, data.foreignLanguage, data.nativeLanguage, false));
                        builder.setContentTypeName(ContentTypeUtils.contentTextFor(nativeSide, data.foreignLanguage, data.nativeLanguage, false));
                        return builder.build();
                    })
                    .toMaybe();
        }
    }
}
