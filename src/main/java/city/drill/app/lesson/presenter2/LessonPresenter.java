/*
 * Drives a reader lesson on top of LessonController by adding bus handlers and two stream hooks.
 * On ChapterStartedEvent it records an analytics screen event. On ProgramPausedEvent it may save a
 * snapshot of the lesson manager. The headset-click hook releases page indices either at once or
 * after a delay, depending on the current learning program. The shell-task hook plays the
 * lesson-end prompt alongside the parent's own wait.
 */
package city.drill.app.lesson.presenter2;

import city.drill.app.action.core.PauseType;
import city.drill.app.actions.PromptId;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.Event;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.bus.RequestMethod;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.events.ProgramPausedEvent;
import city.drill.app.flow.PracticeMode;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.lesson.playback.control.LessonController;
import city.drill.app.k0.h.messages.request.GetProgramMessagesRequest;
import city.drill.app.lesson.request.command.SaveLessonStateRequest;
import city.drill.app.lesson.request.event.ChapterStartedEvent;
import city.drill.app.playback.request.GetPlayResourceInfoRequest;
import city.drill.app.playback.request.PlayAudioRequest;
import city.drill.app.reader.learning.LearningProgramType;
import city.drill.app.feature.learning.words.core.program.action.GetCurrentLearningProgramAction;
import city.drill.app.feature.learning.words.core.session.LessonSessionDefaults;
import city.drill.app.reader.lesson.ui.ReaderLessonScreen;
import city.drill.app.state.DefaultStateType;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import java.util.concurrent.TimeUnit;

public class LessonPresenter extends LessonController<BookItem, BookTheme, LessonSessionDefaults, ReaderLessonScreen> {
    public LessonPresenter(@ParentId String parentId, ReaderLessonScreen screen) {
        super(parentId, screen, new LessonSessionDefaults());

        getBus().register(new NoOpListener());
        getBus().register(new LessonEventHandler());

        bindActions();
    }

    private void bindActions() {
    }

    class NoOpListener {
        // No-op
    }

    /**
     * Inner class, so its handlers reach this presenter's getLessonManager and requestIgnoreResult
     * directly.
     */
    class LessonEventHandler {

        @RequestMethod
        public void handle(ChapterStartedEvent event) {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.CHAPTER_START, new Event());
        }

        @RequestMethod
        public void handle(ProgramPausedEvent event) {
            PauseType pauseType = event.pauseType;

            // Pauses in reading and translation mode don't save the lesson state.
            if (!ArrayUtils.contains(pauseType, new PauseType[]{PracticeMode.READING, PracticeMode.TRANSLATION})) {
                // For any other pause type, the lesson manager's softClone with FULL is cast to
                // AbstractStoppableLearningUnit and sent in a save request; its result is not used
                // here.
                requestIgnoreResult(new SaveLessonStateRequest<>((AbstractStoppableLearningUnit) getLessonManager().softClone(DefaultStateType.FULL)));
            }
        }

    }

    /**
     * flatMap runs one program lookup per page index and merges the results, so indices can come
     * out in a different order than they went in. Inside delay, Flowable.empty completes at once
     * and releases the item with no wait. Example: index 1 with a non-standard program emits 1
     * after 500 ms, while index 1 with STANDARD, or index 2 with any program, emits at once.
     * LessonPageMapper then swaps the program for the captured index.
     */
    @Override
    protected FlowableTransformer<Integer, Integer> headsetClickStream() {
        // Delays the first page briefly unless the learning program is the standard one.
        return pages -> pages.flatMap(pageIndex -> request(new GetCurrentLearningProgramAction())
                .toFlowable().delay(program ->
                        pageIndex == 1 && program != LearningProgramType.STANDARD
                                ? Flowable.timer(500, TimeUnit.MILLISECONDS)
                                : Flowable.empty()
                ).map(new LessonPageMapper(pageIndex)));
    }

    /**
     * Single.merge subscribes to both chains, and lastOrError yields the value of whichever
     * finishes last, so the result comes only after both are done; an error in either ends it with
     * that error. The audio chain fetches program messages, picks the LESSON_END playback,
     * resolves its resource info, then plays it.
     */
    @Override
    protected Single<Boolean> waitForShellTask() {
        return Single.merge(
                request(new GetProgramMessagesRequest()).map(messages -> messages.getPlayback(PromptId.LESSON_END))
                        .map(GetPlayResourceInfoRequest::new).flatMap(this::request).map(PlayAudioRequest::new).flatMap(this::request)
                ,
                super.waitForShellTask()
        ).lastOrError();
    }
}
