/*
 * Turns a GrammarNextLesson response into a GrammarLessonState by overriding hooks of
 * BaseNextLessonLoader, with GetNextLessonRequest as the request type. loadFiles asks the
 * LessonMediaLoader for the lesson's files. createResult builds the state from the request's
 * course, the phrase requests, the settings and the loaded lessons. newBuilder gives the base
 * class a builder copied from an existing request. Fetching the lesson itself is added by
 * subclasses such as NextLessonLoader.
 */
package city.drill.app.lesson.next.loader;

import android.content.Context;

import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.grammar.main.data.api.extras.GrammarNextLesson;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;
import city.drill.app.grammar.request.ExtendedGrammarRequest;
import city.drill.app.lesson.loader.LessonRepository;
import city.drill.app.lesson.loader2.BaseNextLessonLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.media.LessonMediaLoader;
import city.drill.app.lesson.next.request.GetNextLessonRequest;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

public abstract class BaseLessonLoader extends BaseNextLessonLoader<GetNextLessonRequest, GrammarNextLesson, GrammarLessonState> {
    /**
     * Media loader used only by loadFiles; it is not handed to the base constructor.
     */
    final LessonMediaLoader dataSource;

    public BaseLessonLoader(AppPart config,
                            LessonMediaLoader dataSource,
                            city.drill.app.lesson.loader.LessonManagerLoader<Course, TimedCourse> lessonRepository,
                            LessonSaver<TimedCourse> themeRepository,
                            ApiRegistry cache,
                            Moshi converter,
                            KeyedCrypto utils,
                            @ForApplication Context context) {
        super(config, GrammarNextLesson.class, lessonRepository, themeRepository, cache, converter, utils, context);
        this.dataSource = dataSource;
    }

    @Override
    protected Single<Result2<List<File>>> loadFiles(GetNextLessonRequest request, GrammarNextLesson nextLesson) {
        // The media request takes the course id from the request and the themes, lesson data and
        // extras from the lesson, with each list passed through ListUtils.orEmpty. Both flags are
        // false here, while CourseLessonLoader passes true for the first.
        return dataSource.loadData(
                new ExtendedGrammarRequest(
                        request.course.id,
                        ListUtils.orEmpty(nextLesson.themes),
                        ListUtils.orEmpty(nextLesson.lessonData),
                        nextLesson.extras,
                        false,
                        false
                )
        );
    }

    @Override
    protected GrammarLessonState createResult(GetNextLessonRequest request, GrammarNextLesson nextLesson, List<PhraseSelectionRequest> requests, LessonSettings lessonSettings, List<BilingualLesson> filesLesson) {
        LessonExtras lessonExtras;
        // When the response carries no extras, a default builder is used, so no learning unit id
        // is set on this path.
        if (nextLesson.extras == null) {
            lessonExtras = new LessonExtras.LessonExtrasBuilder().build();
        } else {
            // extras received with the lesson are bound to the current course
            LessonExtras.LessonExtrasBuilder builder = new LessonExtras.LessonExtrasBuilder(nextLesson.extras);
            builder.setLearningUnitId(request.course.id);
            lessonExtras = builder.build();
        }
        // The state's course comes from the request, not from the response; the two null arguments
        // and the 0 are the same for every lesson built here.
        return new GrammarLessonState(request.course, requests, filesLesson, lessonSettings, null, null, 0, lessonExtras);
    }

    @Override
    protected GetNextLessonRequest.Builder newBuilder(GetNextLessonRequest request) {
        // Copies the request's fields, theoreticalLessonNumber included, into a new builder.
        return new GetNextLessonRequest.Builder<>(request);
    }

}
