/*
 * Grammar lesson presenter that asks for the next lesson and, when the lesson number changes,
 * announces it before handing back the result. fetchLessonCompletion sends a GetNextLessonRequest
 * and runs the answer through loadNextLesson2. It then compares the new extras'
 * theoreticalLessonNumber with the one held before the request. createLessonState supplies the
 * GrammarLessonState that the base ThemeMenuModel works with.
 */
package city.drill.app.grammar.presenter;

import android.content.Context;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.part.AppPart;
import city.drill.app.playback.request.GetPlayResourceInfoRequest;
import city.drill.app.playback.request.PlayAudioRequest;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.request.command.GetCurrentProgramMessagesRequest;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.WrongWordColor;
import city.drill.app.general.profile.di.qualifiers.Registered;
import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.lesson.next.request.GetNextLessonRequest;
import city.drill.app.lesson.next.request.ShowLessonDescriptionRequest;
import city.drill.app.lesson.next.request.ShowVideoLessonRequest;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;
import city.drill.app.counter.PhraseCallbacks;
import city.drill.app.lesson.presenter3.ThemeMenuModel;
import city.drill.app.lesson.di.qualifiers.AskQuestionAvailable;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

import rx.Observable;
import rx.functions.Func2;

@RetainedFragmentScope
public class GrammarLessonPresenter extends ThemeMenuModel<LessonExtras, GrammarLessonState> {
    /**
     * Passes all nine arguments to ThemeMenuModel unchanged and in the same order.
     */
    public GrammarLessonPresenter(
            AppPart eventBus,
            Moshi audioController,
            rx.functions.Action1<RecognitionSession> lessonRepo,
            Func2<MessageType, Boolean, StringObservable> timer,
            @Registered Observable<Boolean> settings,
            @WrongWordColor ObservableValue<Integer> wrongWordColor,
            ObservableValue<Optional<LessonPace>> lessonResult,
            @AskQuestionAvailable BooleanObservable navigator,
            @ForApplication Context context) {
        super(eventBus, audioController, lessonRepo, timer, settings, wrongWordColor, lessonResult, navigator, context);
    }

    @Override
    protected Maybe<Boolean> fetchLessonCompletion(int expectedLessonLength, LessonPace requestedLessonType, int previousLessonLength, int theoreticalLessonNumber) {
        // load the next lesson

        timber.log.Timber.d("loadNextLesson() called with: lessonLength = %d; requestedLessonType = %s; previousLessonLength = %d; theoreticalLessonNumber = %d",
                expectedLessonLength, requestedLessonType, previousLessonLength, theoreticalLessonNumber);

        // Read from the current session's extras when the method is called, before the request
        // runs; -1 stands for no extras yet. Example: no extras and a new lesson number of 3 gives
        // -1 != 3, so the announcement runs. A number of 3 before and 3 after skips it.
        long previousTheoreticalNumber = getManager().getExtras() == null ?
                -1 : getManager().getExtras().theoreticalLessonNumber;

        GetNextLessonRequest.Builder<GrammarLessonState> builder = new GetNextLessonRequest.Builder<GrammarLessonState>()
                .course(getManager().course)
                .lessonLength(expectedLessonLength)
                .lessonType(requestedLessonType)
                .previousLessonLength(previousLessonLength);
        builder.setTheoreticalLessonNumber(theoreticalLessonNumber);

        // Extras are read from the request's result, courseState, not from loadNextLesson2's
        // output, which is only passed through.
        return request(builder.build())
                .flatMapMaybe(courseState -> loadNextLesson2(Single.just(courseState))
                        .flatMap(courseStateResult -> {
                            LessonExtras el = courseState.get().getExtras();
                            // on the lesson change, play comment and show the popup for corresponding event
                            if (el != null && previousTheoreticalNumber != el.theoreticalLessonNumber) {
                                // Deferred so that the branch is chosen and its requests are sent
                                // only after loadNextLesson2 has emitted. If any prompt step
                                // fails, the error ends the Maybe and courseStateResult is not
                                // emitted.
                                return io.reactivex.Completable.defer(() -> {
                                    // A video takes priority over a wiki page. The new-video
                                    // comment is looked up in the program messages, resolved to a
                                    // play resource and played, and only then is the video lesson
                                    // shown. Each step waits for the previous step's result.
                                    if (el.video != null) {
                                        return request(new GetCurrentProgramMessagesRequest())
                                                .map(programMessages -> programMessages
                                                        .getPlayback(PromptId.COMMENT_NEW_VIDEO))
                                                .map(GetPlayResourceInfoRequest::new)
                                                .flatMap(this::request)
                                                .map(PlayAudioRequest::new)
                                                .flatMap(this::request)
                                                .flatMap(playAudio -> request(new ShowVideoLessonRequest(el)))
                                                .ignoreElement();
                                    } else if (!StringUtils.isEmpty(el.wikiPage)) {
                                        // Reached only when there is no video and wikiPage is
                                        // non-empty; the request's value is dropped.
                                        return request(new ShowLessonDescriptionRequest()).ignoreElement();
                                    } else {
                                        return io.reactivex.Completable.complete();
                                    }
                                }).andThen(Maybe.just(courseStateResult));
                            }

                            // With no extras, or with an unchanged lesson number, the result is
                            // returned with no prompts.
                            return Maybe.just(courseStateResult);
                        }));
    }

    /**
     * Uses the inherited context and the three-argument constructor, so the new state registers
     * its extras handler.
     */
    @Override
    protected GrammarLessonState createLessonState(AppPart eventBus,
                                                   PhraseCallbacks counter) {
        return new GrammarLessonState(eventBus, counter, context);
    }
}
