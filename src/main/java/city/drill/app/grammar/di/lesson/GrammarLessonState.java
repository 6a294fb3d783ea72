/*
 * Grammar-specific lesson session state that answers GetCurrentLessonExtrasRequest with its
 * current LessonExtras. Every public constructor forwards its arguments to LessonSession and then
 * registers a LessonObjectHandler on getBackend(), so the request is served by the instance that
 * built it. createInstance goes through the three-argument constructor, reusing mApplicationPart
 * with null callbacks and a null context.
 */
package city.drill.app.grammar.di.lesson;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.bus.ActionMethod;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.lesson.next.request.GetCurrentLessonExtrasRequest;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;
import city.drill.app.counter.LessonSession;
import city.drill.app.counter.PhraseCallbacks;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;

import io.reactivex.Maybe;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GrammarLessonState extends LessonSession<LessonExtras, GrammarLessonState> {

    private static final int SERIAL_VERSION_ID = 7;

    /**
     * Unlike the other constructors, this one registers no LessonObjectHandler.
     */
    protected GrammarLessonState() {
        super();
    }

    @Override
    protected GrammarLessonState createInstance() {
        // Goes through the public constructor, so the new instance also registers its handler;
        // counter and context are left null.
        return new GrammarLessonState(mApplicationPart, null, null);
    }

    public GrammarLessonState(AppPart applicationPart, PhraseCallbacks counter, Context context) {
        super(applicationPart, counter, context);
        getBackend().register(new LessonObjectHandler());
    }

    public GrammarLessonState(Course course, LessonSettings settings,
                              LessonExtras extras) {
        super(course, settings, extras);
        getBackend().register(new LessonObjectHandler());
    }

    public GrammarLessonState(Course course, List<PhraseSelectionRequest> phraseRequests,
                              List<BilingualLesson> all, LessonSettings settings,
                              HashMap<PhraseTheme, RecognitionResults> resultsByTheme,
                              HashMap<PhraseTheme, HashMap<ContentType, List<File>>> contentByTheme,
                              int theoreticalLessonNumber, LessonExtras extras) {
        super(course, phraseRequests, all, settings, resultsByTheme, contentByTheme, theoreticalLessonNumber,
                extras);
        getBackend().register(new LessonObjectHandler());
    }

    @Override
    protected int getSerialVersion() {
        return SERIAL_VERSION_ID;
    }

    /**
     * An inner class, not a static one, so handle reads this session's extras.
     */
    class LessonObjectHandler {
        @ActionMethod
        public Maybe<LessonExtras> handle(GetCurrentLessonExtrasRequest request) {
            return Maybe.fromCallable(() -> getExtras());
        }
    }

}
