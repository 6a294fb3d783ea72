/*
 * Specializes ThemeMenuModel for words lessons, with LessonExtras records and WordsActivityData
 * state. To fetch the next lesson, it turns the requested length, pace, previous length and theme
 * number into a NextLessonRequest for the current manager's course, sends it with the inherited
 * request(), and passes the answer to loadNextLesson2. Before the base auto-resume decision it may
 * post a one-off notification with lesson counts. New lesson state objects are built from the
 * course, the callbacks and the inherited context.
 */
package city.drill.app.lesson.main.di;

import android.content.Context;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.WrongWordColor;
import city.drill.app.general.profile.di.qualifiers.Registered;
import city.drill.app.lesson.di.qualifiers.AskQuestionAvailable;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;
import city.drill.app.counter.PhraseCallbacks;
import city.drill.app.lesson.presenter3.ThemeMenuModel;
import city.drill.app.part.AppPart;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.util.Optional;
import city.drill.app.words.main.data.api.model.LessonExtras;
import city.drill.app.words.activity.WordsActivityData;
import city.drill.app.lesson.words.request.NextLessonRequest;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

@RetainedFragmentScope
public class LessonPresenter extends ThemeMenuModel<LessonExtras, WordsActivityData> {

    /**
     * Arguments go to ThemeMenuModel unchanged and in this order.
     */
    public LessonPresenter(
            AppPart lesson, Moshi imageLoader,
            rx.functions.Action1<RecognitionSession> lessonSource,
            rx.functions.Func2<MessageType, Boolean, StringObservable> lessonTransform,
            @Registered rx.Observable<Boolean> registeredFlag,
            @WrongWordColor ObservableValue<Integer> wrongWordColor,
            ObservableValue<Optional<LessonPace>> lessonTypeSource,
            @AskQuestionAvailable BooleanObservable askQuestionProvider,
            @ForApplication Context context
    ) {
        super(
                lesson, imageLoader, lessonSource, lessonTransform, registeredFlag, wrongWordColor, lessonTypeSource,
                askQuestionProvider, context
        );
    }

    @Override
    protected Maybe<Boolean> fetchLessonCompletion(
            int lessonLength, LessonPace requestedLessonType, int previousLessonLength,
            int theoreticalLessonNumber
    ) {
        // Debug log of the four inputs. The format uses %d for the three ints and %s for the pace,
        // so changing a parameter's type or order means updating the format string.
        timber.log.Timber.d(
                "loadNextLesson() called with: lessonLength = %d; requestedLessonType = %s; previousLessonLength = %d; theoreticalLessonNumber = %d",
                lessonLength, requestedLessonType, previousLessonLength, theoreticalLessonNumber
        );
        long themeNumber = getManager().getExtras() == null? 0 : getManager().getExtras().themeNumber;

        // The course is taken from the manager at call time, so a request built after the manager
        // changes targets the new manager's course.
        NextLessonRequest.Builder<WordsActivityData> builder =
                new NextLessonRequest.Builder<WordsActivityData>()
                        .course(this.getManager().course)
                        .lessonLength(lessonLength)
                        .lessonType(requestedLessonType)
                        .previousLessonLength(previousLessonLength);
        // The theme number comes from theoreticalLessonNumber. For example, inputs 10, REGULAR, 8
        // and 3 yield a request with length 10, pace REGULAR, previous length 8 and theme number
        // 3.
        builder.setThemeNumber(theoreticalLessonNumber);
        NextLessonRequest<WordsActivityData> request = builder.build();

        Single<Optional<WordsActivityData>> request2 = request(request);
        // Each Optional emitted by the request is wrapped back into a Single with Single.just and
        // handed to loadNextLesson2, whose Maybe<Boolean> becomes this method's result; an error
        // from request() reaches the caller without loadNextLesson2 being called.
        return request2.flatMapMaybe(lessonState -> loadNextLesson2(Single.just(lessonState)));
    }

    // After a regular lesson, shows a report of new and repeated phrases before the base check runs.
    @Override
    protected Single<Boolean> shouldAutoResume(
            LessonRecord<LessonExtras> record, boolean firstRequest,
            boolean isLessonRetakable
    ) {
        // defer postpones the check and the counting until subscription, so record is read when
        // the returned Single runs, not when this method is called.
        io.reactivex.Completable checkResults = io.reactivex.Completable.defer(
                () -> {
                    // All three must hold: this is the first request, the lesson cannot be
                    // retaken, and the last lesson's pace is REGULAR. Any other combination skips
                    // the report.
                    if (firstRequest && !isLessonRetakable && record.lastLessonSettings.lessonType == LessonPace.REGULAR) {
                        final int newRepetitions = record.countNewRepetitions();
                        final int repetitions = record.countRepetitions();
                        // Adds this lesson's new repetitions to the passedNewPhrases already in
                        // lastLessonExtras, counting 0 when there are no extras; for example, 40
                        // earlier plus 5 new gives 45.
                        final int newPassedPhrases =
                                (record. lastLessonExtras == null? 0 : record.lastLessonExtras.passedNewPhrases) + newRepetitions;
                        // The report combines three plural messages, for new, repeated and total
                        // passed phrases, and each count is given twice as getPluralMessage's two
                        // numeric arguments; ignoreElement keeps only the completion or error of
                        // the request.
                        return request(
                                new ShowNotificationMessageRequest(
                                        MessageAccessor.getSpannedMessage(
                                                PromptId.ACTION_WORDS_LESSON_REPORT,
                                                MessageAccessor.getPluralMessage(
                                                        PromptId.ACTION_LESSON_REPORT_PASSED_NEW_PHRASES,
                                                        newRepetitions, newRepetitions
                                                ),
                                                MessageAccessor.getPluralMessage(
                                                        PromptId.ACTION_LESSON_REPORT_REPEATED_OLD_PHRASES,
                                                        repetitions, repetitions
                                                ),
                                                MessageAccessor.getPluralMessage(
                                                        PromptId.ACTION_LESSON_REPORT_TOTALLY_PASSED_NEW_PHRASES,
                                                        newPassedPhrases, newPassedPhrases
                                                )
                                        )
                                )
                        ).ignoreElement();
                    } else {
                        // When the report is skipped, the base check runs at once.
                        return io.reactivex.Completable.complete();
                    }
                }
        );
        // super.shouldAutoResume builds its Single now, but that Single is subscribed only after
        // checkResults completes. The report is therefore posted before the base decision, and a
        // failed report request becomes the returned Single's error, with no base check.
        return checkResults.andThen(super.shouldAutoResume(record, firstRequest, isLessonRetakable));
    }

    @Override
    protected WordsActivityData createLessonState(AppPart course, PhraseCallbacks callbacks) {
        // Uses the inherited context field, the one passed to the base constructor, rather than a
        // value from the caller.
        return new WordsActivityData(course, callbacks, context);
    }
}
