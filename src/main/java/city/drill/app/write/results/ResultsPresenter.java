/*
 * Connects the shared lesson-saving controller to the write feature's lesson state. It passes
 * WriteLessonState.class and the injected loader, saver and helpers to LessonSaveController, and
 * adds no behaviour of its own.
 */
package city.drill.app.write.results;

import android.content.Context;

import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveController;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.component.write.lesson.WriteLessonState;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ResultsPresenter extends LessonSaveController<WriteLessonState> {

    /**
     * Every argument is passed to the parent. Match them by type when wiring, since several names
     * differ from the parameter names the parent sees.
     */
    public ResultsPresenter(
        final AppPart component,
        @ParentId final String parentId,
        final LessonSaver<TimedCourse> repository,
        final LessonManagerLoader<Course, TimedCourse> resultStore,
        final Moshi courseStore,
        final KeyedCrypto rxSchedulers,
        @ForApplication final Context appContext
    ) {
        // The class token goes second, after component, so the parent's argument order differs
        // from this constructor's. The token gives the parent, at run time, the state type that
        // the generic argument names only at compile time.
        super(component, WriteLessonState.class, parentId, repository, resultStore,
            courseStore, rxSchedulers, appContext);
    }
}
