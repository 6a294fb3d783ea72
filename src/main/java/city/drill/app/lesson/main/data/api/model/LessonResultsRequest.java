package city.drill.app.lesson.main.data.api.model;

import java.util.Date;
import java.util.List;
import java.util.Map;

import city.drill.app.bus.ActionRequest;
import city.drill.app.counter.CounterSet;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.SectionResult;
import city.drill.app.recognition.result.PhraseResult;

/**
 * Asks for a finished lesson's results to be sent; the answer says whether they were sent.
 */
public class LessonResultsRequest<EXTRAS> extends ActionRequest<Boolean> {
    public final Course course;
    public final Date lessonStartDate;
    public final SectionResult currentSectionResult;
    public final List<SectionResult> sectionResults;
    public final List<PhraseResult[]> phraseResults;
    public final Map<PhraseTheme, CounterSet> statistics;
    public final LessonSettings lessonSettings;
    public final EXTRAS extras;

    public LessonResultsRequest(Course course, Date lessonStartDate, SectionResult currentSectionResult,
                                List<SectionResult> sectionResults, List<PhraseResult[]> phraseResults,
                                Map<PhraseTheme, CounterSet> statistics, LessonSettings lessonSettings, EXTRAS extras) {
        this.course = course;
        this.lessonStartDate = lessonStartDate;
        this.currentSectionResult = currentSectionResult;
        this.sectionResults = sectionResults;
        this.phraseResults = phraseResults;
        this.statistics = statistics;
        this.lessonSettings = lessonSettings;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "LessonResultsRequest{course=" + course + ", lessonStartDate=" + lessonStartDate
                + ", sectionResults=" + sectionResults + ", lessonSettings=" + lessonSettings + '}';
    }
}
