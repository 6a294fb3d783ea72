/*
 * Holds the write section's lesson session state as a LessonSession over LessonExtras, with itself
 * as the self type. Its constructors forward unchanged to the superclass, it reports serial
 * version 1, and it builds new instances bound to the same application part.
 */
package city.drill.app.component.write.lesson;

import android.content.Context;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.part.AppPart;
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

public class WriteLessonState
        extends LessonSession<LessonExtras, WriteLessonState> {

    /**
     * Returned by getSerialVersion; changing it changes the version this type reports to
     * LessonSession.
     */
    private final static int SERIAL_VERSION_ID = 1;

    /**
     * Protected, so only subclasses and classes in this package can use this no-argument
     * constructor.
     */
    protected WriteLessonState() {
        super();
    }

    @Override
    protected WriteLessonState createInstance() {
        // The new instance keeps this one's application part but gets null callbacks and a null
        // context.
        return new WriteLessonState(mApplicationPart, null, null);
    }

    public WriteLessonState(AppPart mApplicationPart,
                            PhraseCallbacks mConstantCallbacks,
                            Context context) {
        super(mApplicationPart, mConstantCallbacks, context);
    }

    /**
     * LessonScopeComponent.createManager uses this constructor, passing the extras of the manager
     * held by lessonModel.
     */
    public WriteLessonState(Course course, LessonSettings lessonSettings,
                            LessonExtras extras) {
        super(course, lessonSettings, extras);
    }

    public WriteLessonState(
            Course course, List<PhraseSelectionRequest> themeOrder,
            List<BilingualLesson> lessons,
            LessonSettings lessonSettings,
            HashMap<PhraseTheme, RecognitionResults> solutions,
            HashMap<PhraseTheme,
                    HashMap<ContentType, List<File>>> ttsPhrases,
            int selectedLesson, LessonExtras extras) {
        super(course, themeOrder, lessons, lessonSettings,
                solutions, ttsPhrases, selectedLesson, extras);
    }

    @Override
    protected int getSerialVersion() {
        return SERIAL_VERSION_ID;
    }

}
