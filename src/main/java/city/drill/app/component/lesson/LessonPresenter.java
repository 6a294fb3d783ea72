/*
 * Drives the write-mode lesson flow on top of ThemeMenuModel. It sends a NextLessonRequest to ask
 * for the next lesson, can show a lesson report before the base auto-resume decision, and creates
 * WriteLessonState managers. Both request paths go through the inherited request(...) call and
 * read the course and extras from the current manager or the record passed in.
 */
package city.drill.app.component.lesson;

import android.content.Context;

import city.drill.app.lesson.words.request.NextLessonRequest;
import city.drill.app.component.write.lesson.WriteLessonState;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.part.AppPart;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.WrongWordColor;
import city.drill.app.general.profile.di.qualifiers.Registered;
import city.drill.app.lesson.di.qualifiers.AskQuestionAvailable;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.lesson.presenter3.ThemeMenuModel;
import city.drill.app.counter.PhraseCallbacks;
import city.drill.app.util.Optional;
import city.drill.app.words.main.data.api.model.LessonExtras;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

@RetainedFragmentScope
public class LessonPresenter extends ThemeMenuModel<LessonExtras, WriteLessonState> {

    /**
     * Passes every dependency unchanged, in the same order, to ThemeMenuModel.
     */
    public LessonPresenter(AppPart busPart, final Moshi moshi,
                           final rx.functions.Action1<RecognitionSession> bReport,
                           final rx.functions.Func2<MessageType, Boolean, StringObservable> wordColor,
                           @Registered final rx.Observable<Boolean> isRegistered,
                           @WrongWordColor ObservableValue<Integer> customWordColor,
                           ObservableValue<Optional<LessonPace>> availability,
                           @AskQuestionAvailable BooleanObservable askQuestionAvailable,
                           @ForApplication Context context) {
        super(busPart, moshi, bReport, wordColor, isRegistered,
                customWordColor, availability, askQuestionAvailable, context);
    }

    /**
     * Builds a NextLessonRequest from the current manager's course and the given length, pace and
     * previous length, with theoreticalLessonNumber as the theme number, and sends it through
     * request(...).
     */
    @Override
    protected Maybe<Boolean> fetchLessonCompletion(final int lessonLength,
                                                 final LessonPace requestedLessonType,
                                                 final int previousLessonLength,
                                                 final int theoreticalLessonNumber) {
        timber.log.Timber.d("loadNextLesson() called with: lessonLength = %d; " +
                        "requestedLessonType = %s; " +
                        "previousLessonLength = %d; " +
                        "theoreticalLessonNumber = %d", lessonLength,
                requestedLessonType, previousLessonLength,
                theoreticalLessonNumber);
        long lessonNumber = 0;
        if (getManager().getExtras() != null)
            lessonNumber = getManager().getExtras().themeNumber;

        NextLessonRequest.Builder<WriteLessonState> builder = new NextLessonRequest.Builder<WriteLessonState>()
                .course(getManager().course)
                .lessonLength(lessonLength)
                .lessonType(requestedLessonType)
                .previousLessonLength(previousLessonLength);
        builder.setThemeNumber(theoreticalLessonNumber);
        // The value request(...) emits is wrapped back into a Single and handed to
        // loadNextLesson2, so the returned Maybe is the one loadNextLesson2 produces; an error
        // from the request ends the chain before loadNextLesson2 is called.
        return request(builder.build()).flatMapMaybe(AskResume -> loadNextLesson2(Single.just(AskResume)));
    }

    @Override
    protected Single<Boolean> shouldAutoResume(LessonRecord<LessonExtras> lessonRecord,
                                           boolean okPressed, boolean AskResume) {
        // Because of defer, the condition and the phrase counts are read at subscription, not at
        // assembly. super.shouldAutoResume(...) is called while the chain is built, but its Single
        // is subscribed only after the report step completes, and not at all if that step fails.
        return io.reactivex.Completable.defer(() -> {
            // The report appears only when OK was pressed, the ask-resume flag is false and the
            // last lesson ran at REGULAR pace; every other combination goes straight to the base
            // decision.
            if (okPressed && !AskResume && LessonPace.REGULAR == lessonRecord.lastLessonSettings.lessonType) {
                int passedNewPhrases = lessonRecord.countNewRepetitions();
                int repeatedOldPhrases = lessonRecord.countRepetitions();

                // Adds the new phrases stored in the earlier extras, counting missing extras as
                // zero: 5 new now and 12 stored gives 17, while 5 new with null extras gives 5.
                int cumulativeNewPhrases = passedNewPhrases +
                        (lessonRecord.lastLessonExtras == null ? 0 : lessonRecord.lastLessonExtras.passedNewPhrases);
                // Each count is passed twice, once to pick the plural form and once as the format
                // argument; ignoreElement drops the request's reply, so only its completion gates
                // the base decision.
                return request(new ShowNotificationMessageRequest(
                        MessageAccessor.getSpannedMessage(PromptId.ACTION_WRITE_LESSON_REPORT,
                                MessageAccessor.getPluralMessage(PromptId.ACTION_LESSON_REPORT_PASSED_NEW_PHRASES, passedNewPhrases, passedNewPhrases),
                                MessageAccessor.getPluralMessage(PromptId.ACTION_LESSON_REPORT_REPEATED_OLD_PHRASES, repeatedOldPhrases, repeatedOldPhrases),
                                MessageAccessor.getPluralMessage(PromptId.ACTION_LESSON_REPORT_TOTALLY_PASSED_NEW_PHRASES, cumulativeNewPhrases, cumulativeNewPhrases)))).ignoreElement();
            } else
                return io.reactivex.Completable.complete();
        }).andThen(super.shouldAutoResume(lessonRecord, okPressed, AskResume));
    }

    /**
     * Binds the new manager to this presenter's bus part, the phrase callbacks and the inherited
     * context field.
     */
    @Override
    protected WriteLessonState createManager(
            final AppPart busPart,
            final PhraseCallbacks managerCallback) {
        return new WriteLessonState(busPart, managerCallback, context);
    }
}
