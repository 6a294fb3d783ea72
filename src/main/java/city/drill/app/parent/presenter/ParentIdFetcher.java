/*
 * Specializes LessonSaveController for GrammarLessonState and adds no behavior of its own. The
 * constructor forwards the AppPart, the ParentId-qualified string, the LessonSaver, the
 * LessonManagerLoader, the Moshi instance, the KeyedCrypto and the Context. It also supplies
 * GrammarLessonState.class so the superclass knows which state type it handles.
 */
package city.drill.app.parent.presenter;

import android.content.Context;

import city.drill.app.training.presenter.lesson.steps.save.LessonSaveController;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ParentIdFetcher extends LessonSaveController<GrammarLessonState> {
    public ParentIdFetcher(AppPart parentRepository,
                           @ParentId String parentId,
                           LessonSaver<TimedCourse> itemRepository, LessonManagerLoader<Course, TimedCourse> resultRepository,
                           Moshi retrofit, KeyedCrypto errorHandler, @ForApplication Context context) {
        // The class literal is the only argument that does not come from the constructor. It is
        // inserted second, between the AppPart and the id, to match the superclass's parameter
        // order.
        super(parentRepository, GrammarLessonState.class, parentId, itemRepository, resultRepository, retrofit, errorHandler, context);
    }
}
