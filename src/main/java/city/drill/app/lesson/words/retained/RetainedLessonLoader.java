/*
 * Binds the words-lesson save controller to WordsActivityData, passing that class and the
 * constructor's dependencies straight to LessonSaveController; it adds no behavior of its own and
 * carries the retained-fragment scope annotation.
 */
package city.drill.app.lesson.words.retained;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveController;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.words.activity.WordsActivityData;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class RetainedLessonLoader extends LessonSaveController<WordsActivityData> {

    public RetainedLessonLoader(AppPart config, @ParentId String subscriberId, LessonSaver<TimedCourse> lessonRequest,
                                LessonManagerLoader<Course, TimedCourse> repository, Moshi preferences, KeyedCrypto util, @ForApplication Context context) {
        super(config, WordsActivityData.class, subscriberId, lessonRequest, repository, preferences, util, context);
    }
}
