/*
 * Words lesson session over the shared NO_ID_BOOK that builds lesson results from phrase results
 * and recordings, and tracks its own serial version. Results are assembled once both requests
 * emit, combined with the schedule, start date and duration passed in. The serial version is set
 * only by the two-argument constructor and is carried across full state copies. isCompleted then
 * reports whether a session's version differs from the current constant.
 */
package city.drill.app.feature.learning.words.core.session;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.domain.lesson.player.manager.session.result.request.GetPhraseResults;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLessonRecordings;
import city.drill.app.theme.flow.ThemeFlow;
import city.drill.app.chapter.LearningModeStep;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

public class WordsLessonSession extends AbstractLesson<BookItem, LearningModeStep, ThemeFlow,
        BooksLessonResults, WordsLessonSession> {


    private static final int SERIAL_VERSION_ID = 2;

    /**
     * Shared placeholder book with id "NO_ID", used by both constructors.
     */
    public static final BookItem NO_ID_BOOK = ((BookItem.Builder) new BookItem.Builder().setId("NO_ID")).build();

    private int mSerialVersion;

    public WordsLessonSession(boolean compatibleMode, LessonSchedule lessonSchedule) {
        super(NO_ID_BOOK, compatibleMode, lessonSchedule, LearningModeStep.class, ThemeFlow.class);
        mSerialVersion = SERIAL_VERSION_ID;
    }

    /**
     * Leaves mSerialVersion at 0, so such an instance reports completed until a full state copy
     * brings a version in.
     */
    public WordsLessonSession() {
        super(NO_ID_BOOK, false, new LessonSchedule.LessonScheduleBuilder().build(), LearningModeStep.class, ThemeFlow.class);
    }

    @Override
    public boolean isCompleted() {
        return mSerialVersion != SERIAL_VERSION_ID;
    }

    @Override
    protected Single<BooksLessonResults> buildResults(ZonedDateTime lessonStartDate, long lessonTime, LessonSchedule lessonSchedule) {
        // Waits for both requests to emit; an error from either fails the results.
        return Single.zip(
                request(new GetPhraseResults<city.drill.app.books.main.data.api.content.PhraseResultData>()),
                request(new GetCurrentLessonRecordings<>()), (phraseLessonResults, playback) -> {

                    final BooksLessonResults.Builder resultsBuilder = new BooksLessonResults.Builder()
                        .setLessonNumber(lessonSchedule.lessonNumber)
                        .setLessonTime(lessonTime)
                        .setPhraseResults(phraseLessonResults)
                        .setLessonStartDate(lessonStartDate)
                        .setRecordings(playback);
                    // The same schedule also supplies the lesson number set above.
                    resultsBuilder.setLastLessonSettings(lessonSchedule);
                    return resultsBuilder.build();
                });
    }

    @Override
    public void copyState(WordsLessonSession from, WordsLessonSession to, StateType stateType) {
        super.copyState(from, to, stateType);

        // Only FULL and FULL_NO_INITIALIZE copies carry the serial version, and only from a
        // non-null source; other state types keep the target's own value.
        if ((stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE))
                && (from != null)) {
            to.mSerialVersion =  from.mSerialVersion;
        }
    }
}
