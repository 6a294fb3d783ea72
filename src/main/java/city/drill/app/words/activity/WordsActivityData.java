/*
 * Lesson session for the words section, specialized to LessonExtras. It adds constructors, a
 * factory for fresh instances and a fixed serialization version. The constructors mirror the base
 * class: one starts from the app part, callbacks and context, and one starts from a course with
 * settings and extras. The full form also restores the current selection, available phrases,
 * results per theme, downloaded content files and a stored serial version.
 */
package city.drill.app.words.activity;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.counter.LessonSession;
import city.drill.app.counter.PhraseCallbacks;
import city.drill.app.words.main.data.api.model.LessonExtras;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class WordsActivityData extends LessonSession<LessonExtras, WordsActivityData> {
    /**
     * The value getSerialVersion reports for this session type.
     */
    private static final int SERIAL_VERSION_ID = 7;

    /**
     * Calls the base no-argument constructor implicitly, and this class adds nothing to it.
     */
    protected WordsActivityData() {
    }

    /**
     * The new session keeps only the inherited mApplicationPart. Its callbacks and context are
     * null.
     */
    @Override
    protected WordsActivityData createInstance() {
        return new WordsActivityData(mApplicationPart, null, null);
    }

    public WordsActivityData(AppPart applicationPart, PhraseCallbacks callbacks, Context context) {
        super(applicationPart, callbacks, context);
    }

    public WordsActivityData(Course learningUnit, LessonSettings lessonSettings, LessonExtras lessonExtras) {
        super(learningUnit, lessonSettings, lessonExtras);
    }

    /**
     * The serialVersion argument is forwarded as given, so a restored session carries the version
     * it was stored with rather than SERIAL_VERSION_ID.
     */
    public WordsActivityData(Course learningUnit, List<PhraseSelectionRequest> currentSelection, List<BilingualLesson> availablePhrases, LessonSettings lessonSettings, HashMap<PhraseTheme, RecognitionResults> currentResults, HashMap<PhraseTheme, HashMap<ContentType, List<File>>> availableContent, int serialVersion, LessonExtras extras) {
        super(learningUnit, currentSelection, availablePhrases, lessonSettings, currentResults, availableContent, serialVersion, extras);
    }

    /**
     * Always returns 7 for this class.
     */
    @Override
    protected int getSerialVersion() {
        return SERIAL_VERSION_ID;
    }
}
